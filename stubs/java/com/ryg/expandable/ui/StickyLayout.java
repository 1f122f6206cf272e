// Stand-in for com.ryg.expandable (the StickyLayout widget), which no registry serves: a small
// working replacement. A vertical layout whose first child (the header) folds away as the finger
// moves up and unfolds as it moves down, the latter only while the OnGiveUpTouchEventListener
// says the content below is at its top; otherwise the touches go to the content.
package com.ryg.expandable.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class StickyLayout extends LinearLayout {

    public interface OnGiveUpTouchEventListener {
        /**
         * True when the content is scrolled to its top, so a downward move may unfold the header.
         */
        boolean giveUpTouchEvent(MotionEvent event);
    }

    private OnGiveUpTouchEventListener giveUpTouchEventListener;

    private final int touchSlop;

    /** The header's full height, taken from its layouts until this view first resizes it. */
    private int originalHeaderHeight;

    private float lastX;

    private float lastY;

    public StickyLayout(Context context) {
        this(context, null);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener) {
        giveUpTouchEventListener = listener;
    }

    private View header() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View header = header();
        if (header != null && header.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            originalHeaderHeight = header.getMeasuredHeight();
        }
    }

    private int headerHeight() {
        View header = header();
        return header == null ? 0 : header.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            lastX = event.getX();
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = event.getX() - lastX;
            float dy = event.getY() - lastY;
            if (header() != null && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                if (dy < 0 && headerHeight() > 0) {
                    intercept = true;
                } else if (dy > 0 && headerHeight() < originalHeaderHeight && giveUpTouchEventListener != null
                        && giveUpTouchEventListener.giveUpTouchEvent(event)) {
                    intercept = true;
                }
            }
            if (intercept) {
                lastY = event.getY();
            }
            break;
        default:
            break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            return header() != null;
        case MotionEvent.ACTION_MOVE:
            setHeaderHeight(headerHeight() + (int) (event.getY() - lastY));
            lastY = event.getY();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A header left half open snaps to the nearer end.
            setHeaderHeight(headerHeight() * 2 < originalHeaderHeight ? 0 : originalHeaderHeight);
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }

    private void setHeaderHeight(int height) {
        View header = header();
        if (header == null) {
            return;
        }
        ViewGroup.LayoutParams params = header.getLayoutParams();
        params.height = Math.max(0, Math.min(height, originalHeaderHeight));
        header.setLayoutParams(params);
    }
}
