/*
 * Controller-instruction screen that shows an image on each resume. A tap, or any key-down after
 * 500 ms, sends 720 to HandleOperationHandler. startPlayGame switches OPD_input_c to its alternate
 * mapping, sets a 500 ms reset delay, marks GlobalApplication.loaded and opens PlayGameActivity
 * with the game extras.
 */
package com.elvifen.fba.flipshot.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.application.GlobalApplication;
import com.elvifen.fba.flipshot.device.DeviceUtil;
import com.elvifen.fba.flipshot.state.AppState;
import com.elvifen.opd.OPD_input_c;

import java.io.InputStream;

public class HandleOperationActivity extends BaseActivity
{
    GlobalApplication application = null; // global object for call opd_input
    private ImageView handleImage = null; // is used for show image

    private AppState appState = AppState.getInstance();

    private Handler delayHandler = new HandleOperationHandler(this);

    /**
     * Does not finish this screen, so it stays below the game in the task.
     */
    static void startPlayGame(HandleOperationActivity activity)
    {
        activity.application = (GlobalApplication) activity.getApplication();
        // The alternate mapping and reset delay are set before the game activity is started.
        OPD_input_c.startKeyMappingAlt();
        GlobalApplication.opdInput.setResetDelay(500);
        GlobalApplication.loaded = true;
        Intent gameIntent = new Intent(activity, PlayGameActivity.class);
        gameIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        PlayGameActivity.putGameExtras(gameIntent);
        activity.startActivity(gameIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handle);
        handleImage = (ImageView) findViewById(R.id.imageHandle);
        handleImage.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // A tap sends 720 at once, while a key-down waits 500 ms first.
                delayHandler.sendMessage(delayHandler.obtainMessage(720));
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Each key-down queues its own delayed 720, so quick repeated presses queue several; only
        // the first starts the game. Every key, back included, is consumed.
        switch (event.getAction())
        {
            case KeyEvent.ACTION_DOWN:
                delayHandler.sendMessageDelayed(delayHandler.obtainMessage(720), 500);
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // opd input handler
        OPD_input_c.startKeyMappingAlt();
    }

    @Override
    protected void onResume()
    {
        // Unlike the other screens, super runs first here.
        super.onResume();
        InputStream imageStream = getResources().openRawResource(
                R.drawable.handle);
        // A new bitmap is decoded on every resume and replaces the one shown before.
        Bitmap bitmap = DeviceUtil.decodeStream(imageStream, 1);
        handleImage.setImageBitmap(bitmap); // display bitmap
        // opd input handler
        OPD_input_c.startKeyMapping();
    }

}
