/*
 * Shows the comment list of one article in a pull-to-refresh list, ten per page, with a header
 * holding the article's title, category name, date and comment count. findViews must run before
 * bindViews, because it creates the controller, the request object and the adapter that
 * commentList uses. bindViews loads page 1, then wires pull-down to reload page 1 and pull-up to
 * request the next page. Each response either replaces or extends the adapter's list. pagerIndex
 * is the shared paging state, and it is stepped back when a later page comes back empty or fails.
 */
package com.fensalia.pregnant.view.fragment.wiki;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.WikiController;
import com.fensalia.pregnant.controller.callback.CommentListlistener;
import com.fensalia.pregnant.model.adapter.InLineInfoCommentListAdapter;
import com.fensalia.pregnant.model.vo.CommentListVo;
import com.fensalia.pregnant.model.vo.CommentVo;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.elvenor.widget.pulltorefresh.PullToRefreshBase;
import com.elvenor.widget.pulltorefresh.PullToRefreshListView;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

public class CommentFragment extends BaseFragment {

	private PullToRefreshListView pullListView;
	private InLineInfoCommentListAdapter adapter;
	/**
	 * Set only by the two-argument constructor; with the no-argument constructor this and
	 * categoryId stay null and are sent as null in every request.
	 */
	private String articleId;
	private String categoryId;
	private WikiController wikiController;
	/**
	 * One request object reused for every page; commentList overwrites its category, article, page
	 * index and page size before each call.
	 */
	private CommentListVo commentListVo;
	private int COMMENT_SIZE = 10;
	private TextView title;
	private TextView sourceName;
	private TextView date;
	private TextView commentNum;
	/**
	 * 1-based number of the last page asked for; pull-down resets it to 1, and pull-up increments
	 * it before requesting.
	 */
	private int pagerIndex = 1;

	public CommentFragment() {
		super();
	}

	/**
	 * Takes the article and category whose comments are listed and keeps them only in fields;
	 * lint's check against non-default fragment constructors is silenced here.
	 */
	@SuppressLint("ValidFragment")
	public CommentFragment(String articleId, String categoryId) {
		super();
		this.articleId = articleId;
		this.categoryId = categoryId;
	}

	public void findViews(View fragmentView) {

		pullListView = (PullToRefreshListView) fragmentView
				.findViewById(R.id.inline_info_comment_list);
		title = (TextView) fragmentView.findViewById(R.id.comment_info_title);
		sourceName = (TextView) fragmentView
				.findViewById(R.id.comment_info_source_name);
		date = (TextView) fragmentView.findViewById(R.id.comment_info_date);
		commentNum = (TextView) fragmentView
				.findViewById(R.id.comment_info_comment_num);

		wikiController = new WikiController(getActivity());
		commentListVo = new CommentListVo();

		adapter = new InLineInfoCommentListAdapter(getActivity());
		pullListView.setAdapter(adapter);

	}

	public void bindViews() {

		// Loads the first page at once; Mode.BOTH enables both pull directions handled below.
		commentList(pagerIndex);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

				pagerIndex = 1;
				commentList(pagerIndex);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

				// Advanced before the request so the callback can compare it with its own index;
				// after pages 1 and 2 are shown, this asks for page 3.
				pagerIndex++;
				commentList(pagerIndex);
			}
		});
	}

	/**
	 * Fills the shared request with paging data, shows the loading view and asks the controller
	 * for the page; the final index lets each callback know which page it answers.
	 */
	private void commentList(final int index) {

		commentListVo.setCategoryId(categoryId);
		commentListVo.setArticleId(articleId);
		commentListVo.setPageIndex(index);
		commentListVo.setPageSize(COMMENT_SIZE);

		showLoadingView();
		wikiController.wikiCommentList(commentListVo.getSoaringParam(),
				new CommentListlistener() {

					@Override
					public void onSucceedReceived(CommentVo commentVos) {

						dismissLoadingView();

						// A null result skips all view updates but still ends the refresh below.
						if (commentVos != null) {
							title.setText(commentVos.getTitle());
							sourceName.setText(commentVos.getCategoryName());
							date.setText(DateKit.dateConvertStringByPattern(
									commentVos.getCreateTime(), "yyyy-MM-dd"));

							// The resource string is a format pattern; the count is made a string
							// by concatenating it with "" before it is substituted.
							String num = getActivity().getString(
									R.string.self_favorites_comment);
							commentNum
									.setText(String.format(num, ""
											+ commentVos.getCommentCount()));

							// A page counts as data only if it has at least one item and its first
							// item has an article id; page 1 replaces the adapter's list, and
							// later pages append to it.
							if (commentVos.getListVos().size() != 0
									&& !JavaKit.isStringEmpty(commentVos
											.getListVos().get(0).getArticleId())) {
								if (index == 1) {
									adapter.setList(commentVos.getListVos());
								} else {
									adapter.getList().addAll(
											commentVos.getListVos());
								}
								adapter.notifyDataSetChanged();
							} else if (index > 1 && pagerIndex == index) {
								pagerIndex = index - 1;
							}
						}
						// Reached whether or not the result was null, so the pull indicator stops.
						pullListView.onRefreshComplete();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {

						dismissLoadingView();
						// Same roll-back as for an empty page, so a failed page 3 is asked for
						// again on the next pull-up.
						if (index > 1 && pagerIndex == index) {
							pagerIndex = index - 1;
						}
						pullListView.onRefreshComplete();
						ViewKit.showToast(getActivity(), "获取失败");
					}
				});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {

		return initView(inflater.inflate(R.layout.comment_fragment_layout,
				container, false));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics page name is the fragment's object name, and onPause ends the same page.
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
	}

}
