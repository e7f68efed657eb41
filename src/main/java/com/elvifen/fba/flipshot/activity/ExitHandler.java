/*
 * Main-thread dispatcher that turns ExitActivity's ad and download message codes into UI work:
 * showing the ad image, opening and closing the progress dialog, starting installs, opening a link
 * and showing toasts. Codes 1016 and 1017 take the same path. Unknown codes pass to the base
 * Handler unchanged.
 */
package com.elvifen.fba.flipshot.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.elvifen.fba.flipshot.R;

final class ExitHandler
        extends Handler {

    final ExitActivity activity;

    ExitHandler(ExitActivity exitactivity) {
        activity = exitactivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 1011:
                activity.frameImage.setImageBitmap(activity.adManager.getAdBitmap());
                break;

            case 1015: // and progressWatchdog thread
                       // started
                ExitActivity.showProgressDialog(activity, activity);
                // The dialog is shown first and the exit thread started second; both are static
                // helpers on ExitActivity that take the activity.
                ExitActivity.startExitThread(activity);
                break;

            case 1016:
                activity.adManager.startInstall(activity);
                break;

            case 1017:
                activity.adManager.startInstall(activity);
                break;

            case 1018:
                // obj must be non-null. Its string form is parsed as the URI that the ACTION_VIEW
                // intent opens.
                Uri uri = Uri.parse(message.obj.toString());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                break;

            case 1020:
                Toast.makeText(activity, activity.getResources().getString(R.string.daTingHasInstall), Toast.LENGTH_LONG)
                        .show();
                break;

            case 1019:
                activity.progressDialog.dismiss();
                break;

            case 1025:
                // This is the same code ExitProgressWatchdog posts on a stall, so it both closes
                // the dialog and warns of a bad network.
                activity.progressDialog.dismiss();
                Toast.makeText(activity, activity.getString(R.string.netIsBad), Toast.LENGTH_LONG).show();
                break;

        }

        super.handleMessage(message);
    }
}
