/*
 * Checks that GlobalApplication.onCreate, called a second time by hand, passes the pad service its
 * mapping file and mode and resets the shared singletons that earlier runs changed.
 */
package com.elvifen.fba.flipshot.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.elvifen.fba.flipshot.ScreenTestBase;
import com.elvifen.fba.flipshot.ads.AdManager;
import com.elvifen.fba.flipshot.config.UpdateManager;
import com.elvifen.fba.flipshot.network.NetworkConnector;
import com.elvifen.fba.flipshot.state.AppState;
import com.openpad.api.a_2;

import org.junit.Test;

public class GlobalApplicationTest extends ScreenTestBase {

	@Test
	public void startRegistersWithPadServiceAndResetsSingletons() {
		// Each singleton is first moved away from its start value, so the asserts after onCreate
		// can only pass if onCreate resets it: choice to -1, hasUpdate false, status 0,
		// downloadCancelled false.
		AdManager.getInstance().choice = 1;
		UpdateManager.getInstance().hasUpdate = true;
		NetworkConnector.status = 1001;
		AppState.getInstance().downloadCancelled = true;
		// a(0) sets the stub's mappingMode to 0, so the 4 checked later must come from onCreate.
		a_2.a().a(0);

		((GlobalApplication) app).onCreate();

		assertEquals("opd_hidkey_config/opd_hidkey_mapping.xml", a_2.a().mappingFile);
		assertEquals(4, a_2.a().mappingMode);
		assertEquals(-1, AdManager.getInstance().choice);
		assertFalse(UpdateManager.getInstance().hasUpdate);
		assertEquals(0, NetworkConnector.status);
		assertFalse(AppState.getInstance().downloadCancelled);
	}
}
