/*
 * Lets a new user choose a starting state. One choice opens PrePregnantDateSelectActivity and the
 * other ExpectBirthActivity, each started for RequestCode.STATE_CHANGE_REQUEST. When either
 * returns STATE_CHANGE_RESULT_OK, this activity opens HomeActivity and finishes itself; any other
 * result leaves it on screen. A static field exposes the live instance and is cleared in
 * onDestroy.
 */
package com.fensalia.pregnant.view.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.CommonController;
import com.fensalia.pregnant.model.em.RequestCode;
import com.fensalia.pregnant.model.vo.MemberVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * The type First select state activity.
 */

public class FirstSelectStateActivity extends BaseActivity {
	private CommonController commonController;
	private MemberVo memberVo;
	private View pregnant;
	private View pregnancy;
	/**
	 * Set in findViews. The identity check in onDestroy stops an older instance's destruction from
	 * clearing a newer instance's reference.
	 */
	public static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_input_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
	}

	@Override
	public void findViews() {
		pregnant = findViewById(R.id.first_select_pregnant_textview);
		pregnancy = findViewById(R.id.first_select_pregnancy_textview);
		memberVo = new MemberVo();
		commonController = new CommonController(this);
		activity = this;
	}

	@Override
	public void bindViews() {
		pregnant.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FirstSelectStateActivity.this,
						PrePregnantDateSelectActivity.class);
				startActivityForResult(intent, RequestCode.STATE_CHANGE_REQUEST);
			}
		});
		pregnancy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FirstSelectStateActivity.this,
						ExpectBirthActivity.class);
				startActivityForResult(intent, RequestCode.STATE_CHANGE_REQUEST);
				dismissLoadingView();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is examined, so STATE_CHANGE_RESULT_OK from either choice leads
		// home whatever requestCode was.
		switch (resultCode) {
		case RequestCode.STATE_CHANGE_RESULT_OK:
			// 跳转首页
			startActivity(new Intent(this, HomeActivity.class));
			LogTools.e(this, "跳到首页了");
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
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
