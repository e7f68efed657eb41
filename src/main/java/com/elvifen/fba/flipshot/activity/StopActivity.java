/*
 * Pause screen over a running game, with resume, save, load and return-to-menu buttons plus an ad
 * frame. Clicks are wired on one device type and touches on another, and both route with the d-pad
 * keys to the same private actions. Those actions start PlayGameActivity, ReadGamesActivity with
 * AppState.saveMode set true or false, or MainMenuActivity. Five Handler instances bring events
 * back from other components: the OPD input gets startGameHandler while the screen is resumed,
 * AppState gets the pause, resume and load handlers, and Menu or Back post a delayed 720 to
 * exitHandler.
 */
package com.elvifen.fba.flipshot.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.ads.AdManager;
import com.elvifen.fba.flipshot.application.GlobalApplication;
import com.elvifen.fba.flipshot.device.DeviceUtil;
import com.elvifen.fba.flipshot.layout.LayoutScaler;
import com.elvifen.fba.flipshot.save.SaveStateManager;
import com.elvifen.fba.flipshot.state.AppState;
import com.elvifen.opd.OPD_input_c;
import com.umeng.analytics.MobclickAgent;

public class StopActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private Button backButton = null;
    private Button saveButton = null;
    private Button readButton = null;
    private Button returnMainButton = null;
    private FrameLayout frameLayout = null;
    private LinearLayout linearLayout = null;
    /**
     * Package-private because StopAdHandler writes the ad bitmap into it on code 1011.
     */
    ImageView imageView = null;
    private LinearLayout frameLinearLayout = null;
    private Button buttonA = null;
    private Button buttonB = null;
    /**
     * Null until StopAdHandler creates it on code 1015; StopProgressHandler then updates it and
     * StopAdHandler dismisses it.
     */
    ProgressDialog progressDialog = null;

    /**
     * Latest download percent. StopProgressHandler writes it on the main thread and
     * StopProgressWatchdog polls it from its own thread.
     */
    int progress = 0;
    /**
     * Percent seen at the watchdog's previous 15 s check; if it still equals progress after one
     * whole interval, the download counts as stalled.
     */
    int lastProgress = 0;

    AppState appState = AppState.getInstance();

    private SaveStateManager saveStateManager = SaveStateManager.getInstance();

    private int screenWidth;
    private int screenHeight;

    AdManager adManager = AdManager.getInstance();

    /**
     * Given to the OPD input in onResume; code 900 from it resumes the game.
     */
    private Handler startGameHandler = new StopStartGameHandler(this);

    /**
     * Registered as AppState's pause handler in onCreate; code 991 opens the main menu.
     */
    private Handler mainMenuHandler = new StopMainMenuHandler(this);

    /**
     * Registered as AppState's resume handler in both onResume and showAdvertisement, and the
     * target of the watchdog's 1025.
     */
    Handler adHandler = new StopAdHandler(this);

    /**
     * Registered as AppState's load handler in showAdvertisement; it copies each percent into
     * progress.
     */
    private Handler progressHandler = new StopProgressHandler(this);

    /**
     * Overrides dispatchMessage, so only the delayed 720 from onKeyDown acts, resuming the game
     * and finishing this screen.
     */
    private Handler exitHandler = new StopExitHandler(this);

    /**
     * Covers only the four buttons, not the ad frame. D-pad right turns it off so the frame holds
     * focus alone, and up, down or left from the frame turn it back on.
     */
    private void setButtonsFocusable(boolean focus){
        backButton.setFocusable(focus);
        saveButton.setFocusable(focus);
        readButton.setFocusable(focus);
        returnMainButton.setFocusable(focus);
    }

    /**
     * 开始游戏
     */
    final void startPlayGame() {
        // loaded is set true before launching, while the save and load paths clear it. This method
        // leaves the pause screen open; StopExitHandler finishes it after calling here.
        GlobalApplication.loaded = true;
        Intent intent = new Intent(this, PlayGameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        PlayGameActivity.putGameExtras(intent);
        startActivity(intent);
    }

    /**
     * 读档
     */
    private void loadGame() {
        // The only difference from saveGame is saveMode false here versus true there, so the flag
        // must be set before ReadGamesActivity starts.
        appState.saveMode = false;
        GlobalApplication.loaded = false;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setClass(StopActivity.this, ReadGamesActivity.class);
        startActivity(intent);
    }

    /**
     * 存档
     */
    private void saveGame() {
        appState.saveMode = true;
        GlobalApplication.loaded = false;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setClass(StopActivity.this, ReadGamesActivity.class);
        startActivity(intent);
    }

    /**
     * 回到主菜单
     */
    private void exitToMainMenu() {
        // When appState.saveMode is true, as saveGame leaves it, this only calls
        // saveStateManager.requestRefresh and starts nothing. Otherwise it clears loaded and opens
        // MainMenuActivity.
        if (appState.saveMode) {
            saveStateManager.requestRefresh();
        } else {
            GlobalApplication.loaded = false;
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setClass(StopActivity.this, MainMenuActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 显示广告
     */
    private void showAdvertisement() {
        // The analytics event is sent only when ad slot 1 is enabled and choice is -1. The ad is
        // still clicked either way.
        if (adManager.netImageFlags[1] && (adManager.choice == -1)) {
            MobclickAgent.onEvent(this, "stop_advertise");
            MobclickAgent.flush(this);
        }

        // Both handlers must be registered before showAd, so the ad and progress messages it
        // triggers reach this activity.
        appState.setResumeHandler(adHandler);
        appState.setLoadHandler(progressHandler);
        adManager.showAd(this, 1);
    }

    @Override
    public void onClick(View v) {
        // Clicks arrive only on the device type that onCreate gave click listeners; onTouch maps
        // the same ids to the same actions for the other type.
        int id = v.getId();
        switch (id) {
            case R.id.btnBackStop:
                startPlayGame();
                break;
            case R.id.btnSaveStop:
                saveGame();
                break;
            case R.id.btnReadStop:
                loadGame();
                break;
            case R.id.btnReturnMainStop:
                exitToMainMenu();
                break;
            case R.id.frameStop:
                showAdvertisement();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stop);
        backButton = (Button) findViewById(R.id.btnBackStop);
        saveButton = (Button) findViewById(R.id.btnSaveStop);
        readButton = (Button) findViewById(R.id.btnReadStop);
        returnMainButton = (Button) findViewById(R.id.btnReturnMainStop);
        frameLayout = (FrameLayout) findViewById(R.id.frameStop);
        linearLayout = (LinearLayout) findViewById(R.id.linearStop);
        imageView = (ImageView) findViewById(R.id.imageFrameStop);
        frameLinearLayout = (LinearLayout) findViewById(R.id.LinearFrameStop);
        buttonA = (Button) findViewById(R.id.btnAStop);
        buttonB = (Button) findViewById(R.id.btnBStop);

        // The device type decides the input wiring. One value gets click listeners and starts with
        // focus on the back button. Another gets touch listeners with all five views made
        // unfocusable. Any other value gets neither.
        String deviceType = DeviceUtil.detectDeviceType(this);
        if (deviceType == "T") {
            backButton.requestFocus();
            backButton.setOnClickListener(this);
            saveButton.setOnClickListener(this);
            readButton.setOnClickListener(this);
            returnMainButton.setOnClickListener(this);
            frameLayout.setOnClickListener(this);
        }

        if (deviceType == "M") {
            frameLayout.setFocusable(false);
            backButton.setFocusable(false);
            saveButton.setFocusable(false);
            readButton.setFocusable(false);
            returnMainButton.setFocusable(false);
            frameLayout.setOnTouchListener(this);
            backButton.setOnTouchListener(this);
            saveButton.setOnTouchListener(this);
            readButton.setOnTouchListener(this);
            returnMainButton.setOnTouchListener(this);
        }

        /**
         * 缩放layout
         */
        LayoutScaler layoutScaler = new LayoutScaler(this);
        layoutScaler.layoutButtonTopLeft(backButton);
        layoutScaler.layoutButtonBottom(saveButton);
        layoutScaler.layoutButtonBottom(readButton);
        layoutScaler.layoutButtonBottom(returnMainButton);
        layoutScaler.sizeFrameLinear(frameLayout);
        layoutScaler.marginLinearTop(linearLayout);
        layoutScaler.layoutImageFill(imageView);
        layoutScaler.layoutLinearTopLeft(frameLinearLayout);

        /**
         * 帧边界常量
         */
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Padding is width/192 and height/108 with integer division: 1920x1080 gives 10 px on
        // every side, and 1280x720 gives 6 px on each (1280/192 and 720/108 both truncate to 6).
        frameLayout.setPadding(screenWidth / 192, screenHeight / 108, screenWidth / 192, screenHeight / 108);

        // 按钮大小
        // Button wrapping applies only to "M" devices whose screen is exactly 1920x1080.
        if (deviceType == "M" && screenWidth == 1920 && screenHeight == 1080) {
            layoutScaler.wrapButton(buttonA);
            layoutScaler.wrapButton(buttonB);
        }

        // The pause handler is set once here, while the resume handler is set again on every
        // onResume.
        appState.setPauseHandler(mainMenuHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu and Back do not act at once: they post 720 to exitHandler 500 ms later and return
        // true to mark the key handled.
        int tmpCode;
        tmpCode = event.getKeyCode();
        Message message;
        switch (tmpCode) {
            case KeyEvent.KEYCODE_MENU:
                message = exitHandler.obtainMessage(720);
                exitHandler.sendMessageDelayed(message, 500);
                return true;
            case KeyEvent.KEYCODE_BACK:
                message = exitHandler.obtainMessage(720);
                exitHandler.sendMessageDelayed(message, 500);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                 {
                     boolean returnFlag = false;
                     // Up moves one step along back, save, read, return-main toward back and stays
                     // on back at the top. From the ad frame it re-enables button focus and lands
                     // on back. If nothing matched, the break leads to return false.
                     if (frameLayout.hasFocus()) {
                         setButtonsFocusable(true);
                         backButton.requestFocus();
                         returnFlag = true;
                     } else if (backButton.hasFocus()) {
                         backButton.requestFocus();
                         returnFlag = true;
                     } else if (saveButton.hasFocus()) {
                         backButton.requestFocus();
                         returnFlag = true;
                     } else if (readButton.hasFocus()) {
                         saveButton.requestFocus();
                         returnFlag = true;
                     } else if (returnMainButton.hasFocus()) {
                         readButton.requestFocus();
                         readButton.requestFocus();
                         returnFlag = true;
                     }
                     if(returnFlag){
                     return true;
                     }
                 }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                 {
                     boolean returnFlag = false;
                     // Down mirrors up: one step toward return-main, staying there at the bottom;
                     // from the ad frame it lands on return-main.
                     if (frameLayout.hasFocus()) {
                         setButtonsFocusable(true);
                         returnMainButton.requestFocus();
                         returnFlag = true;
                     } else if (readButton.hasFocus()) {
                         returnMainButton.requestFocus();
                         returnFlag = true;
                     } else if (saveButton.hasFocus()) {
                         readButton.requestFocus();
                         returnFlag = true;
                     } else if (backButton.hasFocus()) {
                         saveButton.requestFocus();
                         saveButton.requestFocus();
                         returnFlag = true;
                     } else if (returnMainButton.hasFocus()) {
                         returnMainButton.requestFocus();
                         returnFlag = true;
                     }
                     if(returnFlag){
                     return true;
                     }
                 }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left acts only from the ad frame, moving focus onto the save button; from a
                // button it returns false.
                if (frameLayout.hasFocus()) {
                    setButtonsFocusable(true);
                    saveButton.requestFocus();
                    saveButton.requestFocus();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // From any button, right moves focus to the ad frame and makes the buttons
                // unfocusable, so only up, down or left bring focus back to the column.
                if (!frameLayout.hasFocus()) {
                    setButtonsFocusable(false);
                    frameLayout.requestFocus();
                    return true;
                }
                break;
            default:
                // Any other key returns false without calling super.onKeyDown.
                return false;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, the OPD input has no event handler and uses the alternate key mapping;
        // onResume restores startGameHandler and the normal mapping.
        GlobalApplication.opdInput.setEventHandler(null);
        GlobalApplication.opdInput.startKeyMappingAlt();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalApplication.opdInput.setEventHandler(startGameHandler);
        GlobalApplication.opdInput.startKeyMapping();
        // The ad handler is set before loadAd for slot 1, the same order showAdvertisement keeps
        // before showAd.
        appState.setResumeHandler(adHandler);
        adManager.loadAd(this, 1);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN triggers an action, so a press fires once rather than again on release.
        // Other actions and all handled ids return true, consuming the touch, while an unknown id
        // on down returns false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int id = v.getId();
            switch (id) {
                case R.id.btnBackStop:
                    startPlayGame();
                    break;
                case R.id.btnSaveStop:
                    saveGame();
                    break;
                case R.id.btnReadStop:
                    loadGame();
                    break;
                case R.id.btnReturnMainStop:
                    exitToMainMenu();
                    break;
                case R.id.frameStop:
                    showAdvertisement();
                    break;
                default:
                    return false;
            }
            return true;
        }

        return true;
    }
}
