/*
 * Shows the articles of one category as swipeable pages in a ViewPager, loading them from
 * WikiController 36 at a time. The first request goes out from findViews, and a swipe past the
 * last page asks for the next pageIndex; a failed request rolls pageIndex back. Each successful
 * response is cut into groups of six, each group becoming a fragment with one of two randomly
 * chosen layouts. Any 1–5 leftover items become one extra fragment whose class matches their
 * count. New fragments are appended to the shared pagerAdapter, and pagerSeleted keeps the running
 * total shown in the "current/total" label.
 */
package com.fensalia.pregnant.view.wiki;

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
import com.fensalia.pregnant.view.fragment.wiki.WikiTitleFifthFragment;
import com.fensalia.pregnant.view.fragment.wiki.WikiTitleFourthFragment;
import com.fensalia.pregnant.view.fragment.wiki.WikiTitleSecondFragment;
import com.fensalia.pregnant.view.fragment.wiki.WikiTitleSingleFragment;
import com.fensalia.pregnant.view.fragment.wiki.WikiTitleSixthFragment;
import com.fensalia.pregnant.view.fragment.wiki.WikiTitleThirdFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WikiListActivity extends BaseActivity {

    public final static String       WIKI_SINGLEWIKILIST = "single";
    public final static String       WIKI_ALLWIKILIST    = "allWikiList";

    public final static String       WIKI_ARTICLEID      = "articleId";
    public final static String       WIKI_CATEGORYID     = "categoryId";
    public final static String       WIKI_SIZE           = "size";

    /**
     * Wiki Controller
     */
    private WikiController           wikiController;
    /**
     * wiki Param
     */
    private WikiParam                wikiParam;
    /**
     * ViewPager adapter
     */
    private CommonFragmentPagerAdapter pagerAdapter;
    /**
     * wiki VO list
     */
    private List<WikiVo>             wikiVoList;
    /**
     * Pager Page
     */
    private int                      pageIndex           = 1;
    /**
     * Read from the "categoryid" intent extra; sent with every request and handed to every
     * fragment.
     */
    private String                     categoryId;
    
    /**
     * Used only as the header title text.
     */
    private String categoryName;
    
    private TextView                  title;
    /**
     * viewpager
     */
    private ViewPager                viewPager;
    /**
     * viewpager tab
     */
    private TextView                 tabTextView;

    /** viewpager fragment **/
    private List<Fragment>           fragments;

    /** ViewPager scroll state **/
    private int                      scrollState         = 0;

    private TextView goBack;
    /**
     * Running total of fragments appended across all loaded responses, used as the label
     * denominator; two full responses give 6 + 6 = 12.
     */
    private int pagerSeleted = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.wiki_pregnancy_layout);
         initStatuBar(getResources().getColor(R.color.orange));
         init();
         
    }

    @Override
    public void findViews() {
    	viewPager = (ViewPager) findViewById(R.id.viewpager_wiki);
        tabTextView = (TextView) findViewById(R.id.text_wiki_tab);
        goBack = (TextView)findViewById(R.id.wiki_goback);
        title = (TextView)findViewById(R.id.wiki_list_title);
        wikiController = new WikiController(this);
        wikiParam = new WikiParam();
        categoryId = getIntent().getStringExtra("categoryid");
        categoryName = getIntent().getStringExtra("categoryName");
        title.setText(categoryName);
        wikiVoList = new ArrayList<WikiVo>();

        pagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
        // Requests page 1 here, so the views, controller, param and adapter above must already
        // exist when the callback runs.
        wikiTitle(pageIndex);
       
    }

    @Override
    public void bindViews() {
    	goBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        // ViewPager Change Listener
    	viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Shows the 1-based position over the total, so position 6 of 12 fragments reads
                // "7/12".
                tabTextView.setText((position + 1) + "/" + pagerSeleted);
               
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogTools.e(this,
                        "arg0=======================================" + state);
                // A drag that turns into settling while already on the last fragment means the
                // user flung past the end, so the next server page is requested.
                if (pagerAdapter.getCount() - 1 == viewPager
                        .getCurrentItem()) {
                    if (state == ViewPager.SCROLL_STATE_SETTLING && scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                        pageIndex++;
                        wikiTitle(pageIndex);
                    }
                }
                // Updated after the check so that the comparison above sees the previous state,
                // not the current one.
                scrollState = state;
            }
        });
    }

    /**
     * http request wiki
     * @param i page index
     */
    private void wikiTitle(int i) {
        wikiParam.setCategoryId(categoryId);
        wikiParam.setPageIndex(i);
        // 36 is six groups of six, so a full response yields six fragments and no leftover page.
        wikiParam.setPageSize(36);
        // Dismissed again in both the success and the error callback.
        showLoadingView();
        wikiController.wikis(wikiParam.getSoaringParam(),
                new WikiListener() {

                    @Override
                    public void onSucceedReceived(List<WikiVo> wikis) {
                    	// A fresh list per response, so only this response's fragments are
                    	// appended to the adapter.
                    	fragments = new ArrayList<Fragment>();
                        wikiVoList.clear();
                        wikiVoList.addAll(wikis);
                          
                        
                        // Integer division: 20 items give 3 full groups (items 0–17), and the 2
                        // left over go to otherWikiList.
                        int aliquot = wikis.size()/6;
						for(int i=0;i<aliquot;i++){
							List<WikiVo> vos = new ArrayList<WikiVo>();
                            for(int j=0;j<6;j++){
                                // i*6+j walks consecutive blocks, so group 1 takes items 6 to 11.
                                vos.add(wikis.get(i*6+j));
                            }
                            getRandoms(vos);
						}
						// Adds one page for the leftover items. The remainder comes from
						// wikiVoList, which holds only this response.
						otherWikiList();
                        pagerAdapter
                                .appendList(fragments);
                        
                        // Setting the adapter again returns the pager to its first item, which is
                        // why the branch below moves it forward on later loads.
                        viewPager
                                .setAdapter(pagerAdapter);
                        pagerSeleted = pagerSeleted+ fragments.size();
                        // Numerator is the 1-based index of the first new fragment: after a second
                        // load of 6 with 12 in total, 12 + 1 - 6 = 7, giving "7/12".
                        tabTextView.setText((pagerAdapter
                                .getFragmentList()
                                .size() + 1 - fragments
                                .size())
                                + "/"+pagerSeleted);
                        // Equal sizes mean this was the first load, so the pager stays at item 0;
                        // otherwise it moves to the last fragment of earlier loads, e.g. 12 - 6 -
                        // 1 = 5.
                        if (pagerAdapter
                                .getFragmentList()
                                .size() - fragments
                                .size() == 0) {
                            LogTools.e(
                                    this,
                                    "viewpager.size============="
                                            + viewPager
                                                    .getCurrentItem());
                        } else {
                            viewPager
                                    .setCurrentItem(pagerAdapter
                                            .getFragmentList()
                                            .size()
                                            - fragments
                                                    .size() - 1);
                        }
                        
                        
                        dismissLoadingView();
                    }

                    @Override
                    public void onErrorReceived(
                            ErrorVo errorVo) {
                    	// Rolls the counter back so that the next swipe past the end asks for the
                    	// same page again; a failed first load leaves it at 0.
                    	pageIndex--;
                    	dismissLoadingView();
                    }
                });
    } 
    /**
     * nextInt(3) yields 0, 1 or 2; 0 and 2 are even, so about two groups in three get
     * WikiSixthFragment and the rest WikiTitleSixthFragment.
     */
    private void getRandoms(List<WikiVo> list){
    	Random random = new Random();
    	int ran = random.nextInt(3);
    	if(ran%2==0){
    		fragments.add(new WikiSixthFragment(list,pageIndex,categoryId));
    	}else{
    		fragments.add(new WikiTitleSixthFragment(list,pageIndex,categoryId));
    	}
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Ends the analytics page that onResume started under the same object name.
    	MobclickAgent.onPageEnd(""+LogTools.getObjectName(this));
    	MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart(""+LogTools.getObjectName(this));
    	MobclickAgent.onResume(this);
    }

    private void otherWikiList(){
		List<WikiVo> lists = new ArrayList<WikiVo>();
		// A remainder of 0 matches no case, so a response of 36 items adds no extra fragment.
		int num = wikiVoList.size()%6;// remainder
		int aliquot = wikiVoList.size()/6;
		switch (num) {
		case 1:
			// aliquot*6 is the first leftover index; for 20 items the leftovers are indices 18 and
			// 19.
			lists.add(wikiVoList.get(aliquot*6));
			fragments.add(new WikiTitleSingleFragment(lists,pageIndex,categoryId));
			break;
		case 2:
			for(int i=0;i<2;i++){
				lists.add(wikiVoList.get(aliquot*6+i));
			}
			fragments.add(new WikiTitleSecondFragment(lists,pageIndex,categoryId));
			break;
		case 3:
			for(int i=0;i<3;i++){
				lists.add(wikiVoList.get(aliquot*6+i));
			}
			fragments.add(new WikiTitleThirdFragment(lists,pageIndex,categoryId));
			break;
		case 4:
			for(int i=0;i<4;i++){
				lists.add(wikiVoList.get(aliquot*6+i));
			}
			fragments.add(new WikiTitleFourthFragment(lists,pageIndex,categoryId));
			break;
		case 5:
			for(int i=0;i<5;i++){
				lists.add(wikiVoList.get(aliquot*6+i));
			}
			fragments.add(new WikiTitleFifthFragment(lists,pageIndex,categoryId));
			break;
		}
	}
}
