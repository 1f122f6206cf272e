/*
 * Checks which screen the launch screen opens next under each starting condition: a first run, a
 * published advertisement, a saved or absent member, and no network. Each case builds
 * StartActivity with a launcher intent, and start() advances the main looper's clock until a next
 * screen is requested. The test then asserts on that intent, and follow-on screens are built from
 * it the same way. The saved version_code decides whether the guide shows, so tests meant to skip
 * it set it to 1 before starting.
 */
package com.fensalia.pregnant.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fensalia.pregnant.JobTest;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.CommonController;
import com.fensalia.pregnant.model.vo.AdvertisementsVo;
import com.fensalia.pregnant.view.common.AdvertisementActivity;
import com.fensalia.pregnant.view.common.EducationGuidActivity;
import com.fensalia.pregnant.view.common.HomeActivity;
import com.fensalia.pregnant.view.common.LoginActivity;
import com.fensalia.pregnant.view.common.StartActivity;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.message.PushAgent;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest extends JobTest {

    /** Runs StartActivity as the launcher starts it until it opens the next screen, and returns that, the only one it opens. */
    private Intent start() throws Exception {
        // Each poll advances the paused main looper by 100 ms, so delayed work in the screen runs
        // without real waiting; peek leaves the intent in place for the read below.
        final StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher()).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return shadowOf(start).peekNextStartedActivity() != null;
            }
        });
        assertTrue(start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        // The first intent is already consumed, so any second start during three more seconds of
        // looper time would show up here and fail the null check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(start).getNextStartedActivity());
        return next;
    }

    private Intent launcher() {
        // Action MAIN with the LAUNCHER category, so the start screen gets the same intent as a
        // launch from the home screen.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), StartActivity.class);
    }

    @Test
    public void theFirstStartRegistersForPushLoadsTheCitiesAndGuidesToLogin() throws Exception {
        // No version_code is saved yet, so the first start goes to the guide.
        Intent next = start();
        assertEquals(EducationGuidActivity.class.getName(), next.getComponent().getClassName());
        // The device token preference must hold the push agent's registration id.
        assertEquals(PushAgent.getInstance(app()).getRegistrationId(), PreferenceKit.getSharedPreference(app(), "device_token", ""));
        // The first start loads the city list: the saved city version becomes 2 and four cities
        // and provinces can be read back.
        assertEquals(2, PreferenceKit.getSharedPreferenceAsInt(app(), "city_version_key", 0));
        assertEquals(4, new CommonController(app()).getAllCityAndProvince().size());

        EducationGuidActivity guide = Robolectric.buildActivity(EducationGuidActivity.class, next).setup().get();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.education_view);
        // Jumps straight to index 3 without animation; the idle lets the pager settle there before
        // the drag.
        pages.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // a drag on the last page that stays there moves on
        pages.beginFakeDrag();
        pages.fakeDragBy(-50);
        pages.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Leaving the guide saves version_code 1, the value the other tests set to skip the guide.
        assertEquals(1, PreferenceKit.getSharedPreferenceAsInt(app(), "version_code", 0));
    }

    @Test
    public void aRunningAdShowsAndThenLeadsOn() throws Exception {
        // version_code 1 skips the guide, so the advertisement decides the next screen.
        PreferenceKit.setSharedPreferenceAsInt(app(), "version_code", 1);
        // The test server publishes an ad with this image and link before the start screen asks
        // for it.
        server.publishAd("http://localhost:8090/files/ad.png", "http://example.com/spring");
        Intent next = start();
        assertEquals(AdvertisementActivity.class.getName(), next.getComponent().getClassName());
        // The ad reaches its screen as a serialized AdvertisementsVo under AD_DATA.
        assertEquals("http://localhost:8090/files/ad.png",
                ((AdvertisementsVo) next.getSerializableExtra(AdvertisementActivity.AD_DATA)).getImageUrl());

        AdvertisementActivity ad = Robolectric.buildActivity(AdvertisementActivity.class, next).setup().get();
        // Advancing 2100 ms of looper time is enough for the ad screen to move on; with no member
        // logged in it opens login and closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(LoginActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void aSavedMemberGoesHomeAndNoMemberToLogin() throws Exception {
        PreferenceKit.setSharedPreferenceAsInt(app(), "version_code", 1);
        loginAsSeedMember();
        // A logged-in member skips login and goes home.
        assertEquals(HomeActivity.class.getName(), start().getComponent().getClassName());

        // An empty member id counts as logged out, so the next start goes to login.
        app().getUserAgent().refreshUserAgent("", "1");
        assertEquals(LoginActivity.class.getName(), start().getComponent().getClassName());

        loginAsSeedMember();
        // no state saved yet (registered, then left the state screen): Home's find tab loads
        final View find = homeTab(1).getView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The find tab's view becomes visible once its content has loaded, so the wait
                // polls its visibility.
                return find.findViewById(R.id.baby_said_activity).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void withoutANetworkTheStartSaysSoAndCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher()).setup().get();
        // Five seconds of looper time gives any delayed start a chance to happen, so the null
        // check below means none was requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("请检查你的网络", ShadowToast.getTextOfLatestToast());
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
