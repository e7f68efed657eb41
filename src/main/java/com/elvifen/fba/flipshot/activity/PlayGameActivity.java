/*
 * Hosts the native game runtime in a NativeActivity. The static putGameExtras fills a caller's
 * Intent with the ROM, core library, config file and data directory paths under the app's private
 * data directory, and it has to be called before this activity is started with that Intent.
 * onCreate registers the instance with ActivityCache.
 */
package com.elvifen.fba.flipshot.activity;

import android.app.NativeActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.elvifen.fba.flipshot.device.DeviceUtil;
import com.elvifen.fba.flipshot.startup.ActivityCache;

public final class PlayGameActivity extends NativeActivity  {
	// Startup helper
 	private ActivityCache activityCache = ActivityCache.getInstance(this);

    // Helper function to put all the extras into the Intent so the ROM is played
    public static void putGameExtras(Intent Intent) {
    	Intent.putExtra("ROM", "/data/data/com.elvifen.fba.flipshot/cores/flipshot.zip");
    	Intent.putExtra("LIBRETRO", "/data/data/com.elvifen.fba.flipshot/cores/fb_alpha_android.so");
	  	Intent.putExtra("CONFIGFILE", "/data/data/com.elvifen.fba.flipshot/elvifen.cfg");
	  	Intent.putExtra("DATADIR", "/data/data/com.elvifen.fba.flipshot");
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // The ActivityCache field is set up during construction, and the instance registers itself
        // with it once the superclass onCreate has finished.
        super.onCreate(savedInstanceState);
 
        // Initialize our helpers
 		activityCache.register(this);
    }

	@Override
	protected final void onResume() {
        // On API 19 and above, the navigation and status bars are hidden again on every resume.
        // The "M" device type adds the extra 0x00001000 flag, which other types leave out.
        super.onResume();

        // Hide the navigation bar on API 19 and above.
        if(android.os.Build.VERSION.SDK_INT >= 19){
			View decorView = getWindow().getDecorView();

		    // Decide if we're on TV or mobile
		    String deviceType = DeviceUtil.detectDeviceType(this);
		    if (deviceType == "M") {
			    decorView.setSystemUiVisibility(
				     View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	                 | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	                 | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	                 | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	                 | View.SYSTEM_UI_FLAG_FULLSCREEN
	                 | 0x00001000);
		    } else {
			    decorView.setSystemUiVisibility(
				     View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	                 | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	                 | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	                 | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	                 | View.SYSTEM_UI_FLAG_FULLSCREEN);
		    }
		}
      }
}
