package com.elvifen.fba.flipshot.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.ads.AdManager;
import com.elvifen.fba.flipshot.application.GlobalApplication;
import com.elvifen.fba.flipshot.device.DeviceUtil;
import com.elvifen.fba.flipshot.layout.LayoutScaler;
import com.elvifen.fba.flipshot.state.AppState;
import com.elvifen.opd.OPD_input_c;
import com.umeng.analytics.MobclickAgent;

/**
 * Exit prompt with two buttons, one to quit the app and one to go back to MainMenuActivity, plus a
 * frame that shows ad slot 2 through AdManager. Input is wired by the device type from DeviceUtil.
 * Type "T" gets click listeners and custom D-pad focus moves in onKeyDown. Type "M" gets touch
 * listeners, with focus turned off on the three views. Layout is scaled through LayoutScaler, and
 * the frame padding is derived from the screen size. Each resume puts this screen's handlers into
 * AppState and asks AdManager to load slot 2.
 */
public class ExitActivity extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener
{
    private Button exitGamesButton = null;
    private Button backGamesButton = null;
    private FrameLayout exitFrame = null;
    private TextView hintText = null;
    ImageView frameImage = null;
    AdManager adManager = AdManager.getInstance();
    AppState appState = AppState.getInstance();

    private LinearLayout buttonPanel = null;
    ProgressDialog progressDialog = null;

    private LinearLayout framePanel = null;

    private Button exitButtonA = null;
    private Button exitButtonB = null;
    private int screenWidth = 0;
    private int screenHeight = 0;
    int downloadPercent = 0;
    int lastCheckedPercent = 0;

    /**
     * Registered as AppState's resume handler on each resume; adHandler becomes the load handler.
     */
    Handler refreshHandler = new ExitHandler(this);
    private Handler adHandler = new ExitProgressHandler(this);

    /**
     * Unlike ElviFenMainActivity's version, this one also shows the dialog.
     */
    static void showProgressDialog(ExitActivity activity, Context context)
    {
        String message = activity.getString(R.string.ElviFenMainActivity_PrgssDlgMsg);
        // Replaces any earlier dialog reference; since the dialog is not cancelable, it stays up
        // until code dismisses it.
        activity.progressDialog = new ProgressDialog(context);
        activity.progressDialog.setMax(100);
        activity.progressDialog.setTitle(R.string.ElviFenMainActivity_PrgssDlgTitle);
        activity.progressDialog.setMessage(message);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setIndeterminate(false);
        activity.progressDialog.show();
    }

    /**
     * Only the two game buttons change; the frame's focusability is left as it is.
     */
    private void setButtonsFocusable(boolean state)
    {
        exitGamesButton.setFocusable(state);
        backGamesButton.setFocusable(state);
    }

    /**
     * This function is used to exit from application
     */
    private void exitApp()
    {
        // Steps run in order: the OPD input is shut down and analytics is told of the kill, then
        // the tracker finishes every registered activity, this one finishes, and the process is
        // killed last.
        GlobalApplication.opdInput.setShutdown();
        MobclickAgent.onKillProcess(this);
        notifyTracker();
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * This function is used to back to menu
     */
    private void backToMenu()
    {
        // Opens the menu without finishing this screen, so this screen stays below it in the task.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setClass(ExitActivity.this, MainMenuActivity.class);
        ExitActivity.this.startActivity(intent);

    }

    /**
     * Starts a new ExitProgressWatchdog on every call.
     */
    static void startExitThread(ExitActivity activity)
    {
        // Two calls run two watchdogs at the same time.
        new ExitProgressWatchdog(activity).start();
    }

    private void showExitAd()
    {
        // The analytics event is logged and flushed only when slot 2 holds a network image and no
        // choice is set (-1). showAd runs in every case.
        if (adManager.netImageFlags[2] && adManager.choice == -1)
        {
            MobclickAgent.onEvent(this, "exit_advertise");
            MobclickAgent.flush(this);
        }
        adManager.showAd(this, 2);

    }

    @Override
    public void onClick(View v)
    {
        // Handles the same three views as onTouch, for the "T" type, which uses clicks.
        switch (v.getId())
        {
            case R.id.BtnExitGames:
            {
                exitApp();
                break;
            }

            case R.id.BtnBackGames:
            {
                backToMenu();
                break;
            }

            case R.id.frameExit:
            {
                showExitAd();
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit);
        exitGamesButton = (Button) findViewById(R.id.BtnExitGames);
        backGamesButton = (Button) findViewById(R.id.BtnBackGames);
        exitFrame = (FrameLayout) findViewById(R.id.frameExit);
        hintText = (TextView) findViewById(R.id.textHintExit);
        frameImage = (ImageView) findViewById(R.id.imageFrameExit);
        buttonPanel = (LinearLayout) findViewById(R.id.linearExit);
        framePanel = (LinearLayout) findViewById(R.id.LinearFrameExit);
        exitButtonA = (Button) findViewById(R.id.btnAExit);
        exitButtonB = (Button) findViewById(R.id.btnBExit);
        // A value other than "T" or "M" gets neither click nor touch listeners.
        String deviceType = DeviceUtil.detectDeviceType(this);
        if (deviceType == "T")
        {
            // Focus starts on the exit button so the D-pad moves in onKeyDown have a starting
            // point.
            exitGamesButton.requestFocus();
            exitGamesButton.setOnClickListener(this);
            backGamesButton.setOnClickListener(this);
            exitFrame.setOnClickListener(this);
        }
        if (deviceType == "M")
        {
            // With focus off, the "M" type relies on onTouch only.
            exitFrame.setFocusable(false);
            exitGamesButton.setFocusable(false);
            backGamesButton.setFocusable(false);

            exitFrame.setOnTouchListener(this);
            exitGamesButton.setOnTouchListener(this);
            backGamesButton.setOnTouchListener(this);

        }
        new LayoutScaler(this);
        LayoutScaler.layoutTextTopLeft(hintText);
        LayoutScaler.layoutButtonBottom(exitGamesButton);
        LayoutScaler.layoutButtonBottom(backGamesButton);
        LayoutScaler.sizeFrameLinear(exitFrame);
        LayoutScaler.layoutImageFill(frameImage);
        LayoutScaler.marginLinearTop(buttonPanel);
        LayoutScaler.layoutLinearTopLeft(framePanel);

        Display screenDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        screenDisplay.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Padding is a 192nd of the width and a 108th of the height, e.g. 1920 by 1080 gives 10 px
        // on every side.
        exitFrame.setPadding(screenWidth / 192, screenHeight / 108,
                screenWidth / 192, screenHeight / 108);

        // Only the "M" type at exactly 1920 by 1080 wraps the A and B buttons; other sizes keep
        // the layout from LayoutScaler.
        if (deviceType == "M" && screenWidth == 1920 && screenHeight == 1080)
        {
            LayoutScaler.wrapButton(exitButtonA);
            LayoutScaler.wrapButton(exitButtonB);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Super is not called, so BaseActivity's focus messages are not sent. Up always lands on
        // the exit button and down on the back button. Left leaves the frame for the exit button.
        // Right from anywhere else makes the buttons unfocusable and focuses the frame, so up,
        // down or left must make them focusable again. Keys not handled return false.
        switch (event.getKeyCode())
        {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Leaving the frame first makes the buttons focusable again, since moving right to
                // the frame turned that off.
                if (exitFrame.hasFocus())
                {
                    setButtonsFocusable(true);
                    exitGamesButton.requestFocus();
                    return true;
                }
                else if (exitGamesButton.hasFocus())
                {
                    // Focus stays where it is, but the key is still consumed so the system does
                    // not move focus on its own.
                    exitGamesButton.requestFocus();
                    return true;
                }
                else if (backGamesButton.hasFocus())
                {
                    exitGamesButton.requestFocus();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (exitFrame.hasFocus())
                {
                    setButtonsFocusable(true);
                    backGamesButton.requestFocus();
                    return true;
                }
                else if (backGamesButton.hasFocus())
                {
                    backGamesButton.requestFocus();
                    return true;
                }
                else if (exitGamesButton.hasFocus())
                {
                    backGamesButton.requestFocus();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (exitFrame.hasFocus())
                {
                    setButtonsFocusable(true);
                    exitGamesButton.requestFocus();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Making the buttons unfocusable keeps the frame the only focus target until up,
                // down or left leaves it.
                if (!exitFrame.hasFocus())
                {
                    setButtonsFocusable(false);
                    exitFrame.requestFocus();
                    return true;
                }
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // opd input handler
        OPD_input_c.startKeyMappingAlt();
    }

    @Override
    protected void onResume()
    {
        // opd input handler
        OPD_input_c.startKeyMapping();
        // Both handlers are set before the slot 2 load starts.
        appState.setResumeHandler(refreshHandler);
        appState.setLoadHandler(adHandler);
        adManager.loadAd(this, 2);
        super.onResume();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Only ACTION_DOWN acts. Other actions return true and are consumed for every view, while
        // an unknown view on a down event returns false.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            switch (v.getId())
            {
                case R.id.BtnExitGames:
                {
                    exitApp();
                    break;
                }

                case R.id.BtnBackGames:
                {
                    backToMenu();
                    break;
                }

                case R.id.frameExit:
                {
                    showExitAd();
                    break;
                }

                default:
                    return false;
            }
        }

        return true;
    }
}
