/*
 * Declares an empty class that holds no state and no behaviour.
 */
package com.elvenor.widget.calender.core;

public class CalendarDayView {


}
