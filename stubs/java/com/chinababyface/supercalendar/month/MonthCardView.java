// Stand-in for the SuperCalendar month-calendar library (com.chinababyface.supercalendar), which no
// registry serves: the view of one month as a grid of day cells.
package com.chinababyface.supercalendar.month;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.chinababyface.supercalendar.callback.OnDayCellClickedListener;
import com.chinababyface.supercalendar.day.BaseDayCell;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One month as 6 week rows of 7 square day cells, Sunday first, starting with the Sunday on or
 * before the 1st (so it also shows trailing days of the neighbouring months). Subclasses make the
 * rows ({@link #getRow}) and cells ({@link #getDayCell}); the card builds them when it is first
 * drawn after its month, size or {@link #update()} changed, draws them, and reports a tapped cell
 * to its click listener. The cell size is the width / 7, made smaller if 6 rows would not fit the
 * height.
 */
public abstract class MonthCardView<T extends BaseDayCell<?>> extends View {

    /** Week rows shown by every card. */
    public static final int ROW_COUNT = 6;
    /** Days in a week row. */
    public static final int COL_COUNT = 7;

    private Calendar currentCalendar = Calendar.getInstance();
    private List<MonthDayRow<T>> rows;
    private boolean dirty = true;
    private float cellSize;
    private OnDayCellClickedListener<T> onDayCellClickedListener;
    private float downX;
    private float downY;
    private boolean pressed;

    public MonthCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MonthCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonthCardView(Context context) {
        super(context);
    }

    /** Makes the cell of the day at row r, column c. */
    public abstract T getDayCell(Calendar date, int r, int c, float cellSize);

    /** Makes the empty week row with colNum cell slots. */
    public abstract MonthDayRow<T> getRow(int row, int colNum);

    /** The month shown (any day of it). */
    public Calendar getCurrentCalendar() {
        return currentCalendar;
    }

    /** Shows the month of the given day; the card keeps its own copy. */
    public void setCurrentCalendar(Calendar calendar) {
        currentCalendar = (Calendar) calendar.clone();
        update();
    }

    /** The first day shown: the Sunday on or before the 1st of the month, at 00:00. */
    public Calendar getFirstCalendar() {
        Calendar first = (Calendar) currentCalendar.clone();
        first.set(Calendar.DATE, 1);
        first.set(Calendar.HOUR_OF_DAY, 0);
        first.set(Calendar.MINUTE, 0);
        first.set(Calendar.SECOND, 0);
        first.set(Calendar.MILLISECOND, 0);
        first.add(Calendar.DATE, Calendar.SUNDAY - first.get(Calendar.DAY_OF_WEEK));
        return first;
    }

    /** The last day shown, 6 weeks after the first, at 23:59:59.999. */
    public Calendar getEndCalendar() {
        Calendar end = getFirstCalendar();
        end.add(Calendar.DATE, ROW_COUNT * COL_COUNT - 1);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);
        return end;
    }

    /** Rebuilds the cells (picking up new data) and redraws. */
    public void update() {
        dirty = true;
        invalidate();
    }

    public void setOnDayCellClickedListener(OnDayCellClickedListener<T> listener) {
        onDayCellClickedListener = listener;
    }

    /** The week rows, built if needed. */
    public List<MonthDayRow<T>> getRows() {
        buildCellsIfNeeded();
        return rows;
    }

    /** The cell at the row and column, or null outside the grid. */
    public T getCellAt(int row, int col) {
        List<MonthDayRow<T>> list = getRows();
        return row >= 0 && row < list.size() ? list.get(row).getCell(col) : null;
    }

    /** Taps the cell as a touch would: reports it to the click listener. */
    public void performDayCellClick(T cell) {
        if (cell != null && onDayCellClickedListener != null) {
            onDayCellClickedListener.onClick(cell);
        }
    }

    private float computeCellSize() {
        float size = getWidth() / (float) COL_COUNT;
        if (getHeight() > 0) {
            size = Math.min(size, getHeight() / (float) ROW_COUNT);
        }
        return size;
    }

    private void buildCellsIfNeeded() {
        if (!dirty && rows != null) {
            return;
        }
        cellSize = computeCellSize();
        rows = new ArrayList<MonthDayRow<T>>(ROW_COUNT);
        Calendar day = getFirstCalendar();
        for (int r = 0; r < ROW_COUNT; r++) {
            MonthDayRow<T> row = getRow(r, COL_COUNT);
            for (int c = 0; c < COL_COUNT; c++) {
                row.setCell(c, getDayCell((Calendar) day.clone(), r, c, cellSize));
                day.add(Calendar.DATE, 1);
            }
            rows.add(row);
        }
        dirty = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int wanted = width * ROW_COUNT / COL_COUNT;
        int height;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            height = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            height = Math.min(wanted, size);
        } else {
            height = wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        dirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0) {
            return;
        }
        for (MonthDayRow<T> row : getRows()) {
            row.onDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                pressed = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    pressed = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    pressed = false;
                    performClick();
                    T cell = cellAt(event.getX(), event.getY());
                    performDayCellClick(cell);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private T cellAt(float x, float y) {
        buildCellsIfNeeded();
        if (cellSize <= 0 || x < 0 || y < 0) {
            return null;
        }
        int col = (int) (x / cellSize);
        int row = (int) (y / cellSize);
        if (col >= COL_COUNT || row >= ROW_COUNT) {
            return null;
        }
        return getCellAt(row, col);
    }
}
