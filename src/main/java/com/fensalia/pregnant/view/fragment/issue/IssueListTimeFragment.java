/*
 * Shows a paged list of issues fetched with the time search type for a keyword passed in the
 * fragment arguments, loading ten per page through IssueController into one IssuListAdapter.
 * findViews creates the adapter, controller and shared SelfIssueParam, and bindViews, which must
 * come after it, sets up page 1 with the keyword, starts the first download and attaches the
 * listeners. Each pull-up at the end of the list raises the page index and requests the next page,
 * and the callbacks append rows or show the empty view. The floating button checks the user's
 * issue count to choose between the submit screen and the user's own issue list.
 */
package com.fensalia.pregnant.view.fragment.issue;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.issue.IssueDetailActivity;
import com.fensalia.pregnant.view.issue.IssueSubmitActivity;
import com.fensalia.pregnant.view.self.SelfIssueListActivity;
import com.elvenor.widget.floating_button.FloatingActionButton;
import com.elvenor.widget.floating_button.ScrollDirectionListener;
import com.elvenor.widget.pulltorefresh.PullToRefreshBase;
import com.elvenor.widget.pulltorefresh.PullToRefreshListView;
import com.garsatec.kit.box.JavaKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class IssueListTimeFragment extends BaseFragment {

    private IssuListAdapter adapter;
    private FloatingActionButton fab;
    private IssueController issueController;
    private PullToRefreshListView listview;
    /**
     * An empty IssueVo that serves only as the source of the request for getIssueCount; this class
     * never fills it in.
     */
    private IssueVo issueVo;
    /**
     * Shared request state: bindViews sets it up, the pull-up listener increments its page index,
     * and the error callback decrements it.
     */
    private SelfIssueParam param;
    private String keyword;
    private View noContentView;

    public IssueListTimeFragment() {
    }

    /**
     * Puts the keyword into the arguments Bundle, which bindViews reads back; the no-argument
     * constructor leaves the arguments unset.
     */
    public IssueListTimeFragment(String keyword) {
        Bundle arguments = new Bundle();
        arguments.putString("keyword", keyword);
        setArguments(arguments);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return initView(inflater.inflate(R.layout.issue_list_fragment, container, false));
    }

    @Override
    public void findViews(View fragmentView) {
        noContentView = fragmentView.findViewById(R.id.no_content_layout);
        listview = (PullToRefreshListView) fragmentView.findViewById(R.id.issue_list_listview);// 可下拉刷新ListView
        fab = (FloatingActionButton) fragmentView.findViewById(R.id.fab);// 浮动按钮
        // The adapter starts with an empty list, and rows come only from appendList in
        // downloadIssue.
        adapter = new IssuListAdapter(getActivity(), new ArrayList<IssueVo>());
        listview.setAdapter(adapter);// 加载到ListView
        // Pull-to-refresh works only from the end of the list, which is why the pull-down handler
        // is empty.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        issueController = new IssueController(getActivity());// 获取该活动数据的Controller
        issueVo = new IssueVo();
        param = new SelfIssueParam();
    }

    /**
     * 绑定自定义View控件所需的数据和绑定相关的事件
     */
    @Override
    public void bindViews() {
        // Uses param, listview, adapter and fab, so findViews must have run before this.
        param.setSearchType(IssueType.ISSUE_SEARCHTYPE_TIME);
        param.setPageIndex(1);
        keyword = getArguments().getString("keyword");
        param.setKeyword(keyword);
        // With page 1 and size 10, the first request covers items one to ten.
        param.setPageSize(10);
        downloadIssue(param);  //根据param 获取数据
        listview.setAdapter(adapter);
        // 浮动按钮绑定到列表滚动
        fab.attachToListView(listview.getRefreshableView(), new ScrollDirectionListener() {
            @Override
            public void onScrollDown() {
                LogTools.e("ListViewFragment", "onScrollDown()");
            }

            @Override
            public void onScrollUp() {
                LogTools.e("ListViewFragment", "onScrollUp()");
            }
        });
        // 浮动按钮点击监听事件
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIssueCount();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),IssueDetailActivity.class);
                // The list position is one greater than the adapter index, so the first loaded
                // issue is at position 1.
                intent.putExtra(IssueDetailActivity.QUESTION_ID_KEY, adapter.getList().get(position - 1).getQuetionId());
                startActivity(intent);
            }
        });
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The index is raised before the request and lowered again on error, so a
                // failed page is asked for again on the next pull-up.
                param.setPageIndex(param.getPageIndex() + 1);
                downloadIssue(param);
            }
        });
    }

    /**
     * Both callbacks finish the refresh and dismiss the loading view, so the list is never left in
     * the refreshing state.
     */
    private void downloadIssue(SelfIssueParam param) {
        issueController.getIssueList(param.getSoaringParam(), new ListObjectListener() {
            @Override
            public void onSucceedReceived(List<?> list) {
                dismissLoadingView();
                // An empty result shows noContentView and keeps the existing rows, while a
                // non-empty page hides it and is added after the rows already loaded.
                if (JavaKit.isListEmpty(list)) {
                    noContentView.setVisibility(View.VISIBLE);
                } else {
                    noContentView.setVisibility(View.INVISIBLE);
                    adapter.appendList((List<IssueVo>) list);
                }
                listview.onRefreshComplete();
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                // The index never drops below 1: a failed first load stays on page 1, and a failed
                // pull-up from page 2 to 3 returns it to 2.
                if (param.getPageIndex() > 1) {
                    param.setPageIndex(param.getPageIndex() - 1);
                }
                noContentView.setVisibility(View.VISIBLE);
                listview.onRefreshComplete();
                dismissLoadingView();
            }
        });
    }

    /**
     * 获取烦恼条数，不超过5条时进入提交页，否则进入自己的烦恼列表
     */
    private void getIssueCount() {
        issueController.getIssueCount(issueVo.getSoaringParam(), new IssueCountListener() {
            @Override
            public void onSucceedReceived(IssueVo vo) {
                // A count of 5 opens IssueSubmitActivity and 6 opens SelfIssueListActivity; on
                // error the empty callback opens nothing.
                if (vo.getCount() <= 5) {
                    startActivity(new Intent(getActivity(),IssueSubmitActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), SelfIssueListActivity.class));
                }
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the Umeng page session that onResume starts under the same object name, and the ""
        // + makes the name a String.
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
    }

}
