package com.elvenor.widget.chart.xclchart.common;

import android.content.Context;

/**
 * Converts dp to pixels for the chart's paddings and sizes.
 */
public class DensityUtil {

	/**
	 * Pixels for dpValue on this screen, rounded.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
