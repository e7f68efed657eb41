/*
 * Carries out main-menu commands on the handler's thread, chosen by msg.what: 853 shows the init
 * progress dialog, 669 shows the update dialog and starts the menu task, 662 installs the
 * downloaded APK, and 1025, the code DownloadStallWatchdog sends when progress stalls, ends the
 * app.
 */
package com.elvifen.fba.flipshot.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.elvifen.fba.flipshot.R;

final class MainMenuMessageHandler extends Handler {
    final MainMenuActivity activity;

    MainMenuMessageHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 853: {
                activity.showProgressDialog(activity, activity.getResources()
                        .getString(R.string.MainMenuActivity_PrgssDlgInitTitle));
                break;
            }
            case 669: {
                activity.showProgressDialog(activity, activity.getResources()
                        .getString(R.string.MainMenuActivity_PrgssDlgUpdateTitle));
                // The dialog is shown first because the progress handlers write to
                // activity.progressDialog.
                activity.startMenuTask();
                break;
            }
            case 662: {
                activity.updateManager.installDownloadedApk(activity);
                break;
            }
            case 1025: {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, activity.getString(R.string.netIsBad), Toast.LENGTH_LONG)
                        .show();

                // Unlike MoreGamesMessageHandler, a stall here ends the process rather than just
                // closing the dialog.
                activity.killProcessAndExit();
                break;
            }
        }
        // Codes not matched by the switch pass through with no action.
        super.handleMessage(msg);
    }

}
