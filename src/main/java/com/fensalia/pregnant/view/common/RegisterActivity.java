/*
 * Runs registration as pages in a ViewPager backed by a shared fragment list. findViews creates
 * the list and adapter, and its call to initCoreData adds the terms fragment and posts a Handler
 * message that arrives 200 ms later. handleMessage then calls initOtherFragment, which appends the
 * RegisterFragment and refreshes the adapter. The terms checkbox reports through onCheckedChanged,
 * which makes the next button clickable. Pressing it advances one page when another page exists
 * after the current one.
 */
package com.fensalia.pregnant.view.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.adapter.CommonFragmentPagerAdapter;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.fragment.account.RegisterFragment;
import com.fensalia.pregnant.view.fragment.account.RegisterLawFragment;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		ViewPager.OnPageChangeListener {

	public static final int PREGNANCY_CREATE_PAGE_INDEX = 4;
	private List<Fragment> fragmentList;
	private ViewPager viewPager;
	private CommonFragmentPagerAdapter fragmentAdapter;
	/**
	 * Changes only in nextPage; onPageSelected leaves it untouched, so swiping does not update it.
	 */
	private int pageIndex = 0;

	private Button next;

	private RegisterLawFragment lawFragment;
	private RegisterFragment registerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		init();

	}

	@Override
	public void findViews() {
		this.viewPager = (ViewPager) this.findViewById(R.id.register_viewpager);

		this.next = (Button) this.findViewById(R.id.statement_next_button);
		next.setVisibility(View.VISIBLE);

		this.fragmentList = new ArrayList<Fragment>();
		this.fragmentAdapter = new CommonFragmentPagerAdapter(
				this.getSupportFragmentManager());
		this.fragmentAdapter.appendList(this.fragmentList);

		this.registerFragment = new RegisterFragment();

		this.initCoreData();
	}

	@Override
	public void bindViews() {
		this.next.setOnClickListener(this);
		// Stays unclickable until the terms fragment reports a checked box through
		// onCheckedChanged.
		this.next.setClickable(false);
		this.viewPager.setAdapter(this.fragmentAdapter);
		this.fragmentAdapter.appendList(this.fragmentList);
		this.fragmentAdapter.notifyDataSetChanged();

		// The three page-change callbacks below are empty, so this registration has no effect on
		// pageIndex.
		this.viewPager.setOnPageChangeListener(this);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked swaps to register_button_shape2 and enables the button; unchecking disables it,
		// restores the first shape and shows a toast.
		if (isChecked) {
			next.setClickable(true);
			next.setBackgroundResource(R.drawable.register_button_shape2);
		} else {

			next.setClickable(false);
			ViewKit.showToast(this, "您还未同意本声明！");
			next.setBackgroundResource(R.drawable.register_button_shape);
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.statement_next_button:
			// With both fragments present the list size is 2, so from pageIndex 0 the check 0 + 1
			// < 2 passes. The button is then hidden and page 1 is shown. Within the first 200 ms
			// only one fragment exists, so a press does nothing.
			if (isNextPageExist()) {
				next.setVisibility(View.GONE);
				nextPage();
			}
			break;
		}

	}

	public boolean isNextPageExist() {
		return pageIndex + 1 < this.fragmentList.size();
	}

	public void nextPage() {
		// Incremented before setCurrentItem so the index always names the page being shown; the
		// true argument animates the scroll.
		++pageIndex;
		this.viewPager.setCurrentItem(pageIndex, true);
	}

	/**
	 * 初始化显示
	 */
	public void initCoreData() {
		lawFragment = new RegisterLawFragment();
		fragmentList.add(lawFragment);
		// This activity is the listener, so the checkbox inside the terms fragment drives the next
		// button here.
		lawFragment.setOnCheckedChangeListener(this);

		// Message what 0 is the only value handleMessage acts on; the 200 ms delay is when the
		// form page gets added.
		handler.sendEmptyMessageDelayed(0, 200);
	}

	/**
	 * 显示其他
	 */
	public void initOtherFragment() {

		registerFragment = new RegisterFragment();
		fragmentList.add(registerFragment);

		// The adapter receives the grown list and is notified, so the ViewPager picks up the new
		// page count.
		this.fragmentAdapter.setFragmentList(fragmentList);
		this.fragmentAdapter.notifyDataSetChanged();
	}

	/**
	 * A Handler built with no Looper binds to the constructing thread's Looper. That is the thread
	 * creating the activity, so initOtherFragment runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				initOtherFragment();
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
		MobclickAgent.onResume(this);
	}

}
