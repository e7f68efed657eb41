/*
 * Stand-in for the pad service SDK (com.openpad.api), an outside library that cannot be had. The
 * service is a device: this keeps what the app hands it, reports connect and stop, and lets a run
 * attach a pad whose keys, sticks and triggers reach the listeners that the app registered.
 */
package com.openpad.api;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public final class a_2 {
	/** The pad service app; without it the service reports 16386. */
	public static final String SERVICE_PACKAGE = "com.openpad.devicemanagementservice";

	private static final a_2 instance = new a_2();

	private Context context;
	public String mappingFile;
	public int mappingMode;
	public final Map<String, Boolean> settings = new HashMap<String, Boolean>();
	public n keyCodes;
	private j padListener;
	private k deviceListener;
	private l eventListener;
	private m statusListener;
	private final HashMap<Integer, p> devices = new HashMap<Integer, p>();

	public static a_2 a() {
		return instance;
	}

	public void a(Context bindContext) {
		context = bindContext;
	}

	/** The real service's steps after binding; nothing to do here. */
	public void h() {
	}

	public void i() {
	}

	public void a(String mappingFileName) {
		mappingFile = mappingFileName;
	}

	public void a(int mode) {
		mappingMode = mode;
	}

	public void a(String name, boolean value) {
		settings.put(name, value);
	}

	public void a(n codes) {
		keyCodes = codes;
	}

	public void a(j listener) {
		padListener = listener;
	}

	public void a(k listener) {
		deviceListener = listener;
	}

	public void a(l listener) {
		eventListener = listener;
	}

	public void a(m listener) {
		statusListener = listener;
	}

	/** Connects: 16385, or 16386 when the pad service app is not installed. */
	public void b() {
		int code = 16385;
		try {
			context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			code = 16386;
		}
		report(code);
		if (code == 16385 && deviceListener != null)
			deviceListener.a(devices);
	}

	/** Stops the service: its pads are gone, then 16384. */
	public void c() {
		for (p pad : devices.values()) {
			pad.state = 16384;
			if (padListener != null)
				padListener.a(pad.id, pad.state);
		}
		devices.clear();
		report(16384);
	}

	/** A pad comes: the device listener gets all pads, the pad listener its state. */
	public p attachPad(int playerId) {
		p pad = new p(playerId);
		devices.put(playerId, pad);
		if (deviceListener != null)
			deviceListener.a(devices);
		if (padListener != null)
			padListener.a(playerId, pad.state);
		return pad;
	}

	private void report(int code) {
		if (statusListener != null)
			statusListener.a(code);
		if (eventListener != null)
			eventListener.a(new com.openpad.api.b.c(code));
	}
}
