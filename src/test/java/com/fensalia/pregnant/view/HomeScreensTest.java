/*
 * Tests HomeActivity's bottom bar and tabs, logging out from the settings screen, how PushActivity
 * routes a push, and the height prompt on the home tab. The tests drive activities through
 * Robolectric and check what each screen started by reading the shadows' started intents. Results
 * between screens are handed back by hand with receiveResult, as the system would do when a screen
 * finishes.
 */
package com.fensalia.pregnant.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.fensalia.pregnant.JobTest;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.view.chat.ChatMyActivity;
import com.fensalia.pregnant.view.common.CommonAnnouncementActivity;
import com.fensalia.pregnant.view.common.HomeActivity;
import com.fensalia.pregnant.view.common.InputHeightActivity;
import com.fensalia.pregnant.view.common.LoginActivity;
import com.fensalia.pregnant.view.common.PushActivity;
import com.fensalia.pregnant.view.common.SettingActivity;
import com.fensalia.pregnant.view.fragment.common.FindFragment;
import com.fensalia.pregnant.view.fragment.common.HomeFragment;
import com.fensalia.pregnant.view.fragment.pregnancy.ToolsFragment;
import com.fensalia.pregnant.view.fragment.self.SelfHomeFragment;
import com.fensalia.pregnant.view.self.SelfIssueDetailActivity;
import com.elvenor.widget.wheelpicker.view.WheelNumberPicker;
import com.garsatec.kit.box.PreferenceKit;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest extends JobTest {

    @Test
    public void theBarSwitchesTheTabsAndLoggingOutOnTheMeTabLeadsToLogin() {
        loginAsSeedMember();
        PreferenceKit.setSharedPreference(app(), "member_user_state", "2");
        // The last factor is a long, so the product is computed in long: 100*24*3600 = 8,640,000
        // still fits an int, and multiplying by 1000L gives 8,640,000,000 ms, past the int maximum
        // of 2,147,483,647.
        PreferenceKit.setSharedPreferenceAsLong(app(), "pregnancy_lmp", System.currentTimeMillis() - 100 * 24 * 3600 * 1000L);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_viewpager);
        // The tabs are listed in reverse page order, so tab i shows page 3-i (self 3, tools 2,
        // discover 1, home 0); the fragment is found by FragmentPagerAdapter's
        // "android:switcher:<pager id>:<position>" tag.
        int[] tabs = {R.id.bottom_bar_self, R.id.bottom_bar_tools, R.id.bottom_bar_discover, R.id.bottom_bar_home};
        Class<?>[] pages = {SelfHomeFragment.class, ToolsFragment.class, FindFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // Idling the main looper runs the posted page switch before the current item is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3 - i, pager.getCurrentItem());
            Fragment page = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + (3 - i));
            assertTrue(pages[i].isInstance(page));
        }

        home.findViewById(R.id.bottom_bar_self).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.iv_setting).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.exit_login).performClick();
        // Confirming the logout dialog sets the settings screen's result code, which is then
        // delivered to home; home reacts by starting LoginActivity and finishing.
        click(ShadowDialog.getLatestDialog(), "是");
        shadowOf(home).receiveResult(settings, shadowOf(setting).getResultCode(), null);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aPushOpensHomeAndThenItsScreen() {
        // Each row holds ShowType, an extra key and its value: type 1 opens the announcement by
        // articleId, type 2 opens the issue detail by questionId, and type 3 opens the chat with
        // no extra checked.
        String[][] pushes = {{"1", "ArticleId", "5001"}, {"2", "QuestionId", "3001"}, {"3", "", ""}};
        Class<?>[] screens = {CommonAnnouncementActivity.class, SelfIssueDetailActivity.class, ChatMyActivity.class};
        String[] extras = {"articleId", "questionId", ""};
        for (int i = 0; i < pushes.length; i++) {
            Intent intent = new Intent(app(), PushActivity.class).putExtra("ShowType", pushes[i][0]).putExtra(pushes[i][1], pushes[i][2]);
            PushActivity push = Robolectric.buildActivity(PushActivity.class, intent).setup().get();
            // the last started first: the push's screen on top of home
            Intent opened = shadowOf(push).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            if (extras[i].length() > 0) {
                assertEquals(pushes[i][2], opened.getStringExtra(extras[i]));
            }
            // After the push's screen, the next intent is HomeActivity, and PushActivity finishes
            // itself.
            assertEquals(HomeActivity.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());
            assertTrue(push.isFinishing());
        }

        // A WapUrl push opens the URL in a viewer through ACTION_VIEW.
        Intent web = new Intent(app(), PushActivity.class).putExtra("WapUrl", "http://example.com/news");
        PushActivity push = Robolectric.buildActivity(PushActivity.class, web).setup().get();
        Intent view = shadowOf(push).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/news", view.getDataString());

        // With no extras at all, PushActivity just finishes.
        assertTrue(Robolectric.buildActivity(PushActivity.class).setup().get().isFinishing());
    }

    @Test
    public void theHomeTabAsksForTheHeightWhichIsSavedOrLeftWithout() throws Exception {
        loginAsSeedMember();
        PreferenceKit.setSharedPreference(app(), "member_user_state", "2");
        HomeFragment home = homeTab(0);
        // Opening the home tab is enough to start the height screen.
        Intent asked = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(InputHeightActivity.class.getName(), asked.getComponent().getClassName());
        ActivityController<InputHeightActivity> input = Robolectric.buildActivity(InputHeightActivity.class, asked).setup();
        input.get().findViewById(R.id.input_height_goback).performClick();
        // the picker that the screen shows after a second stays away once the user has left
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(((WheelNumberPicker) ReflectionHelpers.getField(input.get(), "heightDataPicker")).isShowing());
        // Tearing down the height screen leaves home running.
        input.pause().stop().destroy();
        assertFalse(home.getActivity().isFinishing());

        // The same intent is used a second time; confirmPicker accepts the picker's value, "160"
        // is saved to preferences and the screen finishes.
        InputHeightActivity again = Robolectric.buildActivity(InputHeightActivity.class, asked).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        confirmPicker();
        assertEquals("160", PreferenceKit.getSharedPreference(app(), "member_height", ""));
        assertTrue(again.isFinishing());
        // The server learns the height later, through an asynchronous request, so the member
        // record is polled.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.member("1").get("Height").getAsInt() == 160;
            }
        });
    }

    /**
     * Finds views whose text contains the given text, case-insensitively, in the dialog's window
     * and clicks the first one; if no view matches, get(0) throws.
     */
    private static void click(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<View>();
        ((ViewGroup) dialog.getWindow().getDecorView()).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
