/*
 * Hosts the main screen. Four fragments are paged in a ViewPager and kept in step with a bottom
 * action bar: a bar tap moves the pager, and any page change highlights the matching bar item.
 * Selecting a page other than index 1, or pausing the activity, stops the MediaPlayerController
 * service. On creation it sets up Umeng analytics and the update check, which can close the
 * activity when the online forced-update version exceeds the installed one. Back presses go to
 * CommonController.exitApp, and results from other screens either refresh the self page or return
 * to login.
 */
package com.fensalia.pregnant.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.CommonController;
import com.fensalia.pregnant.controller.MediaPlayerController;
import com.fensalia.pregnant.model.adapter.CommonFragmentPagerAdapter;
import com.fensalia.pregnant.model.em.RequestCode;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.fragment.common.BottomActionBarFragment;
import com.fensalia.pregnant.view.fragment.common.FindFragment;
import com.fensalia.pregnant.view.fragment.common.HomeFragment;
import com.fensalia.pregnant.view.fragment.pregnancy.ToolsFragment;
import com.fensalia.pregnant.view.fragment.self.SelfHomeFragment;
import com.fensalia.pregnant.view.widget.EduNewVersionDialog;
import com.garsatec.kit.box.AndroidKit;
import com.garsatec.kit.box.NumberKit;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Home activity.
 */
public class HomeActivity extends BaseActivity {
	// view pager
	private ViewPager viewPager;
	private List<Fragment> fragmentList;
	private CommonFragmentPagerAdapter pagerAdapter;
	// bottom action bar
	private BottomActionBarFragment bottomBar;
	// fragments
	private HomeFragment homeFragment;
	private FindFragment discoverFragment;
	private ToolsFragment toolsFragment;
	private SelfHomeFragment selfFragment;
	private CommonController commonsController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		initStatuBar(getResources().getColor(R.color.orange));
		initUmeng();
		init();
	}

	@Override
	public void findViews() {
		// The bar is a fragment declared in the layout and found through the support fragment
		// manager, not created here.
		bottomBar = (BottomActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.home_bottom_action_bar);
		viewPager = (ViewPager) findViewById(R.id.home_viewpager);
		// Keeps one page on each side of the current one alive while paging.
		viewPager.setOffscreenPageLimit(1);
		fragmentList = new ArrayList<Fragment>();
		discoverFragment = new FindFragment();
		homeFragment = new HomeFragment();
		toolsFragment = new ToolsFragment();
		selfFragment = new SelfHomeFragment();
		// Add order sets the page indexes: 0 home, 1 find, 2 tools, 3 self. The bottom bar
		// indexes, the index 1 check and the index 3 used in onActivityResult all rely on this
		// order.
		fragmentList.add(homeFragment);
		fragmentList.add(discoverFragment);
		fragmentList.add(toolsFragment);
		fragmentList.add(selfFragment);
		pagerAdapter = new CommonFragmentPagerAdapter(
				getSupportFragmentManager());
		pagerAdapter.appendList(fragmentList);
		commonsController = new CommonController(this);
	}

	@Override
	public void bindViews() {
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only for the find page (index 1) are the fragment's onPause and onDestroyView
				// called by hand. Any other index stops the media player service instead.
				if (position == 1) {
					if (discoverFragment != null) {
						LogTools.e(this, "arg0=======" + position);
						discoverFragment.onPause();
						discoverFragment.onDestroyView();
					}
				} else {
					stopService(new Intent(HomeActivity.this,
							MediaPlayerController.class));
				}
				// Runs for swipes as well as taps, so the bar always matches the visible page.
				bottomBar.selectItem(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		bottomBar
				.setOnBarItemClickListener(new BottomActionBarFragment.OnBarItemClickListener() {
					@Override
					public void onItemClick(int id) {
						// Passing false turns off the scroll animation, so a tap jumps straight to
						// the page.
						viewPager.setCurrentItem(id, false);
					}
				});
		// Highlights the first item to match the pager's starting page 0.
		bottomBar.selectItem(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the media player service whenever the activity leaves the foreground, whichever
		// page is showing.
		stopService(new Intent(HomeActivity.this, MediaPlayerController.class));
		MobclickAgent.onPageEnd(LogTools.getObjectName(this) + "");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(LogTools.getObjectName(this) + "");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RequestCode.STATE_CHANGE_RESULT_OK:
			LogTools.e(this, "Home onActivityResult");
			// Re-runs the self fragment's bindViews so it reflects the changed state, and
			// highlights bar item 3, the self page.
			selfFragment.bindViews();
			bottomBar.selectItem(3);
			break;
		case RequestCode.EXIT_APP_REUSLT_OK:
			// Opens the login screen and finishes, so back from login does not return here.
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void initUmeng() {
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		// The online value is read once and captured by the dialog listener below. It is parsed
		// with a fallback argument of 0.
		String key = MobclickAgent.getConfigParams(this, "umeng_force_update");
		// Update checks run on any network type, not only Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
			@Override
			public void onClick(int status) {
				// 未更新且强制更新版本号高于当前版本时退出
				switch (status) {
				// Statuses 6 and 7 share one rule. For example, with an online value of 25 and an
				// installed version code of 24, the activity finishes; at 25 or higher it stays.
				case 6:
					if (NumberKit.praseStringToInteger(key, 0) > AndroidKit
							.getVersionCode(HomeActivity.this)) {
						finish();
					}
					break;
				case 7:
					if (NumberKit.praseStringToInteger(key, 0) > AndroidKit
							.getVersionCode(HomeActivity.this)) {
						finish();
					}
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back is handed to the controller instead of the default behaviour, so it does not simply
		// finish this activity.
		commonsController.exitApp();
	}
	/**
	 * 显示普及内容
	 */
	public void showEduPage() {
		// Defaults to -1 when nothing is stored, so a first run always differs from the installed
		// version code and shows the dialog.
		int versionCode = PreferenceKit.getSharedPreferenceAsInt(this,
				"edu_version_code", -1);
		if (AndroidKit.getVersionCode(this) != versionCode) {
			EduNewVersionDialog.Builder builder = new EduNewVersionDialog.Builder(
					this);
			List<Integer> list = new ArrayList<Integer>();
			builder.setPicList(list).create().show();
		}
		// The current version code is stored after each call, so the dialog appears at most once
		// per installed version.
		PreferenceKit.setSharedPreferenceAsInt(this,
				"edu_version_code",
				AndroidKit.getVersionCode(this));
	}
}
