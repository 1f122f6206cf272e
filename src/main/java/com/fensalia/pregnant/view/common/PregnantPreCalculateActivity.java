/*
 * Hosts the due-date calculator fragment in the pre_calculate_birth container under the common
 * status bar, with Umeng page tracking in onPause and onResume.
 */
package com.fensalia.pregnant.view.common;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.fragment.pregnancy.CalculateBirthToolFragment;
import com.umeng.analytics.MobclickAgent;

public class PregnantPreCalculateActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pregnant_pre_calculate_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
	}

	@SuppressLint("Recycle")
	@Override
	public void findViews() {
		// replace removes whatever fragment is already in the container, so each findViews run
		// leaves exactly one fresh calculator there.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.pre_calculate_birth, new CalculateBirthToolFragment()).commit();

	}

	@Override
	public void bindViews() {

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
