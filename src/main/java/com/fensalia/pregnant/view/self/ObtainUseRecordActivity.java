/*
 * Shows a paged list of points records fetched through MembersController, and loads more when the
 * user pulls up at the end of the list. pointDetailVo is both the request parameter holder and the
 * page counter. bindViews sets page 1 with a page size of 10 and makes the first request. Each
 * pull raises the page number before the next request, and an empty or failed response lowers it
 * again so the next pull retries that page. Every response ends the pull animation and hides the
 * loading view. The empty-content view shows only while the adapter holds no records.
 */
package com.fensalia.pregnant.view.self;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.MembersController;
import com.fensalia.pregnant.controller.callback.PointsDetailListener;
import com.fensalia.pregnant.model.adapter.PointUseRecondAdapter;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.PointDetailVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.elvenor.widget.pulltorefresh.PullToRefreshBase;
import com.elvenor.widget.pulltorefresh.PullToRefreshListView;
import com.garsatec.kit.box.JavaKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分获得使用记录
 */
public class ObtainUseRecordActivity extends BaseActivity {

    private static final String TAG = "ObtainUseRecordActivity";
    private TextView back;
    private PullToRefreshListView pullListView;
    private ListView lv;
    private PointUseRecondAdapter adapter;
    private List<PointDetailVo> list;
    private View noContentView;
    private MembersController membersController;
    /**
     * Request parameters; its page index is the only record of which server page was asked for
     * last.
     */
    private PointDetailVo pointDetailVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_listview_layout);
        initStatuBar(getResources().getColor(R.color.orange));
        init();
        // Hidden again by either callback in getPointsUseDetail.
        showLoadingView();
    }

    @Override
    public void findViews() {
        back = (TextView) findViewById(R.id.tv_back);
        pullListView = (PullToRefreshListView) findViewById(R.id.point_detail_list);
        noContentView = findViewById(R.id.no_content_layout);
        lv = pullListView.getRefreshableView();
        membersController = new MembersController(this);
        pointDetailVo = new PointDetailVo();
    }

    @Override
    public void bindViews() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Paging starts at page 1 with 10 records per page. If two pulls both succeed with data,
        // the second one asks for page 3.
        pointDetailVo.setPageIndex(1);
        pointDetailVo.setPageSize(10);
        list = new ArrayList<>();
        // Responses are appended through adapter.getList() below, not through the list field.
        adapter = new PointUseRecondAdapter(this, list);
        lv.setAdapter(adapter);
        // Only pulling from the end is enabled, so the gesture always means "load the next page"
        // and never refreshes from the top.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request, and the callbacks lower it again when
                // nothing new arrives.
                pointDetailVo.setPageIndex(pointDetailVo.getPageIndex() + 1);
                getPointsUseDetail();
            }
        });
        getPointsUseDetail();
    }

    public void getPointsUseDetail() {
        membersController.getPointsUseDetail(pointDetailVo.getSoaringParam(), new PointsDetailListener() {
            @Override
            public void onSucceedReceived(List<PointDetailVo> vo) {
                if (vo != null && vo.size() > 0) {

                    // Records are appended, so earlier pages stay in the list.
                    adapter.getList().addAll(vo);
                    adapter.notifyDataSetChanged();
                } else {
                    // A null or empty page means nothing more to show, so the index is stepped
                    // back. The next pull asks for the same page again instead of skipping past
                    // it.
                    pointDetailVo.setPageIndex(pointDetailVo.getPageIndex() - 1);
                }
                // Ends the pull animation so the list can be pulled again.
                pullListView.onRefreshComplete();
                dismissLoadingView();
                // Checks the adapter's whole list, not just this response, so an empty later page
                // still leaves earlier records showing.
                if (JavaKit.isListEmpty(adapter.getList())) {
                    noContentView.setVisibility(View.VISIBLE);
                } else {
                    noContentView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                // A failed request also steps the page back. If page 1 fails, the index drops to 0
                // and the next pull raises it back to 1.
                pointDetailVo.setPageIndex(pointDetailVo.getPageIndex() - 1);
                dismissLoadingView();
                pullListView.onRefreshComplete();
                if (JavaKit.isListEmpty(adapter.getList())) {
                    noContentView.setVisibility(View.VISIBLE);
                } else {
                    noContentView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends Umeng page tracking under this activity's name, paired with onPageStart in
        // onResume.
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
