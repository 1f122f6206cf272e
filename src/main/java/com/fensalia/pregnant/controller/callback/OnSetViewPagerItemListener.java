/*
 * Single callback, onItemClick, that passes an int width to the implementer.
 */
package com.fensalia.pregnant.controller.callback;

/**
 * ViewPager受限制的滑动距离
 */
public interface OnSetViewPagerItemListener {
    void onItemClick(int width);
}
