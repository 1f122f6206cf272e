package com.elvenor.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elvenor.widget.pulltorefresh.internal.LoadingLayout;

/**
 * Wraps a scrollable view (made by the subclass) so that pulling it down at its start, or up at its
 * end, past the height of the loading indicator and letting go starts a refresh: the indicator
 * stays in view and the OnRefreshListener (or OnRefreshListener2, which also tells the direction)
 * is called, until onRefreshComplete. Which ends can be pulled is the Mode, PULL_FROM_START unless
 * set. Children given in XML go into the scrollable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** The indicator moves half as far as the finger. */
    private static final float FRICTION = 2.0f;

    private static final int INDICATOR_HEIGHT_DP = 60;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Told which end was pulled: onPullDownToRefresh for the start, onPullUpToRefresh for the end.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private T refreshableView;

    private FrameLayout refreshableViewWrapper;

    private LoadingLayout headerLayout;

    private LoadingLayout footerLayout;

    private int indicatorHeight;

    private int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;

    /** The end being pulled or refreshed. */
    private Mode currentMode = Mode.PULL_FROM_START;

    private State state = State.RESET;

    private boolean isBeingDragged;

    private float initialX, initialY, lastX, lastY;

    private OnRefreshListener<T> onRefreshListener;

    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INDICATOR_HEIGHT_DP,
                getResources().getDisplayMetrics());
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        headerLayout = new LoadingLayout(context, false);
        footerLayout = new LoadingLayout(context, true);
        super.addView(headerLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
        super.addView(refreshableViewWrapper, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(footerLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
        updateUIForMode();
    }

    /** The scrollable view that is wrapped; its id is not the one the XML gives this view. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the scrollable view shows its start, so pulling down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** True when the scrollable view shows its end, so pulling up may begin. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children from XML belong to the scrollable view.
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("the refreshable view can't hold children");
        }
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            updateUIForMode();
        }
    }

    public final boolean isPullToRefreshEnabled() {
        return mode != Mode.DISABLED;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /**
     * Starts a refresh as if the first end the mode allows had been pulled and let go.
     */
    public final void setRefreshing() {
        if (!isRefreshing() && isPullToRefreshEnabled()) {
            currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
            setState(State.REFRESHING);
        }
    }

    /** Ends a refresh: the indicator goes out of view. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /**
     * The indicators sit just outside the padding box, above and below the scrollable view; this
     * view scrolls to bring one into sight.
     */
    private void updateUIForMode() {
        headerLayout.setVisibility(mode.showHeaderLoadingLayout() ? View.VISIBLE : View.INVISIBLE);
        footerLayout.setVisibility(mode.showFooterLoadingLayout() ? View.VISIBLE : View.INVISIBLE);
        setPadding(getPaddingLeft(), -indicatorHeight, getPaddingRight(), -indicatorHeight);
        currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
        scrollTo(0, 0);
    }

    private LoadingLayout currentLayout() {
        return currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    private void setState(State newState) {
        state = newState;
        switch (newState) {
        case RESET:
            headerLayout.reset();
            footerLayout.reset();
            scrollTo(0, 0);
            break;
        case PULL_TO_REFRESH:
            currentLayout().pullToRefresh();
            break;
        case RELEASE_TO_REFRESH:
            currentLayout().releaseToRefresh();
            break;
        case REFRESHING:
            currentLayout().refreshing();
            scrollTo(0, currentMode == Mode.PULL_FROM_END ? indicatorHeight : -indicatorHeight);
            callRefreshListener();
            break;
        default:
            break;
        }
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private boolean isReadyForPull() {
        return (mode.showHeaderLoadingLayout() && isReadyForPullStart())
                || (mode.showFooterLoadingLayout() && isReadyForPullEnd());
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled() || isRefreshing()) {
            return false;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            initialX = lastX = event.getX();
            initialY = lastY = event.getY();
            isBeingDragged = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = event.getY() - lastY;
            float dx = event.getX() - lastX;
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                if (dy > 0 && mode.showHeaderLoadingLayout() && isReadyForPullStart()) {
                    currentMode = Mode.PULL_FROM_START;
                    isBeingDragged = true;
                } else if (dy < 0 && mode.showFooterLoadingLayout() && isReadyForPullEnd()) {
                    currentMode = Mode.PULL_FROM_END;
                    isBeingDragged = true;
                }
                if (isBeingDragged) {
                    lastX = event.getX();
                    lastY = event.getY();
                }
            }
            break;
        default:
            break;
        }
        return isBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled() || isRefreshing()) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // Reached only when no child took the touch, e.g. an empty list.
            if (isReadyForPull()) {
                initialX = lastX = event.getX();
                initialY = lastY = event.getY();
                return true;
            }
            return false;
        case MotionEvent.ACTION_MOVE:
            if (!isBeingDragged) {
                return onInterceptTouchEvent(event);
            }
            lastX = event.getX();
            lastY = event.getY();
            pullEvent();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (isBeingDragged) {
                isBeingDragged = false;
                if (state == State.RELEASE_TO_REFRESH) {
                    setState(State.REFRESHING);
                } else {
                    setState(State.RESET);
                }
                return true;
            }
            return false;
        default:
            return false;
        }
    }

    /** Moves the indicator with the finger and tells whether letting go now would refresh. */
    private void pullEvent() {
        float distance = currentMode == Mode.PULL_FROM_END ? initialY - lastY : lastY - initialY;
        int pulled = Math.max(0, Math.round(distance / FRICTION));
        int shown = Math.min(pulled, indicatorHeight);
        scrollTo(0, currentMode == Mode.PULL_FROM_END ? shown : -shown);
        State next = pulled >= indicatorHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
        if (pulled > 0 && next != state) {
            setState(next);
        }
    }
}
