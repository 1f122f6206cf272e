/*
 * Drives the settings, password, about, privacy, error and feedback screens under Robolectric
 * against the test server from JobTest. The tests check toasts, started intents, preferences and
 * the member the server stores. Each test builds its activity with setup() and clicks views by id.
 * Checks the screen makes on the device are read at once, while answers from the server arrive
 * later and are awaited through waitForToast. The settings test also walks the logout dialog, and
 * the password test compares the stored hash with one computed here from the same salt.
 */
package com.fensalia.pregnant.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fensalia.pregnant.JobTest;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.CommonController;
import com.fensalia.pregnant.model.em.RequestCode;
import com.fensalia.pregnant.view.common.AboutActivity;
import com.fensalia.pregnant.view.common.EditPasswordActivity;
import com.fensalia.pregnant.view.common.ErrorActivity;
import com.fensalia.pregnant.view.common.SettingActivity;
import com.fensalia.pregnant.view.self.FeedBackActivity;
import com.fensalia.pregnant.view.self.SecretProtocolActivity;
import com.garsatec.kit.box.BCryptKit;
import com.garsatec.kit.box.PreferenceKit;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest extends JobTest {

    /**
     * Salt passed to BCryptKit.hashpw so the test can rebuild the exact hash the server must hold
     * for the new password; any other salt yields a different hash string and the final check
     * fails.
     */
    private static final String SALT = "$2a$10$VaqiwfNUq1UBMzfhYWVzBu";

    @Test
    public void settingsSwitchPushCheckUpdateOpenScreensAndLogOut() throws Exception {
        // A saved mobile number gives logout something to clear; the end of the test reads it
        // back.
        PreferenceKit.setSharedPreference(app(), "member_mobile", "13800000001");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CommonController controller = new CommonController(activity);
        // A second controller over the same activity reads the push flag the switch writes; it
        // starts on.
        assertTrue(controller.getPush());

        ((SwitchButton) activity.findViewById(R.id.pinned_section_switch)).performClick();
        // Each click flips the flag, so the second click brings it back on.
        assertFalse(controller.getPush());
        ((SwitchButton) activity.findViewById(R.id.pinned_section_switch)).performClick();
        assertTrue(controller.getPush());

        // The update check answers later, so its toast is awaited rather than read at once.
        activity.findViewById(R.id.ll_check_update).performClick();
        waitForToast("当前为最新版本");

        // Rows and screens pair by index: clicking rows[i] must start screens[i], and
        // getNextStartedActivity consumes each intent so every pass sees only its own click.
        int[] rows = {R.id.ll_about, R.id.ll_idea_feedback, R.id.ll_secret_protocol, R.id.modify_password_layout};
        Class<?>[] screens = {AboutActivity.class, FeedBackActivity.class, SecretProtocolActivity.class, EditPasswordActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // Logout asks first; the dialog's 是 button then finishes the screen with the exit result
        // code.
        activity.findViewById(R.id.exit_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        findButton(dialog, "是").performClick();
        assertTrue(activity.isFinishing());
        assertEquals(RequestCode.EXIT_APP_REUSLT_OK, shadowOf(activity).getResultCode());
        // The default "x" comes back only when the key is absent, so reading "" shows the number
        // was overwritten with an empty string.
        assertEquals("", PreferenceKit.getSharedPreference(app(), "member_mobile", "x"));
        assertEquals("", app().getUserAgent().getMemberId());
    }

    @Test
    public void changePasswordKeepsTheNewOneAndRefusesAWrongOldOne() throws Exception {
        // The seed member's current password is 123456, as the successful change below shows.
        loginAsSeedMember();
        EditPasswordActivity activity = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        // With every field empty the screen refuses on the device, so its toast is already the
        // latest one and needs no wait.
        activity.findViewById(R.id.edit_password_ok_btn).performClick();
        assertEquals(activity.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());

        // A wrong old password passes the local checks and goes to the server, whose refusal
        // arrives later.
        fill(activity, "654321", "abcdef", "abcdef");
        activity.findViewById(R.id.edit_password_ok_btn).performClick();
        waitForToast(activity.getString(R.string.old_password_wrong));

        fill(activity, "123456", "abcdef", "abcdef");
        activity.findViewById(R.id.edit_password_ok_btn).performClick();
        waitForToast("修改成功！！");
        assertTrue(activity.isFinishing());
        // Member "1" on the server must now hold exactly hashpw("abcdef", SALT).
        assertEquals(BCryptKit.hashpw("abcdef", SALT), server.member("1").get("Password").getAsString());
    }

    @Test
    public void aboutShowsVersionAndTextPrivacyShowsTheAgreementErrorScreenOpens() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().contains("1.0"));
        assertTrue(((TextView) about.findViewById(R.id.about_app_describe)).getText().toString().contains("孕"));

        SecretProtocolActivity privacy = Robolectric.buildActivity(SecretProtocolActivity.class).setup().get();
        // The privacy screen loads a bundled HTML asset into its WebView; the shadow records the
        // last URL loaded.
        assertEquals("file:///android_asset/agreement_content.html", shadowOf((WebView) privacy.findViewById(R.id.wv)).getLastLoadedUrl());

        Activity error = Robolectric.buildActivity(ErrorActivity.class).setup().get();
        // The error screen only has to open without finishing.
        assertFalse(error.isFinishing());
    }

    @Test
    public void feedbackIsQueuedAndTheFieldCleared() throws Exception {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // An empty send is refused with a toast at once.
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("输入的内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_feedback)).setText("希望增加食谱");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("我们收到您的意见啦", ShadowToast.getTextOfLatestToast());
        // After a send the field is emptied for the next entry.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_feedback)).getText().toString());
    }

    /**
     * Fills the three password fields in order: current, new and confirmation.
     */
    private static void fill(Activity activity, String now, String news, String confirm) {
        ((EditText) activity.findViewById(R.id.edit_password_now_password)).setText(now);
        ((EditText) activity.findViewById(R.id.edit_password_new_password)).setText(news);
        ((EditText) activity.findViewById(R.id.edit_password_confirm_password)).setText(confirm);
    }

    /**
     * Finds a dialog button by its visible text through the decor view's text search and takes the
     * first hit; no match throws IndexOutOfBoundsException and a match that is not a Button throws
     * ClassCastException.
     */
    private static Button findButton(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<View>();
        ((ViewGroup) dialog.getWindow().getDecorView()).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (Button) found.get(0);
    }
}
