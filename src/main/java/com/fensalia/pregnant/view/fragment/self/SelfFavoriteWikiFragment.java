/*
 * Lists the user's favorited wiki articles in a list that loads more pages when pulled from the
 * bottom. Paging uses one shared FavoriteParam: its page index goes up on each pull and is reset
 * to 1 on resume or after a delete. requestData appends each page to the adapter and switches the
 * empty-state view. setCanEdit switches edit mode; the delete button then sends the selected
 * items' favorite ids and reloads from page 1 on success. bindViews and setCanEdit use the
 * controller, param and adapter that findViews creates.
 */
package com.fensalia.pregnant.view.fragment.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.SelfController;
import com.fensalia.pregnant.controller.callback.FavoriteListener;
import com.fensalia.pregnant.controller.callback.ListObjectListener;
import com.fensalia.pregnant.model.adapter.SelfFavoriteWikiAdapter;
import com.fensalia.pregnant.model.em.FavoriteShowType;
import com.fensalia.pregnant.model.em.FavoriteType;
import com.fensalia.pregnant.model.param.FavoriteParam;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.FavoriteListVo;
import com.fensalia.pregnant.model.vo.FavoriteVo;
import com.fensalia.pregnant.model.vo.FavoriteWikiVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.wiki.WikiDetailActivity;
import com.elvenor.widget.floating_button.FloatingActionButton;
import com.elvenor.widget.pulltorefresh.PullToRefreshBase;
import com.elvenor.widget.pulltorefresh.PullToRefreshListView;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 自我中心，我的收藏--我的百科 控制器
 *
 */
public class SelfFavoriteWikiFragment extends BaseFragment {
	private PullToRefreshListView listView;
	/** 是否允许编辑 */
	private boolean isCanEdit = false;
	private SelfFavoriteWikiAdapter adapter;
	public SelfFavoriteWikiAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(SelfFavoriteWikiAdapter adapter) {
		this.adapter = adapter;
	}

	private SelfController selfController;
	/**
	 * Request state shared by every load: the type and show mode are fixed in bindViews, and the
	 * page index is changed by pull, error rollback, resume and delete.
	 */
	private FavoriteParam favoriteParam;
	/** 百科列表 */
	private List<FavoriteWikiVo> favoriteWikiVosList;
	private FloatingActionButton deleteButton;
	private View noContentView;

	@Override
	public void findViews(View fragmentView) {
		deleteButton = (FloatingActionButton) fragmentView
				.findViewById(R.id.delete_button);
		noContentView = fragmentView.findViewById(R.id.no_content_layout);
		listView = (PullToRefreshListView) fragmentView
				.findViewById(R.id.self_favorite_listview);
		selfController = new SelfController(getActivity());
		favoriteParam = new FavoriteParam();
		adapter = new SelfFavoriteWikiAdapter(getActivity());
	}

	@Override
	public void bindViews() {
		deleteButton.hide();
		favoriteParam
				.setFavoriteType(FavoriteType.FAVORITE_TYPE_WIKI);
		favoriteParam.setShowType(FavoriteShowType.SHOW_FAVORITE_BY_PREGNANCY_STATE);
		// Only pulling from the bottom is enabled, so the pull-down callback below is left empty
		// and every refresh loads the next page.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 加载下一页
				favoriteParam.setPageIndex(favoriteParam.getPageIndex() + 1);
				requestData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						WikiDetailActivity.class);
				Bundle bundle = new Bundle();
				// The list position is one higher than the adapter index, so the code subtracts
				// one: position 1 opens the first favorite.
				bundle.putString(
						"articleId",
						adapter.getList().get(position - 1).getArticalId());
				bundle.putString(
						"categoryId",
						adapter.getList().get(position - 1).getCategoryId());
				// The detail screen gets this one article, marked "single" with size 1, rather
				// than a whole category list.
				bundle.putString(
						"allWikiList",
						"single");
				bundle.putInt("size", 1);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing selected, only a toast is shown. Otherwise the loading view stays
				// up until a deleteFavorite callback dismisses it.
				if (JavaKit
						.isListEmpty(getAdapter().getSelectList())) {
					ViewKit.showToast(getActivity(), "暂无数据！");
				} else {
					showLoadingView();
					deleteFavorite();
				}
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.self_favorite_list_layout,
				container, false);
		return initView(view);
	}

	/**
	 * 加载百科列表数据
	 */
	public void requestData() {
		showLoadingView();
		selfController.getFavoriteList(favoriteParam,
				new ListObjectListener() {

					@Override
					public void onSucceedReceived(List<?> list) {
						dismissLoadingView();
						// appendList adds to the items already shown. To start over, callers clear
						// adapter.getList() and set the page to 1 first, as onResume and the
						// delete success handler do.
						adapter.appendList((List<FavoriteWikiVo>) list);
						favoriteWikiVosList = adapter.getList();
						// The empty-state view is judged on the whole accumulated list, so an
						// empty later page leaves it hidden.
						if (JavaKit.isListEmpty(adapter
								.getList())) {
							noContentView.setVisibility(View.VISIBLE);
						} else {
							noContentView.setVisibility(View.INVISIBLE);
						}
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						// Undoes the increment from onPullUpToRefresh without going below 1. For
						// example, a failed page 3 puts the index back to 2, so the next pull asks
						// for page 3 again.
						if (favoriteParam.getPageIndex() > 1) {
							favoriteParam.setPageIndex(favoriteParam.getPageIndex() - 1);
						}
						// Appending an empty list keeps the shown items. The steps after it still
						// refresh the empty view and end the pull animation.
						adapter.appendList(new ArrayList<FavoriteWikiVo>());
						if (JavaKit.isListEmpty(adapter
								.getList())) {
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

	/**
	 * The adapter and the delete button are updated together, so the fragment's flag, the item
	 * editing and the button's visibility stay in step.
	 */
	public void setCanEdit(boolean isCanEdit) {
		this.isCanEdit = isCanEdit;
		adapter.setCanEdit(isCanEdit);
		if (isCanEdit) {
			deleteButton.show(true);
		} else {
			deleteButton.hide(true);
		}
	}

	/**
	 * 删除选中内容 列表
	 */
	public void deleteFavorite() {
		// Each selected item becomes a FavoriteVo that carries only its favorite id. With an empty
		// selection no request is sent.
		List<FavoriteWikiVo> deleteWikiList = adapter
				.getSelectList();
		List<FavoriteVo> deleteWikiVos = new ArrayList<FavoriteVo>();
		for (int i = 0; i < deleteWikiList.size(); i++) {
			FavoriteVo favoriteVo = new FavoriteVo();
			favoriteVo.setFavoriteId(deleteWikiList.get(i).getFavoriteId());
			deleteWikiVos.add(favoriteVo);
		}
		if (deleteWikiVos.size() > 0) {
			FavoriteListVo favoriteListVo = new FavoriteListVo();
			favoriteListVo.setDeleteFavoriteVos(deleteWikiVos);
			selfController.deleteFavorite(
					favoriteListVo.getSoaringParam(), new FavoriteListener() {

						@Override
						public void onSucceedReceived() {
							// Both the shown list and the selection are emptied before the page is
							// reset, because requestData appends and would otherwise duplicate
							// rows.
							adapter.getList()
									.clear();
							adapter.getSelectList()
									.clear();
							favoriteParam.setPageIndex(1);
							dismissLoadingView();
							// requestData shows its own loading view for the reload, after this
							// one is dismissed.
							requestData();
							ViewKit.showToast(
									getActivity(),
									getString(R.string.common_delete_succeed));
						}

						@Override
						public void onErrorReceived(ErrorVo errorVo) {
							dismissLoadingView();
							ViewKit.showToast(
									getActivity(),
									getString(R.string.common_delete_fail));
						}
					});
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page that onResume starts, under the same object-name key.
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume throws away the loaded pages and fetches page 1 again, so deletions made
		// elsewhere show up.
		adapter.getList().clear();
		favoriteParam.setPageIndex(1);
		requestData();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
	}
}
