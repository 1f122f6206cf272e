/*
 * Lists the user's own questions in two tabs, unfinished and finished, fetched through
 * IssueController. selfIssueParam is shared request state: bindViews sets status, page 1 and size
 * 10 and loads the unfinished tab, and each tab click restyles both tabs, changes only the status
 * and reloads. Each response replaces the adapter's list, and the no-content view shows when the
 * result is empty or the request fails. The search control opens IssueSearchActivity, and
 * analytics page tracking follows resume and pause.
 */
package com.fensalia.pregnant.view.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.IssueController;
import com.fensalia.pregnant.controller.callback.ListObjectListener;
import com.fensalia.pregnant.model.adapter.SelfIssueAdapter;
import com.fensalia.pregnant.model.em.IssueType;
import com.fensalia.pregnant.model.param.SelfIssueParam;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.SelfIssueVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.issue.IssueSearchActivity;
import com.elvenor.widget.pulltorefresh.PullToRefreshBase;
import com.elvenor.widget.pulltorefresh.PullToRefreshListView;
import com.garsatec.kit.box.JavaKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人问答的Activity
 */
public class SelfIssueListActivity extends BaseActivity implements View.OnClickListener {
	private TextView gobackTextView;
	private TextView unfinished;
	private TextView finished;
	private RelativeLayout finishedLayout;
	private RelativeLayout unfinishlayout;
	private ImageView finishedImage;
	private ImageView unfinishImage;
	private TextView unfinishBarView;
	private TextView finishedBarView;
	private TextView searchView;
	private ListView listView;
	private PullToRefreshListView pullListView;
	private SelfIssueAdapter adapter;
	private View noContentView;

	private List<SelfIssueVo> issueList;
	private IssueController controller;
	private SelfIssueParam selfIssueParam;
	/**
	 * Page number for the request; it is written into selfIssueParam once, in bindViews.
	 */
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_issue_list_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
	}

	@Override
	public void findViews() {
		unfinished = (TextView) findViewById(R.id.self_submit_list_unfinished_textview);
		finished = (TextView) findViewById(R.id.self_submit_list_finished_textview);
		unfinishlayout = (RelativeLayout) findViewById(R.id.self_issue_unfinish_layout_1);
		finishedLayout = (RelativeLayout) findViewById(R.id.self_issue_finished_layout);
		finishedImage = (ImageView) findViewById(R.id.self_issue_finished_image);
		unfinishImage = (ImageView) findViewById(R.id.self_issue_unfinish_image);
		finishedBarView = (TextView) findViewById(R.id.self_issue_bottom_bar_finished);
		unfinishBarView = (TextView) findViewById(R.id.self_issue_bottom_bar_unfinish);
		gobackTextView = (TextView) findViewById(R.id.self_issue_goback);
		searchView = (TextView) findViewById(R.id.self_issue_search);
		noContentView = findViewById(R.id.no_content_layout);
		searchView.setOnClickListener(this);
		unfinishlayout.setOnClickListener(this);
		finishedLayout.setOnClickListener(this);
		pullListView = (PullToRefreshListView) findViewById(R.id.self_submit_list_listview);
		listView = pullListView.getRefreshableView();
		// Pulling is allowed only from the end of the list.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		issueList = new ArrayList<SelfIssueVo>();
		adapter = new SelfIssueAdapter(this, issueList, 2);
		listView.setAdapter(adapter);
		controller = new IssueController(this);
		selfIssueParam = new SelfIssueParam();
	}

	@Override
	public void bindViews() {
		// Relies on findViews having run first, since selfIssueParam, the adapter and the
		// controller are created there.
		selfIssueParam.setStatus(IssueType.SELF_ISSUE_UNFINISHED_TYPE);
		selfIssueParam.setPageIndex(pageIndex);
		selfIssueParam.setPageSize(10);
		getSelfIssueList(IssueType.SELF_ISSUE_UNFINISHED_TYPE);
		gobackTextView.setOnClickListener(this);
	}

	public void onClick(View view) {
		// The two tab branches mirror each other: the chosen tab gets orange text, a white
		// background, a visible bottom bar and an orange icon, while the other tab turns gray.
		if (view == unfinishlayout) {
			unfinished.setTextColor(getResources().getColor(R.color.orange));
			finished.setTextColor(getResources().getColor(R.color.gray));
			unfinishlayout.setBackgroundColor(getResources().getColor(R.color.white));
			finishedLayout.setBackgroundColor(getResources().getColor(R.color.gray_light));
			unfinishBarView.setVisibility(View.VISIBLE);
			finishedBarView.setVisibility(View.GONE);
			unfinishImage.setImageResource(R.drawable.self_issue_unfinish_orange);
			finishedImage.setImageResource(R.drawable.self_issue_finished_gray);
			// Only the status changes; page index and size keep their bindViews values, so each
			// tab load requests the first page of 10.
			selfIssueParam.setStatus(IssueType.SELF_ISSUE_UNFINISHED_TYPE);
			getSelfIssueList(IssueType.SELF_ISSUE_UNFINISHED_TYPE);
		} else if (view == finishedLayout) {
			unfinished.setTextColor(getResources().getColor(R.color.gray));
			finished.setTextColor(getResources().getColor(R.color.orange));
			unfinishlayout.setBackgroundColor(getResources().getColor(R.color.gray_light));
			finishedLayout.setBackgroundColor(getResources().getColor(R.color.white));
			unfinishBarView.setVisibility(View.GONE);
			finishedBarView.setVisibility(View.VISIBLE);
			unfinishImage.setImageResource(R.drawable.self_issue_unfinish_gray);
			finishedImage.setImageResource(R.drawable.self_issue_finished_orange);
			selfIssueParam.setStatus(IssueType.SELF_ISSUE_FINISHED_TYPE);
			getSelfIssueList(IssueType.SELF_ISSUE_FINISHED_TYPE);
		} else if (view == gobackTextView) {
			finish();
		} else if (view == searchView) {
			Intent intent = new Intent(this, IssueSearchActivity.class);
			intent.putExtra("tag", 2);
			startActivity(intent);
		}
	}

	// 获得个人的问答列表
	private void getSelfIssueList(final int type) {
		showLoadingView();
		controller.getSelfIssue(selfIssueParam.getSoaringParam(), new ListObjectListener() {

			// The type argument tells the adapter which tab the rows belong to. Each response
			// replaces the list instead of adding to it.
			public void onSucceedReceived(List<?> data) {
				dismissLoadingView();
				// An empty or null result clears the rows and shows the no-content view.
				if (JavaKit.isListEmpty(data)) {
					issueList = new ArrayList<SelfIssueVo>();
					adapter.setIssueList(issueList);
					adapter.setStatusType(type);
					adapter.notifyDataSetChanged();
					noContentView.setVisibility(View.VISIBLE);
				} else {
					// Unchecked cast: the controller's result is used directly as SelfIssueVo
					// rows.
					issueList = (List<SelfIssueVo>) data;
					adapter.setIssueList(issueList);
					adapter.setStatusType(type);
					adapter.notifyDataSetChanged();
					noContentView.setVisibility(View.INVISIBLE);
				}
			}

			// A failure shows the same empty state as an empty result but leaves the adapter's
			// status type unchanged.
			public void onErrorReceived(ErrorVo error) {
				dismissLoadingView();
				issueList = new ArrayList<SelfIssueVo>();
				adapter.setIssueList(issueList);
				adapter.notifyDataSetChanged();
				noContentView.setVisibility(View.VISIBLE);
			}
		});
	}

	protected void onPause() {
		super.onPause();
		// onPageEnd here pairs with onPageStart in onResume under the same object name.
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
		MobclickAgent.onPause(this);
	};

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
		MobclickAgent.onResume(this);
	};

}
