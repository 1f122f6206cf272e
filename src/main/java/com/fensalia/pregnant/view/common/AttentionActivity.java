/*
 * Shows the user's followed wiki entries as ViewPager pages of six. Entries are fetched 36 per
 * server page, and more are loaded when a drag is released on the last page. getAttentionList
 * picks the category from the pregnant state and requests page pagerIndex. It splits the reply
 * into WikiSixthFragment pages, appends them to the shared adapter and updates the "current/total"
 * label. Paging state lives in the pagerIndex, scrollState and pagerSeleted fields.
 */
package com.fensalia.pregnant.view.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表界面
 */
public class AttentionActivity extends BaseActivity
{
	private CommonFragmentPagerAdapter adapter;
	private TextView goBack, tab;
	private WikiController wikiController;
	private ViewPager viewpager;
	private WikiParam wikiParam;
	/**
	 * 1-based server page number; it is incremented before a load-more request and rolled back
	 * when that request fails.
	 */
	private int pagerIndex = 1;
	/**
	 * The previous scroll state, kept so a drag followed by settling can be detected.
	 */
	private int scrollState = 0;
	private List<WikiVo> wikiVoList;
	private List<Fragment> fragments;
	/**
	 * Running total of fragment pages, used as the denominator of the tab label.
	 */
	private int pagerSeleted = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
		getAttentionList(pagerIndex);
	}

	@Override
	public void findViews()
	{
		goBack = (TextView) findViewById(R.id.attention_goback);
		viewpager = (ViewPager) findViewById(R.id.viewpager_attention);
		tab = (TextView) findViewById(R.id.text_attention_tab);
		wikiController = new WikiController(this);
		wikiParam = new WikiParam();
		adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
		wikiVoList = new ArrayList<WikiVo>();
	}

	@Override
	public void bindViews()
	{
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state)
			{

				// Loads more only when the pager is on its last page and the state goes from
				// dragging to settling, that is, a drag released at the end.
				if (adapter.getFragmentList().size() - 1 == viewpager.getCurrentItem()
						&& state == ViewPager.SCROLL_STATE_SETTLING
						&& scrollState == ViewPager.SCROLL_STATE_DRAGGING)
				{
					pagerIndex++;
					getAttentionList(pagerIndex);
				}
				scrollState = state;
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				tab.setText(position + 1 + "/" + pagerSeleted);
			}
		});
	}

	/**
	 * 请求关注数据(无论是备孕还是怀孕状态的用户只能同时在服务器获取一个分类ID)
	 * 
	 * @param pager
	 */
	private void getAttentionList(int pager)
	{

		// 添加数据
		if (bomaApplication.getUserAgent().getPregnantState().equals("1"))
			wikiParam.setCategoryId("6");// 备孕
		else
		{
			// State "1" selects category 6; any other state selects category 7.
			wikiParam.setCategoryId("7");
		}
		wikiParam.setPageIndex(pager);
		// 36 entries per request fill six pages of six.
		wikiParam.setPageSize(36);

		showLoadingView();
		wikiController.wikis(wikiParam.getSoaringParam(),
				new WikiListener() {
					@Override
					public void onSucceedReceived(List<WikiVo> vo)
					{
						// fragments holds only this reply's pages, while the adapter accumulates
						// the pages from every reply.
						fragments = new ArrayList<Fragment>();
						wikiVoList.addAll(vo);
						// Rounds up so a partial last page is kept: 36 items give 6 pages, and 40
						// give 7.
						int pager = (vo.size() + 5) / 6;
						for (int i = 0; i < pager; i++)
						{
							List<WikiVo> wVo = new ArrayList<WikiVo>();
							// Both loop bounds together keep the last page short: with 40 entries,
							// page 6 takes indices 36 to 39 only.
							for (int j = 0; j < 6 && i * 6 + j < vo.size(); j++)
							{
								wVo.add(vo.get(i * 6 + j));
							}
							fragments.add(new WikiSixthFragment(wVo, pagerIndex, wikiParam.getCategoryId()));
						}

						adapter.appendList(fragments);
						// The adapter is set on the pager again after each append, and the
						// position is then restored below.
						viewpager.setAdapter(adapter);
						pagerSeleted += fragments.size();
						// First load of 6 pages: 6+1-6 gives "1/6". A second load bringing the
						// total to 12 gives "7/12".
						tab.setText(adapter.getFragmentList().size() + 1
								- fragments.size() + "/" + pagerSeleted);
						// No pages existed before this reply, so the position is not moved;
						// otherwise it moves to the last page that existed before the append, for
						// example index 5 when going from 6 to 12 pages.
						if (adapter.getFragmentList().size()
								- fragments.size() == 0)
							LogTools.e(this, "viewpager.size============="
									+ viewpager.getCurrentItem());
						else
							viewpager.setCurrentItem(adapter.getFragmentList()
									.size() - fragments.size() - 1);
						dismissLoadingView();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo)
					{
						// Rolls back so the failed page number is requested again on the next
						// load-more; it never goes below 1.
						if (pagerIndex > 1)
						{
							pagerIndex--;
						}
						dismissLoadingView();
					}
				});
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
		MobclickAgent.onResume(this);
	}
}
