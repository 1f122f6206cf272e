package com.elvenor.widget.chart.bigdatachart.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.elvenor.widget.chart.bigdatachart.point.ChartDatePoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A chart of one value per day: a page of pageCount days drawn as points joined by a line, the
 * dates below. The days come from a {@link DataLoader}: first the days around today
 * (RECENT_DAY); a swipe to the right shows the page of days before (HISTORY_DAY), a swipe to the
 * left the page of days after (FUTURE_DAY), as long as that page does not start after today.
 * Subclasses give the value range and labels; an editable point (see
 * {@link #isPointEditable(ChartDatePoint)}) follows a vertical drag in its column, and is reported
 * through {@link #onPointValueChanged(ChartDatePoint)} when the finger is lifted.
 * The scene is drawn by a thread (ChartView) while the UI thread loads and touches it, so both
 * sides hold the scene's lock.
 */
public abstract class DailyScene implements ISurfaceView {

    /**
     * What a {@link DataLoader} is asked for: the days before the given day, after it, or around
     * it (the day itself in the middle).
     */
    public enum DayType {
        HISTORY_DAY, FUTURE_DAY, RECENT_DAY
    }

    /**
     * Gives the points of a page, in ascending date order. The day passed is the scene's own copy.
     */
    public interface DataLoader {
        List<ChartDatePoint> getData(Calendar day, DayType dayType, int page);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_SCROLL = 1;
    private static final int MODE_DRAG = 2;

    private final float density;
    private final int pageCount;

    private DataLoader dataLoader;
    private final List<ChartDatePoint> points = new ArrayList<ChartDatePoint>();
    /** Middle day of the page shown; the page is reloaded around it. */
    private Calendar centerDay;

    private int width;
    private int height;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int touchMode = MODE_NONE;
    private float downX;
    private float downY;
    private ChartDatePoint touchedPoint;
    private float touchedValue;
    /** Value range kept while a point is dragged, so the scale does not move under the finger. */
    private float[] frozenRange;

    protected DailyScene(Context context, int pageCount) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.pageCount = pageCount;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        gridPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        gridPaint.setStrokeWidth(density);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Lowest and highest value of the scale for the given page. */
    protected abstract float[] getValueRange(List<ChartDatePoint> page);

    /** The label written above a point. */
    protected abstract String formatValue(float value);

    /** Colour of the line, the points and their labels. */
    protected abstract int getChartColor();

    /** Whether the point shows a stored value (drawn filled) rather than a stand-in (hollow). */
    protected abstract boolean isRecorded(ChartDatePoint point);

    /** Whether a vertical drag changes this point; none by default. */
    protected boolean isPointEditable(ChartDatePoint point) {
        return false;
    }

    /** The value a dragged point takes, e.g. rounded to the chart's step. */
    protected float roundValue(float value) {
        return value;
    }

    /** Called on the UI thread when a drag has changed a point's value. */
    protected void onPointValueChanged(ChartDatePoint point) {
    }

    public synchronized void setDataLoader(DataLoader dataLoader) {
        this.dataLoader = dataLoader;
        notifyDataSetChanged();
    }

    /**
     * Reloads the page shown (the days around today at first) from the data loader.
     */
    @Override
    public synchronized void notifyDataSetChanged() {
        if (centerDay == null) {
            initScene();
            return;
        }
        load((Calendar) centerDay.clone(), DayType.RECENT_DAY);
    }

    /**
     * Starts again from the page around today.
     */
    @Override
    public synchronized void initScene() {
        centerDay = Calendar.getInstance();
        points.clear();
        load((Calendar) centerDay.clone(), DayType.RECENT_DAY);
    }

    private void load(Calendar day, DayType dayType) {
        if (dataLoader == null) {
            return;
        }
        List<ChartDatePoint> page = dataLoader.getData(day, dayType, pageCount);
        if (page == null || page.isEmpty()) {
            return;
        }
        points.clear();
        points.addAll(page);
        Calendar middle = page.get(page.size() / 2).getCalendar();
        if (middle != null) {
            centerDay = (Calendar) middle.clone();
        }
    }

    /** Shows the days before the page. */
    private synchronized void showPreviousPage() {
        if (!points.isEmpty() && points.get(0).getCalendar() != null) {
            load((Calendar) points.get(0).getCalendar().clone(), DayType.HISTORY_DAY);
        }
    }

    /** Shows the days after the page, unless the page already reaches today. */
    private synchronized void showNextPage() {
        if (points.isEmpty()) {
            return;
        }
        Calendar last = points.get(points.size() - 1).getCalendar();
        if (last != null && isBeforeToday(last)) {
            load((Calendar) last.clone(), DayType.FUTURE_DAY);
        }
    }

    private static boolean isBeforeToday(Calendar day) {
        Calendar today = Calendar.getInstance();
        if (day.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
            return day.get(Calendar.YEAR) < today.get(Calendar.YEAR);
        }
        return day.get(Calendar.DAY_OF_YEAR) < today.get(Calendar.DAY_OF_YEAR);
    }

    /** Size of the surface, in pixels; touches are placed against it. */
    public synchronized void setSceneSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private float plotLeft() {
        return 16 * density;
    }

    private float plotRight() {
        return width - 16 * density;
    }

    private float plotTop() {
        return 28 * density;
    }

    private float plotBottom() {
        return height - 28 * density;
    }

    private float columnWidth() {
        return (plotRight() - plotLeft()) / Math.max(points.size(), 1);
    }

    private float xOf(int index) {
        return plotLeft() + columnWidth() * (index + 0.5f);
    }

    private float yOf(float value, float[] range) {
        float span = range[1] - range[0];
        float ratio = span <= 0 ? 0.5f : (value - range[0]) / span;
        return plotBottom() - ratio * (plotBottom() - plotTop());
    }

    private float[] currentRange() {
        return frozenRange != null ? frozenRange : getValueRange(points);
    }

    @Override
    public synchronized void onDrawScene(Canvas canvas) {
        width = canvas.getWidth();
        height = canvas.getHeight();
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i <= 4; i++) {
            float y = plotTop() + (plotBottom() - plotTop()) * i / 4f;
            canvas.drawLine(plotLeft(), y, plotRight(), y, gridPaint);
        }
        if (points.isEmpty()) {
            return;
        }
        float[] range = currentRange();
        int color = getChartColor();
        float radius = 5 * density;

        Path path = new Path();
        boolean started = false;
        for (int i = 0; i < points.size(); i++) {
            ChartDatePoint point = points.get(i);
            if (!point.isHasData()) {
                continue;
            }
            float x = xOf(i);
            float y = yOf(point.getY(), range);
            if (started) {
                path.lineTo(x, y);
            } else {
                path.moveTo(x, y);
                started = true;
            }
        }
        linePaint.setColor(color);
        canvas.drawPath(path, linePaint);

        Calendar today = Calendar.getInstance();
        for (int i = 0; i < points.size(); i++) {
            ChartDatePoint point = points.get(i);
            float x = xOf(i);
            Calendar day = point.getCalendar();
            if (day != null) {
                boolean isToday = day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                        && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
                textPaint.setColor(isToday ? color : Color.GRAY);
                canvas.drawText((day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH),
                        x, height - 10 * density, textPaint);
            }
            if (!point.isHasData()) {
                continue;
            }
            float y = yOf(point.getY(), range);
            if (isRecorded(point)) {
                pointPaint.setStyle(Paint.Style.FILL);
                pointPaint.setColor(color);
                canvas.drawCircle(x, y, radius, pointPaint);
            } else {
                pointPaint.setStyle(Paint.Style.FILL);
                pointPaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, radius, pointPaint);
                pointPaint.setStyle(Paint.Style.STROKE);
                pointPaint.setStrokeWidth(2 * density);
                pointPaint.setColor(color);
                canvas.drawCircle(x, y, radius, pointPaint);
            }
            textPaint.setColor(color);
            canvas.drawText(formatValue(point.getY()), x, y - radius - 4 * density, textPaint);
        }
    }

    /**
     * Drops the points and the data loader; the scene draws an empty grid afterwards.
     */
    @Override
    public synchronized void recycleScene() {
        points.clear();
        dataLoader = null;
        touchedPoint = null;
        frozenRange = null;
        touchMode = MODE_NONE;
    }

    /**
     * A mostly horizontal move pages (right: earlier days, left: later days) once it passes a
     * sixth of the width; a mostly vertical move in the column of an editable point drags that
     * point.
     */
    @Override
    public void onTouch(MotionEvent event) {
        ChartDatePoint changed = null;
        synchronized (this) {
            float slop = 8 * density;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    touchMode = MODE_NONE;
                    touchedPoint = pointAt(downX);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    if (touchMode == MODE_NONE) {
                        if (Math.abs(dy) > slop && Math.abs(dy) > Math.abs(dx)
                                && touchedPoint != null && isPointEditable(touchedPoint)) {
                            touchMode = MODE_DRAG;
                            touchedValue = touchedPoint.getY();
                            frozenRange = getValueRange(points);
                        } else if (Math.abs(dx) > slop) {
                            touchMode = MODE_SCROLL;
                        }
                    }
                    if (touchMode == MODE_DRAG) {
                        dragTo(dy);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchMode == MODE_DRAG) {
                        dragTo(event.getY() - downY);
                        if (touchedPoint.getY() != touchedValue) {
                            changed = touchedPoint;
                        }
                    } else {
                        float moved = event.getX() - downX;
                        if (moved > width / 6f) {
                            showPreviousPage();
                        } else if (moved < -width / 6f) {
                            showNextPage();
                        }
                    }
                    endTouch();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (touchMode == MODE_DRAG) {
                        touchedPoint.setY(touchedValue);
                    }
                    endTouch();
                    break;
                default:
                    break;
            }
        }
        if (changed != null) {
            onPointValueChanged(changed);
        }
    }

    private void endTouch() {
        touchMode = MODE_NONE;
        touchedPoint = null;
        frozenRange = null;
    }

    private ChartDatePoint pointAt(float x) {
        if (points.isEmpty() || width <= 0) {
            return null;
        }
        int index = (int) Math.floor((x - plotLeft()) / columnWidth());
        if (index < 0 || index >= points.size()) {
            return null;
        }
        return points.get(index);
    }

    private void dragTo(float dy) {
        float[] range = frozenRange;
        float plotHeight = plotBottom() - plotTop();
        if (plotHeight <= 0) {
            return;
        }
        float value = touchedValue - dy / plotHeight * (range[1] - range[0]);
        value = Math.max(range[0], Math.min(range[1], value));
        touchedPoint.setY(roundValue(value));
    }

    /** The left and right keys page like a swipe. */
    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            showPreviousPage();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            showNextPage();
        }
    }
}
