package com.fensalia.superchart.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * 柱状图的一页（一个时间段，例如一周）。
 * The page knows the calendar day at its centre; PageChartController moves it when the user pages
 * left or right. Subclasses draw their bars (items of type T) in onDraw and call init() from their
 * own constructors, after their field initialisers have run.
 */
public abstract class BarPageView<T extends BarItem> extends View {

    private Calendar calendar;                      // 本页中心那一天

    public BarPageView(Context context) {
        super(context);
    }

    public BarPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Prepares paints and data holders. Called by the subclass constructors.
     */
    public abstract void init();

    /**
     * Returns null until the page is given a day.
     */
    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }
}
