/*
 * Drives the wiki screens under Robolectric against the `server` JobTest provides: the paged
 * article list of a category, article and hot-article detail screens with comments, favorites and
 * sharing, the nutrition school with its category switches, the information-category grid and
 * banner, and the member's own discussions. Most data arrives asynchronously, so each test polls
 * with waitFor or waitForToast until the views hold what it expects, then asserts. Robolectric
 * records intents instead of launching activities, so navigation is checked through nextStarted,
 * and a target screen that matters is built separately with the intent or bundle the source would
 * send. The helpers unwrap header-wrapped list adapters, decode the page a WebView loaded, and
 * find the newest popup window.
 */
package com.fensalia.pregnant.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenor.widget.abslistview.LineGridView;
import com.elvenor.widget.listview.section.PinnedSectionListView;
import com.elvenor.widget.pulltorefresh.PullToRefreshListView;
import com.elvenor.widget.viewpager.AutoScrollViewPager;
import com.fensalia.pregnant.JobTest;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.adapter.DiscussAdapter;
import com.fensalia.pregnant.model.adapter.HotWikiAdapter;
import com.fensalia.pregnant.model.adapter.InLineInfoCommentListAdapter;
import com.fensalia.pregnant.model.vo.PinnedSectionVo;
import com.fensalia.pregnant.model.vo.WikiCategoryVo;
import com.fensalia.pregnant.view.common.CommonPinnedSectionListActivity;
import com.fensalia.pregnant.view.self.DiscussActivity;
import com.fensalia.pregnant.view.wiki.InformationCategoryActivity;
import com.fensalia.pregnant.view.wiki.NutritionSchoolActivity;
import com.fensalia.pregnant.view.wiki.VideoAreaActivity;
import com.fensalia.pregnant.view.wiki.WikiDetailActivity;
import com.fensalia.pregnant.view.wiki.WikiHotDetileActivity;
import com.fensalia.pregnant.view.wiki.WikiListActivity;
import com.garsatec.kit.box.PreferenceKit;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WikiScreensTest extends JobTest {

    /**
     * Casts without checking, so an id that is missing or not a TextView throws instead of
     * returning text.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter.
     * Unwrapping yields the screen's own adapter, whose count and items leave those extra rows
     * out.
     */
    private static ListAdapter unwrap(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * Gives 0 while no adapter is set yet, so polling conditions can call it before the data has
     * loaded without throwing.
     */
    private static int count(ListView list) {
        return unwrap(list) == null ? 0 : unwrap(list).getCount();
    }

    /** The page a web view of the view tree shows, decoded from the data: URL the server gives. */
    private static String shownPage(View view) {
        // The search is depth first and stops at the first WebView that has loaded a URL. A
        // WebView that hasn't loaded one returns null, and the search moves on to later siblings.
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            // The Base64 text after the first comma is decoded as UTF-8. If the URL has no comma,
            // indexOf gives -1, so the whole URL is decoded.
            return url == null ? null : new String(Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT), StandardCharsets.UTF_8);
        }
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

    private Intent nextStarted(Class<? extends Activity> type) {
        // This takes the intent off the application's queue of started activities, so each call
        // sees the next one. With none queued, getComponent throws.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private View latestPopup() {
        // Null until some popup window has been shown in the application.
        return shadowOf(app()).getLatestPopupWindow() == null ? null : shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    /**
     * A waitFor condition that holds once the article page contains the title and the comment
     * button reads exactly the given text, such as 评论(1).
     */
    private Callable<Boolean> showsArticle(final Activity activity, final String title, final String comments) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String page = shownPage(activity.findViewById(R.id.wiki_detile_content));
                return page != null && page.contains(title) && comments.equals(text(activity, R.id.comment_num_btn));
            }
        };
    }

    private void comment(Activity activity, String content) throws Exception {
        activity.findViewById(R.id.comment_btn).performClick();
        // The popup the comment button has just opened is the newest one, and it holds the text
        // field and its own send button with the same comment_btn id.
        View popup = latestPopup();
        ((EditText) popup.findViewById(R.id.comment_content)).setText(content);
        popup.findViewById(R.id.comment_btn).performClick();
        waitForToast("评论成功");
    }

    /** Opens the share popup of the article screen and waits for it. */
    private View openShare(Activity activity) throws Exception {
        // The popup shown before the click is remembered, so an earlier comment or share popup
        // can't satisfy the wait. The share_favorite view tells the share popup apart from others.
        final View before = latestPopup();
        activity.findViewById(R.id.wiki_detail_share).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestPopup() != null && latestPopup() != before && latestPopup().findViewById(R.id.share_favorite) != null;
            }
        });
        return latestPopup();
    }

    /**
     * Builds the detail screen with the same bundle keys the list screen sends, which the first
     * test checks, as if one article of category categoryId had been tapped.
     */
    private WikiDetailActivity articleOfList(String articleId, String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("articleId", articleId);
        bundle.putInt("size", 1);
        bundle.putString("categoryId", categoryId);
        bundle.putString("allWikiList", "allWikiList");
        return Robolectric.buildActivity(WikiDetailActivity.class,
                new Intent(app(), WikiDetailActivity.class).putExtra("bundle", bundle)).setup().get();
    }

    @Test
    public void wikiListShowsTheCategorysArticlesOnPagesAndATapOpensOne() throws Exception {
        final WikiListActivity activity = Robolectric.buildActivity(WikiListActivity.class,
                new Intent(app(), WikiListActivity.class).putExtra("categoryid", "21").putExtra("categoryName", "孕早期")).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // "1/1" is the page indicator once the category's articles are paged. The title
                // view is also awaited because the page's views are inflated with the data.
                return "1/1".equals(text(activity, R.id.text_wiki_tab)) && activity.findViewById(R.id.wiki_title_fourth_imagetext) != null;
            }
        });
        assertEquals("孕早期", text(activity, R.id.wiki_list_title));
        assertEquals("孕早期为什么容易犯困", text(activity, R.id.wiki_title_fourth_imagetext));
        assertEquals("早孕反应什么时候结束", text(activity, R.id.wiki_title_fourth_title01));

        // The first tile of the page opens article 1002 of category 21, tagged as coming from the
        // full list.
        activity.findViewById(R.id.fourth_relative_01).performClick();
        Bundle bundle = nextStarted(WikiDetailActivity.class).getBundleExtra("bundle");
        assertEquals("1002", bundle.getString("articleId"));
        assertEquals("21", bundle.getString("categoryId"));
        assertEquals("allWikiList", bundle.getString("allWikiList"));

        // 38 articles: six pages, a swipe at the end brings one more page, and a further swipe
        // (no more articles) adds none
        final WikiListActivity many = Robolectric.buildActivity(WikiListActivity.class,
                new Intent(app(), WikiListActivity.class).putExtra("categoryid", "5").putExtra("categoryName", "孕前检查")).setup().get();
        // The six-page category is awaited through its indicator reading "1/6" before any swipe.
        final ViewPager pages = (ViewPager) many.findViewById(R.id.viewpager_wiki);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1/6".equals(text(many, R.id.text_wiki_tab));
            }
        });
        for (int load = 0; load < 2; load++) {
            // Each round jumps to the last page without animation and drags 40 pixels past it.
            // That drag must put up a loading dialog at once, and the round ends when the dialog
            // is hidden.
            pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
            pages.beginFakeDrag();
            pages.fakeDragBy(40);
            pages.endFakeDrag();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !ShadowDialog.getLatestDialog().isShowing();
                }
            });
        }
        assertEquals(7, pages.getAdapter().getCount());
    }

    @Test
    public void anArticleShowsItsContentAndACommentWrittenShowsInTheList() throws Exception {
        loginAsSeedMember();
        final WikiDetailActivity activity = articleOfList("1002", "21");
        waitFor(showsArticle(activity, "早孕反应什么时候结束", "评论(0)"));
        // The detail screen's content pager is expected to sit on item 1 once the article has
        // loaded.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.wiki_detile_content)).getCurrentItem());

        activity.findViewById(R.id.comment_btn).performClick();
        // Sending an empty text from its own popup gives the 请输入内容 toast and no comment. comment()
        // then opens a fresh popup and looks it up anew.
        View blank = latestPopup();
        blank.findViewById(R.id.comment_btn).performClick();
        waitForToast("请输入内容");
        blank.findViewById(R.id.comment_layout).performClick();

        comment(activity, "第8周开始吐，现在好多了");
        waitFor(showsArticle(activity, "早孕反应什么时候结束", "评论(1)"));
        // The comment count button switches to the comment list, which is filled asynchronously,
        // so its row count is polled.
        activity.findViewById(R.id.comment_num_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.inline_info_comment_list);
                return list != null && count(list.getRefreshableView()) == 1;
            }
        });
        InLineInfoCommentListAdapter comments = (InLineInfoCommentListAdapter) unwrap(
                ((PullToRefreshListView) activity.findViewById(R.id.inline_info_comment_list)).getRefreshableView());
        assertEquals("第8周开始吐，现在好多了", comments.getList().get(0).getContent());
        // The comment carries the seeded member's nickname, and the header counts it as 1条评论.
        assertEquals("小芸", comments.getList().get(0).getNickName());
        assertEquals("1条评论", text(activity, R.id.comment_info_comment_num));
    }

    @Test
    public void favoriteThenUnfavoriteLeavesNoneAndSharingGoesToTheShareService() throws Exception {
        loginAsSeedMember();
        WikiDetailActivity activity = articleOfList("1002", "21");
        waitFor(showsArticle(activity, "早孕反应什么时候结束", "评论(0)"));

        View share = openShare(activity);
        // The popup stays open after favoriting, so the same favorite button clicked a second time
        // removes the server's favorite record again.
        share.findViewById(R.id.share_favorite).performClick();
        waitForToast("收藏成功");
        assertNotNull(server.favorite("1", 2, "1002"));
        share.findViewById(R.id.share_favorite).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.favorite("1", 2, "1002") == null;
            }
        });

        // The WeChat share entry is expected to end in the failure toast here.
        share.findViewById(R.id.share_favarite_weixin).performClick();
        waitForToast("微信分享失败");
    }

    @Test
    public void anArticleOpenedAsFavoritedIsUnfavoritedAndFavoritedAgainInOnePopup() throws Exception {
        loginAsSeedMember();
        WikiDetailActivity first = articleOfList("1002", "21");
        waitFor(showsArticle(first, "早孕反应什么时候结束", "评论(0)"));
        openShare(first).findViewById(R.id.share_favorite).performClick();
        waitForToast("收藏成功");

        // A second detail screen of the same article reads the favorite saved above. So in its
        // popup the first click unfavorites, and the icon's drawable returns to
        // share_dialog_favorite, and the second click favorites again.
        WikiDetailActivity activity = articleOfList("1002", "21");
        waitFor(showsArticle(activity, "早孕反应什么时候结束", "评论(0)"));
        View share = openShare(activity);
        final View icon = share.findViewById(R.id.share_dialog_favorite_iamge);
        share.findViewById(R.id.share_favorite).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.favorite("1", 2, "1002") == null
                        && shadowOf(icon.getBackground()).getCreatedFromResId() == R.drawable.share_dialog_favorite;
            }
        });
        share.findViewById(R.id.share_favorite).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.favorite("1", 2, "1002") != null;
            }
        });
    }

    @Test
    public void aHotArticleShowsItsContentTakesCommentsAndFavorites() throws Exception {
        loginAsSeedMember();
        // The bundle uses the keys that the information screen's banner sends, which the
        // informationCategories test checks, naming hot article 1019 of category 61.
        Bundle bundle = new Bundle();
        bundle.putString("sourceId", "1019");
        bundle.putString("categoryId", "61");
        bundle.putInt("CategoryType", 6);
        bundle.putString("category", "nutrition");
        WikiHotDetileActivity activity = Robolectric.buildActivity(WikiHotDetileActivity.class,
                new Intent(app(), WikiHotDetileActivity.class).putExtra("bundle", bundle)).setup().get();
        waitFor(showsArticle(activity, "孕期每天需要多少钙", "评论(2)"));
        // The hot-article pager holds five pages, and the comment count rises from 2 to 3 after a
        // comment is sent.
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.wiki_detile_content)).getAdapter().getCount());

        comment(activity, "我每天两杯奶");
        waitFor(showsArticle(activity, "孕期每天需要多少钙", "评论(3)"));

        openShare(activity).findViewById(R.id.share_favorite).performClick();
        waitForToast("收藏成功");
        assertNotNull(server.favorite("1", 2, "1019"));
    }

    @Test
    public void nutritionSchoolShowsItsSectionsLinksOnAndShowsTheCategoriesTheSettingsSwitchOn() throws Exception {
        loginAsSeedMember();
        PreferenceKit.setSharedPreference(app(), "member_user_state", "2");
        ActivityController<NutritionSchoolActivity> controller = Robolectric.buildActivity(NutritionSchoolActivity.class).setup();
        final NutritionSchoolActivity activity = controller.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView nutrition = (ListView) activity.findViewById(R.id.nutrition_listview);
                // Both lists are awaited together, since each is filled by its own response.
                return nutrition != null && count(nutrition) == 3 && count((ListView) activity.findViewById(R.id.nutrition_wiki_listview)) == 3;
            }
        });
        assertEquals("营养学堂", text(activity, R.id.nutrition_text));
        assertEquals("孕期百科", text(activity, R.id.nutrition_wiki_text));
        assertEquals(5, ((AutoScrollViewPager) activity.findViewById(R.id.nutrition_layouts)).getAdapter().getCount());

        activity.findViewById(R.id.nutrition_more).performClick();
        // "More" opens the information categories with categoryType 6, and the first nutrition row
        // opens category 61's list.
        assertEquals(6, nextStarted(InformationCategoryActivity.class).getIntExtra("categoryType", 0));
        shadowOf((ListView) activity.findViewById(R.id.nutrition_listview)).performItemClick(0);
        assertEquals("61", nextStarted(WikiListActivity.class).getStringExtra("categoryid"));

        activity.findViewById(R.id.wiki_menu_text).performClick();
        // The settings intent is captured and used to build the switches screen, since Robolectric
        // doesn't launch it.
        Intent settings = nextStarted(CommonPinnedSectionListActivity.class);
        final CommonPinnedSectionListActivity switches = Robolectric.buildActivity(CommonPinnedSectionListActivity.class, settings).setup().get();
        final PinnedSectionListView rows = (PinnedSectionListView) switches.findViewById(R.id.pinned_section_listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for more than five child views ensures the row at position 5 is laid out
                // before its switch is clicked.
                return "nutrition2".equals(((PinnedSectionVo) rows.getAdapter().getItem(0)).getSectionId()) && rows.getChildCount() > 5;
            }
        });
        assertEquals(12, rows.getAdapter().getCount());
        assertEquals("视频专区", ((PinnedSectionVo) rows.getAdapter().getItem(5)).getSectionName());
        // ListView children exist only for visible rows, so adapter position 5 is turned into a
        // child index by subtracting the first visible position.
        rows.getChildAt(5 - rows.getFirstVisiblePosition()).findViewById(R.id.pinned_section_switch).performClick();
        switches.findViewById(R.id.save_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return switches.isFinishing();
            }
        });

        // Pausing and resuming the nutrition school makes it reload the categories switched on.
        // The list grows from 3 to 4 rows, with 视频专区 added last at index 3.
        controller.pause().resume();
        final ListView nutrition = (ListView) activity.findViewById(R.id.nutrition_listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(nutrition) == 4;
            }
        });
        assertEquals("视频专区", ((WikiCategoryVo) unwrap(nutrition).getItem(3)).getCategoryName());
        shadowOf(nutrition).performItemClick(3);
        // The video category opens the video area with an empty search string rather than no
        // extra.
        assertEquals("", nextStarted(VideoAreaActivity.class).getStringExtra("search"));
    }

    @Test
    public void informationCategoriesShowHotArticlesAndCategoriesThatOpenListsVideosAndArticles() throws Exception {
        final InformationCategoryActivity activity = Robolectric.buildActivity(InformationCategoryActivity.class,
                new Intent(app(), InformationCategoryActivity.class).putExtra("categoryType", 6)).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                LineGridView grid = (LineGridView) activity.findViewById(R.id.wiki_gridview);
                AutoScrollViewPager banner = (AutoScrollViewPager) activity.findViewById(R.id.hotwiki_layouts);
                // The banner must have page views inflated as well as an adapter, since its pages
                // are clicked through their views.
                return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == 5
                        && banner.getAdapter() != null && banner.getChildCount() > 0;
            }
        });
        assertEquals("营养学堂", text(activity, R.id.wiki_nutrition_title));
        LineGridView grid = (LineGridView) activity.findViewById(R.id.wiki_gridview);
        // Grid item 0 opens category 61's list, and item 4 opens the video area.
        shadowOf(grid).performItemClick(0);
        assertEquals("61", nextStarted(WikiListActivity.class).getStringExtra("categoryid"));
        shadowOf(grid).performItemClick(4);
        nextStarted(VideoAreaActivity.class);

        AutoScrollViewPager banner = (AutoScrollViewPager) activity.findViewById(R.id.hotwiki_layouts);
        HotWikiAdapter hot = (HotWikiAdapter) banner.getAdapter();
        assertEquals(5, hot.getCount());
        // The banner's child views are only the pages it has instantiated, and their order need
        // not follow adapter positions. So the page is found by matching its title to the
        // adapter's first item.
        for (int i = 0; i < banner.getChildCount(); i++) {
            View page = banner.getChildAt(i);
            if (((TextView) page.findViewById(R.id.hot_wiki_text)).getText().toString().equals(hot.getList().get(0).getTitle())) {
                page.performClick();
            }
        }
        // The hot-article bundle carries the first item's article id under sourceId, together with
        // the nutrition category and type 6 that aHotArticle's hand-built bundle uses.
        Bundle bundle = nextStarted(WikiHotDetileActivity.class).getBundleExtra("bundle");
        assertEquals(hot.getList().get(0).getArticleId(), bundle.getString("sourceId"));
        assertEquals("nutrition", bundle.getString("category"));
        assertEquals(6, bundle.getInt("CategoryType"));
    }

    @Test
    public void myDiscussionsListTheCommentsByPagesAndATapOpensTheArticle() throws Exception {
        loginAsSeedMember();
        DiscussActivity activity = Robolectric.buildActivity(DiscussActivity.class).setup().get();
        final PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.discuss_detail_list);
        final ListView list = pull.getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(list) == 10;
            }
        });
        DiscussAdapter discussions = (DiscussAdapter) unwrap(list);
        assertEquals("我孕前两个月才开始吃，还来得及吗？", discussions.getList().get(0).getContent());
        // The first refresh brings the list from 10 to 11 comments. The second brings none, and
        // the list stays at 11 with the no-content layout still hidden.
        pull.setRefreshing();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(list) == 11 && !pull.isRefreshing();
            }
        });
        pull.setRefreshing();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !pull.isRefreshing();
            }
        });
        assertEquals(11, count(list));
        assertEquals(View.GONE, activity.findViewById(R.id.no_content_layout).getVisibility());

        // Opening the article happens asynchronously after the tap, so the started-activity queue
        // is polled. The one-element array carries the intent out of the anonymous class, whose
        // captured locals must be final.
        shadowOf(list).performItemClick(1);
        final Intent[] opened = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                opened[0] = shadowOf(app()).getNextStartedActivity();
                return opened[0] != null;
            }
        });
        assertEquals(WikiDetailActivity.class.getName(), opened[0].getComponent().getClassName());
        Bundle bundle = opened[0].getBundleExtra("bundle");
        assertEquals("1018", bundle.getString("articleId"));
        // An article opened from a discussion is tagged "single", unlike the "allWikiList" tag
        // that a tap in the category list sends.
        assertEquals("single", bundle.getString("allWikiList"));
    }
}
