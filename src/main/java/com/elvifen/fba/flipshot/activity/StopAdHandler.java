/*
 * Main-thread handler for the pause screen's ad and download events, with the same codes as
 * ExitHandler but building the progress dialog itself. On 1015 it makes a fresh horizontal,
 * non-cancelable 0–100 dialog, shows it and starts a StopProgressWatchdog, so each download gets
 * its own dialog and watchdog. Later codes close that dialog or report the result.
 */
package com.elvifen.fba.flipshot.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.elvifen.fba.flipshot.R;

final class StopAdHandler
  extends Handler
{
    final StopActivity activity;

    StopAdHandler(StopActivity stopactivity)
    {
        activity = stopactivity;
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case 1011:
            activity.imageView.setImageBitmap(activity.adManager.getAdBitmap());
            break;

        case 1015: //and progressWatchdog thread started
            // A new dialog replaces any earlier one in the activity field, so StopProgressHandler
            // and the dismiss cases act on the latest.
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMax(100);
            activity.progressDialog.setTitle(activity.getResources().getString(R.string.StopActivity_PrgssDlgAdvrtsTitle));
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            activity.progressDialog.setIndeterminate(false);
            activity.progressDialog.show();
            StopProgressWatchdog progressWatchdog = new StopProgressWatchdog(activity);
            // The watchdog starts after the dialog is shown and polls activity.progress, which
            // StopProgressHandler keeps current.
            progressWatchdog.start();
            break;

        case 1016:
            activity.adManager.startInstall(activity);
            break;

        case 1017:
            activity.adManager.startInstall(activity);
            break;

        case 1018:
            // obj must be non-null; its string form is the URI opened with ACTION_VIEW.
            Uri uri = Uri.parse(message.obj.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
            break;

        case 1020:
            Toast.makeText(activity, activity.getResources().getString(R.string.daTingHasInstall), Toast.LENGTH_LONG).show();
            break;

        case 1019:
            activity.progressDialog.dismiss();
            break;

        case 1025:
            // The watchdog started on 1015 posts this code after a stall, so the dialog it
            // dismisses exists by then.
            activity.progressDialog.dismiss();
            Toast.makeText(activity, activity.getString(R.string.netIsBad), Toast.LENGTH_LONG).show();
            break;
        }
        super.handleMessage(message);
    }
}
