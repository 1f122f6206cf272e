package com.elvenor.widget.floating_button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every change of its scroll position to an OnScrollChangedListener.
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Receives the scroll position after each change.
     */
    public interface OnScrollChangedListener {
        /**
         * @param who the scroll view that scrolled
         * @param l the new horizontal scroll position
         * @param t the new vertical scroll position, 0 at the top
         * @param oldl the previous horizontal scroll position
         * @param oldt the previous vertical scroll position
         */
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener onScrollChangedListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
