package com.elvenor.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that cannot be swiped: touches go to the pages' own views only, and pages change
 * only through setCurrentItem, e.g. from a "next" button on a page.
 */
public class ViewTouchDisablePager extends ViewPager {

    public ViewTouchDisablePager(Context context) {
        super(context);
    }

    public ViewTouchDisablePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
