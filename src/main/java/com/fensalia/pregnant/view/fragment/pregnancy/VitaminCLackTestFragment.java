/*
 * Shows a two-option radio question inside the inflated layout and calls the next-click listener
 * whenever the selection changes. findViews must run before bindViews, because createChoices adds
 * the group to the parent view that findViews found.
 */
package com.fensalia.pregnant.view.fragment.pregnancy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.callback.CommonFragmentClickListner;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class VitaminCLackTestFragment extends BaseFragment {

	private LinearLayout fatherView;
	// 表单
		private RadioGroup radioGroup;

	/**
	 * Optional; while it is null, selection changes do nothing.
	 */
	private CommonFragmentClickListner nextClickListner;

	@Override
	public void findViews(View fragmentView) {
		fatherView = (LinearLayout) fragmentView
				.findViewById(R.id.vitamin_c_lack_father_view);
	}

	@Override
	public void bindViews() {
		// The radio group is created here, so the listener can only be attached after this call.
		createChoices();
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { 
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// This fires on every change of selection, including a switch from one option to
				// the other.
				if (nextClickListner != null) {
					nextClickListner.onNextClick();
				}
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.vitamin_c_lack_fragment,
				container, false));
	}

	public CommonFragmentClickListner getNextClickListner() {
		return nextClickListner;
	}

	public void setNextClickListner(CommonFragmentClickListner nextClickListner) {
		this.nextClickListner = nextClickListner;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this)); 
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this)); 
	}
	
	private void createChoices() {
		// Buttons get ids 0 and 1, matching their index, and labels numbered from 1.
		radioGroup = new RadioGroup(getActivity());
		for (int i = 0; i < 2; i++) {
			RadioButton radioButton = new RadioButton(getActivity());
			radioButton.setId(i);
			radioButton.setText("选项" + (i + 1));
			radioGroup.addView(radioButton);
		}
		fatherView.addView(radioGroup);
	}
}
