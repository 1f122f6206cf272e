/*
 * Fragment that only inflates the video zone layout and reports page start and end to analytics on
 * resume and pause; its view lookup and binding steps are empty.
 */
package com.fensalia.pregnant.view.fragment.wiki;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class VideoZoneFragment extends BaseFragment {

	@Override
	public void findViews(View fragmentView) {
		
	}

	@Override
	public void bindViews() {
		
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		
		return initView(inflater.inflate(R.layout.video_zone_layout, container, false));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The analytics page name is the fragment's object name, matched by the end call in
		// onPause.
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
	}

}
