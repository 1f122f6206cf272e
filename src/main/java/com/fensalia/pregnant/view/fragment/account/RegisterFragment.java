/*
 * Drives the phone-number registration screen: the user requests an SMS code, types it or has it
 * filled in from the incoming message, then submits the mobile and password to create an account.
 * Requesting a code first asks CommonController whether the mobile is already in use. If it is
 * free, the screen starts a 60-second resend countdown and requests the code through
 * MobSmsController. Submitting runs local form checks and then hands the code to SMSSDK. The SDK
 * replies in eventHandler, which on success registers the member through CommonController. Results
 * reach the UI as messages to the shared handler, which shows toasts or, after registration, opens
 * FirstSelectStateActivity and finishes the host activity.
 */
package com.fensalia.pregnant.view.fragment.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.MobSmsController;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.CommonController;
import com.fensalia.pregnant.controller.callback.AmendPasswordListener;
import com.fensalia.pregnant.controller.callback.MemberListener;
import com.fensalia.pregnant.controller.callback.VerifyMobileListener;
import com.fensalia.pregnant.model.em.MemberSourceType;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.MemberVo;
import com.fensalia.pregnant.model.vo.NotificationVo;
import com.fensalia.pregnant.model.vo.PasswordVo;
import com.fensalia.pregnant.model.vo.VerifyMobileVo;
import com.fensalia.pregnant.service.SmsContentObserver;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.common.FirstSelectStateActivity;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.garsatec.kit.box.BCryptKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.RegxKit;
import com.garsatec.kit.box.VerifyKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

public class RegisterFragment extends BaseFragment {
    /**
     * Values of msg.what that handler switches on; the SMS and register codes are sent by
     * eventHandler and by its register callbacks.
     */
    public static final int MSG_SMS_SEND_SUCCESS = 0x01;
    public static final int MSG_SMS_SEND_FAILED = 0x02;
    public static final int MSG_RIGISTER_SUCCESS = 0x03;
    public static final int MSG_RIGISTER_FAILED = 0x04;
    public static final int MSG_SYN_SUCCESS = 0x05;
    public static final int MSG_SYN_FAILED = 0x06;

    private Button back;
    private EditText inputMobile;
    private EditText inputPassword;
    private EditText inputConfirmPassword;
    private EditText inputAuthCode;
    /**
     * Value objects reused across clicks: memberVo carries the register request, passwordVo the
     * mobile for the existence check, and notificationVo the notification setting posted after
     * registration.
     */
    private MemberVo memberVo;
    private PasswordVo passwordVo;
    private NotificationVo notificationVo;

    private ToggleButton inputToggleButton;
    private ToggleButton againToggleButton;
    private Button register;
    private Button sendMessageButton;
    private CommonController commonController;
    private MobSmsController mobSmsController;
    /**
     * Watches the SMS content provider and fills the code field from incoming messages; it is
     * registered in findViews and unregistered in onDestroyView, so those two calls must stay
     * paired.
     */
    private SmsContentObserver smsContent;
    /**
     * Resend countdown; null until the first code is requested, then replaced by each countDown
     * call.
     */
    private CountDownTimer timer;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SMS_SEND_SUCCESS:
                    ViewKit.showToast(RegisterFragment.this.getActivity(), getString(R.string.common_auth_code_sended));
                    break;

                case MSG_SMS_SEND_FAILED:
                    ViewKit.showToast(RegisterFragment.this.getActivity(), getString(R.string.code_wrong));
                    break;

                // Registration done: posts the notification setting, opens the first-state
                // selection screen and finishes the host activity so that going back does not
                // return here.
                case MSG_RIGISTER_SUCCESS:
                    postNotificationVo();
                    startActivity(new Intent(RegisterFragment.this.getActivity(), FirstSelectStateActivity.class));
                    getActivity().finish();
                    break;

                case MSG_RIGISTER_FAILED:
                    ViewKit.showToast(RegisterFragment.this.getActivity(), (String) msg.obj);
                    break;
                case MSG_SYN_FAILED:
                    ViewKit.showToast(RegisterFragment.this.getActivity(), (String) msg.obj);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void findViews(View fragmentView) {
        sendMessageButton = (Button) fragmentView.findViewById(R.id.send_code_button);
        inputMobile = (EditText) fragmentView.findViewById(R.id.register_input_mobile);
        inputPassword = (EditText) fragmentView.findViewById(R.id.register_input_password);
        inputConfirmPassword = (EditText) fragmentView.findViewById(R.id.register_again_input_password);
        inputAuthCode = (EditText) fragmentView.findViewById(R.id.register_input_code);
        inputToggleButton = (ToggleButton) fragmentView.findViewById(R.id.register_input_togglebutton);
        againToggleButton = (ToggleButton) fragmentView.findViewById(R.id.register_again_togglebutton);
        register = (Button) fragmentView.findViewById(R.id.register_button);
        back = (Button) fragmentView.findViewById(R.id.go_back_btn);
        // The observer's callbacks are delivered through a new Handler on the current thread.
        smsContent = new SmsContentObserver(getActivity(), new Handler());
        mobSmsController = new MobSmsController(getActivity());
        commonController = new CommonController(getActivity());
        memberVo = new MemberVo();
        passwordVo = new PasswordVo();
        notificationVo = new NotificationVo();

        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContent);

    }

    /**
     * Receives SMSSDK results for code requests and code submissions; bindViews installs it on
     * mobSmsController.
     */
    private EventHandler eventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            switch (event) {
                case SMSSDK.EVENT_GET_VERIFICATION_CODE: // verification code requested
                    // Only a completed code request is handled here; any other result for this
                    // event shows nothing.
                    if (result == SMSSDK.RESULT_COMPLETE) { // completed
                        handler.sendEmptyMessage(MSG_SMS_SEND_SUCCESS);
                        dismissLoadingView();
                    }
                    break;
                case SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE: // verification code submitted
                    LogTools.e(this, "+++++++++++EVENT_SUBMIT_VERIFICATION_CODE++");
                    // The code was accepted: build the register request from the trimmed mobile
                    // and a BCrypt hash of the trimmed password, then register.
                    if (result == SMSSDK.RESULT_COMPLETE) { // completed
                        memberVo.setMobile(inputMobile.getText().toString().trim());
                        memberVo.setPassword(BCryptKit.hashpw(inputPassword.getText().toString().trim(), "$2a$10$VaqiwfNUq1UBMzfhYWVzBu"));
                        memberVo.setSourceType(MemberSourceType.MEMBER_CATEGORY_NORMAL);
                        // Posts the register call through handler so it starts on handler's thread
                        // rather than on the thread that called afterEvent.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                commonController.register(memberVo.getSoaringParam(), new MemberListener() {
                                    @Override
                                    public void onSucceedReceived(MemberVo returnValue) {
                                        dismissLoadingView();
                                        commonController.saveMemberInfo(returnValue);
                                        // Stops the resend countdown before leaving the screen.
                                        timer.cancel();
                                        // Refreshes the application's user agent with the new
                                        // member's id and pregnancy status.
                                        RegisterFragment.this.getBomaApplication().getUserAgent().refreshUserAgent(returnValue.getMemberId(), returnValue.getPregnancyStatus());
                                        handler.sendEmptyMessage(MSG_RIGISTER_SUCCESS);
                                    }

                                    @Override
                                    public void onErrorReceived(ErrorVo errorVo) {
                                        dismissLoadingView();
                                        // The server's error text travels in msg.obj, and the
                                        // MSG_RIGISTER_FAILED case shows it as the toast.
                                        Message msg = new Message();
                                        msg.what = MSG_RIGISTER_FAILED;
                                        msg.obj = errorVo.getErrorMessage();
                                        handler.sendMessage(msg);
                                    }
                                });
                            }
                        });
                    } else if (result == SMSSDK.RESULT_ERROR) { // error
                        // A rejected submission reuses MSG_SMS_SEND_FAILED, whose toast is the
                        // code_wrong string.
                        dismissLoadingView();
                        handler.sendEmptyMessage(MSG_SMS_SEND_FAILED);
                    }
                    break;
            }
        }
    };

    @Override
    public void bindViews() {
        mobSmsController.setEventHandler(eventHandler);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                RegisterFragment.this.getActivity().finish();
            }
        });
        // Shows or hides the password. The selection is then set to the text length so the cursor
        // sits after the last character once the input type changes.
        inputToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked) {
                    inputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable editable = inputPassword.getText();
                    Selection.setSelection(editable, editable.length());
                } else {
                    inputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = inputPassword.getText();
                    Selection.setSelection(etable, etable.length());
                }
            }
        });
        // Same show and hide behaviour for the confirmation field.
        againToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked) {
                    inputConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 显示密码
                    Editable editable = inputConfirmPassword.getText();
                    Selection.setSelection(editable, editable.length());
                } else {
                    inputConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); // 隐藏密码
                    Editable etable = inputConfirmPassword.getText();
                    Selection.setSelection(etable, etable.length());
                }
            }
        });

        sendMessageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Checks run in order: an empty mobile, then the format test in
                // VerifyKit.isMobile; each failure shows its own toast and sends no request.
                if (!TextUtils.isEmpty(inputMobile.getText().toString())) {
                    if (VerifyKit.isMobile(inputMobile.getText().toString())) {
                        showLoadingView();
                        passwordVo.setMobileNum(inputMobile.getText().toString());
                        // Asks the server how many active accounts use this mobile before any SMS
                        // is requested.
                        commonController.mobileExists(passwordVo.getSoaringParam(), new VerifyMobileListener() {

                            @Override
                            public void onErrorReceived(ErrorVo errorVo) {
                                dismissLoadingView();
                                ViewKit.showToast(RegisterFragment.this.getActivity(), errorVo.getErrorMessage());
                            }

                            @Override
                            public void onSucceedReceived(VerifyMobileVo returnValue) {

                                if (returnValue != null) {
                                    // Zero means the number is free. The button is locked, the
                                    // 60-second countdown starts, the code is requested, and the
                                    // trimmed mobile is stored under the preference key
                                    // member_mobile.
                                    if (returnValue.getEffectiveUserCount() == 0) {
                                        sendMessageButton.setClickable(false);
                                        countDown();
                                        mobSmsController.getVerificationCode(inputMobile.getText().toString());
                                        PreferenceKit.setSharedPreference(getActivity(), "member_mobile", inputMobile.getText().toString().trim());
                                    } else {
                                        ViewKit.showToast(RegisterFragment.this.getActivity(),
                                                getString(R.string.register_mobile_used));
                                    }
                                    // The loading view shown on click is dismissed here only when
                                    // returnValue is non-null.
                                    dismissLoadingView();
                                }
                            }
                        });

                    } else {
                        ViewKit.showToast(RegisterFragment.this.getActivity(), getString(R.string.common_input_correct_mobile));
                    }
                } else {
                    ViewKit.showToast(RegisterFragment.this.getActivity(), getString(R.string.common_input_mobile));
                }
            }
        });

        smsContent.setOnMessageReceiveListener(new SmsContentObserver.MessageReceiveListener() {

            @Override
            public void onReceived(String message) {

                // Passes the SMS body and 4 to RegxKit.getNumberFromString and writes the result
                // into the code field; the empty-string prefix turns the return value into text.
                inputAuthCode.setText("" + RegxKit.getNumberFromString(message, 4));
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view is shown before validation. registerAction dismisses it on each
                // failed check; otherwise eventHandler or the register listeners dismiss it.
                showLoadingView();
                registerAction();
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        // Pan mode keeps the focused field visible above the keyboard by shifting the window
        // instead of resizing it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return initView(inflater.inflate(R.layout.common_register_layout, viewGroup, false));
    }

    @SuppressLint("ResourceAsColor")
    private void countDown() {
        // 60,000 ms in total with 1,000 ms ticks; for example, millisUntilFinished of 45,300 gives
        // 45 seconds on the button.
        timer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String againSendInfo = getResources().getString(R.string.common_again_send_info);
                // The seconds are appended to the resource text and also passed as the format
                // argument, so any %s in the resource shows the number too; the result is rendered
                // as HTML.
                String againSendInfoText = String.format(againSendInfo + String.valueOf(millisUntilFinished / 1000),
                        String.valueOf(millisUntilFinished / 1000));
                sendMessageButton.setBackgroundResource(R.drawable.common_gray_border_shape);
                sendMessageButton.setText(Html.fromHtml(againSendInfoText));
                sendMessageButton.setTextColor(getResources().getColor(R.color.gray));
            }

            @Override
            public void onFinish() {
                // Restores the send button's look and makes it clickable again, undoing the lock
                // set just before countDown was called.
                sendMessageButton.setBackgroundResource(R.drawable.common_send_code_shape);
                sendMessageButton.setText(getString(R.string.common_send_auth_code));
                sendMessageButton.setTextColor(getResources().getColor(R.color.red_light));
                sendMessageButton.setClickable(true);
            }

        }.start();

    }

    @Override
    public void onDestroyView() {
        // Cancelling keeps onTick from touching the button after the view is gone.
        if (timer != null) {
            timer.cancel();
        }
        mobSmsController.destory();
        // Pairs with the registration in findViews.
        getActivity().getContentResolver().unregisterContentObserver(smsContent);
        super.onDestroyView();
    }

    /**
     * Validates the form in a fixed order and stops at the first failure with a toast and
     * dismissal of the loading view. It returns true only when every check passes and the code has
     * been submitted. The length check counts untrimmed text while the match test compares trimmed
     * text; for example, "abc12" has 5 characters and fails with common_input_password_lack.
     */
    public boolean registerAction() {
        boolean isSubmit = false;
        if (JavaKit.isStringEmpty(inputMobile.getText().toString())) {
            ViewKit.showToast(RegisterFragment.this.getActivity(), getString(R.string.common_input_mobile));
            dismissLoadingView();
        } else if (!VerifyKit.isMobile(inputMobile.getText().toString())) {
            ViewKit.showToast(RegisterFragment.this.getActivity(), getString(R.string.common_input_correct_mobile));
            dismissLoadingView();
        } else if (JavaKit.isStringEmpty(inputPassword.getText().toString())) {
            ViewKit.showToast(RegisterFragment.this.getActivity(), getString(R.string.input_password));
            dismissLoadingView();
        } else if (inputPassword.getText().toString().length() < 6) {
            ViewKit.showToast(RegisterFragment.this.getActivity(), getString(R.string.common_input_password_lack));
            dismissLoadingView();
        } else if (JavaKit.isStringEmpty(inputConfirmPassword.getText().toString())) {
            ViewKit.showToast(RegisterFragment.this.getActivity(), getString(R.string.again_input_password));
            dismissLoadingView();
        } else if (!(inputPassword.getText().toString().trim().equals(inputConfirmPassword.getText().toString().trim()))) {
            ViewKit.showToast(RegisterFragment.this.getActivity(), getString(R.string.common_input_password_inconformity));
            dismissLoadingView();
        } else if (JavaKit.isStringEmpty(inputAuthCode.getText().toString())) {
            ViewKit.showToast(RegisterFragment.this.getActivity(), getString(R.string.input_send_auth_code));
            dismissLoadingView();
        } else {
            // The result arrives later in eventHandler as EVENT_SUBMIT_VERIFICATION_CODE, which
            // then performs the registration itself.
            SMSSDK.submitVerificationCode("86", inputMobile.getText().toString(), inputAuthCode.getText().toString());
            isSubmit = true;
        }
        return isSubmit;
    }

    /**
     * Turns notifications on for the new account; both callbacks are empty, so the outcome is not
     * reported.
     */
    private void postNotificationVo() {
        notificationVo.setIsReceive(true);
        commonController.postNotification(notificationVo.getSoaringParam(), new AmendPasswordListener() {

            @Override
            public void onSucceedReceived() {

            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume, keyed by this fragment's object name.
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
    }

}
