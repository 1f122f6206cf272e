/*
 * Shows a paged list of questions for one dietitian, sorted either by heat or by time. findViews
 * reads the dietitian id and creates the adapter, controller and a single SelfIssueParam.
 * bindViews sets the first query (hot, page 1, size 10) and installs the listeners. Every load
 * goes through downloadIssue, whose success path appends to the adapter's list. For that reason,
 * switching tabs resets the page to 1 and clears the list first, while pulling from the end only
 * advances the page. The tab handlers, the pull-up handler and the error callback all read and
 * change the same param object.
 */
package com.fensalia.pregnant.view.dietitian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.IssueController;
import com.fensalia.pregnant.controller.callback.IssueCountListener;
import com.fensalia.pregnant.controller.callback.ListObjectListener;
import com.fensalia.pregnant.model.adapter.IssuListAdapter;
import com.fensalia.pregnant.model.em.IssueType;
import com.fensalia.pregnant.model.param.SelfIssueParam;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.IssueVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.issue.IssueDetailActivity;
import com.fensalia.pregnant.view.issue.IssueSearchActivity;
import com.fensalia.pregnant.view.issue.IssueSubmitActivity;
import com.fensalia.pregnant.view.self.SelfIssueListActivity;
import com.elvenor.widget.pulltorefresh.PullToRefreshBase;
import com.elvenor.widget.pulltorefresh.PullToRefreshListView;
import com.garsatec.kit.box.JavaKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DietitianIssueListActivity extends BaseActivity {
    /**
     * Extra key for the dietitian id. The info screen passes its id under this key.
     */
    public static String DIETITIAN_ID = "dietitian";
    private TextView fireButton, timeButton;
    private PullToRefreshListView listview;
    private IssuListAdapter adapter;
    /**
     * Supplies the request parameters for getIssueCount.
     */
    private IssueVo issueVo;
    private IssueController issueController;
    private SelfIssueParam param;
    private Button goBackButton, searchButton;
    private RelativeLayout timeLayout, fireLayout;
    private ImageView timeImage, fireImage;
    private TextView timeBarView, fireBarView;
    private View noContentView;
    private String dietitianId;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dietitian_issue_list_layout);
        initStatuBar(getResources().getColor(R.color.orange));
        init();
    }

    /*
     * 绑定layout中的界面布局
     *
     */

    public void findViews() {
        fireButton = (TextView) findViewById(R.id.issue_list_heat_btn);
        timeButton = (TextView) findViewById(R.id.issue_list_time_btn);
        searchButton = (Button) findViewById(R.id.issue_list_search_button);
        goBackButton = (Button) findViewById(R.id.go_back_btn);
        timeLayout = (RelativeLayout) findViewById(R.id.issue_time_layout);
        fireLayout = (RelativeLayout) findViewById(R.id.issue_fire_layout);
        timeImage = (ImageView) findViewById(R.id.issue_time_imageview);
        fireImage = (ImageView) findViewById(R.id.issue_fire_imageview);
        timeBarView = (TextView) findViewById(R.id.issue_time_bar_bottom);
        fireBarView = (TextView) findViewById(R.id.issue_fire_bar_bottom);
        noContentView = findViewById(R.id.no_content_layout);
        listview = (PullToRefreshListView) findViewById(R.id.issue_list_listview);
        adapter = new IssuListAdapter(this, new ArrayList<IssueVo>());
        listview.setAdapter(adapter);
        // Only the load-more gesture at the end of the list is enabled, so the pull-down handler
        // below is left empty.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        issueController = new IssueController(this);
        issueVo = new IssueVo();
        param = new SelfIssueParam();
        // The id is read here, before bindViews copies it into param.
        dietitianId = getIntent().getStringExtra(DIETITIAN_ID);
    }

    public void bindViews() {
        // The hot tab is the initial query, with 10 items per page.
        param.setSearchType(IssueType.ISSUE_SEARCHTYPE_HOT);
        param.setPageIndex(1);
        param.setPageSize(10);
        param.setDietitianId(dietitianId);
        downloadIssue(param);
        listview.setAdapter(adapter);
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(DietitianIssueListActivity.this, IssueDetailActivity.class);
                // The click position is one ahead of the adapter index: position 1 reads item 0 of
                // adapter.getList().
                intent.putExtra("questionId", adapter.getList().get(position - 1).getQuetionId());
                startActivity(intent);
            }
        });
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page index is advanced before the request, and the error callback steps it
                // back. For example, the first pull after the initial load asks for page 2,
                // which is items 11 to 20.
                param.setPageIndex(param.getPageIndex() + 1);
                downloadIssue(param);
            }
        });
        // Highlights the heat tab (orange text and icon, white background, bottom bar) and greys
        // out the time tab. It then restarts from page 1 with an emptied list, because
        // downloadIssue appends rather than replaces.
        fireLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireButton.setTextAppearance(DietitianIssueListActivity.this, R.style.common_orange_font_15);
                fireLayout.setBackgroundColor(getResources().getColor(R.color.white));
                fireImage.setImageResource(R.drawable.issue_common_fire_orange);
                timeImage.setImageResource(R.drawable.issue_common_time_gray);
                timeLayout.setBackgroundColor(getResources().getColor(R.color.gray_light));
                timeButton.setTextAppearance(DietitianIssueListActivity.this, R.style.common_gray_font_15);
                timeBarView.setVisibility(View.GONE);
                fireBarView.setVisibility(View.VISIBLE);
                param.setSearchType(IssueType.ISSUE_SEARCHTYPE_HOT);
                param.setPageIndex(1);
                adapter.getList().clear();
                downloadIssue(param);
            }
        });
        // Mirrors the heat tab handler: it highlights the time tab, sets the time sort, resets to
        // page 1 and clears the list before loading.
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireImage.setImageResource(R.drawable.issue_common_fire_gray);
                fireButton.setTextAppearance(DietitianIssueListActivity.this, R.style.common_gray_font_15);
                fireLayout.setBackgroundColor(getResources().getColor(R.color.gray_light));
                timeButton.setTextAppearance(DietitianIssueListActivity.this, R.style.common_orange_font_15);
                timeImage.setImageResource(R.drawable.issue_common_time_orange);
                timeLayout.setBackgroundColor(getResources().getColor(R.color.white));

                timeBarView.setVisibility(View.VISIBLE);
                fireBarView.setVisibility(View.GONE);
                param.setSearchType(IssueType.ISSUE_SEARCHTYPE_TIME);
                param.setPageIndex(1);
                adapter.getList().clear();
                downloadIssue(param);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DietitianIssueListActivity.this, IssueSearchActivity.class));
            }
        });
    }

    public void onPause() {
        super.onPause();
        // Ends page tracking under this object's name, pairing with onPageStart in onResume.
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
    }

    /**
     * 下载留言列表
     */
    private void downloadIssue(SelfIssueParam params) {
        // Shows the loading view, which both callbacks dismiss.
        showLoadingView();
        issueController.getIssueList(params.getSoaringParam(), new ListObjectListener() {
            @Override
            public void onSucceedReceived(List<?> result) {
                dismissLoadingView();
                // This is an unchecked cast. The new page is added after the items already in the
                // adapter.
                adapter.appendList((List<IssueVo>) result);
                // The no-content view is shown only when the list is still empty after appending.
                // INVISIBLE hides it but keeps its layout space.
                if (JavaKit.isListEmpty(adapter.getList())) {
                    noContentView.setVisibility(View.VISIBLE);
                } else {
                    noContentView.setVisibility(View.INVISIBLE);
                }
                // Ends the pull-to-refresh indicator started by a pull-up.
                listview.onRefreshComplete();
                adapter.notifyDataSetChanged();
                LogTools.e(this, "downloadIssue+++++++++++++onSucceedReceived");
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                // An error leaves the current items untouched, steps back a pulled-up page index
                // and refreshes the empty-state view.
                if (param.getPageIndex() > 1) {
                    // The guard keeps the page index at 1 or above. For example, a failed request
                    // for page 3 sets the index back to 2, so the next pull asks for page 3 again.
                    param.setPageIndex(param.getPageIndex() - 1);
                }
                if (JavaKit.isListEmpty(adapter.getList())) {
                    noContentView.setVisibility(View.VISIBLE);
                } else {
                    noContentView.setVisibility(View.INVISIBLE);
                }
                listview.onRefreshComplete();
                adapter.notifyDataSetChanged();
                dismissLoadingView();
                LogTools.e(this, "downloadIssue+++++++++++++onErrorReceived");
            }
        });
    }

    /**
     * 获得留言的数目，并跳转到添加留言或留言列表
     */
    private void getIssueCount() {
        // A count below 5 opens IssueSubmitActivity, and 5 or more opens SelfIssueListActivity.
        // For example, a count of 4 goes to submit, while 5 goes to the list.
        issueController.getIssueCount(issueVo.getSoaringParam(), new IssueCountListener() {
            @Override
            public void onSucceedReceived(IssueVo vo) {
                if (vo.getCount() < 5) {
                    // 添加留言
                    Intent intent = new Intent(DietitianIssueListActivity.this, IssueSubmitActivity.class);
                    startActivity(intent);
                } else {
                    // 留言列表
                    Intent intent = new Intent(DietitianIssueListActivity.this, SelfIssueListActivity.class);
                    startActivity(intent);
                }
            }

            // A failed count request leads to no navigation.
            @Override
            public void onErrorReceived(ErrorVo errorVo) {

            }

        });

    }
}
