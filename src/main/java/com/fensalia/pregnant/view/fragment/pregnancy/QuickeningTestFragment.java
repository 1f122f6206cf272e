/*
 * Shows one test question page. createChoices builds a RadioGroup of two radio buttons at runtime
 * inside the layout's container. Any change of the checked button calls the listener set by
 * setOnNextListner, which TestHomeFragment uses to advance its pager.
 */
package com.fensalia.pregnant.view.fragment.pregnancy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.callback.CommonFragmentClickListner;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 胎动判断Fragment
 */
public class QuickeningTestFragment extends BaseFragment {

    private CommonFragmentClickListner nextListner;

    private LinearLayout fatherView;
    private RadioGroup radioGroup;

    @Override
    public void findViews(View fragmentView) {
        fatherView = (LinearLayout) fragmentView
                .findViewById(R.id.quickening_test_fragment_layout);
    }

    @Override
    public void bindViews() {
        // createChoices must run before the listener is attached, because it is what creates
        // radioGroup.
        createChoices();
        radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The listener is optional; without one a selection does nothing further. Checking
                // an already checked button fires no change, so only a new selection advances.
                if (nextListner != null) {
                    nextListner.onNextClick();
                }
            }
        });

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return initView(inflater.inflate(
                R.layout.quickening_test_fragment_layout, container, false));
    }

    /**
     * Ids are set by hand to 0 and 1, so checkedId equals the option index.
     */
    private void createChoices() {
        radioGroup = new RadioGroup(getActivity());
        for (int i = 0; i < 2; i++) {
            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setId(i);
            radioButton.setText("选项" + (i + 1));
            radioGroup.addView(radioButton);
        }
        fatherView.addView(radioGroup);
    }

    public CommonFragmentClickListner getOnNextListner() {
        return nextListner;
    }

    public void setOnNextListner(CommonFragmentClickListner nextListner) {
        this.nextListner = nextListner;
    }

    // 恢复fragment
    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
    }

    // 暂停fragment
    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
    }
}
