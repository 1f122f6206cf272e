/*
 * Supplies a fixed list of ExamFragment pages to a ViewPager and hands each page the shared
 * next-button listener when the pager asks for it. The page count is the list size, and the list
 * is kept by reference.
 */
package com.fensalia.pregnant.model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fensalia.pregnant.view.fragment.pregnancy.exam.ExamFragment;

import java.util.List;

/**
 * 审核Adapter
 */
public class ExamAdapter extends FragmentPagerAdapter {
	private List<ExamFragment> fragmentList;
	private ExamFragment.OnNextButtonClickListener onNextButtonClickListener;
	
	public ExamAdapter(FragmentManager fm, List<ExamFragment> fragmentList) {
		super(fm);
		setFragmentList(fragmentList);
	}

	@Override
	public Fragment getItem(int position) {
		// The listener is attached here and not in the constructor, so
		// setOnNextButtonClickListener must be called before the pager first requests a page.
		// FragmentPagerAdapter calls getItem only for fragments its FragmentManager does not
		// already hold, so a later listener change reaches only pages created after it.
		getFragmentList().get(position).setOnNextButtonClickListener(getOnNextButtonClickListener());
		return getFragmentList().get(position);
	}

	@Override
	public int getCount() {
		return getFragmentList().size();
	}

	public List<ExamFragment> getFragmentList() {
		return fragmentList;
	}

	public void setFragmentList(List<ExamFragment> fragmentList) {
		this.fragmentList = fragmentList;
	}

	public ExamFragment.OnNextButtonClickListener getOnNextButtonClickListener() {
		return onNextButtonClickListener;
	}

	public void setOnNextButtonClickListener(ExamFragment.OnNextButtonClickListener onNextButtonClickListener) {
		this.onNextButtonClickListener = onNextButtonClickListener;
	}
}
