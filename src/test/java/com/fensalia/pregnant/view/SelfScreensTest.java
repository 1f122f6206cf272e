/*
 * Robolectric tests for the personal information, mobile binding, points and pregnancy-state
 * screens. Each test logs in the seed member, drives activities by clicks and by forwarding child
 * results with `receiveResult`, then checks both the views and the member record held by the test
 * server (`server.member`). Asynchronous steps are awaited through `waitFor` with
 * `Callable<Boolean>` conditions built by the helpers at the end. Started intents are popped in
 * the order the clicks produce them, so each check must follow its click.
 */
package com.fensalia.pregnant.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenor.widget.pulltorefresh.PullToRefreshListView;
import com.fensalia.pregnant.JobTest;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.SmsProviderStandIn;
import com.fensalia.pregnant.model.adapter.PointUseRecondAdapter;
import com.fensalia.pregnant.model.em.RequestCode;
import com.fensalia.pregnant.model.vo.MemberVo;
import com.fensalia.pregnant.view.common.BindMobileActivity;
import com.fensalia.pregnant.view.common.ExpectBirthActivity;
import com.fensalia.pregnant.view.common.PrePregnantDateSelectActivity;
import com.fensalia.pregnant.view.self.MallActivity;
import com.fensalia.pregnant.view.self.ObtainUseRecordActivity;
import com.fensalia.pregnant.view.self.PersonalInfoPregnantActivity;
import com.fensalia.pregnant.view.self.ScoreActivity;
import com.fensalia.pregnant.view.self.SelectCityActivity;
import com.fensalia.pregnant.view.self.SelectNationActivity;
import com.fensalia.pregnant.view.self.SelfPointRuleActivity;
import com.fensalia.pregnant.view.self.StatusModifyActivity;
import com.garsatec.kit.box.CameraKit;
import com.garsatec.kit.box.PreferenceKit;
import com.google.gson.JsonObject;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelfScreensTest extends JobTest {

    @Test
    public void personalInfoShowsTheMemberAndSavesCityNationAndANewHead() throws Exception {
        loginAsSeedMember();
        PersonalInfoPregnantActivity activity = Robolectric.buildActivity(PersonalInfoPregnantActivity.class).setup().get();
        // The details arrive asynchronously, so the test waits on the nickname before reading the
        // other fields.
        waitFor(shows(activity, R.id.et_nickname, "小芸"));
        assertEquals("138****0001", text(activity, R.id.personal_info_mobile_edittext));
        assertEquals("上海市", text(activity, R.id.tv_city));
        assertEquals("汉族", text(activity, R.id.tv_nation));
        // Switches the screen into edit mode; the pickers and submit below rely on it.
        activity.findViewById(R.id.tv_edit).performClick();

        activity.findViewById(R.id.ll_city).performClick();
        Intent pickCity = shadowOf(activity).getNextStartedActivity();
        // The picker activity is built from the exact intent the screen started, so its extras
        // match a real launch.
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, pickCity).setup().get();
        ExpandableListView provinces = (ExpandableListView) cities.findViewById(R.id.elv);
        // With groups 0 and 1 collapsed and group 2 expanded, flat positions 0 to 2 are the groups
        // and 3 onward are group 2's children. Position 4 is therefore its second child.
        provinces.expandGroup(2);
        provinces.performItemClick(null, 4, 0);
        // Hands the picker's result code and intent back to the screen as its `onActivityResult`.
        shadowOf(activity).receiveResult(pickCity, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("深圳市", text(activity, R.id.tv_city));

        activity.findViewById(R.id.ll_nation).performClick();
        Intent pickNation = shadowOf(activity).getNextStartedActivity();
        SelectNationActivity nations = Robolectric.buildActivity(SelectNationActivity.class, pickNation).setup().get();
        shadowOf((ListView) nations.findViewById(R.id.lv)).performItemClick(3);
        shadowOf(activity).receiveResult(pickNation, shadowOf(nations).getResultCode(), shadowOf(nations).getResultIntent());
        assertEquals("藏族", text(activity, R.id.tv_nation));

        activity.findViewById(R.id.personal_head_portraits).performClick();
        // Item 1 of the portrait dialog is the choice that starts a gallery pick.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        // A gallery result with a content URI leads the screen to start a crop intent next.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // Writes a 20×20 PNG to `CameraKit.fileName` before the crop result is delivered, so the
        // file is there when the result is handled. The crop result itself carries an empty
        // intent.
        FileOutputStream cropped = new FileOutputStream(CameraKit.fileName);
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, cropped);
        cropped.close();
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());

        activity.findViewById(R.id.btn_submit).performClick();
        waitForToast("保存成功");
        // The saved record shows the picked city's id, the picked nation and an uploaded portrait
        // URL under the server's files path.
        JsonObject member = server.member("1");
        assertEquals("4403", member.get("CityId").getAsString());
        assertEquals("藏族", member.get("Nation").getAsString());
        assertTrue(member.get("PortraitUrl").getAsString().startsWith("http://localhost:8090/files/"));
    }

    @Test
    public void aChangedDetailIsReadBackFromTheServer() throws Exception {
        loginAsSeedMember();
        PersonalInfoPregnantActivity first = Robolectric.buildActivity(PersonalInfoPregnantActivity.class).setup().get();
        waitFor(shows(first, R.id.et_nickname, "小芸"));
        first.findViewById(R.id.tv_edit).performClick();
        ((EditText) first.findViewById(R.id.et_nickname)).setText("芸芸");
        ((EditText) first.findViewById(R.id.et_height)).setText("165");
        ((EditText) first.findViewById(R.id.et_email)).setText("yun@example.com");
        first.findViewById(R.id.btn_submit).performClick();
        waitForToast("保存成功");

        // A second activity reloads from the server, so the matching values prove the edit was
        // stored rather than kept on screen.
        PersonalInfoPregnantActivity again = Robolectric.buildActivity(PersonalInfoPregnantActivity.class).setup().get();
        waitFor(shows(again, R.id.et_nickname, "芸芸"));
        assertEquals("165", text(again, R.id.et_height));
        assertEquals("yun@example.com", text(again, R.id.et_email));
        // Age was not edited and must come back unchanged.
        assertEquals("28", text(again, R.id.et_age));
    }

    @Test
    public void changeTheBoundMobileInThreeSteps() throws Exception {
        loginAsSeedMember();
        // Registers `SmsProviderStandIn` under the sms authority; the screen's verification code
        // is read from there.
        Robolectric.setupContentProvider(SmsProviderStandIn.class, "sms");
        // Bind mode "2" runs the three-page change flow: verify the old number, verify the new
        // number, done.
        final BindMobileActivity activity = Robolectric.buildActivity(BindMobileActivity.class, bindIntent("2")).setup().get();
        final ViewPager steps = (ViewPager) activity.findViewById(R.id.bind_viewpager);
        // Waits for the code field to be filled with four digits without any typing.
        waitFor(codeIn(activity, R.id.bind_input_code));
        activity.findViewById(R.id.bind_first_step_button).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Advancing the paused main looper by 100 ms on each poll lets the pager's page
                // change run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return steps.getCurrentItem() == 1;
            }
        });

        ((EditText) activity.findViewById(R.id.bind_mobile_second)).setText("13900000009");
        // The second page sends a code to the new number, and the provider fills it the same way.
        activity.findViewById(R.id.bind_second_send_code).performClick();
        waitFor(codeIn(activity, R.id.bind_second_input_code));
        activity.findViewById(R.id.bind_second_step_button).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return steps.getCurrentItem() == 2;
            }
        });
        // the loading dialog shown for the update is closed again
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The update has already reached the server by the time the pager is on its last page.
        assertEquals("13900000009", server.member("1").get("Mobile").getAsString());

        activity.findViewById(R.id.bind_complete_step_button).performClick();
        assertEquals(PersonalInfoPregnantActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The complete button both opens the personal info screen and finishes this one.
        assertTrue(activity.isFinishing());

        // a bound number too short to mask is told to be wrong
        MemberVo member = new MemberVo(new JSONObject(server.member("1").toString()));
        // A five-digit number is too short to mask, so setup alone must raise the wrong-mobile
        // toast.
        member.setMobile("12345");
        Robolectric.buildActivity(BindMobileActivity.class, new Intent(app(), BindMobileActivity.class).putExtra("bind", "2").putExtra(BindMobileActivity.MEMBER_VO, member)).setup();
        assertTrue(ShadowToast.showedToast(app().getString(R.string.common_input_correct_mobile)));
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndTheTextedOneBinds() throws Exception {
        loginAsSeedMember();
        Robolectric.setupContentProvider(SmsProviderStandIn.class, "sms");
        // Bind mode "1" is a single page: enter a number, send a code, confirm.
        BindMobileActivity activity = Robolectric.buildActivity(BindMobileActivity.class, bindIntent("1")).setup().get();
        ((EditText) activity.findViewById(R.id.bind_mobile_input_mobile)).setText("13900000009");
        activity.findViewById(R.id.bind_mobile_send_code_button).performClick();
        waitFor(codeIn(activity, R.id.bind_mobile_input_code));
        EditText code = (EditText) activity.findViewById(R.id.bind_mobile_input_code);
        String texted = code.getText().toString();

        // Adds one and wraps modulo 10000, so the code always differs from the texted one and
        // stays four digits. For example 9999 becomes 0000.
        code.setText(String.format("%04d", (Integer.parseInt(texted) + 1) % 10000));
        activity.findViewById(R.id.bind_mobile_ok).performClick();
        waitForToast(activity.getString(R.string.common_commit_auth_code_failed));
        // A refused code leaves the stored number untouched.
        assertEquals("13800000001", server.member("1").get("Mobile").getAsString());

        code.setText(texted);
        activity.findViewById(R.id.bind_mobile_ok).performClick();
        final Activity bind = activity;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // `peek` rather than `getNext`, so polling does not pop the intent it is looking
                // for.
                Intent next = shadowOf(bind).peekNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(PersonalInfoPregnantActivity.class.getName());
            }
        });
        // the loading dialog shown for the bind is closed again
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("13900000009", server.member("1").get("Mobile").getAsString());
    }

    @Test
    public void pointsShowTheBalanceTheRecordsPageByPageAndTheRules() throws Exception {
        loginAsSeedMember();
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        // 120 is the usable balance.
        waitFor(shows(score, R.id.tv_usable_score, "120"));
        score.findViewById(R.id.ll_available_point).performClick();
        // Clicking the balance reveals the breakdown: 140 total minus 20 used gives the 120 shown.
        assertEquals(View.VISIBLE, score.findViewById(R.id.ll_total_point).getVisibility());
        assertEquals("140", text(score, R.id.tv_total_point));
        assertEquals("20", text(score, R.id.tv_used_point));

        score.findViewById(R.id.ll_score_obtain_use).performClick();
        Intent records = shadowOf(score).getNextStartedActivity();
        assertEquals(ObtainUseRecordActivity.class.getName(), records.getComponent().getClassName());
        ObtainUseRecordActivity list = Robolectric.buildActivity(ObtainUseRecordActivity.class, records).setup().get();
        final PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.point_detail_list);
        // The first page holds ten records.
        waitFor(rows(pull, 10));
        View newest = adapter(pull).getView(0, null, pull.getRefreshableView());
        assertEquals("每日签到", ((TextView) newest.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("+5", ((TextView) newest.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("2026-12-14", ((TextView) newest.findViewById(R.id.tv_time)).getText().toString());
        // Row 2 is a spending record, shown with a minus sign.
        View question = adapter(pull).getView(2, null, pull.getRefreshableView());
        assertEquals("提问：胎儿偏小需要多吃吗", ((TextView) question.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("-10", ((TextView) question.findViewById(R.id.tv_score)).getText().toString());
        pull.setRefreshing();
        // A pull loads the remaining six records, for 16 in all.
        waitFor(rows(pull, 16));
        // a pull past the last record keeps the list open
        pull.setRefreshing();
        waitFor(rows(pull, 16));
        assertTrue(!list.isFinishing());

        score.findViewById(R.id.ll_point_rule).performClick();
        SelfPointRuleActivity rules = Robolectric.buildActivity(SelfPointRuleActivity.class, shadowOf(score).getNextStartedActivity()).setup().get();
        assertEquals("file:///android_asset/point_rule_content.html", shadowOf((WebView) rules.findViewById(R.id.wv)).getLastLoadedUrl());
        score.findViewById(R.id.ll_point_mall).performClick();
        assertEquals(MallActivity.class.getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stateAndDatesAreKeptByTheServerAndFollowedByTheApp() throws Exception {
        loginAsSeedMember();
        // The member id and pregnant state "2" are set up front so the state screen starts from a
        // known state.
        PreferenceKit.setSharedPreference(app(), "member_id", "1");
        PreferenceKit.setSharedPreference(app(), "member_user_state", "2");
        // Formats today with the default locale and time zone, the same form the server fields are
        // compared against.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        StatusModifyActivity status = Robolectric.buildActivity(StatusModifyActivity.class).setup().get();
        status.findViewById(R.id.rl_1).performClick();
        // Confirms the dialog by clicking the view whose text is "是".
        click(ShadowDialog.getLatestDialog(), "是");
        Intent pickDate = shadowOf(status).getNextStartedActivity();
        assertEquals(PrePregnantDateSelectActivity.class.getName(), pickDate.getComponent().getClassName());
        final PrePregnantDateSelectActivity prePregnant = Robolectric.buildActivity(PrePregnantDateSelectActivity.class, pickDate).setup().get();
        ((EditText) prePregnant.findViewById(R.id.pre_pregnant_weight_edittext)).setText("52.5");
        prePregnant.findViewById(R.id.pre_pregnant_date_save).performClick();
        waitFor(finished(prePregnant));
        JsonObject member = server.member("1");
        assertEquals("1", member.get("PregnancyStatus").getAsString());
        assertEquals(today, member.get("PregnantDate").getAsString());
        // 52.5 entered comes back as 52500.0, i.e. multiplied by 1000, checked within 0.01.
        assertEquals(52500.0, member.get("PrePregnancyWeight").getAsDouble(), 0.01);
        assertEquals("1", app().getUserAgent().getPregnantState());
        // Forwards the date screen's result with no data. The state screen then finishes with
        // `STATE_CHANGE_RESULT_OK`.
        shadowOf(status).receiveResult(pickDate, shadowOf(prePregnant).getResultCode(), null);
        assertTrue(status.isFinishing());
        assertEquals(RequestCode.STATE_CHANGE_RESULT_OK, shadowOf(status).getResultCode());

        StatusModifyActivity back = Robolectric.buildActivity(StatusModifyActivity.class).setup().get();
        back.findViewById(R.id.rl_2).performClick();
        click(ShadowDialog.getLatestDialog(), "是");
        Intent expect = shadowOf(back).getNextStartedActivity();
        assertEquals(ExpectBirthActivity.class.getName(), expect.getComponent().getClassName());
        final ExpectBirthActivity birth = Robolectric.buildActivity(ExpectBirthActivity.class, expect).setup().get();
        birth.findViewById(R.id.input_birth_date).performClick();
        // `confirmPicker` is taken from `JobTest` to accept the date picker the click opened.
        confirmPicker();
        // a weight of a lone "." is refused with a toast
        EditText weight = (EditText) birth.findViewById(R.id.input_weight_edittext);
        // The prefilled weight is kept so the valid save below can restore it.
        String kept = weight.getText().toString();
        weight.setText(".");
        // The save is refused synchronously, so the toast is read straight away without waiting.
        birth.findViewById(R.id.birth_save_text).performClick();
        assertEquals("输入的体重有误！", ShadowToast.getTextOfLatestToast());
        weight.setText(kept);
        birth.findViewById(R.id.birth_save_text).performClick();
        waitFor(finished(birth));
        // This reads the same `JsonObject` fetched after the first change.
        assertEquals("2", member.get("PregnancyStatus").getAsString());
        assertEquals(today, member.get("EDC").getAsString());
        assertEquals("2", app().getUserAgent().getPregnantState());
        assertEquals("1", app().getUserAgent().getMemberId());
        // Both the user agent and the stored preference now hold state "2" with member id "1".
        assertEquals("2", PreferenceKit.getSharedPreference(app(), "member_user_state", ""));
    }

    private Intent bindIntent(String bind) throws Exception {
        // Builds the `MemberVo` from the server's current record, so the screen starts with the
        // stored mobile.
        MemberVo member = new MemberVo(new JSONObject(server.member("1").toString()));
        return new Intent(app(), BindMobileActivity.class).putExtra("bind", bind).putExtra(BindMobileActivity.MEMBER_VO, member);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Callable<Boolean> shows(final Activity activity, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        };
    }

    /** The code field holds the four digits taken from the texted message. */
    private static Callable<Boolean> codeIn(final Activity activity, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // True once the field holds exactly four digits; an empty or partial field keeps
                // the wait going.
                return text(activity, id).matches("\\d{4}");
            }
        };
    }

    private static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    private static PointUseRecondAdapter adapter(PullToRefreshListView pull) {
        HeaderViewListAdapter wrapper = (HeaderViewListAdapter) pull.getRefreshableView().getAdapter();
        return (PointUseRecondAdapter) wrapper.getWrappedAdapter();
    }

    private static Callable<Boolean> rows(final PullToRefreshListView pull, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counting only while no refresh is running avoids reading the adapter in the
                // middle of a load.
                return !pull.isRefreshing() && adapter(pull).getCount() == count;
            }
        };
    }

    private static void click(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<View>();
        ((ViewGroup) dialog.getWindow().getDecorView()).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text contains the given string; if nothing matches, `get(0)`
        // throws.
        found.get(0).performClick();
    }
}
