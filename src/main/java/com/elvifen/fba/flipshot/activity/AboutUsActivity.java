/*
 * Shows an about screen with the app's version under a scaled text view and a background image
 * decoded from raw resources. The text is set once in onCreate, while the image is decoded again
 * on every resume. OPD_input_c key mapping follows the lifecycle: startKeyMapping on resume,
 * startKeyMappingAlt on pause. The decoded bitmap is kept in a field so onDestroy can recycle it.
 */
package com.elvifen.fba.flipshot.activity;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.device.DeviceUtil;
import com.elvifen.fba.flipshot.layout.LayoutScaler;
import com.elvifen.fba.flipshot.state.AppState;
import com.elvifen.opd.OPD_input_c;

import java.io.IOException;
import java.io.InputStream;

public class AboutUsActivity extends BaseActivity
{
    private ImageView imageView = null;
    private TextView textView = null;
    private String versionName = null;

    private AppState appState = AppState.getInstance();
    /**
     * Replaced on each resume; onDestroy recycles whichever bitmap is held at that point.
     */
    private Bitmap bitmap;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_activity);

        try
        {
            // If the package lookup fails, versionName stays null, and the concatenation below
            // shows the prefix followed by the text "null".
            versionName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        imageView = (ImageView) findViewById(R.id.aboutUsImage);
        textView = (TextView) findViewById(R.id.aboutUsText);
        // The new instance is not kept; it is created before the static LayoutScaler calls that
        // follow.
        new LayoutScaler(this);
        LayoutScaler.marginTextBottom(textView);
        textView.setText("版本：" + versionName);
    }

    @Override
    protected void onDestroy()
    {
        // The isRecycled check stops a second recycle; the image view reference is dropped along
        // with the bitmap.
        if (bitmap != null && !bitmap.isRecycled())
        {
            bitmap.recycle();
            imageView = null;
            bitmap = null;
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // The key is read from the event, not keyCode. Back finishes the screen and is consumed;
        // any other key returns false for the system to handle. Super is not called, so
        // BaseActivity's focus messages are never sent from this screen.
        switch (event.getKeyCode())
        {
        case KeyEvent.KEYCODE_BACK:
            finish();
            return true;
        default:
            return false;
        }
    }

    @Override
    protected void onPause()
    {
        OPD_input_c.startKeyMappingAlt();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        InputStream imageStream1 = null;

        imageStream1 = getResources().openRawResource(R.drawable.about_us_background);
        // The stream is closed right after decoding; a close failure is only printed and the
        // bitmap is still shown.
        bitmap = DeviceUtil.decodeStream(imageStream1, 1);
        try {
            imageStream1.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageView.setImageBitmap(bitmap); // display bitmap
        super.onResume();

        // opd input handler
        OPD_input_c.startKeyMapping();
    }
}
