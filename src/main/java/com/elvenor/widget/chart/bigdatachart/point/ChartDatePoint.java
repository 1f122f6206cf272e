package com.elvenor.widget.chart.bigdatachart.point;

import java.util.Calendar;

/**
 * One point of a daily chart: a day and its value. A point without data (a day still to come) is
 * shown as a date only; the data type tells a caller's kinds of values apart (the weight chart:
 * 1 recorded, 2 filled in with the base weight).
 */
public class ChartDatePoint {
    private Calendar calendar;
    private float y;
    private boolean hasData;
    private int dataType;

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
