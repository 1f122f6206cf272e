package com.garsatec.kit.box;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen size helpers: dp and sp to pixels, values scaled to the screen width, and the status
 * bar height.
 */
public class DisplayKit {

	/**
	 * Screen width, in pixels, that scaled values are designed for.
	 */
	private static final float DESIGN_SCREEN_WIDTH = 320f;

	public static DisplayMetrics getScreenMetric(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * Density-independent pixels to pixels, rounded.
	 */
	public static int dip2px(Context context, float dipValue) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getScreenMetric(context)));
	}

	/**
	 * Scale-independent pixels to pixels, rounded, so text follows the user's font size.
	 */
	public static int sp2px(Context context, float spValue) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getScreenMetric(context)));
	}

	/**
	 * A size given for a 320-pixel-wide design, scaled to the width of this screen. For example
	 * 10 gives 34 pixels on a 1080-pixel-wide screen.
	 */
	public static int getScaleValue(Context context, float value) {
		return Math.round(value * getScreenMetric(context).widthPixels / DESIGN_SCREEN_WIDTH);
	}

	/**
	 * The given percentage of the screen width, in pixels. For example 50 is half the width.
	 */
	public static int getSelfScaleValue(Context context, float percent) {
		return Math.round(getScreenMetric(context).widthPixels * percent / 100f);
	}

	/**
	 * Height of the system status bar in pixels, or 0 if the system does not define it.
	 */
	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}
}
