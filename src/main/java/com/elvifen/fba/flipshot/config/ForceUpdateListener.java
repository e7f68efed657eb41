/*
 * Positive-button handler for the forced-update dialog. It closes the dialog and marks that
 * installation was requested. When the manager reports the package still needs fetching, it
 * signals the main handler and starts a percentage-reporting download on the load handler.
 */
package com.elvifen.fba.flipshot.config;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

final class ForceUpdateListener
    implements android.content.DialogInterface.OnClickListener
{

    ForceUpdateListener(UpdateManager updateManager, Context context)
    {
        super();
        owner = updateManager;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        owner.installRequested = true;
        if(owner.needsDownload(context))
        {
            owner.appState.getMainHandler().sendEmptyMessage(669);
            Handler handler = owner.appState.getLoadHandler();
            if(handler != null)
                owner.startDownload(handler, true);
        }
    }

    final UpdateManager owner;
    final Context context;
}
