// Stand-in for the SuperCalendar month-calendar library (com.chinababyface.supercalendar), which no
// registry serves: the kind of day a cell of a month card shows.
package com.chinababyface.supercalendar.em;

/**
 * Which month a day of a month card belongs to: the leading days of the previous month, the days
 * of the card's own month, or the trailing days of the next month.
 */
public enum DayType {
    PAST_MONTH_DAY,
    THIS_MONTH_DAY,
    NEXT_MONTH_DAY
}
