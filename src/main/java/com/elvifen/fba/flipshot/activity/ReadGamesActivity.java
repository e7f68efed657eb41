/*
 * Shows six save-state slots and loads one when it is chosen. Each slot's views sit at the same
 * index in parallel arrays: thumbnails, saveFrames, saveNumbers and the static saveTexts. Input is
 * wired either by clicks with a hand-built D-pad grid for "T" devices or by touches for "M"
 * devices, and both paths call saveManager.loadSaveState(this, index). onCreate registers
 * ReadGamesHandler as AppState's save handler and installs a process-wide uncaught exception
 * handler. onResume refreshes the slots, and if GlobalApplication.loaded is set it opens
 * StopActivity on top of this screen.
 */
package com.elvifen.fba.flipshot.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvifen.fba.flipshot.R;
import com.elvifen.fba.flipshot.application.GlobalApplication;
import com.elvifen.fba.flipshot.device.DeviceUtil;
import com.elvifen.fba.flipshot.layout.LayoutScaler;
import com.elvifen.fba.flipshot.save.SaveStateManager;
import com.elvifen.fba.flipshot.state.AppState;

public class ReadGamesActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	
	private Button backButton = null;
	ImageView []thumbnails = new ImageView[6];
	/**
	 * Static, so these references outlive any one instance; each onCreate overwrites all six
	 * entries with the current layout's views.
	 */
	static TextView[] saveTexts = new TextView[6];
	private AppState appState = AppState.getInstance();
	SaveStateManager saveManager = SaveStateManager.getInstance();
    private Button []saveNumbers = new Button[6];
    private FrameLayout []saveFrames= new FrameLayout[6];
    private int screenWidth = 0;
    private int screenHeight = 0;

    //Data handler
    private Handler loadHandler = new ReadGamesHandler(this);

    /**
     * Bound to this instance. onCreate installs it as the default handler for every thread in the
     * process, replacing whatever was there before.
     */
    Thread.UncaughtExceptionHandler exceptionHandler = new ReadGamesUncaughtHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	setContentView(R.layout.read_games_activity);
    	
    	backButton = (Button)findViewById(R.id.btnBackRead);
    	thumbnails[0] = (ImageView)findViewById(R.id.ivReadGames0);
    	thumbnails[1] = (ImageView)findViewById(R.id.ivReadGames1);
    	thumbnails[2] = (ImageView)findViewById(R.id.ivReadGames2);
    	thumbnails[3] = (ImageView)findViewById(R.id.ivReadGames3);
    	thumbnails[4] = (ImageView)findViewById(R.id.ivReadGames4);
    	thumbnails[5] = (ImageView)findViewById(R.id.ivReadGames5);
    	saveFrames[0] = (FrameLayout)findViewById(R.id.saveFrame0);
    	saveFrames[1] = (FrameLayout)findViewById(R.id.saveFrame1);
    	saveFrames[2] = (FrameLayout)findViewById(R.id.saveFrame2);
    	saveFrames[3] = (FrameLayout)findViewById(R.id.saveFrame3);
    	saveFrames[4] = (FrameLayout)findViewById(R.id.saveFrame4);
    	saveFrames[5] = (FrameLayout)findViewById(R.id.saveFrame5);
    	saveNumbers[0] = (Button)findViewById(R.id.saveBtnNumber0);
    	saveNumbers[1] = (Button)findViewById(R.id.saveBtnNumber1);
    	saveNumbers[2] = (Button)findViewById(R.id.saveBtnNumber2);
    	saveNumbers[3] = (Button)findViewById(R.id.saveBtnNumber3);
    	saveNumbers[4] = (Button)findViewById(R.id.saveBtnNumber4);
    	saveNumbers[5] = (Button)findViewById(R.id.saveBtnNumber5);
		saveTexts[0] = (TextView)findViewById(R.id.saveText0);
		saveTexts[1] = (TextView)findViewById(R.id.saveText1);
		saveTexts[2] = (TextView)findViewById(R.id.saveText2);
		saveTexts[3] = (TextView)findViewById(R.id.saveText3);
		saveTexts[4] = (TextView)findViewById(R.id.saveText4);
		saveTexts[5] = (TextView)findViewById(R.id.saveText5);
        
        // Setup focus chain and touch listeners
        String deviceType = DeviceUtil.detectDeviceType(this);
		// "T" gets click listeners and starting focus on back; "M" makes everything unfocusable
		// and uses touch listeners; any other value wires neither.
		if (deviceType == "T") {
			backButton.requestFocus();
	    	backButton.setOnClickListener(this);
	        saveFrames[0].setOnClickListener(this);
	        saveFrames[1].setOnClickListener(this);
	        saveFrames[2].setOnClickListener(this);
	        saveFrames[3].setOnClickListener(this);
	        saveFrames[4].setOnClickListener(this);
	        saveFrames[5].setOnClickListener(this);
		}
		if (deviceType == "M") {
			backButton.setFocusable(false);
			saveFrames[0].setFocusable(false);
			saveFrames[1].setFocusable(false);
			saveFrames[2].setFocusable(false);
			saveFrames[3].setFocusable(false);
			saveFrames[4].setFocusable(false);
			saveFrames[5].setFocusable(false);
			backButton.setOnTouchListener(this);
            saveFrames[0].setOnTouchListener(this);
            saveFrames[1].setOnTouchListener(this);
            saveFrames[2].setOnTouchListener(this);
            saveFrames[3].setOnTouchListener(this);
            saveFrames[4].setOnTouchListener(this);
            saveFrames[5].setOnTouchListener(this);
		}
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		
        // Layout elements
		@SuppressWarnings("unused")
		LayoutScaler instance = new LayoutScaler(this);
		// Each slot frame gets its own LayoutScaler placement call. The unused instance
		// constructed just above runs before them.
		LayoutScaler.layoutButtonMiddle(backButton);
		LayoutScaler.layoutFrameMiddle(saveFrames[0]);
		LayoutScaler.layoutFrameRight(saveFrames[1]);
		LayoutScaler.layoutFrameBottom(saveFrames[2]);
		LayoutScaler.layoutFrameMiddleSide(saveFrames[3]);
		LayoutScaler.layoutFrameEnd(saveFrames[4]);
		LayoutScaler.sizeFrameRelative(saveFrames[5]);

        // Labels the slots "1" to "6" from indices 0 to 5. The padding uses integer division: on
        // 1920x1080 it is 10 px on each side, and on 1280x720 it is 6 px.
        for(int i = 0; i < 6; i++) {
            saveNumbers[i].setText((i+1) + "");
            saveNumbers[i].setTextColor(Color.WHITE);
            saveFrames[i].setPadding(screenWidth/192, screenHeight/108, screenWidth/192, screenHeight/108);
            LayoutScaler.sizeImage(thumbnails[i]);
            LayoutScaler.sizeButtonLarge(saveNumbers[i]);
        }
        
        // Sets the save handler first, then installs exceptionHandler as the process-wide default.
        appState.setSaveHandler(loadHandler);

	    // Install the default uncaught exception handler
	    Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
	}
    
    @Override
    public void onClick(View v) {
		// Each frame loads the slot with its own index, so saveFrame3 loads slot 3.
		switch(v.getId()){
			case R.id.btnBackRead:
				finish();
				break;
				
	        case R.id.saveFrame0: {
	        	saveManager.loadSaveState(this, 0);
	            break;
	        }
	            
	        case R.id.saveFrame1:
	        	saveManager.loadSaveState(this, 1);
	            break;
	            
	        case R.id.saveFrame2:
	        	saveManager.loadSaveState(this, 2);
	            break;
	            
	        case R.id.saveFrame3:
	        	saveManager.loadSaveState(this, 3);
	            break;
	            
	        case R.id.saveFrame4:
	        	saveManager.loadSaveState(this, 4);
	            break;
	            
	        case R.id.saveFrame5:
	        	saveManager.loadSaveState(this, 5);
	            break;
        }
	}
	
	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Moves focus through a grid: back sits above slots 0–2, and slots 3–5 form the second
		// row. Handled keys return true; edges keep focus where it is instead of wrapping.
		switch(paramKeyEvent.getKeyCode()){
			case KeyEvent.KEYCODE_DPAD_LEFT:
			{
				boolean gotFocused = true;
				
				// Left moves one slot toward the start of a row; on slot 0, slot 3 or back, focus
				// stays put.
				if(backButton.hasFocus()){
					backButton.requestFocus();
				}else if(saveFrames[0].hasFocus()){
					saveFrames[0].requestFocus();
				}else if(saveFrames[1].hasFocus()){
					saveFrames[0].requestFocus();
				}else if(saveFrames[2].hasFocus()){
					saveFrames[1].requestFocus();
				}else if(saveFrames[3].hasFocus()){
					saveFrames[3].requestFocus();
				}else if(saveFrames[4].hasFocus()){
					saveFrames[3].requestFocus();
				}else if(saveFrames[5].hasFocus()){
					saveFrames[4].requestFocus();
				}else {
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
				
				// Right moves one slot toward the end of a row; on slot 2, slot 5 or back, focus
				// stays put.
				if(backButton.hasFocus()){
					backButton.requestFocus();
				}else if(saveFrames[0].hasFocus()){
					saveFrames[1].requestFocus();
				}else if(saveFrames[1].hasFocus()){
					saveFrames[2].requestFocus();
				}else if(saveFrames[2].hasFocus()){
					saveFrames[2].requestFocus();
				}else if(saveFrames[3].hasFocus()){
					saveFrames[4].requestFocus();
				}else if(saveFrames[4].hasFocus()){
					saveFrames[5].requestFocus();
				}else if(saveFrames[5].hasFocus()){
					saveFrames[5].requestFocus();
				}else {
					gotFocused = false;
				}
				
				if(gotFocused){
					return true;
				}
				break;
			}
			
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
				
			case KeyEvent.KEYCODE_DPAD_UP:
			{
				boolean gotFocused = true;
				
				// Up goes from the second row to the slot directly above (3→0, 4→1, 5→2). From any
				// top-row slot it goes to back.
				if(backButton.hasFocus()){
					backButton.requestFocus();
				}else if(saveFrames[0].hasFocus()){
					backButton.requestFocus();
				}else if(saveFrames[1].hasFocus()){
					backButton.requestFocus();
				}else if(saveFrames[2].hasFocus()){
					backButton.requestFocus();
				}else if(saveFrames[3].hasFocus()){
					saveFrames[0].requestFocus();
				}else if(saveFrames[4].hasFocus()){
					saveFrames[1].requestFocus();
				}else if(saveFrames[5].hasFocus()){
					saveFrames[2].requestFocus();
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
				
				// Down goes from back to slot 0 and from the top row to the slot directly below
				// (0→3, 1→4, 2→5). The second row keeps focus.
				if(backButton.hasFocus()){
					saveFrames[0].requestFocus();
				}else if(saveFrames[0].hasFocus()){
					saveFrames[3].requestFocus();
				}else if(saveFrames[1].hasFocus()){
					saveFrames[4].requestFocus();
				}else if(saveFrames[2].hasFocus()){
					saveFrames[5].requestFocus();
				}else if(saveFrames[3].hasFocus()){
					saveFrames[3].requestFocus();
				}else if(saveFrames[4].hasFocus()){
					saveFrames[4].requestFocus();
				}else if(saveFrames[5].hasFocus()){
					saveFrames[5].requestFocus();
				}else {
					gotFocused = false;
				}
				
				if(gotFocused){
					return true;
				}
				break;
			}
		}
    	
    	// Unhandled keys return false without calling the superclass's onKeyDown.
    	return false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent me) {
		// Acts on ACTION_DOWN only. Other actions on these views are reported as consumed, while a
		// DOWN on an unlisted view returns false.
		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			switch(view.getId()) {
					case R.id.btnBackRead:
						finish();
						break;
						
			        case R.id.saveFrame0: {
			        	saveManager.loadSaveState(this, 0);
			            break;
			        }
			            
			        case R.id.saveFrame1:
			        	saveManager.loadSaveState(this, 1);
			            break;
			            
			        case R.id.saveFrame2:
			        	saveManager.loadSaveState(this, 2);
			            break;
			            
			        case R.id.saveFrame3:
			        	saveManager.loadSaveState(this, 3);
			            break;
			            
			        case R.id.saveFrame4:
			        	saveManager.loadSaveState(this, 4);
			            break;
			            
			        case R.id.saveFrame5:
			        	saveManager.loadSaveState(this, 5);
			            break;
					
					default:
						return false;
			}
		}
		
	    return true;
	}
	
	@Override
	protected void onPause() {
        // The alternate key mapping is started before super.onPause runs.
        GlobalApplication.opdInput.startKeyMappingAlt();
        super.onPause();
    }
	@Override
    protected void onResume() {
        // Slots are refreshed and the key mapping restored before super.onResume runs.
        saveManager.refreshSlots();
        GlobalApplication.opdInput.startKeyMapping();
        
    	// When GlobalApplication.loaded is set, StopActivity is started without animation on top
    	// of this screen, and this activity is not finished.
    	if (GlobalApplication.loaded) {
    		Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.setClass(this, StopActivity.class);
			startActivity(intent);
    	}

        super.onResume();
    }
}
