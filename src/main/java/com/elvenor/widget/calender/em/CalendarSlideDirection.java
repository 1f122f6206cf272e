/*
 * Lists three calendar slide states: right, left, and no slide.
 */
package com.elvenor.widget.calender.em;

public enum CalendarSlideDirection {

    RIGHT, LEFT, NO_SILDE
}
