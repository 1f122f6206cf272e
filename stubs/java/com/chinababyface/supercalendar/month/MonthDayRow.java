// Stand-in for the SuperCalendar month-calendar library (com.chinababyface.supercalendar), which no
// registry serves: one week row of a month card.
package com.chinababyface.supercalendar.month;

import android.graphics.Canvas;

import com.chinababyface.supercalendar.day.BaseDayCell;

/**
 * One week of a month card: its cell slots, one per column, which the card fills with day cells.
 */
public class MonthDayRow<T extends BaseDayCell<?>> {

    private final T[] cells;

    /** @param row the week's index in the card, which the card keeps in its list */
    public MonthDayRow(int row, T[] cells) {
        this.cells = cells;
    }

    /** The cell in the column, or null when the column is out of range or still empty. */
    public T getCell(int col) {
        return col >= 0 && col < cells.length ? cells[col] : null;
    }

    public void setCell(int col, T cell) {
        cells[col] = cell;
    }

    /** Draws the cells that are filled in. */
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] != null) {
                cells[i].onDraw(canvas);
            }
        }
    }
}
