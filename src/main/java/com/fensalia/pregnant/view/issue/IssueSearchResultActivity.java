/*
 * Shows a paged list of issues matching the keyword passed in the launching Intent, sorted either
 * by heat or by time. findViews creates the adapter, controller and one shared SelfIssueParam, and
 * bindViews seeds that param and wires the tabs, paging and item clicks, so findViews must run
 * first. Every load goes through downloadIssue, which replaces the list when the page index is 1
 * and appends otherwise. The param's page index is the paging state: pull-up raises it, tab
 * switches and onResume reset it to 1, and a failed later page steps it back.
 */
package com.fensalia.pregnant.view.issue;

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
import com.fensalia.pregnant.controller.callback.ListObjectListener;
import com.fensalia.pregnant.model.adapter.IssuListAdapter;
import com.fensalia.pregnant.model.em.IssueType;
import com.fensalia.pregnant.model.param.SelfIssueParam;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.IssueVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.elvenor.widget.pulltorefresh.PullToRefreshBase;
import com.elvenor.widget.pulltorefresh.PullToRefreshListView;
import com.garsatec.kit.box.JavaKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class IssueSearchResultActivity extends BaseActivity {
	
	private Button goback;
	
	private PullToRefreshListView listview;
	
	private TextView timeButton;
	
	private TextView fireButton;
	
	private RelativeLayout timeLayout;
	
	private RelativeLayout fireLayout;
	
	private ImageView timeImage;
	
	private ImageView fireImage;
	
	private TextView  timeBarView;
	
	private TextView fireBarView;
	
	private View noContentView;
	
	private IssueVo issueVo;
	
	private IssueController issueController;
	
	private IssuListAdapter adapter;
	
	/**
	 * One request object shared by every load; the callbacks read its page index when results
	 * arrive to decide between replacing and appending.
	 */
	private SelfIssueParam param;
	
	/**
	 * Null if the launching Intent has no "keyword" extra; it is passed to the param unchanged.
	 */
	private String keyword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.issue_search_result_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
	}

	@Override
	public void findViews() {
		fireButton = (TextView) findViewById(R.id.issue_search_result_list_heat_btn);
		timeButton = (TextView) findViewById(R.id.issue_search_result_list_time_btn);
		goback = (Button) findViewById(R.id.issue_search_result_goback);
		timeLayout = (RelativeLayout) findViewById(R.id.issue_search_result_time_layout);
		fireLayout = (RelativeLayout) findViewById(R.id.issue_search_result_fire_layout);
		timeImage = (ImageView) findViewById(R.id.issue_search_result_time_imageview);
		fireImage = (ImageView) findViewById(R.id.issue_search_result_fire_imageview);
		timeBarView = (TextView) findViewById(R.id.issue_search_result_time_bar_bottom);
		fireBarView = (TextView) findViewById(R.id.issue_search_result_fire_bar_bottom);
		noContentView = findViewById(R.id.issue_search_result_no_content_layout);
		listview = (PullToRefreshListView) findViewById(R.id.issue_search_result_list_listview);
		adapter = new IssuListAdapter(this, new ArrayList<IssueVo>());
		listview.setAdapter(adapter);
		// Only pulling up from the end is enabled, which fires onPullUpToRefresh to fetch the next
		// page; the pull-down callback is left empty.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		issueController = new IssueController(this);
		issueVo = new IssueVo();
		param = new SelfIssueParam();
		keyword = this.getIntent().getStringExtra("keyword");
	}

	@Override
	public void bindViews() {
		// Starts on the heat sort, page 1, ten issues per page.
		param.setSearchType(IssueType.ISSUE_SEARCHTYPE_HOT);
		param.setPageIndex(1);
		param.setKeyword(keyword);
		param.setPageSize(10);
		// onResume also requests page 1, so both of these loads replace the list rather than
		// adding to it.
		downloadIssue(param);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(IssueSearchResultActivity.this, IssueDetailActivity.class);
				// the pull-to-refresh list's header takes position 0
				intent.putExtra("questionId", adapter.getList().get(position - 1).getQuetionId());
				startActivity(intent);
			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Raised before the request so the callback sees an index above 1 and appends; for
				// example, after page 1 a pull asks for page 2, and if that fails onErrorReceived
				// returns the index to 1 so the next pull asks for page 2 again.
				param.setPageIndex(param.getPageIndex() + 1);
				downloadIssue(param);
			}
		});
		
		fireLayout.setOnClickListener(new View.OnClickListener(){
            @Override
			public void onClick(View v) {
				fireButton.setTextAppearance(IssueSearchResultActivity.this,  R.style.common_orange_font_18);
				fireLayout.setBackgroundColor(getResources().getColor(R.color.white));
				fireImage.setImageResource(R.drawable.issue_common_fire_orange);
				timeImage.setImageResource(R.drawable.issue_common_time_gray);
				timeLayout.setBackgroundColor(getResources().getColor(R.color.gray_light));
				timeButton.setTextAppearance(IssueSearchResultActivity.this,  R.style.common_gray_font_18);
				timeBarView.setVisibility(View.GONE);
				fireBarView.setVisibility(View.VISIBLE);
				// Switching sort restarts at page 1 and empties the list at once, so results of
				// the previous sort are not shown while the first page of the new one loads.
				param.setSearchType(IssueType.ISSUE_SEARCHTYPE_HOT);
				param.setPageIndex(1);
				adapter.getList().clear();
				adapter.notifyDataSetChanged();
				downloadIssue(param);
			}
		});
		
		timeLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Mirror of the heat handler: highlights the time tab, greys the heat tab and
				// reloads page 1 sorted by time.
				fireImage.setImageResource(R.drawable.issue_common_fire_gray);
				fireButton.setTextAppearance(IssueSearchResultActivity.this,  R.style.common_gray_font_18);
				fireLayout.setBackgroundColor(getResources().getColor(R.color.gray_light));
				timeButton.setTextAppearance(IssueSearchResultActivity.this,  R.style.common_orange_font_18);
				timeImage.setImageResource(R.drawable.issue_common_time_orange);
				timeLayout.setBackgroundColor(getResources().getColor(R.color.white));
				timeBarView.setVisibility(View.VISIBLE);
				fireBarView.setVisibility(View.GONE);
				param.setSearchType(IssueType.ISSUE_SEARCHTYPE_TIME);
				param.setPageIndex(1);
				adapter.getList().clear();
				adapter.notifyDataSetChanged();
				downloadIssue(param);
			}
		});
		
		goback.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page that onResume started under the same name.
		MobclickAgent.onPageEnd(""+LogTools.getObjectName(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(""+LogTools.getObjectName(this));
		// Every resume reloads from page 1, which discards any pages appended earlier.
		param.setPageIndex(1);
		downloadIssue(param);
	}
	
	private void downloadIssue(SelfIssueParam params){
		showLoadingView();
		issueController.getIssueList(params.getSoaringParam(), new ListObjectListener() {
			@Override
			public void onSucceedReceived(List<?> list) {
				dismissLoadingView();
				// Reads the shared field rather than the params argument; every call here passes
				// that same object, so both give the same index.
				if (param.getPageIndex() == 1) {
					adapter.setList((List) list);
				} else {
					adapter.appendList((List) list);
				}
				// The empty view reflects the list after merging, so a later page that returns
				// nothing still leaves earlier rows visible.
				if(JavaKit.isListEmpty(adapter.getList())){
					noContentView.setVisibility(View.VISIBLE);
				}else{
					noContentView.setVisibility(View.INVISIBLE);
				}
				listview.onRefreshComplete();
				adapter.notifyDataSetChanged();
				LogTools.e(this, "downloadIssue+++++++++++++onSucceedReceived");
			}
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				// Steps back only past page 1, keeping the index at 1 or above, so the failed page
				// is requested again on the next pull.
				if (param.getPageIndex() > 1) {
					param.setPageIndex(param.getPageIndex() - 1);
				}
				// On failure the current rows stay in place, and the empty view appears only if
				// nothing has been loaded.
				if(JavaKit.isListEmpty(adapter.getList())){
					noContentView.setVisibility(View.VISIBLE);
				}else{
					noContentView.setVisibility(View.INVISIBLE);
				}
				listview.onRefreshComplete();
				adapter.notifyDataSetChanged();
				dismissLoadingView();
				LogTools.e(this, "downloadIssue+++++++++++++onErrorReceived");
			}
		});
	}
}
