/*
 * Pages through wiki articles of category "5" in a ViewPager, with six articles on each
 * WikiSixthFragment page. Each request asks for 36 articles at server page pageIndex, splits the
 * response into groups of six and appends those pages to the shared adapter. When a drag on the
 * last loaded pager page settles, the next server page is requested. pagerSeleted counts every
 * pager page loaded so far and is the total shown in the "current/total" tab text. pageIndex is
 * raised before each follow-up request and lowered again on error.
 */
package com.fensalia.pregnant.view.self;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.WikiController;
import com.fensalia.pregnant.controller.callback.WikiListener;
import com.fensalia.pregnant.model.adapter.CommonFragmentPagerAdapter;
import com.fensalia.pregnant.model.param.WikiParam;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.WikiVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.fragment.wiki.WikiSixthFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PregnantPreTestActivity extends BaseActivity {

    private CommonFragmentPagerAdapter adapter;
    private TextView goBack;
    private ViewPager viewpager;
    private TextView tab;
    /**
     * Running total of pager pages built from all responses, not a selected position. Full
     * responses of 36 articles make 6 pages each, so it reads 6 after the first load and 12 after
     * the second.
     */
    private int pagerSeleted = 0;
    private WikiController wikiController;
    private WikiParam wikiParam;
    private List<WikiVo> wikiVoList;
    /**
     * Previous scroll state, kept so the listener can tell when a settle comes right after a drag.
     */
    private int scrollState = 0;
    /**
     * Server page number of the most recent request, starting at 1.
     */
    private int pageIndex = 1;
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pregnant_guide_layout);
        initStatuBar(getResources().getColor(R.color.orange));
        init();
        getPregnantPreTestList(pageIndex);
    }


    @Override
    public void findViews() {
        goBack = (TextView) findViewById(R.id.guide_goback);
        viewpager = (ViewPager) findViewById(R.id.viewpager_pregnant_guide);
        tab = (TextView) findViewById(R.id.text_guide_tab);
        wikiController = new WikiController(this);
        wikiParam = new WikiParam();
        adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
        wikiVoList = new ArrayList<>();
    }

    @Override
    public void bindViews() {
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // One-based position over the pages loaded so far, for example "3/6".
                tab.setText((position + 1) + "/" + pagerSeleted);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Loads more only when the pager is on the last loaded page and the state goes
                // from dragging to settling. An idle state, or a settle that does not follow a
                // drag, loads nothing.
                if (adapter.getFragmentList().size() - 1 == viewpager.getCurrentItem() && state == ViewPager.SCROLL_STATE_SETTLING && scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    pageIndex++;
                    getPregnantPreTestList(pageIndex);
                }
                // Stored after the check so the next call compares against this state.
                scrollState = state;
            }
        });
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void getPregnantPreTestList(int pager) {
        // Category and page size are fixed; only the page number changes between calls.
        wikiParam.setCategoryId("5");
        wikiParam.setPageIndex(pager);
        wikiParam.setPageSize(36);
        // Shown for each request and hidden by both callbacks.
        showLoadingView();
        wikiController.wikis(wikiParam.getSoaringParam(), new WikiListener() {
            @Override
            public void onSucceedReceived(final List<WikiVo> vo) {
                // Fresh list holding only this response's pages; its size is used below to place
                // the tab text and the current item.
                fragments = new ArrayList<>();
                wikiVoList.addAll(vo);
                // Items are grouped six per page. A remainder goes on a shorter last page, so 40
                // items give 7 groups, the last holding 4.
                for (int i = 0; i < (vo.size() + 5) / 6; i++) {
                    List<WikiVo> list = new ArrayList<>();
                    for (int j = 0; j < 6 && i * 6 + j < vo.size(); j++) {
                        list.add(vo.get(i * 6 + j));
                    }
                    fragments.add(new WikiSixthFragment(list, pageIndex, wikiParam.getCategoryId()));
                }

                // New pages go after the earlier ones, and the adapter is set on the pager again
                // so all of them are shown.
                adapter.appendList(fragments);
                viewpager.setAdapter(adapter);
                pagerSeleted = pagerSeleted + fragments.size();
                // The number before the slash is the first new page, one-based. With 6 pages
                // already loaded and 6 new ones, the tab reads "7/12".
                tab.setText((adapter.getFragmentList().size() + 1 - fragments.size()) + "/" + pagerSeleted);
                // On the first load there are no earlier pages, so the current item is left alone
                // and only logged.
                if (adapter.getFragmentList().size() - fragments.size() == 0) {
                    LogTools.e(this, "viewpager.size=============" + viewpager.getCurrentItem());
                } else {
                    // Otherwise the pager moves to the last page that was loaded before: with 6
                    // earlier pages it goes to index 5, the page the user swiped from.
                    viewpager.setCurrentItem(adapter.getFragmentList().size() - fragments.size() - 1);
                }
                dismissLoadingView();
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                // Undoes the raise made before the request, so the next drag at the end asks for
                // the same server page again.
                pageIndex--;
                dismissLoadingView();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
        MobclickAgent.onResume(this);
    }
}
