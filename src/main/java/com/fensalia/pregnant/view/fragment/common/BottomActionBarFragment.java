/*
 * Bottom bar with four tabs that highlights at most one tab and reports taps by index 0 to 3 to
 * one registered listener. Each tap, and each call to selectItem, first resets all four tabs with
 * clearAll and then gives one tab its pressed background, so two tabs are never highlighted
 * together. onClick notifies the listener, while selectItem only changes the look, so the host can
 * sync the bar without a callback. collaspBar slides the whole bar 500 px down and out of sight,
 * and popBar slides it back up.
 */
package com.fensalia.pregnant.view.fragment.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class BottomActionBarFragment extends BaseFragment implements View.OnClickListener{

	private View barLayout;
	private View homeTab;
	private View discoverTab;
	private View toolsTab;
	private View selfTab;
	//bar size: 4
	//bar index: 0 1 2 3
	//bar item click listener
	public interface OnBarItemClickListener {
		/**
		 * Receives BAR_ACTION_0 to BAR_ACTION_3 for the tapped tab, from the tab's click handler
		 * on the UI thread.
		 */
		void onItemClick(int clickId);
	}

	//bar item index
	public static final int BAR_ACTION_0 = 0;
	public static final int BAR_ACTION_1 = 1;
	public static final int BAR_ACTION_2 = 2;
	public static final int BAR_ACTION_3 = 3;
	//listener for bar item click
	private OnBarItemClickListener onBarItemClickListener;
	
	@Override
	public void findViews(View fragmentView) {
		barLayout = fragmentView.findViewById(R.id.bottom_bar_layout);
		homeTab = fragmentView.findViewById(R.id.bottom_bar_home);
		discoverTab = fragmentView.findViewById(R.id.bottom_bar_discover);
		toolsTab = fragmentView.findViewById(R.id.bottom_bar_tools);
		selfTab = fragmentView.findViewById(R.id.bottom_bar_self);
	}

	@Override
	public void bindViews() {
		homeTab.setOnClickListener(this);
		discoverTab.setOnClickListener(this);
		toolsTab.setOnClickListener(this);
		selfTab.setOnClickListener(this);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		// With attachToRoot false, the bar takes container's layout params but is not added to it,
		// so findViews searches only the bar.
		View tabBar = inflater.inflate(R.layout.common_bottom_action_bar_layout, container, false);
		return initView(tabBar);
	}

	@Override
	public void onClick(View v) {
		// Resetting first removes the previous highlight; a view with any other id leaves every
		// tab normal and sends no callback.
		clearAll();
		switch (v.getId()) {
		case R.id.bottom_bar_home:
			v.setBackgroundResource(R.drawable.home_actionbar_bottom_main_pressed);
			onItemClick(BAR_ACTION_0);
			return;
		case R.id.bottom_bar_discover:
			v.setBackgroundResource(R.drawable.home_actionbar_bottom_discover_pressed);
			onItemClick(BAR_ACTION_1);
			return;
		case R.id.bottom_bar_tools:
			v.setBackgroundResource(R.drawable.home_actionbar_bottom_tool_pressed);
			onItemClick(BAR_ACTION_2);
			return;
		case R.id.bottom_bar_self:
			v.setBackgroundResource(R.drawable.home_actionbar_bottom_self_pressed);
			onItemClick(BAR_ACTION_3);
			return;
		}
	}
	
	/**
	 * Highlights the tab for the given index without notifying the listener, e.g. selectItem(2)
	 * shows the tools tab pressed and fires nothing; any other value leaves all tabs normal.
	 */
	public void selectItem(int clickId) {
		clearAll();
		switch (clickId) {
		case BAR_ACTION_0:
			homeTab.setBackgroundResource(R.drawable.home_actionbar_bottom_main_pressed);
			return;
		case BAR_ACTION_1:
			discoverTab.setBackgroundResource(R.drawable.home_actionbar_bottom_discover_pressed);
			return;
		case BAR_ACTION_2:
			toolsTab.setBackgroundResource(R.drawable.home_actionbar_bottom_tool_pressed);
			return;
		case BAR_ACTION_3:
			selfTab.setBackgroundResource(R.drawable.home_actionbar_bottom_self_pressed);
			return;
		}
	}
	
	/**
	 * Passes the index on only if a listener is set; otherwise a tap just moves the highlight.
	 */
	public void onItemClick(int clickId) {
		if(getOnBarItemClickListener() != null) {
			getOnBarItemClickListener().onItemClick(clickId);
		}
	}
	
	public void clearAll() {
		//初始化按钮样式
		homeTab.setBackgroundResource(R.drawable.home_actionbar_bottom_main_normal);
		discoverTab.setBackgroundResource(R.drawable.home_actionbar_bottom_discover_normal);
		toolsTab.setBackgroundResource(R.drawable.home_actionbar_bottom_tool_normal);
		selfTab.setBackgroundResource(R.drawable.home_actionbar_bottom_self_normal);
	}

	public OnBarItemClickListener getOnBarItemClickListener() {
		return onBarItemClickListener;
	}

	public void setOnBarItemClickListener(OnBarItemClickListener onBarItemClickListener) {
		this.onBarItemClickListener = onBarItemClickListener;
	}

	//折叠底部动画按钮
	public void collaspBar() {
		// The slide does not persist once it ends, so onAnimationEnd hides the bar with INVISIBLE,
		// which keeps its layout space, instead of letting it snap back into view.
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, 500);
		ta.setDuration(500);
		ta.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				barLayout.setVisibility(View.INVISIBLE);
			}
		});
		barLayout.startAnimation(ta);
	}
	
	//弹出底部动画按钮
	public void popBar(){
		// Must come before the slide starts; after collaspBar the bar is invisible and the
		// animation would show nothing.
		barLayout.setVisibility(View.VISIBLE);
		
		// Starts 500 px below, where collaspBar ends, and rises to its place.
		TranslateAnimation ta = new TranslateAnimation(0, 0, 500, 0);
		ta.setDuration(500);
		ta.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		barLayout.startAnimation(ta);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Concatenating with the empty string makes the name a String, and a null name becomes
		// "null".
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
	}
}
