/*
 * Sizes and positions views as fixed fractions of the current display size, writing width, height
 * and margins into each view's existing layout params. The constructor must run first, because
 * every sizing method reads the static context it stores. The margin fields are static and filled
 * only as a side effect of getScreenHeight and getScreenWidth, so a method that sets margins
 * without calling them uses values left by an earlier call, or zero. Each method casts
 * getLayoutParams to the params class of the parent it expects.
 */
package com.elvifen.fba.flipshot.layout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class LayoutScaler {
	/**
	 * Static, so the context from the most recently constructed instance is used by all the static
	 * methods.
	 */
	private static Context context;
	/**
	 * Pixel margins recomputed on every screen-size query; those set with integer division, such
	 * as height / 25, are truncated before being stored.
	 */
	static float marginBottomFrame, marginBottomButton,
			marginBottomLarge, marginBottomText, marginBottomTextLarge,
			marginTopText, marginTopButton, marginTopList, marginTopLayout,
			marginTopSmall, marginBottomSmall, marginLeftText,
			marginLeftTextSmall, marginTopButtonSmall, marginRightButton,
			marginLeftFrame, marginRightFrame, marginLeftImage,
			marginLeftLayout, marginBottomLayout, widthLarge;
	/**
	 * Set by getScreenWidth and read by the button layout methods.
	 */
	private static float marginLeftButton;

	public LayoutScaler(Context context) {
		LayoutScaler.context = context;
	}

	/**
	 * Returns the display height in pixels and, as a side effect, refreshes every height-based
	 * margin. Example: 1080 pixels gives marginBottomLarge 1080 / 25 = 43 (integer division) and
	 * marginTopList 1080 / 12 = 90.
	 */
	private static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		int height = dm.heightPixels;
		marginBottomLarge = height / 25;
		// Dividing by a double keeps the fraction: 1080 / 4.816 is about 224.25, which the layout
		// methods later cut to 224 when casting to int.
		marginTopButton = (float) (height / 4.816);

		marginTopLayout = (float) (height / 4.985);
		marginTopList = height / 12;
		marginTopText = (float) (height / 2.918);
		marginBottomText = (float) (height / 20.769);
		marginBottomLayout = height / 108;

		marginBottomButton = (float) (height / 43.2);
		marginTopButtonSmall = (float) (height / 67.5);
		marginBottomSmall = (float) (height / 16.615);
		marginTopSmall = (float) (height / 16.615);
		marginBottomFrame = height / 108;

		marginBottomTextLarge = height / 12;

		return height;
	}

	/**
	 * Returns the display width in pixels and refreshes every width-based margin. Example: 1920
	 * pixels gives marginLeftLayout 1920 / 16 = 120 and marginRightButton 1920 / 40 = 48.
	 */
	private static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;
		marginLeftButton = (float) (width / 10.786);

		marginLeftLayout = width / 16;
		widthLarge = (float) (width / 5.285);
		marginLeftText = (float) (width / 10.786);
		marginLeftImage = (float) (width / 54.857);

		marginLeftTextSmall = width / 96;
		marginRightButton = width / 40;
		marginLeftFrame = width / 40;
		marginRightFrame = (float) (width / 76.8);

		return width;
	}

	/**
	 * Width is evaluated before height, so by setMargins both margin groups reflect the current
	 * display. Example on 1920x1080: width 1920 / 1.882 = 1020, height 1080 / 1.791 = 603, left
	 * margin 120, top margin 1080 / 4.985 = 216.
	 */
	public static void layoutFrameTopLeft(FrameLayout frame) {
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) frame
				.getLayoutParams();
		params.width = (int) (getScreenWidth(context) / 1.882);
		params.height = (int) (getScreenHeight(context) / 1.791);
		params.setMargins((int) marginLeftLayout, (int) marginTopLayout, 0, 0);
	}

	/**
	 * marginLeftFrame and marginRightFrame come from the getScreenWidth call on the line above,
	 * and marginBottomFrame from getScreenHeight. On 1920x1080 the frame is 1920 / 3.232 = 594
	 * wide and 1080 / 3.05 = 354 high.
	 */
	public static void layoutFrameMiddle(FrameLayout frame) {
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) frame
				.getLayoutParams();
		params.width = (int) (getScreenWidth(context) / 3.232);
		params.height = (int) (getScreenHeight(context) / 3.05);
		params.setMargins((int) marginLeftFrame, 0, (int) marginRightFrame,
				(int) marginBottomFrame);
	}

	/**
	 * Differs from layoutFrameMiddle only in having no left margin.
	 */
	public static void layoutFrameRight(FrameLayout frame) {
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) frame
				.getLayoutParams();
		params.width = (int) (getScreenWidth(context) / 3.232);
		params.height = (int) (getScreenHeight(context) / 3.05);
		params.setMargins(0, 0, (int) marginRightFrame,
				(int) marginBottomFrame);
	}

	/**
	 * Left and right margins only, with no bottom gap.
	 */
	public static void layoutFrameMiddleSide(FrameLayout frame) {
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) frame
				.getLayoutParams();
		params.width = (int) (getScreenWidth(context) / 3.232);
		params.height = (int) (getScreenHeight(context) / 3.05);
		params.setMargins((int) marginLeftFrame, 0, (int) marginRightFrame, 0);
	}

	/**
	 * Only a bottom gap of height / 108, for example 10 pixels at 1080.
	 */
	public static void layoutFrameBottom(FrameLayout frame) {
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) frame
				.getLayoutParams();
		params.width = (int) (getScreenWidth(context) / 3.232);
		params.height = (int) (getScreenHeight(context) / 3.05);
		params.setMargins(0, 0, 0, (int) marginBottomFrame);
	}

	/**
	 * Only a right margin of width / 76.8, for example 25 pixels at 1920.
	 */
	public static void layoutFrameEnd(FrameLayout frame) {
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) frame
				.getLayoutParams();
		params.width = (int) (getScreenWidth(context) / 3.232);
		params.height = (int) (getScreenHeight(context) / 3.05);
		params.setMargins(0, 0, (int) marginRightFrame, 0);
	}

	/**
	 * Same width and position as layoutFrameTopLeft but taller: 1080 / 1.3 gives 830 pixels.
	 */
	public static void layoutLinearTopLeft(LinearLayout liner) {
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) liner
				.getLayoutParams();
		params.width = (int) (getScreenWidth(context) / 1.882);
		params.height = (int) (getScreenHeight(context) / 1.3);
		params.setMargins((int) marginLeftLayout, (int) marginTopLayout, 0, 0);
	}

	/**
	 * The TextView must sit in a RelativeLayout, or the cast fails with ClassCastException.
	 */
	public static void layoutTextTopLeft(TextView text) {
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) text
				.getLayoutParams();
		params.width = (int) (getScreenWidth(context) / 4.314);
		params.height = (int) (getScreenHeight(context) / 9.16);
		params.setMargins((int) marginLeftText, (int) marginTopText, 0,
				(int) marginBottomText);
	}

	/**
	 * Same size as layoutTextTopLeft; the bottom margin uses marginBottomLarge rather than a text
	 * margin.
	 */
	public static void layoutButtonTopLeft(Button button) {
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) button
				.getLayoutParams();
		params.width = (int) (getScreenWidth(context) / 4.314);
		params.height = (int) (getScreenHeight(context) / 9.16);
		params.setMargins((int) marginLeftButton, (int) marginTopButton, 0,
				(int) marginBottomLarge);
	}

	public static void layoutButtonMiddle(Button button) {
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) button
				.getLayoutParams();
		params.width = (int) (getScreenWidth(context) / 4.314);
		params.height = (int) (getScreenHeight(context) / 9.16);
		params.setMargins((int) marginLeftButton, (int) marginTopSmall, 0,
				(int) marginBottomSmall);
	}

	public static void layoutButtonBottom(Button button) {
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) button
				.getLayoutParams();
		params.width = (int) (getScreenWidth(context) / 4.314);
		params.height = (int) (getScreenHeight(context) / 9.16);
		params.setMargins(0, 0, 0, (int) marginBottomLarge);
	}

	/**
	 * Like layoutButtonTopLeft but with the smaller marginBottomButton below, 1080 / 43.2 = 25
	 * pixels.
	 */
	public static void layoutButtonBottomLeft(Button button) {
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) button
				.getLayoutParams();
		params.width = (int) (getScreenWidth(context) / 4.314);
		params.height = (int) (getScreenHeight(context) / 9.16);
		params.setMargins((int) marginLeftButton, (int) marginTopButton, 0,
				(int) marginBottomButton);
	}

	/**
	 * Small button: 1920 / 24 = 80 wide and 1080 / 34.838 = 31 high, offset from the top and
	 * right.
	 */
	public static void layoutButtonTop(Button button) {
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) button
				.getLayoutParams();
		params.width = (int) (getScreenWidth(context) / 24);
		params.height = (int) (getScreenHeight(context) / 34.838);
		params.setMargins(0, (int) marginTopButtonSmall,
				(int) marginRightButton, 0);
	}

	/**
	 * Calls neither getter, so marginBottomLayout must already be set by an earlier sizing call,
	 * otherwise the margin is 0.
	 */
	public static void layoutRelativeBottom(RelativeLayout relative) {
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) relative
				.getLayoutParams();
		params.setMargins(0, 0, 0, (int) marginBottomLayout);
	}

	/**
	 * Expects a LinearLayout parent; 1920 / 12.294 gives 156 pixels wide.
	 */
	public static void layoutImageLeft(ImageView image) {
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) image
				.getLayoutParams();
		params.width = (int) (getScreenWidth(context) / 12.294);
		params.height = (int) (getScreenHeight(context) / 6.014);
		params.setMargins((int) marginLeftImage, 0, 0, 0);
	}

	/**
	 * Fills a FrameLayout parent at the same size as layoutFrameTopLeft and clears all margins.
	 */
	public static void layoutImageFill(ImageView image) {
		android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) image
				.getLayoutParams();
		params.width = (int) (getScreenWidth(context) / 1.882);
		params.height = (int) (getScreenHeight(context) / 1.791);
		params.setMargins(0, 0, 0, 0);

	}

	/**
	 * Sets size only; margins are left as they were.
	 */
	public static void sizeFrameLinear(FrameLayout frame) {
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) frame
				.getLayoutParams();
		params.width = (int) (getScreenWidth(context) / 1.882);
		params.height = (int) (getScreenHeight(context) / 1.791);
	}

	/**
	 * Gives 1920 / 30.967 = 62 by 1080 / 17.419 = 62 pixels on a 1920x1080 display.
	 */
	public static void sizeButtonLarge(Button button) {
		android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) button
				.getLayoutParams();
		params.width = (int) (getScreenWidth(context) / 30.967);
		params.height = (int) (getScreenHeight(context) / 17.419);
	}

	/**
	 * Gives 400 by 70 pixels on 1920x1080.
	 */
	public static void sizeButtonSmall(Button button) {
		android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) button
				.getLayoutParams();
		params.width = (int) (getScreenWidth(context) / 4.8);
		params.height = (int) (getScreenHeight(context) / 15.428);
	}

	public static void sizeImage(ImageView image) {
		android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) image
				.getLayoutParams();
		// Width and height are computed into locals first; on 1920x1080 they are 584 and 344.
		int w = (int) (getScreenWidth(context) / 3.287);
		int h = (int) (getScreenHeight(context) / 3.139);
		params.width = w;
		params.height = h;
	}

	public static void sizeImageRelative(ImageView image) {
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) image
				.getLayoutParams();
		params.width = (int) (getScreenWidth(context) / 4.295);
		params.height = (int) (getScreenHeight(context) / 4.909);
	}

	/**
	 * Reads marginTopList without refreshing it, so it depends on an earlier getScreenHeight call.
	 */
	public static void marginLinearTop(LinearLayout liner) {
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) liner
				.getLayoutParams();
		params.setMargins(0, (int) marginTopList, 0, 0);
	}

	public static void sizeFrameRelative(FrameLayout frame) {
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) frame
				.getLayoutParams();
		params.width = (int) (getScreenWidth(context) / 3.232);
		params.height = (int) (getScreenHeight(context) / 3.05);
	}

	/**
	 * Size only, for a LinearLayout inside a RelativeLayout.
	 */
	public static void sizeLinear(LinearLayout liner) {
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) liner
				.getLayoutParams();
		params.width = (int) (getScreenWidth(context) / 4.393);
		params.height = (int) (getScreenHeight(context) / 5.142);
	}

	/**
	 * Like marginLinearTop, relies on marginLeftTextSmall from an earlier getScreenWidth call.
	 */
	public static void marginTextLeft(TextView text) {
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) text
				.getLayoutParams();
		params.setMargins((int) marginLeftTextSmall, 0, 0, 0);
	}

	/**
	 * Relies on marginBottomTextLarge from an earlier getScreenHeight call; at 1080 pixels that is
	 * 1080 / 12 = 90.
	 */
	public static void marginTextBottom(TextView text) {
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) text
				.getLayoutParams();
		params.setMargins(0, 0, 0, (int) marginBottomTextLarge);
	}

	/**
	 * Replaces any fixed size with WRAP_CONTENT so the button sizes to its content.
	 */
	public static void wrapButton(Button button) {
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) button
				.getLayoutParams();

		params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
	}
}
