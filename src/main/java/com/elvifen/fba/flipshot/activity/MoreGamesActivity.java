/*
 * Runs the "more" menu screen: a back button, a version-update button, an about-us button and an
 * ad frame, each sized by LayoutScaler. Input is wired in one of two ways depending on the
 * DeviceUtil type: click listeners with a hand-driven D-pad focus map for "T", or touch listeners
 * on unfocusable views for "M". The version button and the ad frame both register this activity's
 * handlers with the shared AppState before calling into UpdateManager or AdManager, so their later
 * messages reach this screen. onResume registers the ad handler again and reloads ad slot 3 each
 * time the screen returns.
 */
package com.elvifen.fba.flipshot.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.ads.AdManager;
import com.elvifen.fba.flipshot.config.UpdateManager;
import com.elvifen.fba.flipshot.device.DeviceUtil;
import com.elvifen.fba.flipshot.layout.LayoutScaler;
import com.elvifen.fba.flipshot.network.NetworkConnector;
import com.elvifen.fba.flipshot.state.AppState;
import com.elvifen.fba.flipshot.application.GlobalApplication;
import com.umeng.analytics.MobclickAgent;

public class MoreGamesActivity  extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	
	private Button backButton = null;
	ImageView frameImage = null;
	private RelativeLayout versionRelative = null;
	private RelativeLayout aboutUsRelative = null;
	private ImageView versionButton = null;
	private ImageView aboutUsButton = null;
	private LinearLayout aboutUsLinear = null;
	private LinearLayout versionLinear = null;
	private ImageView versionIcon = null;
	private ImageView aboutUsIcon = null;
	private TextView versionText = null;
	private TextView aboutUsText = null;
	private Button updatingButton = null;
	private FrameLayout frameMore;
	private int screenWidth;
	private int screenHeight;
	ProgressDialog progressDialog = null;
	
	private NetworkConnector networkConnector = NetworkConnector.getInstance();

	// Updating
	AppState appState = AppState.getInstance();
	UpdateManager updateManager = UpdateManager.getInstance();
	
	int downloadProgress = 0;
    int lastCheckedProgress = 0;
    
    // Advertise
    AdManager adManager = AdManager.getInstance();
    
	// Handlers
	private Handler messageHandler = new MoreGamesProgressHandler(this);
	/**
	 * loadHandler becomes AppState's main handler in onCreate; messageHandler is registered as the
	 * load handler only when a forced download or an ad is started.
	 */
	Handler loadHandler = new MoreGamesMessageHandler(this);
	
	// Advertise handler
	private Handler adHandler = new MoreGamesAdHandler(this);

	// Shows a horizontal, non-cancelable progress dialog with the given title.
	void showProgressDialog(Context context, String title) {
		// Each call replaces the progressDialog field with a new dialog whose progress runs from 0
		// to 100; setCancelable(false) keeps the back key from dismissing it.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMax(100);
		progressDialog.setTitle(title);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.show();
	}

	void startUpdateThread() {
		// Every call starts a new MoreGamesStallWatchdog thread for this activity; no reference to
		// the thread is kept here.
		new MoreGamesStallWatchdog(this).start();
	}
	
	// Returns true if an update is available for the current status and the assets are not being
	// installed.
	private boolean updateAvailable() {
		// Check if an update is available.
		boolean hasUpdate = updateManager.hasUpdate;

		// Check if the assets are being installed.
		boolean assetsInstalling = appState.isInitialized();

		// Decide if we want to force an update.
		boolean forceUpdate = false;
		// True only when the network status is 1004 or 1001, hasUpdate is set and
		// appState.isInitialized() is false. For example, status 1001 with hasUpdate true and
		// isInitialized() false returns true; the same case with isInitialized() true returns
		// false; status 1002 returns false whatever the flags are.
		if (
		    networkConnector.status == 1004 ||
		    networkConnector.status == 1001
		   ) {
			if (hasUpdate && !assetsInstalling) {
				forceUpdate = true;
			}
		}

		// Return if we update or not.
		if (forceUpdate) {
			return true;
		} else {
			return false;
		}
	}	

	/**
	 * Turns focus on or off for the three navigation views together; onKeyDown turns it off when
	 * focus enters the ad frame and back on when it leaves.
	 */
	private void setNavigationFocusable(boolean focusable) {
		backButton.setFocusable(focusable);
		versionButton.setFocusable(focusable);
		aboutUsButton.setFocusable(focusable);
	}

	private void checkVersionUpdate() {
		// Narrower than updateAvailable: only status 1001 starts the forced download. The load
		// handler is set first so the download's progress messages go to this activity's
		// messageHandler.
		if (updateManager.hasUpdate){
		    if(networkConnector.status == 1001){
	        	appState.setLoadHandler(messageHandler);
	        	updateManager.startForceDownload(MoreGamesActivity.this);
	        }
		}
	}

	/**
	 * Logs and flushes the "more_advertise" analytics event only when netImageFlags[3] is true and
	 * choice is -1. Both handlers are registered before showAd(this, 3), so any callback that
	 * showAd triggers reaches this activity.
	 */
	private void showAdvertisement() {
		// Flush analytics
		if ((adManager.netImageFlags[3] == true) && (adManager.choice == -1)) {
			MobclickAgent.onEvent(MoreGamesActivity.this, "more_advertise");
			MobclickAgent.flush(MoreGamesActivity.this); 
		}

		// Register handlers before showing the ad
		appState.setResumeHandler(adHandler);
		appState.setLoadHandler(messageHandler);
		adManager.showAd(this, 3);
	}

	@Override
    public void onClick(View v){
		// The Intent is built for every click, but only the back and about-us cases use it.
		Intent intent = new Intent();
		
    	switch(v.getId()){
		   case R.id.btnBackMore:
			    // Back replaces this screen with the main menu and finishes it. About-us, below,
			    // leaves this activity on the stack, so returning from AboutUsActivity comes back
			    // here.
			    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			    intent.setClass(MoreGamesActivity.this, MainMenuActivity.class);
			    startActivity(intent);
			    finish();
			break;
		  
		   case R.id.ImageVersioMore:
			    checkVersionUpdate();
			break;
		  
		   case R.id.ImageAboutUsMore:
			    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			    intent.setClass(MoreGamesActivity.this, AboutUsActivity.class);
			    startActivity(intent);
			break;

		   case R.id.frmeMore:
				showAdvertisement();
			break;

	    } 	
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	setContentView(R.layout.more_games_activity);
    	
    	backButton = (Button)findViewById(R.id.btnBackMore);
        versionButton = (ImageView)findViewById(R.id.ImageVersioMore);
        aboutUsButton = (ImageView)findViewById(R.id.ImageAboutUsMore);
        frameMore = (FrameLayout)findViewById(R.id.frmeMore);
        frameImage = (ImageView)findViewById(R.id.imageFrameMore);
        versionRelative = (RelativeLayout)findViewById(R.id.RelativeVersionMore);
        aboutUsRelative = (RelativeLayout)findViewById(R.id.RelativeAboutUsMore);
        aboutUsLinear = (LinearLayout)findViewById(R.id.LinearAboutUsMore);
        versionLinear = (LinearLayout)findViewById(R.id.LinearVersionMore);
        versionIcon = (ImageView)findViewById(R.id.imageVersioMore);
        aboutUsIcon = (ImageView)findViewById(R.id.imageAboutUsMore);
        versionText = (TextView)findViewById(R.id.textVersioMore);
        aboutUsText = (TextView)findViewById(R.id.textAboutUsMore);
        updatingButton = (Button)findViewById(R.id.btnUpdatingMore);
        
        // Setup focus chain and touch listeners
        String deviceType = DeviceUtil.detectDeviceType(this);
		// "T" gets click listeners and starting focus on the back button. "M" makes the views
		// unfocusable and uses touch listeners instead. Any other value wires neither, so the
		// views do not respond.
		if (deviceType == "T") {
			backButton.requestFocus();
			backButton.setOnClickListener(this);
	        versionButton.setOnClickListener(this);
			aboutUsButton.setOnClickListener(this);
	        frameMore.setOnClickListener(this);
		}
		if (deviceType == "M") {
			frameMore.setFocusable(false);
			backButton.setFocusable(false);
			versionButton.setFocusable(false);
			aboutUsButton.setFocusable(false);
			frameMore.setOnTouchListener(this);
            backButton.setOnTouchListener(this);
            versionButton.setOnTouchListener(this);
            aboutUsButton.setOnTouchListener(this);
		}
		
        // Layout elements
		@SuppressWarnings("unused")
		LayoutScaler instance = new LayoutScaler(this);
		// The LayoutScaler constructed just above with this activity is not kept; these static
		// layout calls run after that constructor.
		LayoutScaler.layoutButtonBottomLeft(backButton);
		LayoutScaler.layoutFrameTopLeft(frameMore);
		LayoutScaler.layoutImageFill(frameImage);
		LayoutScaler.layoutRelativeBottom(versionRelative);
		LayoutScaler.layoutRelativeBottom(aboutUsRelative);
		LayoutScaler.sizeImageRelative(versionButton);
		LayoutScaler.sizeImageRelative(aboutUsButton);
		LayoutScaler.sizeLinear(aboutUsLinear);
		LayoutScaler.sizeLinear(versionLinear);
		LayoutScaler.layoutImageLeft(aboutUsIcon);
		LayoutScaler.layoutImageLeft(versionIcon);
		LayoutScaler.marginTextLeft(aboutUsText);
		LayoutScaler.marginTextLeft(versionText);
		LayoutScaler.layoutButtonTop(updatingButton);
        
		DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
        // Integer division truncates the padding: 1920x1080 gives 10 px left/right and 10 px
        // top/bottom, and 1280x720 gives 6 px and 6 px.
        frameMore.setPadding(screenWidth/192, screenHeight/108, screenWidth/192, screenHeight/108);
    
		// Show the updating button if there is an update and the assets are not being installed.
		if (updateAvailable()) {
			// Checked only once, at creation; nothing in this class hides the button again.
			updatingButton.setVisibility(View.VISIBLE);
		}
		
		// Register the main handler with the app state.
		appState.setMainHandler(loadHandler);
	}
	
	@Override
	protected void onPause() {
        super.onPause();
        // Switches the global input mapping to its alternate mode while the screen is paused;
        // onResume switches it back.
        GlobalApplication.opdInput.startKeyMappingAlt();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalApplication.opdInput.startKeyMapping();

        // Load the ad for this screen
        appState.setResumeHandler(adHandler);
        // The ad handler is registered again and ad slot 3 reloaded on every resume, not only the
        // first.
        adManager.loadAd(this, 3);
    }

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Moves focus by hand: the back, version and about-us buttons form a column, and the ad
		// frame sits to its right. A handled key returns true, which consumes it; an unhandled key
		// falls through to the final return false.
		switch(paramKeyEvent.getKeyCode()){
			case KeyEvent.KEYCODE_DPAD_UP:
			{
				boolean gotFocused = true;
				
				// Up moves along the column from about-us to version to back, and stays on back.
				// From the frame, it turns button focus back on and goes to back.
				if(frameMore.hasFocus()){
					setNavigationFocusable(true);
					backButton.requestFocus();
				}else if(backButton.hasFocus()){
					backButton.requestFocus();
				}else if(versionButton.hasFocus()){
					backButton.requestFocus();
				}else if(aboutUsButton.hasFocus()){
					versionButton.requestFocus();
				}else {
					gotFocused = false;
				}
				
				if(gotFocused){
					return true;
				}
				break;
			}
				
			case KeyEvent.KEYCODE_DPAD_DOWN:
			{
				boolean gotFocused = true;
				
				// Down moves from back to version to about-us, and stays on about-us. From the
				// frame, it turns button focus back on first.
				if(frameMore.hasFocus()){
					setNavigationFocusable(true);
					aboutUsButton.requestFocus();
				}else if(aboutUsButton.hasFocus()){
					aboutUsButton.requestFocus();
				}else if(versionButton.hasFocus()){
					aboutUsButton.requestFocus();
				}else if(backButton.hasFocus()){
					versionButton.requestFocus();
				}else {
					gotFocused = false;
				}
				
				if(gotFocused){
					return true;
				}
				break;
			}
			
			case KeyEvent.KEYCODE_DPAD_LEFT:
			{
				boolean gotFocused = true;
				
				// Left only leaves the frame, landing on the version button; from a button it is
				// not handled.
				if(frameMore.hasFocus()){
					setNavigationFocusable(true);
					versionButton.requestFocus();
				}else{
					gotFocused = false;
				}
				
				if(gotFocused){
					return true;
				}
				break;
			}
			
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			{
				boolean gotFocused = true;
				
				// From anywhere outside the frame, right makes the three buttons unfocusable and
				// then focuses the frame. Only the D-pad cases above can move focus out again.
				if(!frameMore.hasFocus()){
					setNavigationFocusable(false);
					frameMore.requestFocus();
				}else{
					gotFocused = false;
				}
				
				if(gotFocused){
					return true;
				}
				break;
			}
			
			case KeyEvent.KEYCODE_BACK:
				// Unlike the on-screen back button, the back key only finishes this activity and
				// starts no main menu.
				finish();
				return true;
		}
    	
    	// Returns false without calling the superclass's onKeyDown.
    	return false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent me) {
		// Acts on ACTION_DOWN, so the action fires on press rather than release. The branches
		// match onClick.
		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			Intent intent = new Intent();
			
			switch (view.getId()){
				case R.id.btnBackMore:
				    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				    intent.setClass(MoreGamesActivity.this, MainMenuActivity.class);
				    startActivity(intent);
				    finish();
					break;
				  
				case R.id.ImageVersioMore:
				    checkVersionUpdate();
					break;
				  
				case R.id.ImageAboutUsMore:
				    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				    intent.setClass(MoreGamesActivity.this, AboutUsActivity.class);
				    startActivity(intent);
					break;
	
				case R.id.frmeMore:
					showAdvertisement();
					break;

				default:
					return false;
			}
		}
		
	    // Every non-DOWN event, and every DOWN on a handled view, is reported as consumed.
	    return true;
	}
}
