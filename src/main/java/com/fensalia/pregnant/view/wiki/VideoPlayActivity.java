/*
 * Shows one video's detail page with an embedded player and a list of recommended videos. The
 * starting VideoJo comes from the intent. findViews fires two async requests, one for the detail
 * and one for recommendations. Their callbacks fill the header text and build the list adapter,
 * then a Handler message expands the list and wires its listeners. Tapping the poster area plays
 * the current video and posts a play count on each tap until the server reports success. Choosing
 * a recommended child swaps the current video and repeats both requests, while rotation, key
 * presses and lifecycle callbacks drive the shared player field.
 */
package com.fensalia.pregnant.view.wiki;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lecloud.common.base.util.LogUtils;
import com.lecloud.common.base.util.Logger;
import com.lecloud.download.control.DownloadCenter;
import com.lecloud.skin.PlayerStateCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.adapter.VideoDetailAttentionAdapter;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.sdklordvideoservice.LordVideoManager;
import com.fensalia.sdklordvideoservice.api.callback.OnPostCompleteListener;
import com.fensalia.sdklordvideoservice.api.callback.OnVideoDetailReceivedListener;
import com.fensalia.sdklordvideoservice.api.callback.OnVideoListReceivedListener;
import com.fensalia.sdklordvideoservice.api.model.param.GetRecommendVideoListParam;
import com.fensalia.sdklordvideoservice.api.model.param.GetVideoDetailParam;
import com.fensalia.sdklordvideoservice.api.model.param.GetVideoPlayRecordCountParam;
import com.fensalia.sdklordvideoservice.api.model.param.PostVideoRecordParam;
import com.fensalia.sdklordvideoservice.api.model.pojo.VideoJo;
import com.ryg.expandable.ui.PinnedHeaderExpandableListView;
import com.ryg.expandable.ui.StickyLayout;
import com.garsatec.kit.box.AndroidKit;
import com.garsatec.kit.box.DisplayKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.LogKit;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：VideoPlayActivity 功能描述：视频播放页面
 */
public class VideoPlayActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener, StickyLayout.OnGiveUpTouchEventListener {

    /**
     * Intent key for the Serializable VideoJo read in findViews; it must be present, because
     * getVideoDetail and getRecommendVideoList read its id straight away.
     */
    public static final String EXTRA_VIDEO_DATA = "extra_video_data";
    public static final String EXTRA_START_POSITION = "extra_start_position";

    private TextView back;
    private View landBack;
    private View topView;
    private RelativeLayout topRelative;
    private RelativeLayout videoPlayRelative;
    private ImageView videoImage;
    private TextView videoPlayText;
    private TextView videoTitle;
    private TextView videoNum;
    private TextView videoTime;
    private TextView videoContent;
    private TextView videoClass;
    private PinnedHeaderExpandableListView attentionListview;
    private VideoDetailAttentionAdapter attentionAdapter;
    private StickyLayout stickyLayout;
    private List<String> groupList;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private LetvPlayerCenter playerView;
    /**
     * Kept so that each player instance built in getVideoDetail gets the same callback as the
     * first one.
     */
    private PlayerStateCallback playerStateCallback;
    private PostVideoRecordParam recordParam;
    private LordVideoManager videoManager;
    /**
     * Video currently selected: first the intent extra, then whichever recommended child was
     * clicked. Its URL and name are what the player is given, not those of videoDetailJo.
     */
    private VideoJo videoVo;
    /**
     * Last detail received; it stays null until the first detail callback, and while it is null a
     * tap on the play area does nothing.
     */
    private VideoJo videoDetailJo;
    /**
     * True while a play count for the current video still has to be posted; each child click sets
     * it back to true, and only a successful post clears it.
     */
    private boolean isAddvideoPlayCount = true;
    private String uu = "YOUR_LECLOUD_UU";// 用户ID
    /**
     * Set in onPause so that onResume, which also runs on first start, only tries to resume once
     * the screen has really been paused.
     */
    private boolean isBackgroud = false;
    private boolean isSeekTo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second);
        LogTools.e(this, "android=====" + AndroidKit.getAndroidVersionCode());
        init();
        // Below API 19 the status bar spacer is hidden; onConfigurationChanged applies the same
        // rule when returning to portrait.
        if (AndroidKit.getAndroidVersionCode() < 19) {
            topView.setVisibility(View.GONE);
        }
    }

    @Override
    public void findViews() {
        back = (TextView) findViewById(R.id.tv_back);
        landBack = findViewById(R.id.land_back);
        topView = findViewById(R.id.top_orange_state);
        topRelative = (RelativeLayout) findViewById(R.id.video_play_actionbar);
        videoPlayRelative = (RelativeLayout) findViewById(R.id.video_detail_play_relative);
        videoImage = (ImageView) findViewById(R.id.video_detail_iamge);
        videoPlayText = (TextView) findViewById(R.id.video_detail_play_text);
        videoTitle = (TextView) findViewById(R.id.video_detail_title);
        videoNum = (TextView) findViewById(R.id.video_detail_num);
        videoTime = (TextView) findViewById(R.id.video_detail_time);
        videoContent = (TextView) findViewById(R.id.video_detail_content);
        videoClass = (TextView) findViewById(R.id.video_detail_class);
        attentionListview = (PinnedHeaderExpandableListView) findViewById(R.id.attention_listview);
        stickyLayout = (StickyLayout) findViewById(R.id.sticky_layout);
        attentionListview.setFocusable(false);
        imageLoader = ImageLoader.getInstance();
        groupList = new ArrayList<String>();
        groupList.add("相关视频");
        attentionAdapter = new VideoDetailAttentionAdapter(VideoPlayActivity.this);
        // This first player carries the state callback set in bindViews. The instance created when
        // the detail arrives is given the same callback and the download binding.
        playerView = new LetvPlayerCenter(this, true);
        /******** 绑定下载器 **********/
        playerView.bindDownload(DownloadCenter.getInstances(this));
        DownloadCenter.getInstances(this).allowShowMsg(false);
        videoVo = (VideoJo) getIntent().getSerializableExtra(EXTRA_VIDEO_DATA);
        recordParam = new PostVideoRecordParam();
        videoManager = new LordVideoManager(this);
        videoManager.setUserId(bomaApplication.getUserAgent().getMemberId());
        // Image options are built before the requests start so the detail callback can pass them
        // to displayImage.
        initImageOptions();
        getVideoDetail();
        getRecommendVideoList();
    }

    @Override
    public void bindViews() {
        // Sizes the spacer view to the status bar height so the content starts below it.
        ViewGroup.LayoutParams toplayoutParams = topView.getLayoutParams();
        int heightStatusbar = DisplayKit.getStatusBarHeight(this);
        toplayoutParams.height = heightStatusbar;
        topView.setLayoutParams(toplayoutParams);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        landBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In landscape the action bar is hidden, so this button is the on-screen way out
                // of fullscreen; it makes the same call as onBackPressed does in landscape.
                playerView.changeOrientation(1);
            }
        });
        videoPlayRelative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tap is ignored until a detail has arrived. While a count is still owed, the
                // count is posted asynchronously (so the flag flips later) and the player view is
                // attached if it has no parent yet. The title bar is then stretched to the screen
                // width and videoVo's URL starts playing. Example: the first tap posts the count
                // and plays; a tap after a successful post skips the post and just plays.
                if (videoDetailJo != null) {
                    if (isAddvideoPlayCount) {
                        getAppVideoPlayCount();
                        if (videoVo != null) {
                            if (playerView.getPlayerView().getParent() == null) {
                                videoPlayRelative.addView(playerView.getPlayerView());
                            }
                            videoPlayRelative.findViewById(R.id.full_title).setLayoutParams(
                                    new LinearLayout.LayoutParams(DisplayKit.getScreenMetric(VideoPlayActivity.this).widthPixels,
                                            LinearLayout.LayoutParams.WRAP_CONTENT));
                            playerView.playVideo(uu, videoVo.getVideoUrl(), "151398", "", videoVo.getVideoName(), true);
                        }
                    } else {
                        if (videoVo != null) {
                            videoPlayRelative.findViewById(R.id.full_title).setLayoutParams(
                                    new LinearLayout.LayoutParams(DisplayKit.getScreenMetric(VideoPlayActivity.this).widthPixels,
                                            LinearLayout.LayoutParams.WRAP_CONTENT));
                            playerView.playVideo(uu, videoVo.getVideoUrl(), "151398", "", videoVo.getVideoName(), true);
                        }
                    }

                } else {
                    return;
                }

            }
        });
        /**
         * 设置合并后在分组点击时的事件
         */
        attentionListview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                // Any collapse is undone at once, so groups stay expanded; together with
                // onGroupClick, a tap on a header cannot leave the group closed.
                attentionListview.expandGroup(groupPosition);
            }
        });
        playerView.setPlayerStateCallback(playerStateCallback = new PlayerStateCallback() {

            @Override
            public void onStateChange(int playerState, Object... argvs) {
                // Player states arrive as plain ints and most cases only log them.
                switch (playerState) {
                case 1: {
                    LogKit.e(this, "PLAYER_INIT");
                    break;
                }
                case -1: {
                    LogKit.e(this, "PLAYER_ERROR");
                    // On error the floating controls are shown. In landscape the landscape back
                    // button is made visible too, since the action bar is hidden there. In
                    // portrait the method returns early.
                    playerView.showFloatingView();
                    if (getResources().getConfiguration().orientation == 2) {
                        landBack.setVisibility(View.VISIBLE);
                    } else {
                        return;
                    }
                    break;
                }
                case 2: {
                    LogKit.e(this, "PLAYER_VIDEO_PLAY");
                    break;
                }
                case 7: {
                    LogKit.e(this, "PLAYER_VIDEO_RESUME");
                    break;
                }
                case 3: {
                    LogKit.e(this, "PLAYER_VIDEO_PAUSE AT:" + playerView.getCurrentPosition());
                    break;
                }
                case 6: {
                    LogKit.e(this, "PLAYER_STOP position:" + playerView.getCurrentPosition());
                    break;
                }
                case 9: {
                    LogKit.e(this, "PLAYER_BUFFERING_END");
                    break;
                }
                case 8: {
                    LogKit.e(this, "PLAYER_BUFFERING_START");
                    break;
                }
                case 5: {
                    LogKit.e(this, "PLAYER_VIDEO_COMPLETE");
                    break;
                }

                default:
                    break;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_ENTER:
            // ENTER toggles playback by the current state: 2 (playing) pauses, 6 (stopped) plays
            // again and 3 (paused) resumes. Any other state only shows the controls.
            playerView.showFloatingView();
            // 2：播放中，3：已暂停，6：已停止
            switch (playerView.getCurrentPlayState()) {
            case 2:
                playerView.pauseVideo();
                break;
            case 6:
                playerView.playVideo();
                break;
            case 3:
                playerView.resumeVideo();
                break;
            default:
                break;
            }
            break;
        // Left and right seek via rewind and forward; every key handled here returns true, and all
        // other keys go to super.
        case KeyEvent.KEYCODE_DPAD_LEFT:
            playerView.showFloatingView();
            playerView.rewind();
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            playerView.showFloatingView();
            playerView.forward();
            break;
        default:
            res = super.onKeyDown(keyCode, event);
            break;
        }
        return res;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.e("VODActivity", "onKeyUp:" + keyCode);
        return super.onKeyUp(keyCode, event);

    }

    /**
     * 后台唤醒
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (playerView != null)
            if (isBackgroud) {
                if (playerView.getCurrentPlayState() == 3) {
                    playerView.resumeVideo();
                } else {
                    Logger.e("VODActivity", "已回收，重新请求播放");
                }
            }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null) {
            // Pausing here pairs with the resume attempt in onResume.
            playerView.pauseVideo();
            isBackgroud = true;
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE and 1 is ORIENTATION_PORTRAIT. In
        // landscape, back leaves fullscreen instead of closing the screen, and any other
        // orientation value is ignored.
        if (getResources().getConfiguration().orientation == 2) {
            playerView.changeOrientation(1);
        } else if (getResources().getConfiguration().orientation == 1) {
            finish();
        } else {
            return;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player and empties the container. Nulling playerView makes the null checks
        // in the detail callback and onResume skip their work if those run afterwards.
        playerView.destroyVideo();
        videoPlayRelative.removeAllViews();
        playerView = null;
        Logger.e("VODActivity", "onDestroy");
        isBackgroud = false;
        LogUtils.clearLog();
        super.onDestroy();
    }

    /**
     * 切换横竖屏播放配置方法
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the list, action bar and status spacer are hidden, so the player is the
        // only visible content. Portrait restores them, except the status spacer below API 19.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            stickyLayout.setVisibility(View.VISIBLE);
            topRelative.setVisibility(View.VISIBLE);
            topView.setVisibility(AndroidKit.getAndroidVersionCode() < 19 ? View.GONE : View.VISIBLE);
            landBack.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            stickyLayout.setVisibility(View.GONE);
            topRelative.setVisibility(View.GONE);
            topView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取视频详情信息
     */
    private void getVideoDetail() {
        // Requires videoVo to be non-null. Both requests show the loading view, and each callback
        // dismisses it even when the result is null or empty.
        GetVideoDetailParam videoDetailParam = new GetVideoDetailParam();
        videoDetailParam.setVideoId(videoVo.getVideoId());
        showLoadingView();
        videoManager.getVideoDetail(videoDetailParam, new OnVideoDetailReceivedListener() {

            @Override
            public void onReceived(VideoJo videoJo) {
                dismissLoadingView();
                // A detail replaces the player entirely. The old one is destroyed and the
                // container emptied, which also removes the poster image and play label, so both
                // are re-added to show the cover again. The new player gets the same download
                // binding and state callback, and its view is attached by the next play tap.
                if (videoJo != null && playerView != null) {
                    playerView.destroyVideo();
                    videoPlayRelative.removeAllViews();
                    playerView = new LetvPlayerCenter(VideoPlayActivity.this, true);
                    playerView.bindDownload(DownloadCenter.getInstances(VideoPlayActivity.this));
                    playerView.setPlayerStateCallback(playerStateCallback);
                    videoPlayRelative.addView(videoImage);
                    videoPlayRelative.addView(videoPlayText);
                    videoDetailJo = videoJo;
                    videoTitle.setText(videoJo.getVideoName());
                    videoTime.setText(videoJo.getPublishTime());
                    // A missing count is shown as 0.
                    if (videoJo.getVideoPlayRecordCount() == null) {
                        videoNum.setText("播放次数：" + 0);
                    } else {
                        videoNum.setText("播放次数：" + videoJo.getVideoPlayRecordCount());
                    }
                    videoContent.setText(videoJo.getVideoDesc());
                    videoClass.setText(videoJo.getClassifyName());
                    imageLoader.displayImage(videoJo.getVideoImg(), videoImage, options);
                }
            }
        });
    }

    /**
     * 获取推荐视频列表
     */
    private void getRecommendVideoList() {
        showLoadingView();
        GetRecommendVideoListParam videoListParam = new GetRecommendVideoListParam();
        videoListParam.setVideoId(videoVo.getVideoId());
        videoManager.getRecommendVideoList(videoListParam, new OnVideoListReceivedListener() {

            @Override
            public void onReceived(List<VideoJo> list) {
                dismissLoadingView();
                // When isListEmpty reports the list empty, the previous adapter stays. Otherwise a
                // fresh adapter gets the group labels and copied children, and message 1 asks the
                // handler to expand the groups and attach listeners.
                if (!JavaKit.isListEmpty(list)) {
                    LogTools.e(this, "list====" + list.size());
                    attentionAdapter = new VideoDetailAttentionAdapter(VideoPlayActivity.this);
                    attentionAdapter.setGroupList(groupList);
                    attentionAdapter.setChildList(getAttentionList(list));
                    attentionListview.setAdapter(attentionAdapter);
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * 添加播放记录（播放次数）
     */
    private void getAppVideoPlayCount() {
        // Posts one play record for videoVo under the app id from resources. Only a true result
        // clears isAddvideoPlayCount, so after a failure the next play tap posts again.
        GetVideoPlayRecordCountParam recordCountParam = new GetVideoPlayRecordCountParam();
        recordCountParam.setVideoId(videoVo.getVideoId());
        recordCountParam.setAppId(getString(R.string.lord_video_app_id));
        videoManager.postVideoAppPlayCount(recordCountParam, new OnPostCompleteListener() {

            @Override
            public void onCompleted(boolean result) {
                if (result) {
                    isAddvideoPlayCount = false;
                }
            }
        });
    }

    /**
     * Builds one child list per group label, each holding fresh copies of every received video
     * with seven fields copied; the classify name is not copied. Example: one group and 5 videos
     * give one inner list of 5 copies, and two groups would repeat the same 5 in each.
     */
    private ArrayList<List<VideoJo>> getAttentionList(List<VideoJo> list) { // 数据格式化
        ArrayList<List<VideoJo>> childrenList = new ArrayList<List<VideoJo>>();
        for (int i = 0; i < groupList.size(); i++) {
            List<VideoJo> groupVideos = new ArrayList<VideoJo>();
            for (int j = 0; j < list.size(); j++) {
                VideoJo videoCopy = new VideoJo();
                videoCopy.setPublishTime(list.get(j).getPublishTime());
                videoCopy.setVideoDesc(list.get(j).getVideoDesc());
                videoCopy.setVideoId(list.get(j).getVideoId());
                videoCopy.setVideoImg(list.get(j).getVideoImg());
                videoCopy.setVideoName(list.get(j).getVideoName());
                videoCopy.setVideoUrl(list.get(j).getVideoUrl());
                videoCopy.setVideoPlayRecordCount(list.get(j).getVideoPlayRecordCount());
                groupVideos.add(videoCopy);
            }
            childrenList.add(groupVideos);
        }
        return childrenList;
    }

    private void initImageOptions() {
        // Loading, failed and empty-URI images all use the same drawable. Images are stretched to
        // the view, cached in memory and on disk, and decoded as RGB_565, which takes 2 bytes per
        // pixel instead of 4.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading) // 加载时显示的图片
                .showImageOnFail(R.drawable.image_loading) // 显示失败时的图片
                .showImageOnFail(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_loading).resetViewBeforeLoading(true) // 在加载前重置ImageView
                .delayBeforeLoading(0) // 延长加载
                .cacheInMemory(true) // 内存缓存
                .cacheOnDisk(true) // 外存缓存
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 缩放
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片颜色
                .considerExifParams(true)// 检查图片
                .displayer(new SimpleBitmapDisplayer()) // 过渡效果
                .handler(new Handler()).build();
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there; message 1 is sent
     * by the recommendation callback.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Right after setAdapter no group is expanded, so getCount equals the group count
                // and the loop opens every group. The list and sticky-layout listeners are
                // attached only here, so child clicks are not handled before the first
                // recommendations arrive.
                int groupCount = attentionListview.getCount();
                for (int i = 0; i < groupCount; i++) {
                    attentionListview.expandGroup(i);
                }
                attentionListview.setOnHeaderUpdateListener(VideoPlayActivity.this);
                attentionListview.setOnChildClickListener(VideoPlayActivity.this);
                attentionListview.setOnGroupClickListener(VideoPlayActivity.this);
                stickyLayout.setOnGiveUpTouchEventListener(VideoPlayActivity.this);
            }
        }
    };

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Switches the current video to the clicked child and reloads the detail and
        // recommendations. The old video keeps playing until the new detail rebuilds the player.
        // Resetting the flag makes the next play tap post a count for the new video, and returning
        // true marks the click as handled.
        videoVo = (VideoJo) attentionAdapter.getChild(groupPosition, childPosition);
        LogTools.e(this, "laiguo6465465");
        isAddvideoPlayCount = true;
        getVideoDetail();
        getRecommendVideoList();
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Expands every group and returns false, so the list's default handling still runs; if
        // that collapses the group, the collapse listener reopens it.
        int groupCount = attentionListview.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            attentionListview.expandGroup(i);
        }
        LogTools.e(this, "展开所有group");
        return false;
    }

    @Override
    public boolean giveUpTouchEvent(MotionEvent event) {
        // Returns true only when adapter position 0 is the first visible one and that row's top
        // edge is at or below the list's top, that is, the list is scrolled fully up.
        if (attentionListview.getFirstVisiblePosition() == 0) {
            View view = attentionListview.getChildAt(0);
            if (view != null && view.getTop() >= 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getPinnedHeader() {
        // Inflates a new full-width header each time one is requested; updatePinnedHeader fills in
        // its text.
        View headerView = getLayoutInflater().inflate(R.layout.video_detail_attention_group_item, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // Shows the label of the group currently at the top of the list.
        String groupData = (String) attentionAdapter.getGroup(firstVisibleGroupPos);
        TextView firstVisibleGroupView = (TextView) headerView.findViewById(R.id.video_detail_group_name);
        firstVisibleGroupView.setText(groupData);
    }

}
