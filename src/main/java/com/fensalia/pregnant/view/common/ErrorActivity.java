/*
 * Shows a fixed error layout with a white status bar. Apart from that it only reports its page
 * start and end to Umeng.
 */
package com.fensalia.pregnant.view.common;

import android.os.Bundle;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 错误页面
 * 
 */
public class ErrorActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_error_layout);
		initStatuBar(getResources().getColor(R.color.white));
	}

	/**
	 * Empty: this screen looks up no views and wires no listeners.
	 */
	@Override
	public void findViews() {
	}

	@Override
	public void bindViews() {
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
