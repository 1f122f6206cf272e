/*
 * Shows a full-screen, four-page guide in a ViewPager and records the app's version code in
 * preferences under "version_code". Whenever a page is selected, its fragment is told to start its
 * animation. The guide is left either by the start button on the fourth page or by dragging the
 * last page and letting it settle back. Both routes go through nextActivity, which opens the login
 * screen or the home screen depending on whether a member id is known.
 */
package com.fensalia.pregnant.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.adapter.CommonFragmentPagerAdapter;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.fragment.common.AppGuidFragment1;
import com.fensalia.pregnant.view.fragment.common.AppGuidFragment2;
import com.fensalia.pregnant.view.fragment.common.AppGuidFragment3;
import com.fensalia.pregnant.view.fragment.common.AppGuidFragment4;
import com.garsatec.kit.box.AndroidKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class EducationGuidActivity extends BaseActivity {
	
	private ViewPager viewPager;
	
	private AppGuidFragment1 fragment1;
	private AppGuidFragment2 fragment2;
	private AppGuidFragment3 fragment3;
	private AppGuidFragment4 fragment4;
	
	private List<Fragment> fragments;
	private CommonFragmentPagerAdapter adapter;
	
	/**
	 * Holds the previous scroll state, so a state change can tell whether it ends a drag or a
	 * settle.
	 */
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // The window feature must be requested before setContentView, or Android rejects it.
	    requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.common_education_guid_layout);
		
		LogTools.e(this, "laiguo教育");
		init();
	}

	@Override
	public void findViews() {
		viewPager = (ViewPager) findViewById(R.id.education_view);
		fragments = new ArrayList<Fragment>();
		
		fragment1 = new AppGuidFragment1();
		fragment2 = new AppGuidFragment2();
		fragment3 = new AppGuidFragment3();
		fragment4 = new AppGuidFragment4();
	}

	@Override
	public void bindViews() {
		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);
		fragments.add(fragment4);
		
		// This is written every time the guide is bound, so it always holds the current build's
		// version code.
		PreferenceKit.setSharedPreferenceAsInt(this, "version_code", AndroidKit.getVersionCode(this));
		
		adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
		adapter.appendList(fragments);
		viewPager.setAdapter(adapter);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Every fragment in the list must implement IAnimation, or this cast fails when
				// its page is selected.
				IAnimation anim = (IAnimation) fragments.get(position);
				anim.startAnimation();
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// a drag that settles back on the last page moves on
				if (viewPager.getCurrentItem() == fragments.size() - 1 
						&& scrollState == ViewPager.SCROLL_STATE_DRAGGING 
							&& state == ViewPager.SCROLL_STATE_IDLE) {
					nextActivity();
				}
				// This is updated after the check, so the next call compares against this state.
				// Example: on page index 3, states DRAGGING then IDLE trigger nextActivity.
				// Swiping from index 2 to 3 goes DRAGGING, SETTLING, IDLE; the previous state is
				// then SETTLING, so arriving on the last page does not trigger it.
				scrollState = state;
			}
		});
		
		fragment4.setOnStartButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nextActivity();
			}
		});
	}
	
	/**
	 * An empty member id sends the user to login; otherwise to home. Calling finish means Back
	 * will not return to the guide.
	 */
	public void nextActivity() {
		if(JavaKit.isStringEmpty(bomaApplication.getUserAgent().getMemberId())){
			startActivity(new Intent(EducationGuidActivity.this, LoginActivity.class));
		}else{
			startActivity(new Intent(EducationGuidActivity.this, HomeActivity.class));
		}
		finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(LogTools.getObjectName(this) + "" );
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(LogTools.getObjectName(this) + "");
		MobclickAgent.onResume(this);
	}
}
