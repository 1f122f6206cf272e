package com.elvenor.widget.pulltorefresh.internal;

import android.view.View;

/**
 * Implemented by adapter views, so the pull-to-refresh wrapper can set the empty view either
 * internally or publicly.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Calls the internal setEmptyView() method of the Adapter Views. This is
     * exposed so PullToRefreshListView can use it to configure the empty view
     * when required.
     */
    public void setEmptyViewInternal(View emptyView);

    /**
     * Calls the setEmptyView() method of the Adapter Views. This is exposed so
     * PullToRefreshListView can use it configure the empty view when required.
     */
    public void setEmptyView(View emptyView);

}
