/*
 * Hosts a single pregnancy tool inside a view pager. The PregnancyToolVo from the intent supplies
 * the title and a numeric tool id, and getToolFragmentList maps that id to one fragment that
 * becomes the pager's only page. findViews reads the extra and creates the adapter, and bindViews
 * relies on both, so findViews has to run first. The back button just finishes, and onResume and
 * onPause pair the analytics page start and end.
 */
package com.fensalia.pregnant.view.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.adapter.CommonFragmentPagerAdapter;
import com.fensalia.pregnant.model.vo.PregnancyToolVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.fragment.pregnancy.BabyWeightFragment;
import com.fensalia.pregnant.view.fragment.pregnancy.CalculateBMIToolFragment;
import com.fensalia.pregnant.view.fragment.pregnancy.CalculateBirthToolFragment;
import com.fensalia.pregnant.view.fragment.pregnancy.CalculateOvipositPeriodFragment;
import com.fensalia.pregnant.view.fragment.pregnancy.FetalDevelopmentFragment;
import com.fensalia.pregnant.view.fragment.pregnancy.HomeCircleFragment;
import com.fensalia.pregnant.view.fragment.pregnancy.PregnantRemindFragment;
import com.fensalia.pregnant.view.fragment.pregnancy.TestHomeFragment;
import com.fensalia.pregnant.view.fragment.pregnancy.exam.ExamHomeFragment;
import com.fensalia.pregnant.view.fragment.pregnancy.pedometer.PedometerFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 孕期工具打开内页，内置fragment,显示不同效果的工具
 * 
 */
public class CommonPregnancyToolActivity extends BaseActivity {

	public static final String PREGNANCY_TOOL_VO = "pregnancy_tool_vo";

	private TextView gobackButton;
	private TextView toolTitle;

	private ViewPager viewPager;
	private CommonFragmentPagerAdapter pagerAdapter;

	private PregnancyToolVo toolVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_pregnancy_tool_layout);
		initStatuBar(getResources().getColor(R.color.orange)); 
		init();
	}

	@Override
	public void findViews() {
		// This extra is required. bindViews reads its name and id with no null check.
		toolVo = (PregnancyToolVo) getIntent().getSerializableExtra(
				PREGNANCY_TOOL_VO);
		toolTitle = (TextView) findViewById(R.id.tool_title);
		gobackButton = (TextView) findViewById(R.id.go_back_btn);
		viewPager = (ViewPager) findViewById(R.id.tool_viewpager);
		pagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
	}

	@Override
	public void bindViews() {
		// The list holds at most one fragment. An unmapped id leaves the pager empty under the
		// tool's title.
		pagerAdapter.appendList(getToolFragmentList());
		viewPager.setAdapter(pagerAdapter);
		toolTitle.setText(toolVo.getToolName());
		gobackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 创建并填充内页的工具fragment
	private List<Fragment> getToolFragmentList() {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		// Ids 0 to 8 each map to their own fragment, and 14 and 15 share TestHomeFragment. Any
		// other value, 9 to 13 included, falls to default and returns an empty list.
		switch (Integer.valueOf(toolVo.getToolId())) {
		case 0:
			fragmentList.add(new ExamHomeFragment());
			break;
		case 1:
			fragmentList.add(new HomeCircleFragment());
			break;
		case 2:
			fragmentList.add(new CalculateBirthToolFragment());
			break;
		case 3:
			Fragment remindFragment = new PregnantRemindFragment();
			fragmentList.add(remindFragment);
			break;
		case 4:
			fragmentList.add(new CalculateBMIToolFragment());
			break;
		case 5:
			Fragment pedometerFragment = new PedometerFragment();
			fragmentList.add(pedometerFragment);
			break;
		case 6:
			Fragment fetalDevelopmentFragment = new FetalDevelopmentFragment();
			fragmentList.add(fetalDevelopmentFragment);
			break;
		case 7:
			Fragment ovipositPeriodFragment = new CalculateOvipositPeriodFragment();
			fragmentList.add(ovipositPeriodFragment);
			break;
		case 8:
			fragmentList.add(new BabyWeightFragment());
			break;
		case 14:
			// TestHomeFragment gets the tool id itself as its constructor argument, which is the
			// only difference between cases 14 and 15.
			Fragment survey = new TestHomeFragment(14);
			fragmentList.add(survey);
			break;
		case 15:
			Fragment barrigate = new TestHomeFragment(15);
			fragmentList.add(barrigate);
			break;
		default:
			break;
		}
		return fragmentList;
	}
	@Override
	protected void onPause() {
		// Ends the page timing started in onResume under the same object name.
		super.onPause();
		MobclickAgent.onPageEnd(LogTools.getObjectName(this) + "");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(LogTools.getObjectName(this) + "");
		MobclickAgent.onResume(this);
	}
	
}
