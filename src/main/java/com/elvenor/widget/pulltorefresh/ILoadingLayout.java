package com.elvenor.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Lets callers restyle the labels, image and font of a pull-to-refresh loading indicator without
 * depending on its concrete class.
 */
public interface ILoadingLayout {
    /**
     * 设置上拉刷新前的文字
     * 
     * @param pullLabel
     */
    public void setPullLabel(CharSequence pullLabel);

    /**
     * 设置刷新中的文字
     * 
     * @param refreshingLabel
     */
    public void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * 释放刷新的文字
     * 
     * @param releaseLabel
     */
    public void setReleaseLabel(CharSequence releaseLabel);

    /**
     * 上次刷新时间的文字
     * 
     * @param lastUpdatedLabel
     */
    public void setLastUpdatedLabel(CharSequence lastUpdatedLabel);

    /**
     * 设置加载图片
     * 
     * @param imageDrawable
     */
    public void setLoadingDrawable(Drawable imageDrawable);

    /**
     * 设置所有文字的字体
     * 
     * @param tf
     */
    public void setTextTypeface(Typeface tf);
}
