/*
 * Shows issues found for the keyword passed in the "keyword" intent extra, split into an
 * unfinished tab and a finished tab. findViews creates the list, adapter, controller and the
 * shared SelfIssueParam. bindViews fills that param and loads the unfinished tab first. Each tab
 * click restyles both tabs, writes the new status into the same param and loads the list again.
 * onPause and onResume report the page's start and end to Umeng analytics.
 */
package com.fensalia.pregnant.view.self;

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
import com.elvenor.widget.pulltorefresh.PullToRefreshBase;
import com.elvenor.widget.pulltorefresh.PullToRefreshListView;
import com.garsatec.kit.box.JavaKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelfIssueSearchResultActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout unfinishlayout;
	private RelativeLayout finishedLayout;
	private TextView unfinished, finished;
	private ImageView unfinishImage, finishedImage;
	private TextView unfinishBarView, finishedBarView;
	private TextView gobackTextView;
	private View noContentView;

	private PullToRefreshListView pullListView;
	private ListView listView;
	private SelfIssueAdapter adapter;
	private IssueController controller;
	private SelfIssueParam selfIssueParam;
	/**
	 * The list the adapter currently shows; the load callbacks swap in a new list object and hand
	 * it to the adapter rather than editing this one in place.
	 */
	private List<SelfIssueVo> issueList;
	/**
	 * Page number copied into selfIssueParam once, in bindViews.
	 */
	private int pageIndex = 1;
	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_issue_search_result_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
	}

	@Override
	public void findViews() {
		unfinished = (TextView) findViewById(R.id.self_issue_search_result_list_unfinished_textview);
		finished = (TextView) findViewById(R.id.self_issue_search_result_list_finished_textview);
		unfinishlayout = (RelativeLayout) findViewById(R.id.self_issue_search_result_unfinish_layout);
		finishedLayout = (RelativeLayout) findViewById(R.id.self_issue_search_result_finished_layout);
		finishedImage = (ImageView) findViewById(R.id.self_issue_search_result_finished_image);
		unfinishImage = (ImageView) findViewById(R.id.self_issue_search_result_unfinish_image);
		finishedBarView = (TextView) findViewById(R.id.self_issue_search_result_bottom_bar_finished);
		unfinishBarView = (TextView) findViewById(R.id.self_issue_search_result_bottom_bar_unfinish);
		gobackTextView = (TextView) findViewById(R.id.self_issue_search_result_goback);
		noContentView = findViewById(R.id.self_issue_search_result_no_content_layout);
		unfinishlayout.setOnClickListener(this);
		finishedLayout.setOnClickListener(this);
		pullListView = (PullToRefreshListView) findViewById(R.id.self_issue_search_result_list_listview);
		listView = pullListView.getRefreshableView();
		// Only pulling up from the bottom of the list is allowed.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		issueList = new ArrayList<SelfIssueVo>();
		// The adapter starts with the same empty list object that issueList holds.
		adapter = new SelfIssueAdapter(this, issueList, 2);
		listView.setAdapter(adapter);
		controller = new IssueController(this);
		selfIssueParam = new SelfIssueParam();
		// Read here so that bindViews can copy it into the request param; getStringExtra gives
		// null when the extra is absent.
		keyword = getIntent().getStringExtra("keyword"); 
	}

	@Override
	public void bindViews() {
		// Every field is set before the first fetch, because getSelfIssueList sends whatever the
		// shared param holds at call time.
		selfIssueParam.setStatus(IssueType.SELF_ISSUE_UNFINISHED_TYPE);
		selfIssueParam.setPageIndex(pageIndex);
		selfIssueParam.setPageSize(10);
		selfIssueParam.setKeyword(keyword);
		getSelfIssueList(IssueType.SELF_ISSUE_UNFINISHED_TYPE);
		gobackTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity. Each tab branch swaps colors, the bottom bar and the
		// icons, then sets the status on the shared param before fetching. The keyword and page
		// index set in bindViews stay as they are.
		if (v == unfinishlayout) {
			unfinished.setTextColor(getResources().getColor(R.color.orange));
			finished.setTextColor(getResources().getColor(R.color.gray));
			unfinishlayout.setBackgroundColor(getResources().getColor(
					R.color.white));
			finishedLayout.setBackgroundColor(getResources().getColor(
					R.color.gray_light));

			unfinishBarView.setVisibility(View.VISIBLE);
			finishedBarView.setVisibility(View.GONE);

			unfinishImage.setImageResource(R.drawable.self_issue_unfinish_orange);
			finishedImage.setImageResource(R.drawable.self_issue_finished_gray);
			// The param's status chooses which issues are requested, while the argument only tells
			// the adapter how to draw the rows.
			selfIssueParam.setStatus(IssueType.SELF_ISSUE_UNFINISHED_TYPE);
			getSelfIssueList(IssueType.SELF_ISSUE_UNFINISHED_TYPE);
		} else if (v == finishedLayout) {
			unfinished.setTextColor(getResources().getColor(R.color.gray));
			finished.setTextColor(getResources().getColor(R.color.orange));
			unfinishlayout.setBackgroundColor(getResources().getColor(
					R.color.gray_light));
			finishedLayout.setBackgroundColor(getResources().getColor(
					R.color.white));

			unfinishBarView.setVisibility(View.GONE);
			finishedBarView.setVisibility(View.VISIBLE);

			unfinishImage.setImageResource(R.drawable.self_issue_unfinish_gray);
			finishedImage.setImageResource(R.drawable.self_issue_finished_orange);
			selfIssueParam.setStatus(IssueType.SELF_ISSUE_FINISHED_TYPE);
			getSelfIssueList(IssueType.SELF_ISSUE_FINISHED_TYPE);
		} else if (v == gobackTextView) {
			finish();
		}
	}

	/**
	 * Replaces the shown rows with one page of results. On an empty result the rows are cleared
	 * and noContentView is shown.
	 */
	private void getSelfIssueList(final int status) {
		showLoadingView();
		controller.getSelfIssue(selfIssueParam.getSoaringParam(), new ListObjectListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSucceedReceived(List<?> object) {
				if (JavaKit.isListEmpty(object)) {
					issueList = new ArrayList<SelfIssueVo>();
					adapter.setIssueList(issueList);
					adapter.setStatusType(status);
					adapter.notifyDataSetChanged();
					noContentView.setVisibility(View.VISIBLE);
				} else {
					// The unchecked cast assumes the controller delivers SelfIssueVo items; the
					// whole response replaces the shown rows.
					issueList = (List<SelfIssueVo>) object;
					adapter.setIssueList(issueList);
					adapter.setStatusType(status);
					adapter.notifyDataSetChanged();
					noContentView.setVisibility(View.INVISIBLE);
				}
				dismissLoadingView();
			}

			@Override
			public void onErrorReceived(ErrorVo error) {
				// An error clears the rows and shows the empty view, just as an empty result does,
				// but leaves the adapter's status type unchanged.
				issueList = new ArrayList<SelfIssueVo>();
				adapter.setIssueList(issueList);
				adapter.notifyDataSetChanged();
				noContentView.setVisibility(View.VISIBLE);
				dismissLoadingView();
			}
		});
	}

	/**
	 * Unlike getSelfIssueList, this uses getIssueList with the given param and appends the
	 * returned page to the rows already shown. It then ends the pull-to-refresh animation.
	 */
	private void downloadIssue(SelfIssueParam param) {
		showLoadingView();
		controller.getIssueList(param.getSoaringParam(),
				new ListObjectListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSucceedReceived(List<?> object) {
						dismissLoadingView();

						adapter.appendList((List<SelfIssueVo>) object);

						// The check runs on the adapter's whole accumulated list, not just the new
						// page. An empty page that follows earlier rows therefore keeps the list
						// visible.
						if (JavaKit.isListEmpty(adapter.getIssueList())) {
							noContentView.setVisibility(View.VISIBLE);
						} else {
							noContentView.setVisibility(View.INVISIBLE);
						}

						// Called on both the success and the error path, so the pull indicator is
						// reset whatever the outcome.
						pullListView.onRefreshComplete();
						adapter.notifyDataSetChanged();
						LogTools.e(this,
								"downloadIssue+++++++++++++onSucceedReceived");
					}

					@Override
					public void onErrorReceived(ErrorVo error) {

						if (JavaKit.isListEmpty(adapter.getIssueList())) {
							noContentView.setVisibility(View.VISIBLE);
						} else {
							noContentView.setVisibility(View.INVISIBLE);
						}

						pullListView.onRefreshComplete();
						adapter.notifyDataSetChanged();
						dismissLoadingView();
						LogTools.e(this,
								"downloadIssue+++++++++++++onErrorReceived");
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same name; appending "" turns the returned
		// name into a String.
		MobclickAgent.onPageEnd(LogTools.getObjectName(this) + "");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(LogTools.getObjectName(this) + "");
		MobclickAgent.onResume(this);
	}
}
