/*
 * Shows the user's favorite issues in a paged list loaded from SelfController. Each onResume
 * clears the list and reloads page 1, and pulling up at the end loads the next page. Results are
 * appended, so any full reload must clear the adapter first. Edit mode, toggled from outside
 * through setCanEdit, shows a delete button that removes the selected favorites and then reloads
 * from page 1. Tapping a row opens the issue detail for that row's question id.
 */
package com.fensalia.pregnant.view.fragment.self;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.SelfController;
import com.fensalia.pregnant.controller.callback.FavoriteListener;
import com.fensalia.pregnant.controller.callback.ListObjectListener;
import com.fensalia.pregnant.model.adapter.SelfFavoriteIssueAdapter;
import com.fensalia.pregnant.model.em.FavoriteShowType;
import com.fensalia.pregnant.model.em.FavoriteType;
import com.fensalia.pregnant.model.param.FavoriteParam;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.FavoriteIssueVo;
import com.fensalia.pregnant.model.vo.FavoriteListVo;
import com.fensalia.pregnant.model.vo.FavoriteVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.issue.IssueDetailActivity;
import com.elvenor.widget.floating_button.FloatingActionButton;
import com.elvenor.widget.pulltorefresh.PullToRefreshBase;
import com.elvenor.widget.pulltorefresh.PullToRefreshListView;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelfFavoriteIssueFragment extends BaseFragment {

    private SelfController selfController;// 获取收藏列表的控制器
    private PullToRefreshListView listView;// 收藏列表
    private SelfFavoriteIssueAdapter adapter;
    private FavoriteParam favoriteParam;
    private View noContentView;// 没有内容
    private FloatingActionButton deleteButton;
    /**
     * Kept in step with the adapter's edit flag and the delete button's visibility by setCanEdit.
     */
    private boolean isCanEdit = false;

    public SelfFavoriteIssueAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(SelfFavoriteIssueAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void findViews(View fragmentView) {
        deleteButton = (FloatingActionButton) fragmentView
                .findViewById(R.id.delete_button);
        noContentView = fragmentView.findViewById(R.id.no_content_layout);
        listView = (PullToRefreshListView) fragmentView
                .findViewById(R.id.self_favorite_listview);
        selfController = new SelfController(getActivity());
        favoriteParam = new FavoriteParam();
        // The adapter is created here, before setCanEdit or onResume use it.
        adapter = new SelfFavoriteIssueAdapter(getActivity());
    }

    @Override
    public void bindViews() {
        // The delete button starts hidden and appears only when setCanEdit(true) is called.
        deleteButton.hide();
        favoriteParam.setFavoriteType(FavoriteType.FAVORITE_TYPE_ISSUE);
        favoriteParam.setShowType(FavoriteShowType.SHOW_FAVORITE_BY_PREGNANCY_STATE);
        // Only pull-up-at-end paging is enabled, which is why the pull-down callback is empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page index is advanced before the request. If the request fails,
                // onErrorReceived rolls it back.
                favoriteParam.setPageIndex(favoriteParam.getPageIndex() + 1);
                requestData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The item is read through the clicked list's own adapter, so the position is
                // matched against the adapter the list view actually uses.
                FavoriteIssueVo vo = (FavoriteIssueVo) parent.getAdapter()
                        .getItem(position);
                Intent intent = new Intent(getActivity(),
                        IssueDetailActivity.class);
                intent.putExtra("questionId", vo.getQuestionId());
                startActivity(intent);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing selected, a toast is shown and no loading view or request starts.
                if (JavaKit.isListEmpty(getAdapter().getSelectList())) {
                    ViewKit.showToast(getActivity(), "暂无数据！");
                    return;
                }
                showLoadingView();
                deleteFavorite();
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return initView(inflater.inflate(R.layout.self_favorite_list_layout, container,
                false));
    }

    public void requestData() {
        showLoadingView();
        selfController.getFavoriteList(favoriteParam,
                new ListObjectListener() {

                    @Override
                    public void onSucceedReceived(List<?> array) {
                        // New rows are appended to those already shown; onResume and the delete
                        // success path clear the list first to get a fresh load.
                        adapter.appendList((List<FavoriteIssueVo>) array);
                        if (JavaKit.isListEmpty(adapter.getList())) {
                            noContentView.setVisibility(View.VISIBLE);
                        } else {
                            noContentView.setVisibility(View.INVISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        // The pull indicator is reset on both the success and error paths, so
                        // another pull can start.
                        listView.onRefreshComplete();
                        dismissLoadingView();
                    }

                    @Override
                    public void onErrorReceived(ErrorVo error) {
                        // The page index is rolled back but never below 1. A failed page 3 returns
                        // it to 2, so the next pull asks for page 3 again.
                        if (favoriteParam.getPageIndex() > 1) {
                            favoriteParam.setPageIndex(favoriteParam.getPageIndex() - 1);
                        }
                        if (JavaKit.isListEmpty(adapter.getList())) {
                            noContentView.setVisibility(View.VISIBLE);
                        } else {
                            noContentView.setVisibility(View.INVISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                        dismissLoadingView();
                    }
                });
    }

    public boolean isCanEdit() {
        return isCanEdit;
    }

    public void setCanEdit(boolean isCanEdit) {
        this.isCanEdit = isCanEdit;
        adapter.setCanEdit(isCanEdit);
        if (isCanEdit) {
            deleteButton.show(true);
        } else {
            deleteButton.hide(true);
        }
    }

    public void deleteFavorite() {
        // Only favorite ids are copied into the delete request.
        List<FavoriteIssueVo> list = adapter.getSelectList();
        List<FavoriteVo> favoriteList = new ArrayList<FavoriteVo>();
        for (int i = 0; i < list.size(); i++) {
            FavoriteVo favoriteVo = new FavoriteVo();
            favoriteVo.setFavoriteId(list.get(i).getFavoriteId());
            favoriteList.add(favoriteVo);
        }
        if (favoriteList.size() > 0) {
            FavoriteListVo listVo = new FavoriteListVo();
            listVo.setDeleteFavoriteVos(favoriteList);
            selfController.deleteFavorite(listVo.getSoaringParam(),
                    new FavoriteListener() {

                        @Override
                        public void onSucceedReceived() {
                            // The rows and selection are cleared and paging restarts at 1.
                            // requestData then shows and dismisses its own loading view around the
                            // reload.
                            adapter.getList().clear();
                            adapter.getSelectList().clear();
                            favoriteParam.setPageIndex(1);
                            requestData();
                            ViewKit.showToast(getActivity(),
                                    getString(R.string.common_delete_succeed));
                        }

                        @Override
                        public void onErrorReceived(ErrorVo error) {
                            // On failure the list and selection are kept, and the loading view
                            // shown by the delete click is dismissed here.
                            dismissLoadingView();
                            ViewKit.showToast(getActivity(),
                                    getString(R.string.common_delete_fail));
                        }
                    });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(LogTools.getObjectName(this) + "");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including returning from the detail screen, discards the loaded pages and
        // reloads from page 1.
        adapter.getList().clear();
        favoriteParam.setPageIndex(1);
        requestData();
        MobclickAgent.onPageStart(LogTools.getObjectName(this) + "");

    }
}
