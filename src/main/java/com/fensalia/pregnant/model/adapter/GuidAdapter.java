package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of ready-made guide pages: page i is the i-th view of the list, added to the pager when
 * it is needed and removed when it scrolls away.
 */
public class GuidAdapter extends PagerAdapter {
	private List<View> viewList;

	/**
	 * A null list gives no pages.
	 */
	public GuidAdapter(Context context, List<View> viewList) {
		this.viewList = viewList == null ? new ArrayList<View>() : viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
