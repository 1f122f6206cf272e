/*
 * Screen that hosts a WikiHomeFragment for the category type passed in the launching intent, and
 * reports page start and end to Umeng analytics as it resumes and pauses.
 */
package com.fensalia.pregnant.view.wiki;

import android.os.Bundle;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.fragment.wiki.WikiHomeFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * @name 	：备孕知识分类   		<br/>
 * @description	孕期知识FragmentActivity
 */
public class InformationCategoryActivity extends BaseActivity{

	private WikiHomeFragment fragment	= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_layout);
		initStatuBar(getResources().getColor(R.color.orange));

		// The intent must carry extras, since getExtras() returns null otherwise; a missing
		// categoryType key reads as 0.
		int type	= getIntent().getExtras().getInt("categoryType");
		fragment	= new WikiHomeFragment(type);
		getSupportFragmentManager().beginTransaction().replace(R.id.information_layout_linaer, fragment).commit();
	}
	
	@Override
	public void findViews() {
	}
	

	@Override
	public void bindViews() {
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The page name is built the same way in onResume, so start and end events pair up.
		MobclickAgent.onPageEnd(LogTools.getObjectName(this)+"");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(LogTools.getObjectName(this)+"");
		MobclickAgent.onResume(this);
	}
}
