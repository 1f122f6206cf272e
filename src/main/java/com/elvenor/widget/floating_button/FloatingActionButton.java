package com.elvenor.widget.floating_button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageButton;

import com.fensalia.pregnant.R;

/**
 * Round button floating at the bottom of a screen, showing its src image on a coloured circle
 * (attributes fab_colorNormal and fab_colorPressed, default fab_color_normal and
 * fab_color_pressed). Hiding slides it down below its parent's bottom edge and showing slides it
 * back. Attached to a list, it hides while the list scrolls down and shows when it scrolls up.
 */
public class FloatingActionButton extends ImageButton {

    private static final int ANIMATION_DURATION = 200;

    private boolean shown = true;
    /** Side of the button when the layout does not fix it. */
    private final int size;
    /** Smallest move of the list's first row, in pixels, that counts as a scroll. */
    private final int scrollThreshold;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int colorNormal = getResources().getColor(R.color.fab_color_normal);
        int colorPressed = getResources().getColor(R.color.fab_color_pressed);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingActionButton);
            colorNormal = a.getColor(R.styleable.FloatingActionButton_fab_colorNormal, colorNormal);
            colorPressed = a.getColor(R.styleable.FloatingActionButton_fab_colorPressed, colorPressed);
            a.recycle();
        }
        size = getResources().getDimensionPixelSize(R.dimen.fab_size);
        scrollThreshold = getResources().getDimensionPixelSize(R.dimen.fab_scroll_threshold);
        setBackgroundDrawable(createBackground(colorNormal, colorPressed));
    }

    private Drawable createBackground(int colorNormal, int colorPressed) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] { android.R.attr.state_pressed }, createCircle(colorPressed));
        background.addState(new int[0], createCircle(colorNormal));
        return background;
    }

    private Drawable createCircle(int color) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        return circle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A button hidden before its first layout, or resized, moves to the new hidden place.
        if (changed && !shown) {
            animate().cancel();
            setTranslationY(getHiddenTranslation());
        }
    }

    /**
     * Hides the button at once, without animation.
     */
    public void hide() {
        hide(false);
    }

    /**
     * Hides the button, sliding it down if animate is true. Does nothing if it is hidden already.
     */
    public void hide(boolean animate) {
        setShown(false, animate);
    }

    /**
     * Shows the button, sliding it up if animate is true. Does nothing if it is shown already.
     */
    public void show(boolean animate) {
        setShown(true, animate);
    }

    private void setShown(boolean shown, boolean animate) {
        if (this.shown == shown) {
            return;
        }
        this.shown = shown;
        int translation = shown ? 0 : getHiddenTranslation();
        if (animate) {
            animate().setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(ANIMATION_DURATION).translationY(translation);
        } else {
            animate().cancel();
            setTranslationY(translation);
        }
    }

    /** Far enough down to be below the parent's bottom edge, margin included. */
    private int getHiddenTranslation() {
        int marginBottom = 0;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams) params).bottomMargin;
        }
        return getHeight() + marginBottom;
    }

    /**
     * Hides the button while the list scrolls down and shows it when the list scrolls up, and
     * tells the listener (which may be null) about each change of direction. The list's own
     * OnScrollListener is left alone: the scrolling is watched through the window's
     * ViewTreeObserver while the list is attached.
     */
    public void attachToListView(final AbsListView listView, final ScrollDirectionListener listener) {
        final ListScrollWatcher watcher = new ListScrollWatcher(listView, listener);
        listView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnScrollChangedListener(watcher);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnScrollChangedListener(watcher);
            }
        });
        if (listView.getWindowToken() != null) {
            listView.getViewTreeObserver().addOnScrollChangedListener(watcher);
        }
    }

    /**
     * Compares the list's first shown row and its top with the last ones seen to find the scroll
     * direction. The window reports scrolls of any view, so calls where this list did not move
     * change nothing.
     */
    private class ListScrollWatcher implements ViewTreeObserver.OnScrollChangedListener {

        private final AbsListView listView;
        private final ScrollDirectionListener listener;
        private int lastFirstPosition;
        private int lastTop;

        ListScrollWatcher(AbsListView listView, ScrollDirectionListener listener) {
            this.listView = listView;
            this.listener = listener;
            lastFirstPosition = listView.getFirstVisiblePosition();
            lastTop = getFirstTop();
        }

        private int getFirstTop() {
            View first = listView.getChildAt(0);
            return first == null ? 0 : first.getTop();
        }

        @Override
        public void onScrollChanged() {
            int firstPosition = listView.getFirstVisiblePosition();
            int top = getFirstTop();
            boolean down;
            if (firstPosition != lastFirstPosition) {
                down = firstPosition > lastFirstPosition;
            } else if (Math.abs(top - lastTop) > scrollThreshold) {
                down = top < lastTop;
            } else {
                return;
            }
            lastFirstPosition = firstPosition;
            lastTop = top;
            if (down) {
                if (shown) {
                    hide(true);
                    if (listener != null) {
                        listener.onScrollDown();
                    }
                }
            } else if (!shown) {
                show(true);
                if (listener != null) {
                    listener.onScrollUp();
                }
            }
        }
    }
}
