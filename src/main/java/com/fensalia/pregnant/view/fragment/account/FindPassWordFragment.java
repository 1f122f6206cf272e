/*
 * Runs the first step of password recovery: the mobile check, sending the SMS code, and capturing
 * that code. The server must report exactly one account for the mobile before SMSSDK is asked to
 * send a code, and each code request starts a 60-second resend countdown on the button. SDK events
 * pass from eventHandler through a Message to handler, and the code is then handled on the thread
 * that created the fragment. A content observer on the SMS store fills in the received code. The
 * mobile and the code are saved in shared preferences as "reset_password_mobile" and
 * "reset_password_code" for ResetPassWordFragment to read. The host validates input with isUse or
 * isUsedMobile and then calls moblieNum. findViews must run before bindViews, and onDestroyView
 * releases the timer, the SDK handler and the observer.
 */
package com.fensalia.pregnant.view.fragment.account;

import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.MobSmsController;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.CommonController;
import com.fensalia.pregnant.controller.callback.BoolListener;
import com.fensalia.pregnant.controller.callback.VerifyMobileListener;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.PasswordVo;
import com.fensalia.pregnant.model.vo.VerifyMobileVo;
import com.fensalia.pregnant.service.SmsContentObserver;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.RegxKit;
import com.garsatec.kit.box.VerifyKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

public class FindPassWordFragment extends BaseFragment {
    private EditText mobile;
    private EditText code;
    private Button back;
    private CountDownTimer timer;
    private Button sendCodeButton;
    private CommonController commonsController;
    private MobSmsController mobSmsController;
    private BoolListener onRegisterResultListener;
    private PasswordVo passwordVo;
    private SmsContentObserver smsContent;
    /**
     * Unpacks what eventHandler packed: arg1 is the SDK event, arg2 the result, and obj the event
     * data, which on error may be a Throwable.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    ViewKit.showToast(getActivity(), getString(R.string.common_auth_code_sended));
                    // countDown cancels any running timer first, so this restarts the 60 seconds
                    // rather than running a second timer.
                    countDown();
                } else if (result == SMSSDK.RESULT_ERROR) {
                    // Calls onFinish by hand after cancelling, because a cancelled CountDownTimer
                    // does not call it; this puts the button back to its clickable send state at
                    // once.
                    if (timer != null) {
                        timer.cancel();
                        timer.onFinish();
                    }
                    if (data instanceof Throwable)
                        ((Throwable) data).printStackTrace();
                }

            } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    // The code typed by the user is saved as an int, which ResetPassWordFragment
                    // later sends as CheckNum.
                    PreferenceKit.setSharedPreferenceAsInt(getActivity(), "reset_password_code",
                            Integer.parseInt(code.getText().toString().trim()));
                    if (onRegisterResultListener != null)
                        onRegisterResultListener.onResult(true);
                } else if (result == SMSSDK.RESULT_ERROR) {
                    ViewKit.showToast(getActivity(), getString(R.string.common_commit_auth_code_failed));
                    if (onRegisterResultListener != null)
                        onRegisterResultListener.onResult(false);
                }
            } else {
                ((Throwable) data).printStackTrace();
            }
        }
    };
    /** 短信事件回调，转交handler处理 **/
    EventHandler eventHandler = new EventHandler() {
        // Copies the three callback arguments into a Message so that handler processes them on its
        // own thread.
        public void afterEvent(int event, int result, Object data) {
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    };

    @Override
    public void findViews(View outsideLayout) {
        // The observer gets a Handler bound to the calling thread, so its reports arrive on that
        // thread.
        smsContent = new SmsContentObserver(getActivity(), new Handler());
        mobile = (EditText) outsideLayout.findViewById(R.id.find_password_input_mobile);
        code = (EditText) outsideLayout.findViewById(R.id.find_password_input_code);
        back = (Button) outsideLayout.findViewById(R.id.go_back_btn);
        sendCodeButton = (Button) outsideLayout.findViewById(R.id.find_password_send_code_button);
        mobSmsController = new MobSmsController(getActivity());
        commonsController = new CommonController(getActivity());
        passwordVo = new PasswordVo();
        // The true flag also reports changes under descendant URIs. This registration is paired
        // with the unregister in onDestroyView.
        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContent);
    }

    @Override
    public void bindViews() {
        // Attaches the SDK event handler before any click can request a code, so that the send
        // result is not missed.
        mobSmsController.setEventHandler(eventHandler);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: non-empty, then mobile format, then the server lookup.
                // Each earlier failure shows a toast and stops there.
                if (!TextUtils.isEmpty(mobile.getText().toString())) {
                    if (VerifyKit.isMobile(mobile.getText().toString())) {
                        passwordVo.setMobileNum(mobile.getText().toString().trim());
                        commonsController.mobileExists(passwordVo.getSoaringParam(), new VerifyMobileListener() {

                            @Override
                            public void onSucceedReceived(VerifyMobileVo succeedData) {
                                if (succeedData != null) {
                                    // Only an effective user count of exactly 1 proceeds. A count
                                    // of 0 or 2, for example, shows common_mobile_register, and no
                                    // code is sent.
                                    if (succeedData.getEffectiveUserCount() == 1) {
                                        sendCodeButton.setClickable(false);
                                        countDown();
                                        // The country code "86" is passed with the untrimmed field
                                        // text, while the value stored just below is trimmed.
                                        SMSSDK.getVerificationCode("86", (mobile.getText().toString()));
                                        PreferenceKit.setSharedPreference(getActivity(), "reset_password_mobile",
                                                mobile.getText().toString().trim());
                                    } else
                                        ViewKit.showToast(getActivity(), getString(R.string.common_mobile_register));
                                    // The loading view is dismissed only when succeedData is
                                    // non-null.
                                    dismissLoadingView();
                                }
                            }

                            @Override
                            public void onErrorReceived(ErrorVo errorVo) {
                                dismissLoadingView();
                                ViewKit.showToast(getActivity(), errorVo.getErrorMessage());
                            }
                        });

                    } else
                        ViewKit.showToast(getActivity(), getString(R.string.common_input_correct_mobile));
                } else {
                    ViewKit.showToast(getActivity(), getString(R.string.common_input_mobile));
                }
            }
        });
        smsContent.setOnMessageReceiveListener(new SmsContentObserver.MessageReceiveListener() {

            @Override
            public void onReceived(String str) {
                // The number extracted from the received SMS body replaces the code field;
                // appending "" turns the result into the String that setText takes.
                code.setText(RegxKit.getNumberFromString(str, 4) + "");
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return this.initView(inflater.inflate(R.layout.common_find_password_fragment_layout, container, false));
    }

    /**
     * Starts a 60,000 ms timer that ticks every 1,000 ms. Any previous timer is cancelled, so only
     * one countdown ever drives the button.
     */
    private void countDown() {
        if (timer != null)
            timer.cancel();
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds come from integer division: 42,700 ms remaining shows 42. The
                // concatenated text is itself used as the format string.
                String againSendInfoText = String.format("重新发送" + String.valueOf(millisUntilFinished / 1000));
                sendCodeButton.setBackgroundResource(R.drawable.common_gray_border_shape); // 倒计时中背景为灰色
                sendCodeButton.setText(Html.fromHtml(againSendInfoText));
                sendCodeButton.setTextColor(getActivity().getResources().getColor(R.color.gray)); // 倒计时颜色为灰色
                sendCodeButton.setClickable(false); // 确保倒计时完毕前点击按钮不发送新消息
            }

            @Override
            public void onFinish() {
                sendCodeButton.setBackgroundResource(R.drawable.common_send_code_shape);
                sendCodeButton.setText(getActivity().getString(R.string.common_send_auth_code));
                sendCodeButton.setTextColor(getResources().getColor(R.color.red_light)); // 倒计时结束后颜色为红色
                sendCodeButton.setClickable(true); // 恢复发送消息
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops later onTick or onFinish calls from touching the button after the
        // view is gone.
        if (timer != null)
            timer.cancel();
        mobSmsController.destory(); // 移除事件处理器
        getActivity().getContentResolver().unregisterContentObserver(smsContent);
        super.onDestroyView();
    }

    /**
     * Accepts the typed code without submitting it to SMSSDK. Only when the trimmed text passes
     * VerifyKit.isNumber is it stored and true reported; otherwise nothing happens and the
     * listener is not called.
     */
    public void moblieNum() {
        if (VerifyKit.isNumber(code.getText().toString().trim())) {
            PreferenceKit.setSharedPreferenceAsInt(getActivity(), "reset_password_code",
                    Integer.parseInt(code.getText().toString().trim()));
            if (onRegisterResultListener != null)
                onRegisterResultListener.onResult(true);
        }
    }

    public BoolListener getOnRegisterResultListener() {
        return onRegisterResultListener;
    }

    public void setOnRegisterResultListener(BoolListener onPasswordForgetedListener) {
        this.onRegisterResultListener = onPasswordForgetedListener;
    }

    /**
     * Checks, in order, mobile empty, mobile format and code empty; the first failure shows its
     * toast and returns false.
     */
    public boolean isUse() {
        boolean flag = false;
        if (JavaKit.isStringEmpty(mobile.getText().toString())) {
            ViewKit.showToast(getActivity(), getString(R.string.common_input_mobile));
        } else if (!VerifyKit.isMobile(mobile.getText().toString())) {
            ViewKit.showToast(getActivity(), getString(R.string.common_input_correct_mobile));
        } else if (JavaKit.isStringEmpty(code.getText().toString().trim())) {
            ViewKit.showToast(getActivity(), getString(R.string.input_send_auth_code));
        } else
            flag = true;
        return flag;
    }

    /**
     * Applies the same mobile checks as isUse but skips the code.
     */
    public boolean isUsedMobile() {
        boolean flag = false;
        if (JavaKit.isStringEmpty(mobile.getText().toString())) {
            ViewKit.showToast(getActivity(), getString(R.string.common_input_mobile));
        } else if (!VerifyKit.isMobile(mobile.getText().toString())) {
            ViewKit.showToast(getActivity(), getString(R.string.common_input_correct_mobile));
        } else {
            flag = true;
        }
        return flag;
    }

    /***
     * 友盟统计功能
     */
    @Override
    public void onPause() {
        super.onPause();
        // The page name comes from LogTools.getObjectName and is paired with onPageStart in
        // onResume, so analytics sees matched start and end events.
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
    }

}
