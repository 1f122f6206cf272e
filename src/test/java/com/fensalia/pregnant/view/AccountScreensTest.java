/*
 * Drives the login, guest, registration, state choice, third-party login and password reset
 * screens the way a member would, by typing into fields and clicking views. Each test then checks
 * both the screen opened next and what JobTest's server stored. The next helper waits on the main
 * looper until a screen has started another and consumes that intent, so each start is read once.
 * Tests that text a code first register SmsProviderStandIn under the sms authority. Passwords are
 * compared with the server's stored value as BCryptKit hashes made with SALT.
 */
package com.fensalia.pregnant.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.fensalia.pregnant.JobTest;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.SmsProviderStandIn;
import com.fensalia.pregnant.view.common.FindPassWordActivity;
import com.fensalia.pregnant.view.common.FirstSelectStateActivity;
import com.fensalia.pregnant.view.common.HomeActivity;
import com.fensalia.pregnant.view.common.LoginActivity;
import com.fensalia.pregnant.view.common.PrePregnantDateSelectActivity;
import com.fensalia.pregnant.view.common.RegisterActivity;
import com.garsatec.kit.box.BCryptKit;
import com.garsatec.kit.box.PreferenceKit;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends JobTest {

    /**
     * Hashing a password with this fixed salt reproduces the value the server stores for it, so
     * stored passwords can be compared for equality.
     */
    private static final String SALT = "$2a$10$VaqiwfNUq1UBMzfhYWVzBu";

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the screen has started the next one, and returns its class name. */
    private String next(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeking leaves the intent queued, so the line after can still take it with
                // getNextStartedActivity.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        // Consuming the intent means a later call on the same screen waits for a new start instead
        // of seeing this one again.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Logs in on LoginActivity with the mobile and password, and returns the screen it opens. */
    private String logIn(String mobile, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_name, mobile);
        type(login, R.id.user_password, password);
        login.findViewById(R.id.login_button).performClick();
        return next(login);
    }

    /** Waits until the code field holds the four digits taken from the texted message. */
    private void waitForCode(final Activity activity, final int id) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Anything but exactly four digits, including an empty field, keeps the wait
                // going.
                return text(activity, id).matches("\\d{4}");
            }
        });
    }

    @Test
    public void theSeedMemberLogsInAndGoesHome() throws Exception {
        // The seed's mobile and password log in member 1 in state 2, and the login also keeps the
        // mobile and a last-period date in preferences.
        assertEquals(HomeActivity.class.getName(), logIn("13800000001", "123456"));
        assertEquals("1", app().getUserAgent().getMemberId());
        assertEquals("2", app().getUserAgent().getPregnantState());
        assertEquals("13800000001", PreferenceKit.getSharedPreference(app(), "member_mobile", ""));
        assertTrue(PreferenceKit.getSharedPreferenceAsLong(app(), "pregnancy_lmp", 0L) > 0);
    }

    @Test
    public void anEmptyFieldAnUnknownMobileAndAWrongPasswordAreToldApart() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_name, "13800000001");
        login.findViewById(R.id.login_button).performClick();
        // The empty password is caught on the screen before any request is made, so the toast is
        // already there after the click and needs no waiting.
        assertEquals(login.getString(R.string.common_send_empty), ShadowToast.getTextOfLatestToast());

        type(login, R.id.user_name, "13999999999");
        type(login, R.id.user_password, "123456");
        login.findViewById(R.id.login_button).performClick();
        // An unknown mobile and a wrong password each go to the server, so their toasts must be
        // waited for.
        waitForToast(login.getString(R.string.common_user_nonentity));

        type(login, R.id.user_name, "13800000001");
        type(login, R.id.user_password, "654321");
        login.findViewById(R.id.login_button).performClick();
        waitForToast(login.getString(R.string.login_user_password_error));
        // No failed attempt leaves a member logged in.
        assertEquals("", app().getUserAgent().getMemberId());
    }

    @Test
    public void aGuestLooksAroundAndIsAskedForAState() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.walk_button).performClick();
        // The guest receives a member id and is sent on to choose a state.
        assertEquals(FirstSelectStateActivity.class.getName(), next(login));
        String guest = app().getUserAgent().getMemberId();
        // The server names the guest with a fixed prefix followed by its member id.
        assertEquals("游客" + guest, server.member(guest).get("UserName").getAsString());
    }

    @Test
    public void registerChooseTheStateAndLogInAgain() throws Exception {
        // Gives the register screen a message store to read the texted code from.
        Robolectric.setupContentProvider(SmsProviderStandIn.class, "sms");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ViewPager pages = (ViewPager) register.findViewById(R.id.register_viewpager);
        register.findViewById(R.id.user_agreement_checkbox).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        register.findViewById(R.id.statement_next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pager has moved from the statement on page 0 to page 1, where the mobile, code and
        // password fields are filled.
        assertEquals(1, pages.getCurrentItem());

        type(register, R.id.register_input_mobile, "13800000001");
        register.findViewById(R.id.send_code_button).performClick();
        // The seed member's mobile is refused as already used.
        waitForToast(register.getString(R.string.register_mobile_used));

        type(register, R.id.register_input_mobile, "13900000077");
        register.findViewById(R.id.send_code_button).performClick();
        // A fresh mobile gets a code, which the screen fills in by itself.
        waitForCode(register, R.id.register_input_code);
        type(register, R.id.register_input_password, "abc123");
        type(register, R.id.register_again_input_password, "abc123");
        register.findViewById(R.id.register_button).performClick();
        assertEquals(FirstSelectStateActivity.class.getName(), next(register));
        String memberId = app().getUserAgent().getMemberId();
        // The server stores the new password as its hash with SALT, not as typed.
        assertEquals(BCryptKit.hashpw("abc123", SALT), server.member(memberId).get("Password").getAsString());

        FirstSelectStateActivity state = Robolectric.buildActivity(FirstSelectStateActivity.class).setup().get();
        state.findViewById(R.id.first_select_pregnant_textview).performClick();
        // Picking pregnant starts the date screen. The same intent is used to build that screen
        // and later to hand its result back.
        Intent pick = shadowOf(state).getNextStartedActivity();
        final PrePregnantDateSelectActivity date = Robolectric.buildActivity(PrePregnantDateSelectActivity.class, pick).setup().get();
        type(date, R.id.pre_pregnant_weight_edittext, ".");
        date.findViewById(R.id.pre_pregnant_date_save).performClick();
        // A lone dot is refused with the empty-weight prompt and no request is made, so the toast
        // is checked at once.
        assertEquals("请输入体重", ShadowToast.getTextOfLatestToast());
        type(date, R.id.pre_pregnant_weight_edittext, "50");
        date.findViewById(R.id.pre_pregnant_date_save).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return date.isFinishing();
            }
        });
        // The date screen's result code is passed back to the state screen under the same intent,
        // after which the state screen opens HomeActivity.
        shadowOf(state).receiveResult(pick, shadowOf(date).getResultCode(), null);
        assertEquals(HomeActivity.class.getName(), shadowOf(state).getNextStartedActivity().getComponent().getClassName());
        // Choosing pregnant is stored on the server as PregnancyStatus 1.
        assertEquals("1", server.member(memberId).get("PregnancyStatus").getAsString());

        // An empty member id logs the app out before it logs back in with the new mobile and
        // password.
        app().getUserAgent().refreshUserAgent("", "1");
        assertEquals(HomeActivity.class.getName(), logIn("13900000077", "abc123"));
        assertEquals(memberId, app().getUserAgent().getMemberId());
    }

    @Test
    public void qqWeChatAndWeiboEachLogInTheirOwnAccountOnce() throws Exception {
        int[] buttons = {R.id.login_qq, R.id.login_weixin, R.id.login_xinlang};
        // The source type the server records for each button, in the same order as buttons: QQ 4,
        // WeChat 3, Weibo 2.
        int[] sourceTypes = {4, 3, 2};
        for (int i = 0; i < buttons.length; i++) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(buttons[i]).performClick();
            assertEquals(FirstSelectStateActivity.class.getName(), next(login));
            JsonObject member = server.member(app().getUserAgent().getMemberId());
            assertEquals(sourceTypes[i], member.get("SourceType").getAsInt());
            // A new third-party account gets a generated nickname containing a fixed word.
            assertTrue(member.get("NickName").getAsString().contains("用户"));

            // A second login with the same button must land on the same member instead of creating
            // another.
            LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
            again.findViewById(buttons[i]).performClick();
            // Only consumed here; the screen opened by the second login is not checked.
            next(again);
            assertEquals(member.get("MemberId").getAsString(), app().getUserAgent().getMemberId());
        }
    }

    @Test
    public void aLostPasswordIsSetAnewOverTheTextedCode() throws Exception {
        Robolectric.setupContentProvider(SmsProviderStandIn.class, "sms");
        ActivityController<FindPassWordActivity> controller = Robolectric.buildActivity(FindPassWordActivity.class).setup();
        final FindPassWordActivity find = controller.get();
        type(find, R.id.find_password_input_mobile, "13999999999");
        find.findViewById(R.id.find_password_send_code_button).performClick();
        // An unregistered mobile is refused before any code is texted.
        waitForToast(find.getString(R.string.common_mobile_register));

        type(find, R.id.find_password_input_mobile, "13800000001");
        find.findViewById(R.id.find_password_send_code_button).performClick();
        waitForCode(find, R.id.find_password_input_code);
        String texted = text(find, R.id.find_password_input_code);
        // Adds one to the texted code modulo 10000 and pads it to four digits, so 0423 becomes
        // 0424 and 9999 becomes 0000. The typed code is always four digits and always wrong.
        type(find, R.id.find_password_input_code, String.format("%04d", (Integer.parseInt(texted) + 1) % 10000));
        type(find, R.id.reset_password_new_password, "newpass");
        type(find, R.id.reset_password_confirm_password, "newpass");
        find.findViewById(R.id.find_password_ok).performClick();
        waitForToast(find.getString(R.string.common_commit_auth_code_failed));
        // The failed attempt leaves the seed password unchanged.
        assertEquals(BCryptKit.hashpw("123456", SALT), server.member("1").get("Password").getAsString());

        // Retries with the texted code; the new password fields typed earlier are kept.
        type(find, R.id.find_password_input_code, texted);
        find.findViewById(R.id.find_password_ok).performClick();
        waitForToast("密码修改成功");
        assertTrue(find.isFinishing());
        controller.destroy(); // as the system does after finish(): the screen hears no more SMS results
        // The new password now logs the seed member in.
        assertEquals(HomeActivity.class.getName(), logIn("13800000001", "newpass"));
    }
}
