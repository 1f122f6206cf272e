/*
 * Feeds a list of survey fragments to a view pager and hands each one the shared "next" listener
 * when the pager asks for it. getItem first treats the fragment as a SurveyIssueFragment and, if
 * that cast throws, as a SurveyBmiFragment. FragmentPagerAdapter only calls getItem for fragments
 * it has not yet added. The listener must therefore be set before the pager first requests a page.
 */
package com.fensalia.pregnant.model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fensalia.pregnant.view.fragment.survey.SurveyBmiFragment;
import com.fensalia.pregnant.view.fragment.survey.SurveyIssueFragment;

import java.util.List;

public class SurveyAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private SurveyIssueFragment.OnNextViewClickListner onNextButtonClickListener;

    public SurveyIssueFragment.OnNextViewClickListner getOnNextButtonClickListener() {
        return onNextButtonClickListener;
    }

    public void setOnNextButtonClickListener(SurveyIssueFragment.OnNextViewClickListner onNextButtonClickListener) {
        this.onNextButtonClickListener = onNextButtonClickListener;
    }

    public SurveyAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        setFragmentList(list);

    }

    public Fragment getItem(int position) {
        // Any exception from this cast, including a ClassCastException, leads to the
        // SurveyBmiFragment cast. A fragment of neither type throws from inside the catch.
        try {
            ((SurveyIssueFragment) getFragmentList().get(position)).setOnNextViewClickListner(getOnNextButtonClickListener());
        } catch (Exception e) {
            ((SurveyBmiFragment) getFragmentList().get(position)).setOnNextViewClickListner(getOnNextButtonClickListener());
        }
        return getFragmentList().get(position);// 得到fragmentList的值
    }

    public int getCount() {
        return getFragmentList().size();// 得到fragmentList的数量
    }

    public List<Fragment> getFragmentList() {
        return fragmentList;
    }

    public void setFragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
    }

    /**
     * Reads the same field as getOnNextButtonClickListener, under a second name; the setter below
     * writes that same field.
     */
    public SurveyIssueFragment.OnNextViewClickListner OnNextViewClickListner() {
        return onNextButtonClickListener;
    }

    public void OnNextViewClickListner(
            SurveyIssueFragment.OnNextViewClickListner onNextViewClickListner) {
        this.onNextButtonClickListener = onNextViewClickListner;
    }


}
