package com.elvenor.widget.abslistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.fensalia.pregnant.R;

/**
 * GridView that draws thin lines between its cells: a vertical line between neighbouring columns
 * and a horizontal line under every row but the last. The colour defaults to
 * line_grid_view_line and can be changed with setLineColor.
 */
public class LineGridView extends GridView {

    private final Paint linePaint = new Paint();

    public LineGridView(Context context) {
        this(context, null);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDimensionPixelSize(R.dimen.line_grid_view_line_width)));
        linePaint.setColor(getResources().getColor(R.color.line_grid_view_line));
    }

    /**
     * The colour of the lines, as a colour value (not a resource id).
     */
    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        int childCount = getChildCount();
        int columns = getNumColumns();
        if (adapter == null || childCount == 0 || columns <= 0) {
            return;
        }
        int firstPosition = getFirstVisiblePosition();
        int lastRow = (adapter.getCount() - 1) / columns;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int position = firstPosition + i;
            // Between columns: on the right edge of every cell that is not in the last column.
            if (position % columns != columns - 1) {
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(),
                        child.getBottom(), linePaint);
            }
            // Between rows: under every cell that is not in the last row.
            if (position / columns != lastRow) {
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom(), linePaint);
            }
        }
    }
}
