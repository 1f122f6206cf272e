/*
 * Shows the user's saved items in a ViewPager whose adapter holds a single wiki-favorites
 * fragment, with a back control and an edit toggle. findViews creates the fragment, list and
 * adapter that bindViews then wires, so findViews must run first. The edit state lives in the
 * fragment: the edit button and the back key both read and flip it, and the button label follows
 * it. Page analytics start on resume and end on pause.
 */
package com.fensalia.pregnant.view.self;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.adapter.CommonFragmentPagerAdapter;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.fragment.self.SelfFavoriteWikiFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelfFavoriteActivity extends BaseActivity{
	/**
	 * Pager positions; only the wiki fragment is added to the list, so the pager's one page sits
	 * at index 0.
	 */
	public static final int FRAGMENT_WIKI = 0;	//百科收藏
	public static final int FRAGMENT_ISSUE = 1;	//问答收藏
	
	private View goBack;
	private TextView edit;				//进入管理状态
	private ViewPager viewPager;		//切换收藏页面
	private CommonFragmentPagerAdapter adapter;		
	private SelfFavoriteWikiFragment favoriteWikiFragment;		//百科收藏界面fragment
	
	private List<Fragment> fagmentList;		//fragment列表
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_favorite_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
	}
	
	@Override
	public void findViews() {
		goBack = findViewById(R.id.self_favorite_goback);
		edit = (TextView) findViewById(R.id.edit);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		favoriteWikiFragment = new SelfFavoriteWikiFragment();
		fagmentList = new ArrayList<Fragment>();
		adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
	}

	@Override
	public void bindViews() {
		fagmentList.add(favoriteWikiFragment);
		//adapter适配
		adapter.setFragmentList(fagmentList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		//返回
		goBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		//编辑
		edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The label is picked from the state before the toggle: outside edit mode it
				// becomes cancel, since this click enters edit mode; inside it becomes edit. The
				// state only flips while the wiki page is current.
				if(favoriteWikiFragment.isCanEdit()){
					edit.setText(getResources().getString(R.string.edit));
				}else {
					edit.setText(getResources().getString(R.string.common_cancel));
				}
				if(viewPager.getCurrentItem() == FRAGMENT_WIKI){
					if(favoriteWikiFragment.isCanEdit()){
						favoriteWikiFragment.setCanEdit(false);
					}else {
						favoriteWikiFragment.setCanEdit(true);
					}
				}
			}
		});
	}
	
	protected void onPause() {
		super.onPause();
		// onPageEnd here pairs with onPageStart in onResume under the same object name.
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
		MobclickAgent.onPause(this);
	};

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onBackPressed() {
		// While editing, back leaves edit mode and restores the edit label instead of closing;
		// only outside edit mode does back close the activity.
		if(favoriteWikiFragment.isCanEdit()){
			edit.setText(getResources().getString(R.string.edit));
			if(favoriteWikiFragment.isCanEdit()){
				favoriteWikiFragment.setCanEdit(false);
			}
		}else {
			super.onBackPressed();
			this.finish();
		}
	}
}
