/*
 * Pages through web-view fragments held in a list that is set after construction. The count stays
 * zero until setFragments runs.
 */
package com.fensalia.pregnant.model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fensalia.pregnant.view.fragment.common.WebViewFragment;

import java.util.List;

/**
 * Pages of web views, one WebViewFragment a page (an article each in the wiki detail screens).
 */
public class WebViewFragmentAdapter extends FragmentPagerAdapter {

	private List<WebViewFragment> fragments;

	public WebViewFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	public List<WebViewFragment> getFragments() {
		return fragments;
	}

	/**
	 * This does not notify. FragmentPagerAdapter keeps the fragments it has created by position,
	 * so pages already created stay in place after the list is replaced.
	 */
	public void setFragments(List<WebViewFragment> fragments) {
		this.fragments = fragments;
	}
}
