package com.fensalia.superchart.controller;

import com.fensalia.superchart.bar.BarPageView;

import java.util.Calendar;

/**
 * BarPageFragment 监听.
 */
public interface OnBarPageChangedListener<T extends BarPageView> {
    /**
     * 选择一个子项.
     */
    void onFocusWeekChanged(final Calendar calendar, final T pageView);
}
