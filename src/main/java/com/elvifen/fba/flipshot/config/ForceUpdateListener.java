package com.elvifen.fba.flipshot.config;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

final class ForceUpdateListener
    implements android.content.DialogInterface.OnClickListener
{

    ForceUpdateListener(UpdateManager UpdateManager1, Context context1)
    {
        super();
        owner = UpdateManager1;
        context = context1;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        owner.installRequested = true;
        if(!owner.needsDownload(context))
        {
            String s = owner.logTag;
        } else
        {
            String s1 = owner.logTag;
            owner.uiMessenger.getMainHandler().sendEmptyMessage(0x29d);
            Handler handler = owner.uiMessenger.getLoadHandler();
            if(handler != null)
                owner.startDownload(handler, true);
        }
    }

    final UpdateManager owner;
    final Context context;
}
