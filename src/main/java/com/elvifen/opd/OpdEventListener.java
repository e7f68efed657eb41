/*
 * Handles pad service events by code. 16384 reports a service disconnect to native code. 16385
 * applies four settings, loads the HID key mapping, registers key codes and then reports the
 * connection. 16386 posts message 665 to the game handler, if one is set. All other codes are
 * ignored.
 */
package com.elvifen.opd;

import android.os.Handler;

import com.elvifen.fba.flipshot.state.AppState;
import com.openpad.api.l;

final class OpdEventListener implements l { 
	
	final OPD_input_c owner;
	
	OpdEventListener(OPD_input_c ownerIn) {
		owner = ownerIn;
	}
				
	@Override
	public final void a(com.openpad.api.b.c theEvent) {
		switch (theEvent.a()) {
		case 16384: // on ServiceDisconnected
			owner.setOPDServiceDisconnected();
			break;
		
		case 16385:
			com.openpad.api.a_2.a().a(
					"setting_usbconnect", true);
			com.openpad.api.a_2
					.a().a(
							"setting_bluetoothconnect", true);
			com.openpad.api.a_2
			.a().a(
					"setting_reconnect", true);
			com.openpad.api.a_2
			.a().a(
					"setting_combokey_effect", false);
			
			com.openpad.api.a_2.a().a("opd_hidkey_config/opd_hidkey_mapping.xml");
                
            com.openpad.api.a_2.a().a(4);
	                
			OPD_input_c.registerKeyCodes(owner);
			
			// Reported last, once mapping and key codes are in place.
			owner.setOPDServiceConnected();
			break;

		case 16386:
			Handler gameHandler = AppState.getInstance().getGameHandler();
			if (gameHandler != null)
				gameHandler.sendEmptyMessage(665);
			break;

		default:
			break;
		}
	}
}
