/*
 * Runs either a one-page flow that binds a mobile number or a three-page flow that changes it,
 * chosen by the "bind" intent extra. findViews reads the extras, saves the member's current mobile
 * to shared preferences under "bind_mobile" and creates all four pages. bindViews loads the chosen
 * pages into the ViewPager. Callbacks from the first and second edit pages move the pager forward
 * one step at a time and record the step in the static EDIT_MOBILE_FRAGMENT_TYPE. onResume and
 * onPause report page start and end to Umeng analytics.
 */
package com.fensalia.pregnant.view.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.callback.OnSetViewPagerItemListener;
import com.fensalia.pregnant.model.adapter.CommonFragmentPagerAdapter;
import com.fensalia.pregnant.model.vo.MemberVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.fragment.account.BindMobilefragment;
import com.fensalia.pregnant.view.fragment.account.EditBindMobileCompleteFragment;
import com.fensalia.pregnant.view.fragment.account.EditBindMobileFirstFragment;
import com.fensalia.pregnant.view.fragment.account.EditBindMobileSecondFragment;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定手机
 */
public class BindMobileActivity extends BaseActivity {

    /**
     * Static and mutable, so other classes can read the current edit step and its value outlives
     * this activity. It becomes 1 when the edit flow loads, 2 after the first page and 3 after the
     * second. The bind flow leaves it unchanged.
     */
    public static int EDIT_MOBILE_FRAGMENT_TYPE = 0;
    /**
     * Intent extra key for the serialized MemberVo.
     */
    public static final String MEMBER_VO = "member_vo";
    public static final int EDIT_MOBILE_FRAGMENT_TYPE1 = 1;
    public static final int EDIT_MOBILE_FRAGMENT_TYPE2 = 2;
    public static final int EDIT_MOBILE_FRAGMENT_TYPE3 = 3;
    private ViewPager viewpager;
    private CommonFragmentPagerAdapter adapter;
    private List<Fragment> fragments;
    private BindMobilefragment bindMobilefragment;
    private EditBindMobileFirstFragment bindMobileFirstFragment;
    private EditBindMobileSecondFragment bindMobileSecondFragment;
    private EditBindMobileCompleteFragment bindMobileCompleteFragment;
    private String bind;
    private MemberVo memberVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_mobile_layout);
        initStatuBar(getResources().getColor(R.color.orange));
        init();
    }

    @Override
    public void findViews() {
        viewpager = (ViewPager)findViewById(R.id.bind_viewpager);
        // This extra must be present, because bindViews calls equals on it.
        bind = getIntent().getStringExtra("bind");
        memberVo = (MemberVo) getIntent().getSerializableExtra(MEMBER_VO);
        // Saves only when a member was passed. Otherwise any earlier "bind_mobile" value stays.
        if(memberVo != null)
        PreferenceKit.setSharedPreference(this,"bind_mobile",memberVo.getMobile());
        // All four pages are created whatever the mode, because bindViews sets listeners on the
        // edit pages even in bind mode.
        bindMobilefragment = new BindMobilefragment();

        bindMobileFirstFragment = new EditBindMobileFirstFragment();

        bindMobileSecondFragment = new EditBindMobileSecondFragment();

        bindMobileCompleteFragment = new EditBindMobileCompleteFragment();

        fragments = new ArrayList<Fragment>();
    }

    @Override
    public void bindViews() {
        // "1" selects the single bind page and "2" selects the edit flow. Any other value leaves
        // the pager with no adapter.
        if(bind.equals("1")){
            fragments.add(bindMobilefragment);
            adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
            adapter.appendList(fragments);
            viewpager.setAdapter(adapter);
            // The bind page copies the member's details into the update it sends.
            bindMobilefragment.setMemberVo(memberVo);
        }else if(bind.equals("2")){
            fragments.add(bindMobileFirstFragment);
            fragments.add(bindMobileSecondFragment);
            fragments.add(bindMobileCompleteFragment);
            adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
            adapter.appendList(fragments);
            viewpager.setAdapter(adapter);
            // Only the second edit page receives the member.
            bindMobileSecondFragment.setMemberVo(memberVo);
            EDIT_MOBILE_FRAGMENT_TYPE = EDIT_MOBILE_FRAGMENT_TYPE1;
        }
        // Moves forward only while the pager shows page 0. For example, onItemClick(1) on page 0
        // moves to page 1 and sets the step to 2. The same call made later on page 1 does nothing.
        bindMobileFirstFragment.setOnClickListener(new OnSetViewPagerItemListener() {
            @Override
            public void onItemClick(int id) {
                if(viewpager.getCurrentItem() == 0){
                    viewpager.setCurrentItem(id);
                    EDIT_MOBILE_FRAGMENT_TYPE = EDIT_MOBILE_FRAGMENT_TYPE2;
                }
            }
        });
        // Moves forward only from page 1, then sets the step to 3, so the complete page can be
        // reached only after the second page.
        bindMobileSecondFragment.setOnClickListener(new OnSetViewPagerItemListener() {
            @Override
            public void onItemClick(int id) {
                if(viewpager.getCurrentItem() == 1){
                    viewpager.setCurrentItem(id);
                    EDIT_MOBILE_FRAGMENT_TYPE = EDIT_MOBILE_FRAGMENT_TYPE3;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page with the same name that onResume started, built from
        // LogTools.getObjectName; the "" + makes it a String.
        MobclickAgent.onPageEnd(""+ LogTools.getObjectName(this));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(""+LogTools.getObjectName(this));
        MobclickAgent.onResume(this);
    }
}
