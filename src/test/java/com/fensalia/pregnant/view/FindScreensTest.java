/*
 * Tests the find tab on HomeActivity and the screens it opens, running under Robolectric against
 * the server that JobTest provides. openFind logs in, waits until every section has loaded and
 * stores the tab's view in root. The helpers text, bannerPage and opensRow read that view, so each
 * test calls openFind first. opens and opensRow click a view, check which activity was started and
 * return its intent so the test can read the extras. shownPage and shows find the HTML that a
 * container's web view loaded, and share drives the share popup and reads back what the screen
 * meant to share.
 */
package com.fensalia.pregnant.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenor.umeng.share.SoaringShareContent;
import com.fensalia.pregnant.JobTest;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.MediaPlayerController;
import com.fensalia.pregnant.model.vo.BannerDetailVo;
import com.fensalia.pregnant.model.vo.BannerVo;
import com.fensalia.pregnant.model.vo.HomeNoticeVo;
import com.fensalia.pregnant.view.chat.ChatMyActivity;
import com.fensalia.pregnant.view.common.BabySaidActivity;
import com.fensalia.pregnant.view.common.CommonAnnouncementActivity;
import com.fensalia.pregnant.view.fragment.common.FindFragment;
import com.fensalia.pregnant.view.wiki.NutritionSchoolActivity;
import com.fensalia.pregnant.view.wiki.VideoAreaActivity;
import com.fensalia.pregnant.view.wiki.VideoPlayActivity;
import com.fensalia.pregnant.view.wiki.WikiDetailActivity;
import com.fensalia.pregnant.view.wiki.WikiListActivity;
import com.fensalia.sdklordvideoservice.api.model.pojo.VideoJo;
import com.garsatec.kit.box.PreferenceKit;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.ChatArea;

@RunWith(RobolectricTestRunner.class)
public class FindScreensTest extends JobTest {

    /**
     * The find tab's view, set by openFind and read by every view helper; it stays null until
     * openFind has run.
     */
    private View root;

    /**
     * Casts to TextView, so the id must name a TextView in the tab, or the cast throws.
     */
    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of a row of the find tab's article or video lists. */
    private static String row(ListView list, int position) {
        // Passing a null convertView makes the adapter build a fresh row, so the check does not
        // depend on the ListView having laid out its children; the result is the title, a space
        // and the count, e.g. "孕期可以运动吗 1评论".
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.home_hot_item_title)).getText() + " "
                + ((TextView) row.findViewById(R.id.home_hot_item_count)).getText();
    }

    /** The find tab of the seed member (pregnant), on HomeActivity, once every section has loaded. */
    private FindFragment openFind() throws Exception {
        loginAsSeedMember();
        // User state "2" is written before the tab is built, so the sections load for that state;
        // the banner test below depends on this when it expects the pregnant-only banners.
        PreferenceKit.setSharedPreference(app(), "member_user_state", "2");
        FindFragment find = homeTab(1);
        root = find.getView();
        final ListView videos = (ListView) root.findViewById(R.id.home_hot_video_listview);
        // The notice, the two videos and the unread dot arrive in separate replies, so all three
        // are waited for; after that, the tests can assert on any section without waiting again.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return root.findViewById(R.id.baby_said_activity).getVisibility() == View.VISIBLE
                        && videos.getAdapter() != null && videos.getAdapter().getCount() == 2
                        && root.findViewById(R.id.home_messege_tip).getVisibility() == View.VISIBLE;
            }
        });
        return find;
    }

    /**
     * After the click, the test takes the next started intent from the application's shadow, which
     * removes it from the queue, and checks its target class, so each opened screen is checked
     * once.
     */
    private Intent opens(View view, Class<? extends Activity> screen) {
        view.performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The item click passes no row view, only the position, which also serves as the id, so the
     * list's listener must work from the position alone.
     */
    private Intent opensRow(int listId, int position, Class<? extends Activity> screen) {
        ListView list = (ListView) root.findViewById(listId);
        list.performItemClick(null, position, position);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The banner page at the position, as the pager shows it. */
    private View bannerPage(int position) {
        // instantiateItem builds the page the pager would show at that position; the cast requires
        // the adapter to return the page view itself.
        ViewPager pager = (ViewPager) root.findViewById(R.id.home_banner_layouts);
        return (View) pager.getAdapter().instantiateItem(pager, position);
    }

    /** The page the web view under the view shows: a data: URL decoded, or the HTML given. */
    private static String shownPage(View view) {
        // Data loaded with a base URL is returned first; otherwise the last loaded URL is treated
        // as a data: URL, and everything after its first comma is Base64-decoded as UTF-8. A URL
        // with no comma gives indexOf -1, so the whole URL is decoded.
        if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            if (web.getLastLoadDataWithBaseURL() != null) {
                return web.getLastLoadDataWithBaseURL().data;
            }
            String url = web.getLastLoadedUrl();
            return url == null ? null : new String(Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT), StandardCharsets.UTF_8);
        }
        // A depth-first search in child order that returns the first page found; null means that
        // no web view under the container has loaded anything yet.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String page = shownPage(((ViewGroup) view).getChildAt(i));
                if (page != null) {
                    return page;
                }
            }
        }
        return null;
    }

    /**
     * Each call looks the container up again, so the condition stays false while nothing is loaded
     * and turns true once the page contains the fragment.
     */
    private Callable<Boolean> shows(final Activity activity, final int containerId, final String part) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String page = shownPage(activity.findViewById(containerId));
                return page != null && page.contains(part);
            }
        };
    }

    /** Taps share and WeChat in the share popup; the stand-in share SDK has no WeChat, so it fails. */
    private SoaringShareContent share(Activity activity, int shareId) throws Exception {
        // The popup read is the latest one, so the share button must have just opened it; the
        // failure toast is awaited before the private shareContent field is read, and renaming
        // that field breaks this helper.
        activity.findViewById(shareId).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.share_favarite_weixin).performClick();
        waitForToast("微信分享失败");
        return (SoaringShareContent) ReflectionHelpers.getField(activity, "shareContent");
    }

    @Test
    public void findTabShowsTheServersNoticeModulesAndColumns() throws Exception {
        // The headings and descriptions checked here come from the server's modules, and each list
        // holds exactly the two articles that the server returns for it.
        openFind();
        assertEquals("私人定制", text(R.id.home_private_nutrition_text));
        assertEquals("营养师根据你的孕周和体重，定制一周膳食方案", text(R.id.home_private_nutrition_describ));
        assertEquals("妈妈的营养学校", text(R.id.home_mother_nutrition_text));
        assertEquals("孕期营养素、食谱和饮食宜忌，一站学会", text(R.id.home_mother_nutrition_describ));

        // the newest articles of the growth column's category; the most commented of all as hot news
        assertEquals("妈妈的成长", text(R.id.home_mother_grow_text));
        ListView grow = (ListView) root.findViewById(R.id.home_mother_grow_listview);
        assertEquals(2, grow.getAdapter().getCount());
        assertEquals("孕期可以运动吗 1评论", row(grow, 0));
        assertEquals("孕期情绪波动大怎么办 0评论", row(grow, 1));
        assertEquals("热点资讯", text(R.id.home_hot_news_text));
        ListView news = (ListView) root.findViewById(R.id.home_hot_news_listview);
        assertEquals(2, news.getAdapter().getCount());
        assertEquals("胎动从什么时候开始 2评论", row(news, 0));
        assertEquals("孕期缺铁性贫血怎么补 2评论", row(news, 1));

        // the notice is the newest of the home page's type
        HomeNoticeVo notice = (HomeNoticeVo) opens(root.findViewById(R.id.baby_said_activity), BabySaidActivity.class)
                .getSerializableExtra("notice");
        assertEquals("孕期营养知识月 · 答题赢好礼", notice.getTitle());
    }

    @Test
    public void findTabShowsBannersVoiceVideosAndTheUnreadDotAndOpensItsEntries() throws Exception {
        openFind();
        // The server holds 2 unread messages for member "1", which is why the unread dot is
        // expected to be visible later in this test.
        assertEquals(2, server.area(ChatArea.class).unreadCount("1"));
        // the banners for everyone and for the pregnant: b1, b3, b4, one dot each
        ViewPager pager = (ViewPager) root.findViewById(R.id.home_banner_layouts);
        // There are three banner pages and three indicator children, one dot for each banner; the
        // header image stays invisible while banners are shown.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) root.findViewById(R.id.home_indicator)).getChildCount());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.home_header_imageview).getVisibility());
        // Position 1 is the second of b1, b3 and b4, so the opened announcement carries b3.
        Bundle banner = opens(bannerPage(1), CommonAnnouncementActivity.class).getBundleExtra("bundle");
        assertEquals("b3", ((BannerVo) banner.getSerializable("banner")).getArticleId());

        // one of the home page's four voices, its length shown with the extra second
        assertEquals(View.VISIBLE, root.findViewById(R.id.baby_said_relative).getVisibility());
        assertEquals(4, FindFragment.homeVoiceVo.size());
        assertEquals(FindFragment.homeVoiceVo.get(0).getTitle(), text(R.id.baby_said_text));
        assertTrue(text(R.id.baby_said_text).startsWith("宝宝说 · 第"));
        // One second is added to the voice length before it is shown: a length of 37 gives
        // "0'38''". The fixed "0'" prefix assumes that the voice is shorter than a minute.
        long seconds = FindFragment.homeVoiceVo.get(0).getVoiceTime() + 1;
        assertEquals("0'" + seconds + "''", text(R.id.baby_said_time));
        // another test's player may still be marked as playing
        MediaPlayerController.setIsPlaying(false);
        // Tapping the voice starts MediaPlayerController with MSG_PLAY and FLAG 1 and starts the
        // speaker animation; the screen itself plays nothing.
        root.findViewById(R.id.baby_said_relative).performClick();
        Intent play = shadowOf(app()).getNextStartedService();
        assertEquals(MediaPlayerController.class.getName(), play.getComponent().getClassName());
        assertEquals(MediaPlayerController.MSG_PLAY, play.getIntExtra("MSG", -1));
        assertEquals(1, play.getIntExtra("FLAG", 0));
        assertTrue(((AnimationDrawable) ((ImageView) root.findViewById(R.id.baby_said_voice)).getDrawable()).isRunning());
        // ShadowMediaPlayer can only prepare a source it has info for, so the voice file is
        // registered with a duration of 38000 ms and no preparation delay before the service
        // handles the play intent.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8090/files/voices/tone.wav"), new ShadowMediaPlayer.MediaInfo(38000, 0));
        // The service runs the same intent the tab sent, with start id 1, and is then destroyed;
        // idling the main looper runs whatever work it posted.
        Robolectric.buildService(MediaPlayerController.class, play).create().startCommand(0, 1).destroy();
        shadowOf(Looper.getMainLooper()).idle();

        // the two newest videos
        ListView videos = (ListView) root.findViewById(R.id.home_hot_video_listview);
        assertEquals("母乳喂养的正确姿势 150播放", row(videos, 0));
        assertEquals("缓解腰酸的拉伸动作 64播放", row(videos, 1));
        // Row 0 is the newest video, and its object travels to the player as a serializable extra.
        VideoJo video = (VideoJo) opensRow(R.id.home_hot_video_listview, 0, VideoPlayActivity.class).getSerializableExtra("extra_video_data");
        assertEquals("v08", video.getVideoId());
        // The "more" button opens the video area with an empty search string, not a missing one.
        assertEquals("", opens(root.findViewById(R.id.home_hot_video_more), VideoAreaActivity.class).getStringExtra("search"));

        // the unread dot, the cards and the columns' entries
        assertEquals(View.VISIBLE, root.findViewById(R.id.home_messege_tip).getVisibility());
        opens(root.findViewById(R.id.private_nutrition_relative), ChatMyActivity.class);
        opens(root.findViewById(R.id.home_mother_nutrition_linear), NutritionSchoolActivity.class);
        opens(root.findViewById(R.id.home_hot_news_more), NutritionSchoolActivity.class);
        // The first hot news row opens the article with its id and category as strings in a
        // bundle.
        Bundle article = opensRow(R.id.home_hot_news_listview, 0, WikiDetailActivity.class).getBundleExtra("bundle");
        assertEquals("1005", article.getString("articleId"));
        assertEquals("22", article.getString("categoryId"));
        // The growth column's "more" passes its category under the lower-case key "categoryid",
        // next to "categoryName".
        Intent list = opens(root.findViewById(R.id.home_mother_grow_more), WikiListActivity.class);
        assertEquals("25", list.getStringExtra("categoryid"));
        assertEquals("妈妈的成长", list.getStringExtra("categoryName"));
    }

    @Test
    public void babySaidShowsTheNoticesPageAndShares() throws Exception {
        openFind();
        Intent open = opens(root.findViewById(R.id.baby_said_activity), BabySaidActivity.class);
        // The activity is built from the intent that the tab started, so it receives the notice
        // extra that it shows and shares.
        BabySaidActivity said = Robolectric.buildActivity(BabySaidActivity.class, open).setup().get();
        assertEquals("孕期营养知识月 · 答题赢好礼", ((TextView) said.findViewById(R.id.baby_said_title)).getText().toString());
        waitFor(shows(said, R.id.baby_said_layout, "每天在营养学堂答一道题"));

        // The shared title and text come from the same notice whose page is shown.
        SoaringShareContent shared = share(said, R.id.baby_said_sharing);
        assertEquals("孕期营养知识月 · 答题赢好礼", shared.getTitle());
        assertEquals("12月每天答一道孕期营养题，连续答对7天可领取营养师一对一咨询。", shared.getContent());
    }

    @Test
    public void announcementShowsTheBannersOrPushedArticleAndShares() throws Exception {
        openFind();
        Intent open = opens(bannerPage(1), CommonAnnouncementActivity.class);
        final CommonAnnouncementActivity banner = Robolectric.buildActivity(CommonAnnouncementActivity.class, open).setup().get();
        // The banner's HTML is awaited inside the announcement's content container.
        waitFor(shows(banner, R.id.announcement_detile_content, "<h2>孕中期补钙</h2><p>每天300-500ml牛奶"));
        // the share text comes with the detail reply, which may follow the banner's page shown first
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // bannerDetailVo is a private field that is read by reflection; its title is set
                // only once the detail reply has been handled.
                return ((BannerDetailVo) ReflectionHelpers.getField(banner, "bannerDetailVo")).getTitle() != null;
            }
        });
        assertEquals("孕中期补钙，这样吃就够了", share(banner, R.id.announcement_share_textview).getTitle());

        // a pushed announcement names a wiki article by its id
        CommonAnnouncementActivity pushed = Robolectric.buildActivity(CommonAnnouncementActivity.class,
                new Intent(app(), CommonAnnouncementActivity.class).putExtra("articleId", "1018")).setup().get();
        // With only an articleId extra, the screen fetches the wiki article itself and shows it.
        waitFor(shows(pushed, R.id.announcement_detile_content, "叶酸要吃到什么时候"));

        // the article that arrives after the screen was left shows when it is back
        final ActivityController<CommonAnnouncementActivity> left;
        // the stand-in answers each request under its own lock, so holding it keeps the reply back
        synchronized (server) {
            // The screen sends its request while the lock is held, then pauses, saves its state
            // and stops before the reply can be handled.
            left = Robolectric.buildActivity(CommonAnnouncementActivity.class,
                    new Intent(app(), CommonAnnouncementActivity.class).putExtra("articleId", "1018")).setup();
            left.pause().saveInstanceState(new Bundle()).stop();
        }
        // Once the lock is released, the reply reaches the stopped screen and fills
        // bannerDetailVo.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((BannerDetailVo) ReflectionHelpers.getField(left.get(), "bannerDetailVo")).getTitle() != null;
            }
        });
        // Restarting and resuming must show the article that arrived while the screen was stopped.
        left.restart().resume();
        waitFor(shows(left.get(), R.id.announcement_detile_content, "叶酸要吃到什么时候"));
    }
}
