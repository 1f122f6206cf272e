/*
 * Holds TIME_IN_FRAME, a static field that is not final and starts at 15.
 */
package com.elvenor.widget.chart.bigdatachart.util;

public class ChartSettings {
    public static int TIME_IN_FRAME = 15;
}
