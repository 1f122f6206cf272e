package com.elvenor.widget.wheelpicker.core;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() method is called when wheel view is starting to
 * scroll
 * <p>
 * The onScrollingFinished() method is called when wheel view completed to
 * scroll
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling is started.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingStarted(AbstractWheel wheel);

	/**
	 * Callback method to be invoked when scrolling is finished.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingFinished(AbstractWheel wheel);
}
