/*
 * Covers the first screen's handling of the pad service. When the service package is missing, it
 * offers a bundled APK and installs it with progress, and cancelling leads to the ad splash. When
 * the service is installed, it moves on by itself.
 */
package com.elvifen.fba.flipshot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.ScreenTestBase;
import com.openpad.api.a_2;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ElviFenMainActivityTest extends ScreenTestBase {

	@Test
	public void missingPadServiceOffersBundledApkAndInstallsItWithProgress() throws Exception {
		ElviFenMainActivity activity = Robolectric.buildActivity(ElviFenMainActivity.class).setup().get();
		// No service package is installed, so the offer appears at once.
		AlertDialog offer = alert();
		assertEquals(activity.getString(R.string.OPD_ServiceDownLoad_Title), title(offer));

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The bundled APK is copied out before the install intent starts, which is why the wait is
		// longer here.
		Intent installer = awaitStart(Intent.ACTION_VIEW, 5000);

		assertEquals(DATA + "files/DeviceManagementService_20140924.apk", installer.getData().getPath());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(100, activity.progressDialog.getProgress());
		assertFalse(activity.progressDialog.isShowing());
		// The splash was marked shown, so its 2 s timer does not open the ad over the dialog.
		Thread.sleep(2200);
		idle();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void cancellingTheOfferOpensTheAdSplash() throws Exception {
		Robolectric.buildActivity(ElviFenMainActivity.class).setup();
		alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		awaitStart("AdvertisementActivity", 1000);
	}

	@Test
	public void installedPadServiceGoesToTheAdSplashAfterTwoSeconds() throws Exception {
		// Registering the service package makes the screen skip the offer.
		installPackage(a_2.SERVICE_PACKAGE);

		ElviFenMainActivity activity = Robolectric.buildActivity(ElviFenMainActivity.class).setup().get();
		// alert returns null because no dialog was shown.
		assertNull(alert());
		awaitStart("AdvertisementActivity", 4000);
		waitFor("the screen to finish", activity::isFinishing, 1000);
	}
}
