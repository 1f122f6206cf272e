// Stand-in for the SuperCalendar month-calendar library (com.chinababyface.supercalendar), which no
// registry serves: ties a ViewPager of month cards to the month and day-click callbacks.
package com.chinababyface.supercalendar.core;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.chinababyface.supercalendar.callback.OnDayCellClickedListener;
import com.chinababyface.supercalendar.callback.OnMonthChangedListener;
import com.chinababyface.supercalendar.day.BaseDayCell;
import com.chinababyface.supercalendar.month.MonthCardView;

import java.util.Calendar;

/**
 * Drives a month calendar shown in a ViewPager whose adapter is a {@link CalendarViewAdapter}.
 * {@link #initData()} turns the pager to the adapter's start month and reports it; each month the
 * pager then settles on, and each {@link #refresh()}, is reported to the month listener with the
 * card (so it can load that card's data) and the card then rebuilds its cells. Taps on any card's
 * day cells go to the day-cell listener.
 */
public class SuperCalendarManager<V extends MonthCardView<?>> {

    private final ViewPager viewPager;
    private OnMonthChangedListener<V> onMonthChangedListener;
    @SuppressWarnings("rawtypes")
    private OnDayCellClickedListener onDayCellClickedListener;
    private boolean pageListenerAdded;

    public SuperCalendarManager(Context context, ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener<V> listener) {
        onMonthChangedListener = listener;
    }

    /** The listener gets the tapped cell of any card. */
    public void setOnDayCellClickListener(OnDayCellClickedListener<? extends BaseDayCell<?>> listener) {
        onDayCellClickedListener = listener;
        attachDayCellListener();
    }

    /**
     * Shows the adapter's start month, starts following page changes and reports the month. Call
     * it after the pager has its adapter.
     */
    public void initData() {
        CalendarViewAdapter<V> adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        attachDayCellListener();
        viewPager.setCurrentItem(adapter.getStartPosition(), false);
        if (!pageListenerAdded) {
            pageListenerAdded = true;
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    focusMonth(position);
                }
            });
        }
        focusMonth(viewPager.getCurrentItem());
    }

    /** Reports the focused month again, so its card reloads its data, and redraws it. */
    public void refresh() {
        if (getAdapter() != null) {
            focusMonth(viewPager.getCurrentItem());
        }
    }

    @SuppressWarnings("unchecked")
    private CalendarViewAdapter<V> getAdapter() {
        return viewPager.getAdapter() instanceof CalendarViewAdapter ? (CalendarViewAdapter<V>) viewPager.getAdapter() : null;
    }

    @SuppressWarnings("unchecked")
    private void attachDayCellListener() {
        CalendarViewAdapter<V> adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        for (V view : adapter.getViews()) {
            view.setOnDayCellClickedListener(onDayCellClickedListener);
        }
    }

    private void focusMonth(int position) {
        CalendarViewAdapter<V> adapter = getAdapter();
        V view = adapter.getView(position);
        Calendar current = adapter.getCalendar(position);
        view.setCurrentCalendar(current);
        if (onMonthChangedListener != null) {
            onMonthChangedListener.onFocusMonthChanged(current, view.getFirstCalendar(), view.getEndCalendar(), view);
        }
        view.update();
    }
}
