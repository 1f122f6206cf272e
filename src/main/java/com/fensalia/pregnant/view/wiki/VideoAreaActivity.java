/*
 * Shows a pageable list of videos fetched through LordVideoManager, starting from an optional
 * search keyword passed in the launching Intent. findViews creates the adapter, manager and
 * request that bindViews then uses to wire the clicks and issue the first load, so findViews must
 * run first. The loads share listParam and pagerIndex. Searching, sorting, filtering and show-all
 * replace or reset them and show page 1, while a pull-down asks for the next page of the same
 * request and appends it. Sorting and filtering go through VideoSortFragment, whose close callback
 * picks the request from the type set when the drawer was opened.
 */
package com.fensalia.pregnant.view.wiki;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.adapter.VideoZoneAdapter;
import com.fensalia.pregnant.model.em.RequestCode;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.fragment.wiki.VideoSortFragment;
import com.fensalia.sdklordvideoservice.LordVideoManager;
import com.fensalia.sdklordvideoservice.api.callback.OnVideoListReceivedListener;
import com.fensalia.sdklordvideoservice.api.model.param.GetVideoListParam;
import com.fensalia.sdklordvideoservice.api.model.pojo.VideoJo;
import com.elvenor.widget.pulltorefresh.PullToRefreshBase;
import com.elvenor.widget.pulltorefresh.PullToRefreshListView;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;

import java.io.Serializable;
import java.util.List;

/**
 * Every result handler follows one pattern. A list that JavaKit reports as non-empty is shown in
 * the pull list through videoZoneAdapter and the no-content layout is hidden; otherwise the
 * no-content layout shows and the list becomes invisible.
 */
public class VideoAreaActivity extends BaseActivity {

    public static final String EXTRA_VIDEO_LIST_DATA = "videoJo";
    /**
     * Intent extra holding the keyword for the first load; onActivityResult reads the same key,
     * "search", from the search screen's result.
     */
    public static final String EXTRA_VIDEO_SEARCH_KEY = "search";

    private RelativeLayout sortRealtive, screenRelative, noContent;
    private DrawerLayout drawerLayout;
    private PullToRefreshListView pullListview;
    private VideoZoneAdapter videoZoneAdapter;
    private LordVideoManager videoManager;
    /**
     * The request that pull-to-refresh keeps paging. Each new query either replaces it or edits it
     * in place, so a keyword, classification or order set on it stays until it is replaced.
     */
    private GetVideoListParam listParam;
    /**
     * Page last requested for listParam. It is reset to 1 whenever a query starts over and raised
     * by one on each pull-down.
     */
    private int pagerIndex = 1;
    private TextView back;
    private Button search;
    private VideoSortFragment sortFragment;
    /**
     * Keyword from the launching Intent, later overwritten by a search result; it is copied into
     * listParam only when non-empty.
     */
    private String searchKey;
    private TextView showAll;
    private int videoPlayRecord = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_zone_layout);

        initStatuBar(getResources().getColor(R.color.orange));

        init();

        // Both keys are cleared after init, so each visit starts with video_class_list and
        // video_sort_list unset; show-all later writes them as empty strings.
        PreferenceKit.setSharedPreference(this, "video_class_list", null);
        PreferenceKit.setSharedPreference(this, "video_sort_list", null);

    }

    @Override
    public void findViews() {
        back = (TextView) findViewById(R.id.tv_back);

        search = (Button) findViewById(R.id.video_list_search_button);
        sortRealtive = (RelativeLayout) findViewById(R.id.video_sort_layout);
        screenRelative = (RelativeLayout) findViewById(R.id.video_screen_layout);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        pullListview = (PullToRefreshListView) findViewById(R.id.video_list_listview);
        noContent = (RelativeLayout) findViewById(R.id.no_content_layout);
        showAll = (TextView) findViewById(R.id.show_all);

        sortFragment = (VideoSortFragment) getSupportFragmentManager().findFragmentById(R.id.left_drawer);

        // The adapter is created here but attached to the list only when a reply with items
        // arrives.
        videoZoneAdapter = new VideoZoneAdapter(VideoAreaActivity.this);
        videoManager = new LordVideoManager(this);
        listParam = new GetVideoListParam();
        // The user id is set here, before bindViews issues any request.
        videoManager.setUserId(bomaApplication.getUserAgent().getMemberId());

        searchKey = getIntent().getStringExtra(EXTRA_VIDEO_SEARCH_KEY);
    }

    @Override
    public void bindViews() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // An empty or absent keyword leaves the request without a search term, so the first load
        // is unfiltered.
        if (!JavaKit.isStringEmpty(searchKey)) {
            listParam.setOptionSearchKeyWord(searchKey);
        }
        // The loading view shown here is dismissed in the callback on both outcomes.
        showLoadingView();

        videoManager.getVideoList(listParam, new OnVideoListReceivedListener() {
            @Override
            public void onReceived(List<VideoJo> list) {
                if (!JavaKit.isListEmpty(list)) {
                    pullListview.setVisibility(View.VISIBLE);
                    pullListview.setAdapter(videoZoneAdapter);
                    videoZoneAdapter.setList(list);

                    noContent.setVisibility(View.GONE);
                } else {
                    noContent.setVisibility(View.VISIBLE);
                    pullListview.setVisibility(View.INVISIBLE);
                }
                dismissLoadingView();
            }
        });

        showAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogTools.e(this, "showall");
                showLoadingView();
                // A fresh param drops any keyword, classification or order, and pagerIndex goes
                // back to 1, so later pulls page through the full list again.
                listParam = new GetVideoListParam();
                pagerIndex = 1;
                videoManager.getVideoList(listParam, new OnVideoListReceivedListener() {
                    @Override
                    public void onReceived(List<VideoJo> list) {
                        if (!JavaKit.isListEmpty(list)) {
                            pullListview.setVisibility(View.VISIBLE);
                            pullListview.setAdapter(videoZoneAdapter);
                            videoZoneAdapter.setList(list);

                            noContent.setVisibility(View.GONE);
                        } else {
                            noContent.setVisibility(View.VISIBLE);
                            pullListview.setVisibility(View.INVISIBLE);
                        }
                        // The two drawer keys are set to empty strings only after the reply
                        // arrives, whichever way it went.
                        PreferenceKit.setSharedPreference(VideoAreaActivity.this, "video_class_list",
                                "");
                        PreferenceKit.setSharedPreference(VideoAreaActivity.this, "video_sort_list",
                                "");
                        dismissLoadingView();
                    }
                });
            }
        });

        // 排序
        sortRealtive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The type set here is read back by getType in onClose to decide whether the
                // chosen flag is sent as an order or as a classification.
                sortFragment.setType("sort");
                sortFragment.switchView();
                drawerLayout.openDrawer(Gravity.RIGHT);
                sortFragment.getTitle().setText("排序");
            }
        });

        // 视频筛选
        screenRelative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same flow as sorting, but with type "screen", so onClose sends the chosen flag
                // to getVideoMenuList as a classification id.
                sortFragment.setType("screen");
                sortFragment.switchView();
                drawerLayout.openDrawer(Gravity.RIGHT);
                sortFragment.getTitle().setText("筛选");
            }
        });

        // 搜索
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoAreaActivity.this, VideoSearchActivity.class);
                // The keyword comes back through onActivityResult when the result code is
                // VIDEO_SEARCH_OK.
                startActivityForResult(intent, RequestCode.VIDEO_SEARCH_REQUEST);
            }
        });

        sortFragment.setOnCloseClickListener(new VideoSortFragment.OnCloseSortClickListener() {
            @Override
            public void onClose(boolean isClose, String flag) {
                // When isClose is false nothing is loaded, but the drawer still closes below. An
                // empty flag resets to the full list. For example, type "sort" with flag "x" calls
                // getVideoSortList("x"), while type "screen" with the same flag calls
                // getVideoMenuList("x").
                if (isClose) {

                    if (JavaKit.isStringEmpty(flag)) {
                        showLoadingView();
                        listParam = new GetVideoListParam();
                        pagerIndex = 1;
                        videoManager.getVideoList(listParam, new OnVideoListReceivedListener() {
                            @Override
                            public void onReceived(List<VideoJo> list) {
                                if (!JavaKit.isListEmpty(list)) {
                                    pullListview.setVisibility(View.VISIBLE);
                                    pullListview.setAdapter(videoZoneAdapter);
                                    videoZoneAdapter.setList(list);

                                    noContent.setVisibility(View.GONE);
                                } else {
                                    noContent.setVisibility(View.VISIBLE);
                                    pullListview.setVisibility(View.INVISIBLE);
                                }
                                dismissLoadingView();
                            }
                        });
                    } else {
                        if (sortFragment.getType().equals("sort")) {
                            getVideoSortList(flag);
                        } else {
                            getVideoMenuList(flag);
                        }
                    }

                }
                // Runs for every close callback; the sort and menu loads close the drawer again
                // when their reply arrives.
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        pullListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VideoAreaActivity.this, VideoPlayActivity.class);
                // The list view's position runs one ahead of the adapter list, so a click at
                // position 1 opens item 0. The VideoJo is cast to Serializable so it can travel in
                // the Intent under extra_video_data.
                intent.putExtra("extra_video_data",
                        (Serializable) videoZoneAdapter.getList().get(position - 1));
                startActivity(intent);

            }
        });

        pullListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // pagerIndex starts at 1, so the first pull asks for page 2. Search, sort, filter,
                // reset and show-all load page 1 again.
                ++pagerIndex;
                // The request keeps the keyword, classification or order in force.
                listParam.setPageIndex(pagerIndex);

                videoManager.getVideoList(listParam, new OnVideoListReceivedListener() {
                    @Override
                    public void onReceived(List<VideoJo> list) {
                        // An empty page adds nothing, yet pagerIndex stays raised, so the next
                        // pull asks for the page after it. onRefreshComplete runs either way to
                        // end the refresh state.
                        if (!JavaKit.isListEmpty(list)) {
                            videoZoneAdapter.getList().addAll(list);
                            videoZoneAdapter.notifyDataSetChanged();
                        }
                        pullListview.onRefreshComplete();
                    }
                });

            }

            // Pulling up loads nothing.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    /**
     * 视频分类
     */
    private void getVideoMenuList(String classifyId) {
        // The request becomes listParam, so a pull pages on within the menu. It always asks for
        // the first 10 items.
        GetVideoListParam param = new GetVideoListParam();
        listParam = param;
        pagerIndex = 1;
        // classifyId is the flag chosen in the drawer.
        param.setVideoClassifyId(classifyId);
        param.setPageIndex(1);
        param.setPageSize(10);
        // Unlike the loads in bindViews, this path neither shows nor dismisses the loading view.
        videoManager.getVideoList(param, new OnVideoListReceivedListener() {
            @Override
            public void onReceived(List<VideoJo> list) {
                if (!JavaKit.isListEmpty(list)) {
                    pullListview.setVisibility(View.VISIBLE);
                    pullListview.setAdapter(videoZoneAdapter);
                    videoZoneAdapter.setList(list);
                    videoZoneAdapter.notifyDataSetChanged();

                    noContent.setVisibility(View.GONE);
                } else {
                    // On an empty reply the adapter's old entries are cleared and redrawn, so only
                    // the no-content layout remains visible.
                    if (videoZoneAdapter.getList() != null) {
                        videoZoneAdapter.getList().clear();
                        videoZoneAdapter.notifyDataSetChanged();
                    }
                    noContent.setVisibility(View.VISIBLE);
                    pullListview.setVisibility(View.INVISIBLE);
                }
                // The drawer is closed again once the reply arrives, whatever it held.
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
    }

    /**
     * 视频排序
     */
    private void getVideoSortList(String classifyId) {

        // Mirrors getVideoMenuList, but the drawer's flag, passed in as classifyId, is sent as the
        // order instead of as a classification. The new param becomes listParam, so pulls keep
        // this order at 10 items per request.
        GetVideoListParam param = new GetVideoListParam();
        listParam = param;
        pagerIndex = 1;
        param.setOrderBy(classifyId);
        param.setPageIndex(1);
        param.setPageSize(10);
        videoManager.getVideoList(param, new OnVideoListReceivedListener() {
            @Override
            public void onReceived(List<VideoJo> list) {
                if (!JavaKit.isListEmpty(list)) {
                    pullListview.setVisibility(View.VISIBLE);
                    pullListview.setAdapter(videoZoneAdapter);
                    videoZoneAdapter.setList(list);
                    videoZoneAdapter.notifyDataSetChanged();

                    noContent.setVisibility(View.GONE);
                } else {
                    if (videoZoneAdapter.getList() != null) {
                        videoZoneAdapter.getList().clear();
                        videoZoneAdapter.notifyDataSetChanged();
                    }
                    noContent.setVisibility(View.VISIBLE);
                    pullListview.setVisibility(View.INVISIBLE);
                }
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTools.e(this, "search====" + searchKey);
        // Only the result code is checked, so any request that returns VIDEO_SEARCH_OK reloads the
        // list.
        if (resultCode == RequestCode.VIDEO_SEARCH_OK) {

            searchKey = data.getStringExtra("search");
            LogTools.e(this, "search====" + searchKey);
            if (!JavaKit.isStringEmpty(searchKey)) {
                // The keyword is added to the current listParam, so whatever it already holds,
                // such as a classification or order, is sent as well. An empty result keeps any
                // earlier keyword.
                listParam.setOptionSearchKeyWord(searchKey);
            }
            // Whether or not a keyword arrived, the list restarts at page 1 with the current
            // listParam.
            pagerIndex = 1;
            listParam.setPageIndex(pagerIndex);

            videoManager.getVideoList(listParam, new OnVideoListReceivedListener() {
                @Override
                public void onReceived(List<VideoJo> list) {
                    if (!JavaKit.isListEmpty(list)) {
                        pullListview.setVisibility(View.VISIBLE);
                        pullListview.setAdapter(videoZoneAdapter);
                        videoZoneAdapter.setList(list);

                        noContent.setVisibility(View.GONE);
                    } else {
                        // No loading view is shown here; an empty reply clears the adapter's
                        // entries and shows the no-content layout.
                        if (videoZoneAdapter.getList() != null) {
                            videoZoneAdapter.getList().clear();
                            videoZoneAdapter.notifyDataSetChanged();
                        }
                        noContent.setVisibility(View.VISIBLE);
                        pullListview.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

}
