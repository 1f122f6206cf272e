package com.elvenor.widget.listview.section;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section rows stay pinned at the top: while the rows of a section scroll by, the
 * row of the section they belong to is drawn over the top of the list, and the next section row
 * pushes it up. The adapter says which view types are sections through PinnedSectionListAdapter.
 * A tap on the pinned row clicks that section row.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Adapter of a PinnedSectionListView.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * True for the view types that are section rows and get pinned.
         */
        boolean isItemViewTypePinned(int viewType);
    }

    private ListAdapter observedAdapter;
    private View pinnedView;                // 当前置顶的分组视图
    private int pinnedPosition = -1;        // its adapter position, -1 when none was built
    private boolean pinnedShown;            // drawn in the last frame
    private int pinnedBottom;               // its bottom edge in the last frame
    private boolean touchingPinned;
    private MotionEvent pinnedDownEvent;
    private int touchSlop;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            clearPinnedView();
        }

        @Override
        public void onInvalidated() {
            clearPinnedView();
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        super.setAdapter(adapter);
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        clearPinnedView();
    }

    private void clearPinnedView() {
        pinnedView = null;
        pinnedPosition = -1;
        pinnedShown = false;
    }

    private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
        return adapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }

    /**
     * The nearest section row at or above the given position, or -1 when there is none.
     */
    private int findSectionPosition(PinnedSectionListAdapter adapter, int position) {
        for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
            if (isPinned(adapter, i)) {
                return i;
            }
        }
        return -1;
    }

    private View getPinnedView(PinnedSectionListAdapter adapter, int position) {
        if (pinnedView == null || pinnedPosition != position) {
            pinnedView = adapter.getView(position, null, this);
            pinnedPosition = position;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams params = pinnedView.getLayoutParams();
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
        return pinnedView;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        pinnedShown = false;
        if (!(observedAdapter instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
            return;
        }
        PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) observedAdapter;
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0 || first >= adapter.getCount()) {
            return;
        }
        int section = findSectionPosition(adapter, first);
        // A section row that is itself fully in view at the top needs no copy over it.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        View header = getPinnedView(adapter, section);
        int headerHeight = header.getHeight();

        // The next section row coming up pushes the pinned one out of the top.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position >= adapter.getCount()) {
                break;
            }
            if (isPinned(adapter, position)) {
                int nextTop = getChildAt(i).getTop() - getPaddingTop();
                if (nextTop < headerHeight) {
                    offset = nextTop - headerHeight;
                }
                break;
            }
        }

        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        canvas.clipRect(0, 0, header.getWidth(), headerHeight);
        header.draw(canvas);
        canvas.restore();
        pinnedShown = true;
        pinnedBottom = getPaddingTop() + offset + headerHeight;
    }

    /**
     * A tap on the pinned row clicks its section; a drag that starts there scrolls the list as
     * usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && pinnedShown && ev.getY() < pinnedBottom) {
            touchingPinned = true;
            pinnedDownEvent = MotionEvent.obtain(ev);
            return true;
        }
        if (touchingPinned) {
            if (action == MotionEvent.ACTION_MOVE
                    && Math.abs(ev.getY() - pinnedDownEvent.getY()) > touchSlop) {
                // Hands the gesture back to the list, starting from the held down event.
                touchingPinned = false;
                super.dispatchTouchEvent(pinnedDownEvent);
                recyclePinnedDownEvent();
                return super.dispatchTouchEvent(ev);
            }
            if (action == MotionEvent.ACTION_UP) {
                touchingPinned = false;
                recyclePinnedDownEvent();
                if (pinnedView != null && pinnedPosition >= 0) {
                    performItemClick(pinnedView, pinnedPosition + getHeaderViewsCount(),
                            observedAdapter.getItemId(pinnedPosition));
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                touchingPinned = false;
                recyclePinnedDownEvent();
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void recyclePinnedDownEvent() {
        if (pinnedDownEvent != null) {
            pinnedDownEvent.recycle();
            pinnedDownEvent = null;
        }
    }
}
