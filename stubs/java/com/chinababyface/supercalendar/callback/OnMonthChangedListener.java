// Stand-in for the SuperCalendar month-calendar library (com.chinababyface.supercalendar), which no
// registry serves: the callback for the month that has focus.
package com.chinababyface.supercalendar.callback;

import com.chinababyface.supercalendar.month.MonthCardView;

import java.util.Calendar;

/**
 * Called when a month card gains focus (the pager settles on it, the calendar starts, or it is
 * refreshed), before the card redraws, so the listener can hand it that month's data.
 */
public interface OnMonthChangedListener<V extends MonthCardView<?>> {

    /**
     * @param currentCalendar the focused month (a copy the listener may keep)
     * @param startCalendar   the first day the card shows, at 00:00
     * @param endCalendar     the last day the card shows, at 23:59:59.999
     * @param monthView       the focused card
     */
    void onFocusMonthChanged(Calendar currentCalendar, Calendar startCalendar, Calendar endCalendar, V monthView);
}
