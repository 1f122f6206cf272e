// Stand-in for the SuperCalendar month-calendar library (com.chinababyface.supercalendar), which no
// registry serves: one day of a month card, drawn by the card onto its own canvas.
package com.chinababyface.supercalendar.day;

import android.graphics.Canvas;

import java.util.Calendar;

/**
 * One day of a month card: its date, the data shown for it, and its row and column in the grid of
 * square cells cellSize pixels wide. Subclasses draw the cell at (col * cellSize, row * cellSize).
 */
public abstract class BaseDayCell<T> {

    private final Calendar calendar;
    private final T dayData;
    private final int row;
    private final int col;
    private final float cellSize;

    public BaseDayCell(Calendar calendar, T dayData, int row, int col, float cellSize) {
        this.calendar = calendar;
        this.dayData = dayData;
        this.row = row;
        this.col = col;
        this.cellSize = cellSize;
    }

    /** Draws the cell onto the card's canvas. */
    public abstract void onDraw(Canvas canvas);

    /** The day, at 00:00 of that day. */
    public Calendar getCalendar() {
        return calendar;
    }

    /** The data shown for the day, or null when there is none. */
    public T getDayData() {
        return dayData;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public float getCellSize() {
        return cellSize;
    }
}
