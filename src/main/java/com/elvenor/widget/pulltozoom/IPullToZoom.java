/*
 * Contract for a pull-to-zoom view that reads styled attributes, reports its zoom, parallax and
 * header flags, and exposes its views.
 */
package com.elvenor.widget.pulltozoom;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {
	public void handleStyledAttributes(TypedArray a);
	public boolean isPullToZoomEnabled();
	public boolean isParallax();
	public boolean isZooming();
	public boolean isHideHeader();
	public T getPullRootView();
	public View getHeaderView();
	public View getZoomView();
}
