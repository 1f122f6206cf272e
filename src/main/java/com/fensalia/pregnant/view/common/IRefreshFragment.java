/*
 * Lets a fragment be told to reload its content through onRefresh.
 */
package com.fensalia.pregnant.view.common;

public interface IRefreshFragment {

    public void onRefresh();

}
