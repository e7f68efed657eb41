/*
 * Positive-button handler for the optional-update dialog. After closing the dialog it records
 * Emu_pack.apk as the manager's package name and asks the manager to install that file from the
 * app's files directory.
 */
package com.elvifen.fba.flipshot.config;

import android.content.Context;
import android.content.DialogInterface;

final class DownloadConfirmListener implements android.content.DialogInterface.OnClickListener
{

    DownloadConfirmListener(UpdateManager updateManager, Context context)
    {
        super();
        owner = updateManager;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        owner.apkName = "Emu_pack.apk";
        owner.installApk(context, "/data/data/com.elvifen.fba.flipshot/files/" + owner.apkName);
    }

    final UpdateManager owner;
    final Context context;
}
