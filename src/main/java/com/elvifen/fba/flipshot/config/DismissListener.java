package com.elvifen.fba.flipshot.config;

import android.content.DialogInterface;

final class DismissListener
    implements android.content.DialogInterface.OnClickListener
{

    DismissListener(UpdateManager UpdateManager)
    {
        super();
        owner = UpdateManager;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    final UpdateManager owner;
}
