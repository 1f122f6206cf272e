/*
 * Robolectric tests for the video list, search and play screens, run against a local server. A
 * server.area(VideoArea.class) handle on that server is read back to check play counts. Two
 * helpers underpin the list checks: adapter() unwraps the list adapter from the
 * HeaderViewListAdapter wrapper, and shows() builds the waitFor condition that a load has finished
 * with a given count and first video id. The tests check first pages and pull paging, menu and
 * sort filters, handing a search keyword back to the list, and counting each tap on the play area.
 */
package com.fensalia.pregnant.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenor.widget.pulltorefresh.PullToRefreshListView;
import com.fensalia.pregnant.JobTest;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.adapter.VideoZoneAdapter;
import com.fensalia.pregnant.model.em.RequestCode;
import com.fensalia.pregnant.view.wiki.VideoAreaActivity;
import com.fensalia.pregnant.view.wiki.VideoPlayActivity;
import com.fensalia.pregnant.view.wiki.VideoSearchActivity;
import com.fensalia.sdklordvideoservice.api.model.pojo.VideoJo;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.VideoArea;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest extends JobTest {

    /**
     * Null until the list has an adapter. Items are read from the wrapped adapter, so header rows
     * are not counted.
     */
    private static VideoZoneAdapter adapter(PullToRefreshListView pull) {
        HeaderViewListAdapter wrapper = (HeaderViewListAdapter) pull.getRefreshableView().getAdapter();
        return wrapper == null ? null : (VideoZoneAdapter) wrapper.getWrappedAdapter();
    }

    private Callable<Boolean> shows(final PullToRefreshListView pull, final int count, final String firstId) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Refreshing must have ended, so a half-finished load cannot match. The first id
                // is only read once the count matched, so count must be positive.
                return !pull.isRefreshing() && adapter(pull) != null && adapter(pull).getCount() == count
                        && adapter(pull).getList().get(0).getVideoId().equals(firstId);
            }
        };
    }

    @Test
    public void videoAreaListsByMenuAndSortPagesByPullingAndOpensAVideo() throws Exception {
        loginAsSeedMember();
        VideoAreaActivity activity = Robolectric.buildActivity(VideoAreaActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.video_list_listview);
        // The first page holds five videos, v01 first.
        waitFor(shows(pull, 5, "v01"));

        pull.setRefreshing();
        // A pull appends the next page: 8 in all, with v06 as the first video of the second page.
        waitFor(shows(pull, 8, "v01"));
        assertEquals("v06", adapter(pull).getList().get(5).getVideoId());
        pull.setRefreshing();
        // A further pull keeps 8, so no third page is added.
        waitFor(shows(pull, 8, "v01"));
        // 全部 starts again at page 1, and a pull brings page 2
        activity.findViewById(R.id.show_all).performClick();
        waitFor(shows(pull, 5, "v01"));
        pull.setRefreshing();
        waitFor(shows(pull, 8, "v01"));

        activity.findViewById(R.id.video_sort_layout).performClick();
        // Sort item 3 reloads the list with v07 first.
        shadowOf((ListView) activity.findViewById(R.id.video_drawer_listview)).performItemClick(3);
        waitFor(shows(pull, 8, "v07"));

        activity.findViewById(R.id.video_screen_layout).performClick();
        final ListView menus = (ListView) activity.findViewById(R.id.video_drawer_listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The menu list fills asynchronously, and four entries must be present before item
                // 2 is clicked.
                return menus.getAdapter() != null && menus.getAdapter().getCount() == 4;
            }
        });
        shadowOf(menus).performItemClick(2);
        waitFor(shows(pull, 3, "v04"));

        // Position 1 is the first video, v04, since the wrapped list has a header row at position
        // 0.
        shadowOf(pull.getRefreshableView()).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v04", ((VideoJo) next.getSerializableExtra("extra_video_data")).getVideoId());
    }

    @Test
    public void searchReturnsTheKeywordWhichListsTheMatchingVideos() throws Exception {
        VideoSearchActivity.start(app());
        VideoSearchActivity search = Robolectric.buildActivity(VideoSearchActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        EditText input = (EditText) search.findViewById(R.id.chat_search_input);
        // An empty keyword leaves the search screen open.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(search.isFinishing());
        input.setText("姿势");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(RequestCode.VIDEO_SEARCH_OK, shadowOf(search).getResultCode());
        // opened through start(), no screen waits for the result: the video list opens with the keyword
        assertEquals("姿势", shadowOf(search).getNextStartedActivity().getStringExtra(VideoAreaActivity.EXTRA_VIDEO_SEARCH_KEY));

        VideoAreaActivity area = Robolectric.buildActivity(VideoAreaActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) area.findViewById(R.id.video_list_listview);
        waitFor(shows(pull, 5, "v01"));
        pull.setRefreshing();
        waitFor(shows(pull, 8, "v01"));
        area.findViewById(R.id.video_list_search_button).performClick();
        // The result the search screen set above is delivered to the list screen as the answer to
        // its own search launch. The list then shows the two matching videos, v05 first.
        shadowOf(area).receiveResult(shadowOf(area).getNextStartedActivity(), RequestCode.VIDEO_SEARCH_OK, shadowOf(search).getResultIntent());
        waitFor(shows(pull, 2, "v05"));
        assertEquals(View.VISIBLE, pull.getVisibility());

        // a keyword that finds nothing, then a sort that finds videos, lists them
        VideoAreaActivity none = Robolectric.buildActivity(VideoAreaActivity.class,
                new Intent(app(), VideoAreaActivity.class).putExtra("search", "无此视频")).setup().get();
        final PullToRefreshListView nonePull = (PullToRefreshListView) none.findViewById(R.id.video_list_listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nonePull.getVisibility() == View.INVISIBLE;
            }
        });
        none.findViewById(R.id.video_sort_layout).performClick();
        shadowOf((ListView) none.findViewById(R.id.video_drawer_listview)).performItemClick(3);
        waitFor(shows(nonePull, 8, "v07"));
    }

    @Test
    public void playingShowsDetailsAndRecommendationsAndCountsThePlay() throws Exception {
        loginAsSeedMember();
        VideoJo video = new VideoJo();
        video.setVideoId("v05");
        video.setVideoName("孕晚期散步的正确姿势");
        video.setVideoUrl("http://localhost:8090/video/media/v05.mp4");
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent(app(), VideoPlayActivity.class).putExtra("extra_video_data", video)).setup().get();
        final TextView num = (TextView) activity.findViewById(R.id.video_detail_num);
        final ExpandableListView recommended = (ExpandableListView) activity.findViewById(R.id.attention_listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the detail's play count and the three recommendations load asynchronously.
                return "播放次数：12".equals(num.getText().toString()) && recommended.getCount() == 3;
            }
        });

        activity.findViewById(R.id.video_detail_play_relative).performClick();
        final VideoArea videos = server.area(VideoArea.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One tap on the play area raises the server's count for v05 from 12 to 13.
                return videos.playCount("v05") == 13;
            }
        });

        // a tap on the group header keeps its videos listed
        recommended.performItemClick(null, 0, 0);
        assertEquals(3, recommended.getCount());
    }

    @Test
    public void aDoubleTapOnThePlayAreaPlaysOnAndCountsBothTaps() throws Exception {
        loginAsSeedMember();
        VideoJo video = new VideoJo();
        video.setVideoId("v06");
        video.setVideoUrl("http://localhost:8090/video/media/v06.mp4");
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent(app(), VideoPlayActivity.class).putExtra("extra_video_data", video)).setup().get();
        final TextView num = (TextView) activity.findViewById(R.id.video_detail_num);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "播放次数：64".equals(num.getText().toString());
            }
        });

        activity.findViewById(R.id.video_detail_play_relative).performClick();
        activity.findViewById(R.id.video_detail_play_relative).performClick();
        final VideoArea videos = server.area(VideoArea.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two quick taps raise the count for v06 from 64 to 66, one for each tap.
                return videos.playCount("v06") == 66;
            }
        });
    }
}
