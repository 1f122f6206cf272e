/*
 * Shows the points-mall screen with only a back button that closes it, and reports page start and
 * end plus pause and resume to the Umeng analytics agent.
 */
package com.fensalia.pregnant.view.self;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * @ClassName MallActivity
 * @Description 积分商城
 */
public class MallActivity extends BaseActivity {

	private TextView back;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_point_layout);
		initStatuBar( getResources().getColor(R.color.orange));
		init();
	}


	@Override
	public void findViews() {
		back = (TextView) findViewById(R.id.tv_back);
	}


	@Override
	public void bindViews() {
		// The back view's only action is to finish this activity.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(""+LogTools.getObjectName(this));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start uses the same name that onPause passes to onPageEnd, so the two calls are
		// paired.
		MobclickAgent.onPageStart(""+LogTools.getObjectName(this));
		MobclickAgent.onResume(this);
	}

}
