package com.elvifen.fba.flipshot.state;

import android.os.Handler;

/**
 * This class represents the emulator's state.
 */
public final class AppState {
	/** Instance of this singleton. */
	private static AppState instance = null;

	/**
	 * Set once the main menu has run its update check. Static, yet cleared by reset() like the
	 * instance fields.
	 */
	public static boolean updateChecked = false;

	public static boolean forceReload = false;

	/**
	 * Model and device name pairs (Build.MODEL, Build.DEVICE) that are always device type "T".
	 */
	public static final String[][] knownDevices = { { "K200", "k200" } };

	// True when the save screen is opened to save, false to load.
	public boolean saveMode = false;

	/**
	 * All handlers are null until set, so getters may return null.
	 */
	private Handler mainHandler = null;
	private Handler backupHandler = null;
	private Handler gameHandler = null;
	private Handler saveHandler = null;
	private Handler loadHandler = null;

	/**
	 * The total size of the assets that install copies.
	 */
	private long totalSize = 0;

	private Handler pauseHandler = null;

	private Handler resumeHandler = null;

	// Initialization state.
	private boolean initialized = false;

	/** Set when a download stalls; the download clears it and stops. */
	public boolean downloadCancelled = false;

	public int primarySlot = 1;

	public int secondarySlot = 2;

	// Private class constructor.
	private AppState() {
	}

	// Returns the instance of this singleton.
	public static AppState getInstance() {
		if (instance == null)
			instance = new AppState();

		return instance;
	}

	public final void setTotalSize(long size) {
		totalSize = size;
	}

	public final void setResumeHandler(Handler resumeHandler) {
		this.resumeHandler = resumeHandler;
	}

	public final Handler getPauseHandler() {
		return pauseHandler;
	}

	public final Handler getResumeHandler() {
		return resumeHandler;
	}

	public final void setMainHandler(Handler handler) {
		mainHandler = handler;
	}

	public final Handler getMainHandler() {
		return mainHandler;
	}

	public final void setGameHandler(Handler handler) {
		gameHandler = handler;
	}

	public final Handler getGameHandler() {
		return gameHandler;
	}

	public final void setSaveHandler(Handler handler) {
		saveHandler = handler;
	}

	public final Handler getSaveHandler() {
		return saveHandler;
	}

	public final void setLoadHandler(Handler handler) {
		loadHandler = handler;
	}

	public final Handler getLoadHandler() {
		return loadHandler;
	}

	public final long getTotalSize() {
		return totalSize;
	}

	public final boolean isInitialized() {
		return initialized;
	}

	public final void markInitialized() {
		initialized = true;
	}

	// Sets appState fields to their defaults.
	public final void reset() {
		saveMode = false;
		totalSize = 0;
		updateChecked = false;
		forceReload = false;
		downloadCancelled = false;
	}

	public final void setPauseHandler(Handler handler) {
		pauseHandler = handler;
	}
}
