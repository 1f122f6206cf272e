/*
 * Names three slide outcomes: right, left, or no slide at all.
 */
package com.elvenor.widget.calculate.calender;

public enum CalculateSlideDirection {

    RIGHT, LEFT, NO_SILDE

}
