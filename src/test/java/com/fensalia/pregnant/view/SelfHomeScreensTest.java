/*
 * Robolectric tests that drive the me tab, the wiki favorites list and the three guide screens
 * through a logged-in seed member, asserting what each screen shows and which activity it starts
 * next. Most checks run asynchronously, so the tests hand `waitFor` (from `JobTest`) a
 * `Callable<Boolean>` that polls the views until they reach the expected state. The small helpers
 * at the end build those conditions and read texts and adapters. Favorites are created through
 * `SelfController` first, so the list screen loads rows the test itself put there.
 */
package com.fensalia.pregnant.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.widget.pulltorefresh.PullToRefreshListView;
import com.fensalia.pregnant.JobTest;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.SelfController;
import com.fensalia.pregnant.controller.callback.AddFavoriteListener;
import com.fensalia.pregnant.model.adapter.CommonFragmentPagerAdapter;
import com.fensalia.pregnant.model.adapter.SelfFavoriteWikiAdapter;
import com.fensalia.pregnant.model.vo.AddFavoriteVo;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.view.common.AttentionActivity;
import com.fensalia.pregnant.view.common.ExpectBirthActivity;
import com.fensalia.pregnant.view.common.PrePregnantDateSelectActivity;
import com.fensalia.pregnant.view.common.PregnantGuideActivity;
import com.fensalia.pregnant.view.common.SettingActivity;
import com.fensalia.pregnant.view.fragment.self.SelfHomeFragment;
import com.fensalia.pregnant.view.self.DiscussActivity;
import com.fensalia.pregnant.view.self.PersonalInfoPregnantActivity;
import com.fensalia.pregnant.view.self.PregnantPreTestActivity;
import com.fensalia.pregnant.view.self.SelfFavoriteActivity;
import com.fensalia.pregnant.view.self.StatusModifyActivity;
import com.fensalia.pregnant.view.wiki.WikiDetailActivity;
import com.garsatec.kit.box.PreferenceKit;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The me tab, the favorites and the guides: they open the wiki's and the questions' screens, so
 * they join the build with those.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfHomeScreensTest extends JobTest {

    /**
     * One day in milliseconds, 86,400,000; the `L` suffix makes the product a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void theMeTabShowsTheMemberAndOpensItsScreens() throws Exception {
        // The preferences below are written after login so that they replace whatever the login
        // stored for state, name and last period.
        loginAsSeedMember();
        PreferenceKit.setSharedPreference(app(), "member_user_state", "2");
        PreferenceKit.setSharedPreference(app(), "member_name", "小芸");
        // Puts the last period 45 days plus one hour in the past. Since 45 = 6 × 7 + 3, the tab
        // must show 6 weeks 3 days. The extra hour keeps the elapsed time at or above 45 full
        // days.
        PreferenceKit.setSharedPreferenceAsLong(app(), "pregnancy_lmp", System.currentTimeMillis() - 45 * DAY - 3600 * 1000L);
        // Index 3 of the home tabs is taken to be the me tab, which the cast to `SelfHomeFragment`
        // requires.
        SelfHomeFragment tab = homeTab(3);
        View view = tab.getView();
        assertEquals("我的孕期", text(view, R.id.tv_person_center_top));
        assertEquals("小芸", text(view, R.id.tv_user_name));
        assertEquals("孕6周3天", text(view, R.id.tv_prepare_pregnant_day));

        FragmentActivity host = tab.getActivity();
        GridView grid = (GridView) view.findViewById(R.id.self_gridview);
        // Expected targets of grid items 0 to 3, in order, for a member in state "2".
        Class<?>[] screens = {SelfFavoriteActivity.class, DiscussActivity.class, StatusModifyActivity.class, ExpectBirthActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // A fresh item view from the adapter is passed for position i, with i as the id. Each
            // click queues one started intent, and `getNextStartedActivity` removes it, so the
            // assertions must follow the clicks one for one.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
        view.findViewById(R.id.tv_edit_personal_info).performClick();
        assertEquals(PersonalInfoPregnantActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.iv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // Back from a change to pre-pregnant, HomeActivity binds the tab again.
        app().getUserAgent().refreshUserAgent("1", "1");
        // Rebinding re-reads the state just set, so the title and the fourth grid item change
        // without a new fragment.
        tab.bindViews();
        assertEquals("我的", text(view, R.id.tv_person_center_top));
        // In the pre-pregnant state the same fourth item now opens the date selection instead of
        // the expected birth screen.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        assertEquals(PrePregnantDateSelectActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favoritesListNewestFirstAndOpenTheArticle() throws Exception {
        loginAsSeedMember();
        // Added in order 1001 then 1002, so under newest-first ordering 1002 is row 0.
        addWikiFavorite("1001", "21");
        addWikiFavorite("1002", "21");
        SelfFavoriteActivity activity = Robolectric.buildActivity(SelfFavoriteActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.self_favorite_listview);
        // Loading is asynchronous; `rows` also tolerates the adapter not being set yet.
        waitFor(rows(list, 2));
        View newest = adapter(list).getView(0, null, list.getRefreshableView());
        assertEquals("早孕反应什么时候结束", text(newest, R.id.favorite_wiki_tile));

        ListView rows = list.getRefreshableView();
        // Position 1 on the raw `ListView` lands on adapter row 0 because the list is wrapped in a
        // `HeaderViewListAdapter` with a header ahead of the rows. The bundle checks confirm this
        // is the newest favorite, 1002.
        rows.performItemClick(null, 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WikiDetailActivity.class.getName(), open.getComponent().getClassName());
        Bundle bundle = open.getBundleExtra("bundle");
        assertEquals("1002", bundle.getString("articleId"));
        assertEquals("21", bundle.getString("categoryId"));
    }

    @Test
    public void aDeletedFavoriteIsGoneFromTheList() throws Exception {
        loginAsSeedMember();
        addWikiFavorite("1001", "21");
        addWikiFavorite("1002", "21");
        SelfFavoriteActivity activity = Robolectric.buildActivity(SelfFavoriteActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.self_favorite_listview);
        waitFor(rows(list, 2));

        // Edit mode swaps the button label to the common cancel string and lets rows be selected.
        activity.findViewById(R.id.edit).performClick();
        assertEquals(activity.getString(R.string.common_cancel), ((TextView) activity.findViewById(R.id.edit)).getText().toString());
        View newest = adapter(list).getView(0, null, list.getRefreshableView());
        newest.findViewById(R.id.select).performClick();
        activity.findViewById(R.id.delete_button).performClick();
        // The delete round trip is asynchronous, so the test waits for the success toast before it
        // counts rows.
        waitForToast(activity.getString(R.string.common_delete_succeed));
        waitFor(rows(list, 1));
        // Only the older favorite is left, now at row 0.
        assertEquals("孕早期为什么容易犯困", text(adapter(list).getView(0, null, list.getRefreshableView()), R.id.favorite_wiki_tile));

        adapter(list).getView(0, null, list.getRefreshableView()).findViewById(R.id.select).performClick();
        activity.findViewById(R.id.delete_button).performClick();
        // The empty-state layout sits in the list's parent, not inside the list itself.
        final View empty = ((View) list.getParent()).findViewById(R.id.no_content_layout);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void theGuidesShowTheirWikiPagesSixArticlesAPage() throws Exception {
        loginAsSeedMember();
        PreferenceKit.setSharedPreference(app(), "member_user_state", "2");
        PregnantGuideActivity guide = Robolectric.buildActivity(PregnantGuideActivity.class).setup().get();
        // The tab label is a current/total page counter. "1/1" means all guide articles fit on one
        // page of six.
        waitFor(shows(guide, R.id.text_guide_tab, "1/1"));
        assertEquals("孕期指南", text(guide.getWindow().getDecorView(), R.id.guide_title));
        assertEquals("孕期产检时间表", text(guide.getWindow().getDecorView(), R.id.wiki_sixth_imagetext));

        AttentionActivity attention = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        waitFor(shows(attention, R.id.text_attention_tab, "1/1"));
        assertEquals("孕期感冒了怎么办", text(attention.getWindow().getDecorView(), R.id.wiki_sixth_imagetext));

        PregnantPreTestActivity preTest = Robolectric.buildActivity(PregnantPreTestActivity.class).setup().get();
        // "1/6" means the pre-test list starts with six pages of six, 36 of the 38 checks.
        waitFor(shows(preTest, R.id.text_guide_tab, "1/6"));
        assertEquals("乙肝五项检查", text(preTest.getWindow().getDecorView(), R.id.wiki_sixth_imagetext));
        // a slow drag on the last page that settles back loads the other two of the 38 checks
        // onto a seventh page
        ViewPager pages = (ViewPager) preTest.findViewById(R.id.viewpager_pregnant_guide);
        // Index 5 is the sixth and last page. Idling the main looper lets the page switch and its
        // fragment work finish before the drag.
        pages.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        pages.beginFakeDrag();
        // The sleep makes the drag slow, so a 50-pixel move settles back on the same page and does
        // not fling. That settle-back on the last page is what loads the remaining two checks.
        SystemClock.sleep(1000);
        pages.fakeDragBy(50);
        pages.endFakeDrag();
        // The counter now shows page 6 of 7: 36 + 2 articles.
        waitFor(shows(preTest, R.id.text_guide_tab, "6/7"));
        pages.setCurrentItem(6, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the seventh page through the pager adapter's fragment list, since it is not the
        // current page until switched to.
        View last = ((CommonFragmentPagerAdapter) pages.getAdapter()).getFragmentList().get(6).getView();
        assertEquals("孕前检查费用大概多少", text(last, R.id.wiki_sixth_imagetext));
    }

    /** Favorites an article the way the article screen does. */
    private void addWikiFavorite(String articleId, String categoryId) throws Exception {
        // `Type` 2 together with `SourceId` and `CategoryId` is the parameter set sent for a wiki
        // favorite.
        SoaringParam param = new SoaringParam();
        param.put("SourceId", articleId);
        param.put("Type", 2);
        param.put("CategoryId", categoryId);
        // The counter is bumped by the success callback and read by the polling condition. An
        // error callback leaves it at 0, so the wait never sees success.
        final AtomicInteger done = new AtomicInteger();
        new SelfController(app()).addFavorite(param, new AddFavoriteListener() {
            @Override
            public void onSucceedReceived(AddFavoriteVo vo) {
                done.incrementAndGet();
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
            }
        });
        // Blocks until this one favorite is confirmed, which keeps the insertion order of
        // successive calls fixed.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done.get() == 1;
            }
        });
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Callable<Boolean> shows(final Activity activity, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        };
    }

    private static SelfFavoriteWikiAdapter adapter(PullToRefreshListView list) {
        // The list view's adapter is a `HeaderViewListAdapter`, so the favorites adapter is
        // unwrapped to count and build rows without header offsets.
        return (SelfFavoriteWikiAdapter) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private static Callable<Boolean> rows(final PullToRefreshListView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check comes first because the adapter is only attached once the first
                // load has run, and `adapter()` would fail before then.
                return list.getRefreshableView().getAdapter() != null && adapter(list).getCount() == count;
            }
        };
    }
}
