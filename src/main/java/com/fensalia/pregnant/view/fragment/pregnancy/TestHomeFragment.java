/*
 * Hosts a multi-page test in a pager. bindViews fills fragmentList with four
 * QuickeningTestFragment pages when type is 14, or four VitaminCLackTestFragment pages when it is
 * 15. Each page gets a callback that moves the pager one page forward, or shows a toast instead on
 * the last page. The back button finishes the hosting activity.
 */
package com.fensalia.pregnant.view.fragment.pregnancy;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.callback.CommonFragmentClickListner;
import com.fensalia.pregnant.model.adapter.CommonFragmentPagerAdapter;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.elvenor.widget.viewpager.ViewTouchDisablePager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TestHomeFragment extends BaseFragment {

    /**
     * Set only by the one-argument constructor. The no-argument constructor leaves it 0, which
     * matches neither branch in bindViews, so the pager gets an empty list.
     */
    private int type;

    private List<Fragment> fragmentList;
    private CommonFragmentPagerAdapter adapter;
    private ViewTouchDisablePager viewpager;
    private TextView gobackButton;
    private TextView titleView;

    public TestHomeFragment() {

    }

    /**
     * Lint is suppressed because fragments are expected to have only the no-argument constructor;
     * the flag is kept in a field, not in the fragment arguments.
     */
    @SuppressLint("ValidFragment")
    public TestHomeFragment(int flag) {
        type = flag;
    }

    @Override
    public void findViews(View fragmentView) {
        viewpager = (ViewTouchDisablePager) fragmentView
                .findViewById(R.id.quickening_test_viewpager);
        gobackButton = (TextView) fragmentView
                .findViewById(R.id.test_goback_btn);
        titleView = (TextView) fragmentView
                .findViewById(R.id.pregnancy_tool_title);
    }

    @Override
    public void bindViews() {
        fragmentList = new ArrayList<Fragment>();

        // 判断是胎动测试还是维C缺乏测试
        if (type == 14) {
            titleView.setText(getString(R.string.test_quickening_title));
            for (int i = 0; i < 4; i++) {
                QuickeningTestFragment fragment = new QuickeningTestFragment();
                fragmentList.add(fragment);
                fragment.setOnNextListner(new CommonFragmentClickListner() {

                    @Override
                    public void onNextClick() {
                        // Example: with four pages, items 0 to 2 move to the next item; item 3
                        // equals size minus 1, so the toast appears instead.
                        if (viewpager.getCurrentItem() != fragmentList.size() - 1) {
                            viewpager.setCurrentItem(viewpager
                                    .getCurrentItem() + 1);
                        } else {
                            Toast.makeText(getActivity(), "跳转结果页", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
            }
        } else if (type == 15) {
            titleView.setText(getString(R.string.test_vitamin_c_title));
            for (int i = 0; i < 4; i++) {
                VitaminCLackTestFragment fragment = new VitaminCLackTestFragment();
                fragmentList.add(fragment);
                fragment.setNextClickListner(new CommonFragmentClickListner() {

                    @Override
                    public void onNextClick() {
                        if (viewpager.getCurrentItem() != fragmentList.size() - 1) {
                            viewpager.setCurrentItem(viewpager
                                    .getCurrentItem() + 1);
                        } else {
                            Toast.makeText(getActivity(), "跳转结果页", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
            }
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new CommonFragmentPagerAdapter(getChildFragmentManager());
        adapter.setFragmentList(fragmentList);
        viewpager.setAdapter(adapter);

        gobackButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return initView(inflater.inflate(
                R.layout.quickening_test_home_fragment_layout, container,
                false));
    }

    // 暂停fragment
    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
    }

    // 恢复fragment
    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
    }
}
