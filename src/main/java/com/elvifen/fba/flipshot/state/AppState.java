package com.elvifen.fba.flipshot.state;

import android.os.Handler;

/**
 * This class represents the emulator's state.
 */
public final class AppState {
	/** Instance of this singleton. */
	private static AppState instance = null;

	/**
	 * Static, yet cleared by reset() like the instance fields.
	 */
	public static boolean debugMode = false;

	public static boolean forceReload = false;

	/**
	 * Each inner array pairs two spellings of the same key.
	 */
	public static final String[][] keyAliases = { { "K200", "k200" } };

	// Active state.
	public boolean active = false;

	/**
	 * All handlers are null until set, so getters may return null.
	 */
	private Handler mainHandler = null;
	private Handler backupHandler = null;
	private Handler gameHandler = null;
	private Handler saveHandler = null;
	private Handler loadHandler = null;

	/**
	 * Holds whatever is passed to setStartTime; install passes the total asset size.
	 */
	private long startTime = 0;

	private Handler pauseHandler = null;

	private Handler resumeHandler = null;

	// Initialization state.
	private boolean initialized = false;

	public boolean isLoading = false;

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

	public final void setStartTime(long time) {
		startTime = time;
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

	public final long getStartTime() {
		return startTime;
	}

	public final boolean isInitialized() {
		return initialized;
	}

	public final void markInitialized() {
		initialized = true;
	}

	// Sets appState fields to their defaults.
	public final void reset() {
		active = false;
		startTime = 0;
		debugMode = false;
		forceReload = false;
		isLoading = false;
	}

	public final void setPauseHandler(Handler handler) {
		pauseHandler = handler;
	}
}
