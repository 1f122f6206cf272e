/*
 * Hosts two fragments in a ViewPager: one for entering the expected birth date directly and one
 * for calculating it. The activity listens to both. Each fragment's bar asks it to switch pages by
 * index. When either fragment reports a change through onChange, the activity returns
 * STATE_CHANGE_RESULT_OK and closes. Back does not close it directly; it asks for confirmation
 * first.
 */
package com.fensalia.pregnant.view.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.callback.OnPregnantChangedListener;
import com.fensalia.pregnant.model.adapter.CommonFragmentPagerAdapter;
import com.fensalia.pregnant.model.em.RequestCode;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.fragment.self.CalculateExpectBirthFragment;
import com.fensalia.pregnant.view.fragment.self.InputExpectBirthFragment;
import com.fensalia.pregnant.view.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ExpectBirthActivity extends BaseActivity implements OnPregnantChangedListener {

	private ViewPager viewpager;
	private CommonFragmentPagerAdapter adapter;

	private InputExpectBirthFragment inputExpectBirthFragment;
	private CalculateExpectBirthFragment calculateExpectBirthFragment;
	
	private List<Fragment> fragments;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expect_birth_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
	}

	@Override
	public void findViews() {
		viewpager = (ViewPager) findViewById(R.id.expect_viewpager);
		inputExpectBirthFragment = new InputExpectBirthFragment();
		calculateExpectBirthFragment = new CalculateExpectBirthFragment();
	    fragments = new ArrayList<Fragment>();
	}

	@Override
	public void bindViews() {
		// Both fragments report to this activity, so a change from either one ends it through
		// onChange.
		inputExpectBirthFragment.setOnPregnantChangedListener(this);
		calculateExpectBirthFragment.setOnPregnantChangedListener(this);
		
		// The order sets the page indexes: input is 0 and calculate is 1, which the bar-click ids
		// must match.
		fragments.add(inputExpectBirthFragment);
		fragments.add(calculateExpectBirthFragment);
		
		adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
		adapter.appendList(fragments);
		viewpager.setAdapter(adapter);
		
		inputExpectBirthFragment.setClickListener(new InputExpectBirthFragment.OnBarItemClickListener() {
			
			@Override
			public void onItemClick(int id) {
				// The id goes straight to setCurrentItem, so the fragment must pass a page index
				// and not a view id.
				viewpager.setCurrentItem(id);
			}
		});
		
		calculateExpectBirthFragment.setItemClickListener2(new CalculateExpectBirthFragment.OnBarItemClickListener() {
			
			@Override
			public void onItemClick(int id) {
				viewpager.setCurrentItem(id);
			}
		});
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
	
	@Override
	public void onBackPressed() {
		// ask before leaving; the dialog finishes the activity on confirm
		dialogShow();
	}
	
	/**
	 * The positive button "否" only closes the dialog. The negative button "是" also finishes the
	 * activity without setting a result, so the caller gets the default cancelled result.
	 */
	private void  dialogShow() {
		CommonDialog dialog = new CommonDialog.Builder(this)
		.setMessage("")  
		.setTitle("你确定要放弃数据吗?")  
			.setPositiveButton("否", new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int which) {  
					dialog.dismiss();  
				}  
			})  
			.setNegativeButton("是", new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int which) {  
					dialog.dismiss();  
					finish();
				}  
		})  
			.create();  
		// Because it cannot be cancelled, Back or an outside touch will not dismiss it; one of the
		// two buttons must be chosen.
		dialog.setCancelable(false);
		dialog.show();
	}
	
	@Override
	public void onChange() {
		LogTools.e(this, "onChange()");
		// The result is set before finish so that the caller receives it; this is the only path
		// here that reports a change.
		setResult(RequestCode.STATE_CHANGE_RESULT_OK);
		finish();
	}
}
