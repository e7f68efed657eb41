/*
 * Bridges pad service input into native code through one instance created at class load.
 * initialize stores the context, prepares the service through OpdSetup and the pad API, tells
 * native code whether the device counts as touch-capable and registers four listeners before a
 * final API call. applyKeyEvent folds key events into a per-player bitmask in keyBits and returns
 * it. clearState zeroes that mask and both axis arrays. Because applyKeyEvent reads eventHandler,
 * that handler must be set through setEventHandler before its messages are expected.
 */
package com.elvifen.opd;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elvifen.fba.flipshot.device.DeviceUtil;
import com.elvifen.fba.flipshot.input.KeyMapper;
import com.openpad.api.n;
import com.openpad.api.p;
import com.openpad.api.s;
import com.openpad.api.t;

import java.util.HashMap;
import java.util.Set;

public class OPD_input_c {

	// Native methods
	final native void resetKeys();

	final native void sendKey(int controller_id, int keycode);

	final native void sendKeyAxisJoy(int controller_id, int axisID, float xAxis,
			float yAxis);

	final native void sendKeyAxisTrigger(int controller_id, float leftTrigger,
			float rightTrigger);
	
	final native void setOPDServiceConnected();

	final native void setOPDServiceDisconnected();
	
	final native void setOPDDeviceConnected();

	final native void setOPDDeviceDisconnected();
	
	public native void setShutdown();
	
	public native void setIsTouchExist(int isTouchExist);
	
	public native void setJavaActivityName(String javaname);
	
	public native void setJavaActivityName2(String javaname2);
	
	public native void setEmuInitDelay(int milisecond);
	
	public native void setKeyMappingMode(int mode);
	
	public native void setOverlay(String filename);
	
	public native void setSaveLoadEnable(int enable);
	
	public native void setResetDelay(int millisecond);
	
	public native void setResetMode(int mode);
	
	public native void setLoadStateName(String loadStateName);
	
	public native void setLoadStateDelayAndTrigger(int milisecond);

	
	/**
	 * Static, and replaced on every initialize call.
	 */
	private static Context appContext = null;

	/**
	 * The constructor is private, so this built-at-load instance is the only one.
	 */
	public static OPD_input_c getInstance()	{
		return instance;
	}

	// Singleton
	private static OPD_input_c instance = new OPD_input_c();

	// controller
	static int[] keyBits = { 0, 0, 0, 0 };
	/**
	 * Like keyBits, this is static and has four slots, so player IDs must be 0 to 3. A larger ID
	 * throws ArrayIndexOutOfBoundsException.
	 */
	static float[][] joyAxes = {  { 0.0f, 0.0f }, { 0.0f, 0.0f }, { 0.0f, 0.0f }, {0.0f, 0.0f} };
	/**
	 * Set to 1 when detectDeviceType returns "M" and to 0 otherwise.
	 */
	private static int touchExist= 0;

	Handler handler = null;
	Handler eventHandler = null;

	/**
	 * Unlike joyAxes this belongs to the instance, but it also holds four pairs that clearState
	 * zeroes.
	 */
	float[][] triggerAxes = { { 0.0f, 0.0f }, { 0.0f, 0.0f }, { 0.0f, 0.0f }, {0.0f, 0.0f} };

	KeyMapper keyMapper = new KeyMapper();
	
	// This is the key listener from the service.
	s keyListener = new OpdKeyListener(OPD_input_c.this);

	// This is the state listener from the service.
	t stateListener = new OpdStateListener(OPD_input_c.this);

	static {
		// Static fields initialize in textual order, so these libraries load after instance is
		// built. The constructor must therefore never call a native method.
		System.loadLibrary("elvifen-activity");
		System.loadLibrary("elvifen-jni");
	}

	private OPD_input_c() {
	}

	public final void initialize(Context appCntxt) {
		appContext = appCntxt;
		// The context is stored first because OpdSetup and the API calls below both receive it.
		new OpdSetup(this).prepare(appContext);
		com.openpad.api.a_2.a().a(appContext);
		com.openpad.api.a_2.a().h();
		com.openpad.api.a_2.a().i();
		
        //check the screen is touched or not
		touchExist = ("M".equals(DeviceUtil.detectDeviceType(appCntxt))?1:0);
        // Example: a detected type of "M" passes 1 here, and "T" passes 0.
        setIsTouchExist(touchExist);	

        // register the listeners with the pad service
		com.openpad.api.a_2.a().a(new OpdListener(this));
		com.openpad.api.a_2.a().a(new OpdDeviceListener(this));
		com.openpad.api.a_2.a().a(new OpdEventListener(this));
		com.openpad.api.a_2.a().a(new OpdStatusListener(this));
		
    	// Runs only after all four listeners are registered.
    	com.openpad.api.a_2.a().b();
	}

	public final void setHandler(Handler theHandler) {
		this.handler = theHandler;
	}

	public final void setEventHandler(Handler theHandler) {
		this.eventHandler = theHandler;
	}

	/**
	 * A keyState of 0 sets the bit and any other value clears it. For example, whichKey 8 ORs in
	 * or clears the value 256.
	 */
	static void setKeyState(int keyState, int playerID, int whichKey) {
		if (keyState == 0)
			keyBits[playerID] |= 1 << whichKey;
		else
			keyBits[playerID] &= ~(1 << whichKey);
	}
	/**
	 * Same rule as setKeyState, applied to two bits in one call.
	 */
	static void setKeyStates(int keyState, int playerID, int key1, int key2) {
		if (keyState == 0) {
			keyBits[playerID] |= 1 << key1;
			keyBits[playerID] |= 1 << key2;
		} else {
			keyBits[playerID] &= ~(1 << key1);
			keyBits[playerID] &= ~(1 << key2);
		}
	}

	// map a pad key event to the key bits of the player and return them
	static int applyKeyEvent(OPD_input_c owner, int playerID, com.openpad.api.b.a_2 keyEvent) {
		int keyCode = keyEvent.c();
		int keyState = keyEvent.e();
		// Each listed code maps to one bit from 0 to 15, and the 8235 to 8255 codes map to two
		// bits. For example, 8235 with state 0 adds bits 6 and 4, which is 80. Unlisted codes
		// leave the mask unchanged but still return it.
		switch (keyCode) {
		case 4096:
			setKeyState(keyState, playerID, 8);
			break;
		case 4097:
			setKeyState(keyState, playerID, 0);
			break;
		case 4099:
			setKeyState(keyState, playerID, 9);
			break;
		case 4100:
			setKeyState(keyState, playerID, 1);
			break;
		case 4102:
			setKeyState(keyState, playerID, 3);
			break;
		case 4103:
			setKeyState(keyState, playerID, 2);
			break;
		case 4106:
			setKeyState(keyState, playerID, 10);
			break;
		case 4107:
			setKeyState(keyState, playerID, 11);
			break;
		case 4108:
			// Message 900 is posted on both press and release, before the bit changes, and is
			// skipped while eventHandler is null.
			if (owner.eventHandler != null) {
				Message msg = owner.eventHandler.obtainMessage();
				msg.what = 900;
				owner.eventHandler.sendMessage(msg);
			}
			setKeyState(keyState, playerID, 12);
			break;
		case 4109:
			if (owner.eventHandler != null) {
				Message msg = owner.eventHandler.obtainMessage();
				msg.what = 900;
				owner.eventHandler.sendMessage(msg);
			}
			setKeyState(keyState, playerID, 13);
			break;
		case 4110:
			setKeyState(keyState, playerID, 14);
			break;
		case 4111:
			setKeyState(keyState, playerID, 15);
			break;
		case 4116:
			setKeyState(keyState, playerID, 4);
			break;
		case 4117:
			setKeyState(keyState, playerID, 5);
			break;
		case 4119:
			setKeyState(keyState, playerID, 6);
			break;
		case 4138:
			setKeyState(keyState, playerID, 7);
			break;
		case 8235:
			setKeyStates(keyState, playerID, 6, 4);
			break;
		case 8236:
			setKeyStates(keyState, playerID, 6, 5);
			break;
		case 8254:
			setKeyStates(keyState, playerID, 7, 4);
			break;
		case 8255:
			setKeyStates(keyState, playerID, 7, 5);
			break;
		default:
			break;
		}
		return keyBits[playerID];
	}

	// attach the key and state listeners to the devices in state 16385
	static void registerDeviceListeners(OPD_input_c owner, HashMap devices) {
		// A null map registers nothing.
		if (devices != null) {
			// The raw map's keys are cast to Integer, so any other key type throws
			// ClassCastException.
			for (Integer deviceId : (Set<Integer>) devices.keySet()) {
				int id = deviceId;
				p device = (p) devices.get(id);
				// Only devices reporting 16385 are attached, and they all share the same two
				// listener objects.
				if (device.a() == 16385) {
					device.a(owner.keyListener);
					device.a(owner.stateListener);
				}
			}
		}
	}

	static void registerKeyCodes(OPD_input_c owner) {
		// The ten codes are collected and handed to the API in a single call.
		n keys = new n();
		keys.a(20489);
		keys.a(20490);
		keys.a(20481);
		keys.a(20482);
		keys.a(20484);
		keys.a(20485);
		keys.a(20492);
		keys.a(20493);
		keys.a(20494);
		keys.a(20495);
		com.openpad.api.a_2.a().a(keys);
	}

	/**
	 * Resets only the Java-side arrays, across all four controller slots.
	 */
	final void clearState() {
		for (int i = 0; i < 4; i++) // support 4 controllers
		{
			keyBits[i] = 0;
		}

		for (int i = 0; i < 4; i++) { // support 4 controllers
			joyAxes[i][0] = 0.0f;
			joyAxes[i][1] = 0.0f;
		}

		for (int i = 0; i < 4; i++) { // support 4 controllers
			triggerAxes[i][0] = 0.0f;
			triggerAxes[i][1] = 0.0f;
		}
	}

	public final void reset() {
		clearState();
	}

	/**
	 * Matches the mapping setup OpdEventListener performs on 16385. startKeyMappingAlt differs
	 * only in passing 1.
	 */
	public static void startKeyMapping() {
		com.openpad.api.a_2.a().a("opd_hidkey_config/opd_hidkey_mapping.xml");
		com.openpad.api.a_2.a().a(4);
	}
	
	public static void startKeyMappingAlt() {
		com.openpad.api.a_2.a().a("opd_hidkey_config/opd_hidkey_mapping.xml");
		com.openpad.api.a_2.a().a(1);
	}

	public static void stopService() {
		com.openpad.api.a_2.a().c();
	}
}
