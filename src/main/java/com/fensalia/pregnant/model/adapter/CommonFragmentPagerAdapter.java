/*
 * Supplies fragments to a ViewPager from a list that callers fill with setFragmentList or
 * appendList. getItemPosition always returns POSITION_NONE. After notifyDataSetChanged the pager
 * therefore treats every current page as removed and asks getItem again for each position, so a
 * changed list is shown in full.
 */
package com.fensalia.pregnant.model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonFragmentPagerAdapter extends
	FragmentPagerAdapter {
	
	/** 页卡页面集合 */
	private List<android.support.v4.app.Fragment> fragmentList = new ArrayList<android.support.v4.app.Fragment>();

	public CommonFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	@Override
	public android.support.v4.app.Fragment getItem(int position) {
		return getFragmentList().get(position);
	}
	
	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public int getCount() {
		return getFragmentList().size();
	}
	
	public List<android.support.v4.app.Fragment> getFragmentList() {
		return fragmentList;
	}

	public void setFragmentList(List<android.support.v4.app.Fragment> fragmentList) {
		this.fragmentList = fragmentList;
	}
	
	public void appendList(List<android.support.v4.app.Fragment> appendData){
		// When the list has been set to null, the passed list itself is adopted; otherwise its
		// fragments are added to the end of the current one.
		if(getFragmentList() == null){
			setFragmentList(appendData);
		}else{
			getFragmentList().addAll(appendData);
		}
	}
	
}
