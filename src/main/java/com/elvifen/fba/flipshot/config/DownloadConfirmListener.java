package com.elvifen.fba.flipshot.config;

import android.content.Context;
import android.content.DialogInterface;

final class DownloadConfirmListener implements android.content.DialogInterface.OnClickListener
{

    DownloadConfirmListener(UpdateManager UpdateManager1, Context context1)
    {
        super();
        owner = UpdateManager1;
        context = context1;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        String s = owner.logTag;
        owner.apkName = "Emu_pack.apk";
        String s1 = (new StringBuilder("/data/data/com.elvifen.fba.flipshot/files/")).append(owner.apkName).toString();
        owner.installApk(context, s1);
    }

    final UpdateManager owner;
    final Context context;
}
