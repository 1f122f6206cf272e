/*
 * Shows a paged list of discussion entries and opens the matching wiki article when one is tapped.
 * bindViews relies on the controllers, value objects and list view created in findViews. Each page
 * is fetched through MembersController with the paging values held in the shared discussVo, and
 * the results are appended to the adapter's list. Pulling at the end of the list loads the next
 * page. A tap first requests the article's details through WikiController and starts
 * WikiDetailActivity only if that request succeeds.
 */
package com.fensalia.pregnant.view.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.MembersController;
import com.fensalia.pregnant.controller.WikiController;
import com.fensalia.pregnant.controller.callback.DiscussDetailListener;
import com.fensalia.pregnant.controller.callback.WikiDetailListener;
import com.fensalia.pregnant.model.adapter.DiscussAdapter;
import com.fensalia.pregnant.model.vo.DiscussVo;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.WikiVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.wiki.WikiDetailActivity;
import com.elvenor.widget.pulltorefresh.PullToRefreshBase;
import com.elvenor.widget.pulltorefresh.PullToRefreshListView;
import com.garsatec.kit.box.JavaKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DiscussActivity extends BaseActivity {
    private TextView back;
    private PullToRefreshListView pullListView;
    private ListView lv;
    private MembersController membersController;
    /**
     * Carries the page index and page size sent with each list request; a pull raises the index
     * and a failed request lowers it again.
     */
    private DiscussVo discussVo;
    private List<DiscussVo> list;
    private DiscussAdapter adapter;
    private View noContentView;
    private WikiController wikiController;
    /**
     * Reused for every tap; its article and category ids are overwritten before each details
     * request.
     */
    private WikiVo wikiVo;
    private List<WikiVo> wikiVoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_discuss_layout);
        initStatuBar(getResources().getColor(R.color.orange));
        init();
        // The loading view is hidden by either callback of getDiscussDetail, and later by either
        // callback of a details request.
        showLoadingView();
    }

    @Override
    public void findViews() {
        this.back = (TextView) findViewById(R.id.tv_back);
        this.pullListView = (PullToRefreshListView) findViewById(R.id.discuss_detail_list);
        this.noContentView = findViewById(R.id.no_content_layout);
        lv = this.pullListView.getRefreshableView();
        membersController = new MembersController(DiscussActivity.this);
        discussVo = new DiscussVo();

        wikiController = new WikiController(DiscussActivity.this);
        wikiVo = new WikiVo();
    }

    @Override
    public void bindViews() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Paging starts at page 1 with 10 entries per page.
        discussVo.setPageIndex(1);
        discussVo.setPageSize(10);
        // Later results are added through adapter.getList(), not through this field.
        list = new ArrayList<DiscussVo>();
        adapter = new DiscussAdapter(this, list);
        lv.setAdapter(adapter);
        // Only a pull at the bottom of the list fires onRefresh, which appends the next page
        // instead of reloading the list.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page index is raised before the request, so each pull asks for the page
                // after the last one loaded.
                discussVo.setPageIndex(discussVo.getPageIndex() + 1);
                getDiscussDetail();
            }
        });
        // Loads the first page right away.
        getDiscussDetail();

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is lowered by one before it indexes the loaded entries, so
                // position 1 maps to the first entry at index 0.
                wikiDetail(position-1);
            }
        });
    }

    public void getDiscussDetail() {
        membersController.getDiscussDetail(discussVo.getSoaringParam(), new DiscussDetailListener() {
            @Override
            public void onSucceedReceived(List<DiscussVo> returnObjectList) {
                // A non-empty page is appended and hides the empty-state view. An empty page shows
                // that view only when nothing has been loaded yet, so reaching the end of a filled
                // list leaves the screen unchanged.
                if (!JavaKit.isListEmpty(returnObjectList)) {
                    adapter.getList().addAll(returnObjectList);
                    adapter.notifyDataSetChanged();
                    noContentView.setVisibility(View.GONE);
                } else if (JavaKit.isListEmpty(adapter.getList())) {
                    noContentView.setVisibility(View.VISIBLE);
                }
                // Both callbacks end the pull-refresh state and hide the loading view.
                pullListView.onRefreshComplete();
                dismissLoadingView();
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                // The failed page is given back. If loading page 3 fails, the index returns to 2,
                // so the next pull asks for page 3 again. Page 1 is never lowered to 0.
                if (discussVo.getPageIndex() > 1) {
                    discussVo.setPageIndex(discussVo.getPageIndex() - 1);
                }
                dismissLoadingView();
                pullListView.onRefreshComplete();
                // The empty-state view follows only what is already shown, not the error itself.
                if (JavaKit.isListEmpty(adapter.getList())) {
                    noContentView.setVisibility(View.VISIBLE);
                } else {
                    noContentView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void wikiDetail(final int index) {
        wikiVo.setArticalId(adapter.getList().get(index).getArticleId());
        wikiVo.setCategoryId(adapter.getList().get(index).getCategoryId());
        showLoadingView();
        // The returned details are not read. Success only gates the navigation, and an error just
        // hides the loading view.
        wikiController.wikiDetails(wikiVo.getSoaringParam(), new WikiDetailListener() {
            @Override
            public void onSucceedReceived(WikiVo returnObject) {
                Intent intent = new Intent(DiscussActivity.this, WikiDetailActivity.class);
                Bundle bundle = new Bundle();
                // The ids are read again from the loaded list at the same index and passed in a
                // nested Bundle under the key "bundle", together with the "single" marker and a
                // size of 1.
                bundle.putString("articleId", adapter.getList().get(index).getArticleId());
                bundle.putString("categoryId", adapter.getList().get(index).getCategoryId());
                bundle.putString("allWikiList", "single");
                bundle.putInt("size", 1);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                dismissLoadingView();
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                dismissLoadingView();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page tracking pairs onPageEnd here with onPageStart in onResume, both keyed by the
        // activity's object name.
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
        MobclickAgent.onResume(this);
    }
}
