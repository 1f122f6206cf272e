/*
 * Declares an empty class that holds no state and no behaviour.
 */
package com.elvenor.widget.chart.bigdatachart.engine;

public class ChartDateThread {
}
