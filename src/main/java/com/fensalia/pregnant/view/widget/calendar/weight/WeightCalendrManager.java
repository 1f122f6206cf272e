/*
 * Specializes the generic calendar manager for weight month cards, passing the context and the
 * ViewPager unchanged to its constructor.
 */
package com.fensalia.pregnant.view.widget.calendar.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.chinababyface.supercalendar.core.SuperCalendarManager;

/**
 * 体重日历控制器
 */
public class WeightCalendrManager extends SuperCalendarManager<WeightMonthCardView> {

    public WeightCalendrManager(Context context, ViewPager viewPager) {
        super(context, viewPager);
    }
}
