/*
 * Shows a paged list of issues fetched with the hot search type for a keyword passed in the
 * fragment arguments, loading ten per page through IssueController and appending each page to one
 * IssuListAdapter. findViews creates the adapter, controller and the shared SelfIssueParam, and
 * bindViews must run after it: it fills that param with page 1 and the keyword, starts the first
 * download, and wires up the list and the floating button. Pulling up at the end of the list
 * raises the page index in param and downloads again. The floating button fetches the user's issue
 * count and opens either the submit screen or the user's own issue list.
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

public class IssueListHotFragment extends BaseFragment {

    private IssuListAdapter adapter;
    private FloatingActionButton fab;
    private IssueController issueController;
    private PullToRefreshListView listview;
    /**
     * An empty IssueVo whose getSoaringParam result is the request sent by getIssueCount; nothing
     * in this class sets fields on it.
     */
    private IssueVo issueVo;
    /**
     * One request object shared by bindViews, the pull-up listener and the error callback; after
     * the first load, its page index is the only part that changes.
     */
    private SelfIssueParam param;
    private String keyword;
    private View noContentView;

    public IssueListHotFragment() {
    }

    /**
     * The keyword goes into the arguments Bundle rather than a field, and bindViews reads it back
     * with getArguments(); the no-argument constructor sets no arguments.
     */
    public IssueListHotFragment(String keyword) {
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
        // The adapter starts empty, and only downloadIssue's success callback adds rows to it.
        adapter = new IssuListAdapter(getActivity(), new ArrayList<IssueVo>());
        listview.setAdapter(adapter);// 加载到ListView
        // Only pull-from-end is enabled, so onPullDownToRefresh below is left empty.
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
        // Relies on findViews having run first, since param, listview, adapter and fab are all
        // created there.
        param.setSearchType(IssueType.ISSUE_SEARCHTYPE_HOT);
        param.setPageIndex(1);
        keyword = getArguments().getString("keyword");
        param.setKeyword(keyword);
        // Page 1 with size 10 asks for the first ten items, and each pull-up asks for the next
        // ten.
        param.setPageSize(10);
        downloadIssue(param);  //根据param 获取数据
        listview.setAdapter(adapter);
        LogTools.e(this, "IssueListHotFragment+++++++++++++IssueListHotFragment");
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
                // The clicked position runs one ahead of the adapter index, so position 1 opens
                // the first loaded issue.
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
     * Sends param's getSoaringParam output to getIssueList, and both callbacks call
     * onRefreshComplete and dismissLoadingView so the pull-up spinner never stays running.
     */
    private void downloadIssue(SelfIssueParam param) {
        issueController.getIssueList(param.getSoaringParam(), new ListObjectListener() {
            @Override
            public void onSucceedReceived(List<?> list) {
                dismissLoadingView();
                // An empty page shows noContentView and adds nothing. A non-empty page hides it
                // and is appended after the rows already shown, so pages build up in load order.
                if (JavaKit.isListEmpty(list)) {
                    noContentView.setVisibility(View.VISIBLE);
                } else {
                    noContentView.setVisibility(View.INVISIBLE);
                    adapter.appendList((List<IssueVo>) list);
                }
                listview.onRefreshComplete();
                LogTools.e(this, "downloadIssue+++++++++++++onSucceedReceived");
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                // Page 1 is the floor, so a failed first load leaves the index at 1 rather than 0;
                // a failed pull-up from page 2 to 3 puts it back to 2.
                if (param.getPageIndex() > 1) {
                    param.setPageIndex(param.getPageIndex() - 1);
                }
                noContentView.setVisibility(View.VISIBLE);
                listview.onRefreshComplete();
                dismissLoadingView();
                LogTools.e(this, "downloadIssue+++++++++++++onErrorReceived");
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
                // A count of exactly 5 still opens IssueSubmitActivity, and 6 or more opens
                // SelfIssueListActivity; the error callback below does nothing, so a failed count
                // request opens no screen.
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
        // Pairs with onPageStart in onResume under the same name so Umeng measures how long this
        // fragment is visible; the "" + makes the page name a String.
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
    }

}
