/*
 * Loads wiki articles page by page and shows them in a ViewPager, six per fragment, with an
 * "n/total" label. The category depends on the user agent's pregnant state, and the title depends
 * on the "member_user_state" preference. When the user drags while on the last fragment, the next
 * server page is requested and its fragments are appended. pagerIndex is the server page number,
 * pagerSeleted the running fragment total, and scrollState the previous scroll state used to
 * detect that drag.
 */
package com.fensalia.pregnant.view.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.WikiController;
import com.fensalia.pregnant.controller.callback.WikiListener;
import com.fensalia.pregnant.model.adapter.CommonFragmentPagerAdapter;
import com.fensalia.pregnant.model.param.WikiParam;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.WikiVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.fragment.wiki.WikiSixthFragment;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:孕期指南界面
 * @File:PregnantGuideActivity.java
 */
public class PregnantGuideActivity extends BaseActivity {

	private TextView goBack, tab, title;
	private WikiController wikiController;
	private WikiParam wikiParam;
	private CommonFragmentPagerAdapter adapter;
	private ViewPager viewpager;
	private List<WikiVo> wikiVoList;
	private List<Fragment> fragments;
	/**
	 * Server page number: it starts at 1, is incremented before each further request, and is
	 * stepped back on failure.
	 */
	private int pagerIndex = 1;
	/**
	 * Scroll state from the previous callback, compared with the new one to spot a drag followed
	 * by settling.
	 */
	private int scrollState = 0;
	/**
	 * Total number of fragments appended so far; it is the denominator of the tab label.
	 */
	private int pagerSeleted = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pregnant_guide_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
		// Runs after init, because the request uses wikiParam and the adapter created in
		// findViews.
		getPregnantGuideList(pagerIndex);
	}

	@Override
	public void findViews() {
		goBack = (TextView) findViewById(R.id.guide_goback);
		viewpager = (ViewPager) findViewById(R.id.viewpager_pregnant_guide);
		tab = (TextView) findViewById(R.id.text_guide_tab);
		title = (TextView) findViewById(R.id.guide_title);
		wikiController = new WikiController(this);
		wikiParam = new WikiParam();
		adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
		wikiVoList = new ArrayList<WikiVo>();
	}

	@Override
	public void bindViews() {
		// 判断孕期还是备孕
		if (PreferenceKit.getSharedPreference(this,
				"member_user_state", "").equals(
				"2")) {
			title.setText(getString(R.string.pregnancy_guide_title));
		} else {
			title.setText(getString(R.string.pregnant_guide_title));
		}

		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Converts the zero-based position to one-based, for example position 0 of 12
				// fragments shows "1/12".
				tab.setText((position + 1) + "/" + pagerSeleted);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Loads more only when the current item is the last fragment and the state goes
				// from dragging to settling.
				if (adapter.getFragmentList().size() - 1 == viewpager.getCurrentItem()
						&& state == ViewPager.SCROLL_STATE_SETTLING && scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
					pagerIndex++;
					getPregnantGuideList(pagerIndex);
				}
				// Recorded after the check, so the next callback compares against this state.
				scrollState = state;
			}
		});

		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * 获取孕期指南列表
	 */
	private void getPregnantGuideList(int pager) {
		// A user-agent state of "1" selects category "3"; any other value selects "4".
		if (bomaApplication.getUserAgent().getPregnantState()
				.equals("1")) {
			wikiParam.setCategoryId("3");
		} else {
			wikiParam.setCategoryId("4");
		}
		wikiParam.setPageIndex(pager);
		// 36 articles per request fill at most six fragments of six.
		wikiParam.setPageSize(36);
		showLoadingView();
		wikiController.wikis(wikiParam.getSoaringParam(),
				new WikiListener() {

					@Override
					public void onSucceedReceived(List<WikiVo> vo) {
						// Holds only this response's fragments, so their count gives the size of
						// the new batch.
						fragments = new ArrayList<Fragment>();
						wikiVoList.addAll(vo);
						// Rounds up so a trailing partial group is kept, e.g. 40 items give 7
						// groups, the last holding 4.
						for (int j = 0; j < (vo.size() + 5)
								/ 6; j++) {
							List<WikiVo> fragmentList = new ArrayList<WikiVo>();
							for (int i = 0; i < 6 && i + j * 6 < vo.size(); i++) {
								fragmentList.add(vo.get(i
										+ j
										* 6));
							}
							fragments.add(new WikiSixthFragment(fragmentList, pagerIndex, wikiParam.getCategoryId()));
						}
						adapter.appendList(fragments);
						// Set again after each append so the pager picks up the larger fragment
						// list.
						viewpager.setAdapter(adapter);
						pagerSeleted = pagerSeleted + fragments.size();
						// Labels the first new fragment, for example 6 old and 6 new fragments
						// give "7/12". An empty response adds no fragments but still consumes the
						// page number.
						tab.setText((adapter.getFragmentList().size() - fragments
								.size() + 1) + "/" + pagerSeleted);
						if ((adapter.getFragmentList().size()) - fragments.size() == 0) {
							LogTools.e(this,
									"viewpager.size============="
											+ viewpager.getCurrentItem());
						} else {
							// For later batches, jumps to the last fragment of the previous batch,
							// for example item 5 when 6 fragments already existed.
							viewpager.setCurrentItem((adapter.getFragmentList()
									.size()) - fragments.size() - 1);
						}
						dismissLoadingView();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						// Rolls back the increment so the next drag asks for the same page again;
						// the first page is never taken below 1.
						if (pagerIndex > 1) {
							pagerIndex--;
						}
						dismissLoadingView();
					}
				});

	}

	@Override
	protected void onPause() {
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
