package com.fensalia.pregnant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.smssdk.SMSSDK;

import com.fensalia.pregnant.controller.IssueController;
import com.fensalia.pregnant.controller.callback.CommonStringListner;
import com.fensalia.pregnant.model.param.IssueParam;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.PregnancyToolVo;
import com.fensalia.pregnant.view.common.CommonPregnancyToolActivity;
import com.fensalia.pregnant.view.common.HomeActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * Base of the jobs' tests: a fresh stand-in server for each test, and waiting for the replies
 * that the app hands to the main thread.
 */
public abstract class JobTest {

    protected StandInServer server;

    @Before
    public void startServer() throws IOException {
        server = new StandInServer(StandInServer.PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The SMS stand-in keeps its handlers in a static list that outlives the screens of earlier tests. */
    @Before
    public void forgetSmsHandlers() {
        ((List<?>) ReflectionHelpers.getStaticField(SMSSDK.class, "HANDLERS")).clear();
    }

    protected BomaApplication app() {
        return (BomaApplication) RuntimeEnvironment.getApplication();
    }

    /** Logs in as the seed's member "1" the way the app keeps a member. */
    protected void loginAsSeedMember() {
        app().getUserAgent().refreshUserAgent("1", "2");
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Starts HomeActivity as the app does, taps tab index (0 home, 1 find, 2 tools, 3 me) on its
     * bottom bar and returns the tab's page.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T homeTab(int index) {
        int[] tabs = {R.id.bottom_bar_home, R.id.bottom_bar_discover, R.id.bottom_bar_tools, R.id.bottom_bar_self};
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(tabs[index]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_viewpager);
        return (T) home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + index);
    }

    /**
     * Opens tool id on CommonPregnancyToolActivity with the extra the tools tab gives (the tools
     * tab names ids 0 to 8 from R.array.pregnancy_tool_list; other ids go unnamed), and returns
     * the tool's page.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T openTool(int id) {
        String[] names = app().getResources().getStringArray(R.array.pregnancy_tool_list);
        PregnancyToolVo tool = new PregnancyToolVo();
        tool.setToolId("" + id);
        tool.setToolName(id < names.length ? names[id] : "");
        tool.setToolType(id);
        tool.setToolIsShow(true);
        Intent intent = new Intent(app(), CommonPregnancyToolActivity.class).putExtra(CommonPregnancyToolActivity.PREGNANCY_TOOL_VO, tool);
        FragmentActivity activity = Robolectric.buildActivity(CommonPregnancyToolActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tool_viewpager);
        return (T) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0");
    }

    /** Confirms the wheel picker that is showing, with the values it shows. */
    protected void confirmPicker() {
        View picker = shadowOf(app()).getLatestPopupWindow().getContentView();
        ArrayList<View> found = new ArrayList<View>();
        picker.findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts a public question as the member does (IssueController.postIssue) and gives its id. */
    protected String postQuestion(String title, String content) throws Exception {
        IssueParam param = new IssueParam();
        param.setTitle(title);
        param.setContent(content);
        param.setIsPublic(1);
        final String[] id = new String[1];
        new IssueController(app()).postIssue(param.getSoaringParam(), new CommonStringListner() {
            @Override
            public void onSuccess(String response) {
                id[0] = response;
            }

            @Override
            public void onError(ErrorVo vo) {
                id[0] = "";
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return id[0] != null;
            }
        });
        assertTrue(id[0].length() > 0);
        return id[0];
    }

    protected void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
