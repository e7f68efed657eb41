/*
 * Tests the path from the pad SDK singleton into OPD_input_c. Before each test the pad service
 * package is installed and the app registers its callbacks. Pads attached through the SDK then
 * press keys and move sticks and triggers, and the test reads the per-player arrays that
 * OPD_input_c keeps.
 */
package com.elvifen.opd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.elvifen.fba.flipshot.ScreenTestBase;
import com.elvifen.fba.flipshot.application.GlobalApplication;
import com.openpad.api.a_2;
import com.openpad.api.p;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class PadInputTest extends ScreenTestBase {

	@Before
	public void serviceConnects() {
		installPackage(a_2.SERVICE_PACKAGE);
		// settings is cleared first, so the values checked below can only come from this
		// registration and not from an earlier test on the same singleton.
		a_2.a().settings.clear();
		((GlobalApplication) app).registerOpdCallbacks();
	}

	@Test
	public void connectedServiceGetsTheSettingsMappingAndKeyCodes() {
		assertEquals(Boolean.TRUE, a_2.a().settings.get("setting_usbconnect"));
		assertEquals(Boolean.TRUE, a_2.a().settings.get("setting_bluetoothconnect"));
		assertEquals(Boolean.TRUE, a_2.a().settings.get("setting_reconnect"));
		assertEquals(Boolean.FALSE, a_2.a().settings.get("setting_combokey_effect"));
		assertEquals("opd_hidkey_config/opd_hidkey_mapping.xml", a_2.a().mappingFile);
		assertEquals(4, a_2.a().mappingMode);
		// The app must register exactly these ten key codes, in this order.
		assertEquals(Arrays.asList(20489, 20490, 20481, 20482, 20484, 20485, 20492, 20493, 20494, 20495),
				a_2.a().keyCodes.codes);
	}

	@Test
	public void padKeysSetAndClearThePlayersBits() {
		p pad = a_2.a().attachPad(1);

		// Each player has its own bit word: 4096 sets 0x100, and its release clears it. 8235 sets
		// two bits at once (0x40 | 0x10 = 0x50), and 4097 adds 0x01 to give 0x51. Releasing 8235
		// clears only its own bits, leaving 0x01.
		pad.press(4096, 0);
		assertEquals(0x100, OPD_input_c.keyBits[1]);
		pad.press(4096, 1);
		assertEquals(0, OPD_input_c.keyBits[1]);
		pad.press(8235, 0);
		assertEquals(0x50, OPD_input_c.keyBits[1]);
		pad.press(4097, 0);
		assertEquals(0x51, OPD_input_c.keyBits[1]);
		pad.press(8235, 1);
		assertEquals(0x01, OPD_input_c.keyBits[1]);
		// Releasing 4097 last brings player 1's bits back to 0.
		pad.press(4097, 1);
	}

	@Test
	public void sticksAndTriggersReachTheAxes() {
		p pad = a_2.a().attachPad(2);

		pad.stick(0, 0.5f, -1f);
		pad.trigger(0.25f, 1f);
		// Stick values land in the static joyAxes row for player 2, and trigger values in the
		// instance's triggerAxes. Both are compared exactly, with zero tolerance, and reset()
		// zeroes the stick row again.
		assertArrayEquals(new float[] { 0.5f, -1f }, OPD_input_c.joyAxes[2], 0f);
		assertArrayEquals(new float[] { 0.25f, 1f }, OPD_input_c.getInstance().triggerAxes[2], 0f);

		OPD_input_c.getInstance().reset();
		assertArrayEquals(new float[] { 0f, 0f }, OPD_input_c.joyAxes[2], 0f);
	}
}
