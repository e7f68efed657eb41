/*
 * Negative-button handler for the optional-update dialog: it only closes the dialog and leaves the
 * manager's state untouched.
 */
package com.elvifen.fba.flipshot.config;

import android.content.DialogInterface;

final class DismissListener
    implements android.content.DialogInterface.OnClickListener
{

    DismissListener(UpdateManager updateManager)
    {
        super();
        owner = updateManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    final UpdateManager owner;
}
