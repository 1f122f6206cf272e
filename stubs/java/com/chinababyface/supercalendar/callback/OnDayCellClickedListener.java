// Stand-in for the SuperCalendar month-calendar library (com.chinababyface.supercalendar), which no
// registry serves: the callback for a tapped day cell.
package com.chinababyface.supercalendar.callback;

import com.chinababyface.supercalendar.day.BaseDayCell;

/**
 * Called when a day cell of a month card is tapped.
 */
public interface OnDayCellClickedListener<C extends BaseDayCell<?>> {

    void onClick(C cell);
}
