/*
 * Sets up the OPD input layer and resets the app's managers when the process starts, and stops the
 * OPD service on termination. onCreate registers AppMessageHandler, whose handleMessage does
 * nothing, as the OPD message target, then configures key mapping, the two activity names, the
 * overlay path and save/load shortcuts. It then resets the ad, save-slot, state, network and
 * update managers, and finally the OPD input itself.
 */
package com.elvifen.fba.flipshot.application;

import android.app.Application;
import android.os.Handler;

import com.elvifen.fba.flipshot.ads.AdManager;
import com.elvifen.fba.flipshot.config.UpdateManager;
import com.elvifen.fba.flipshot.network.NetworkConnector;
import com.elvifen.fba.flipshot.save.SaveStateManager;
import com.elvifen.fba.flipshot.state.AppState;
import com.elvifen.opd.OPD_input_c;

//アプリの中で共通なデータを保存してたりします。
public class GlobalApplication extends Application {
   
    //OPDシステムへのアクセスはクラス変数
    //必ずstatic宣言すること
    public static OPD_input_c opdInput = OPD_input_c.getInstance();

	public static boolean loaded = false;

	/**
	 * Each manager is fetched via getInstance when the application object is constructed, before
	 * onCreate runs.
	 */
	private AdManager adManager = AdManager.getInstance();
	private UpdateManager updateManager = UpdateManager.getInstance();
	private NetworkConnector networkConnector = NetworkConnector.getInstance();
	private SaveStateManager saveStateManager = SaveStateManager.getInstance();

	AppState appState = AppState.getInstance();

	private Handler handler = new AppMessageHandler(this);

	/**
	 * Repeats the first two OPD steps of onCreate without the key-mapping setup that follows them.
	 */
	public final void registerOpdCallbacks() {
		opdInput.setHandler(handler);
		opdInput.initialize(this);
	}

    @Override
    public void onCreate() {
        super.onCreate();
		// setHandler comes before initialize, the same order registerOpdCallbacks uses.
		opdInput.setHandler(handler);
		opdInput.initialize(this);

    	//OPDのキーマッピング監視開始
    	opdInput.startKeyMapping();		//ここで各Activityのキー入力を監視

    	opdInput.setJavaActivityName("com.elvifen.fba.flipshot.activity.StopActivity");
    	opdInput.setJavaActivityName2("com.elvifen.fba.flipshot.activity.LoadStateDummyActivity");

    	// Absolute path under this package's private data directory.
    	opdInput.setOverlay("/data/data/com.elvifen.fba.flipshot/overlays/gamepad.cfg");

    	opdInput.setEmuInitDelay(4);
    	// セーブロードのショートカットキーを使用出来るようにします。
    	opdInput.setSaveLoadEnable(1);
        opdInput.setKeyMappingMode(0);
    	opdInput.setResetMode(0);

		adManager.init();

        saveStateManager.resetSlot();

        appState.reset();

		networkConnector.resetStatus();
		updateManager.reset();

		// The OPD reset runs last, after all of its settings above have been applied.
		opdInput.reset();
    }

	@Override
	public void onTerminate() {
		super.onTerminate();

		//OPDサービス終了
		opdInput.stopService();
	}
}
