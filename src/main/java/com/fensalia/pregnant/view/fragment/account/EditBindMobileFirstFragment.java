/*
 * Runs the first step of changing a bound mobile number: it reads the stored bound number, shows
 * it masked, requests an SMS code for it and then submits the code the user types for
 * verification. SMS SDK results arrive in eventHandler, which does not touch views itself; it
 * either sends a message code to handler or, after a confirmed code, posts changeView to switch
 * the pager page. A content observer on the SMS store fills the code field from incoming messages.
 * bindViews relies on the observer and controller that findViews creates, and onDestroyView
 * releases the timer, controller, pending messages and observer.
 */
package com.fensalia.pregnant.view.fragment.account;

import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.MobSmsController;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.callback.BoolListener;
import com.fensalia.pregnant.controller.callback.OnSetViewPagerItemListener;
import com.fensalia.pregnant.service.SmsContentObserver;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.common.BindMobileActivity;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.RegxKit;
import com.garsatec.kit.box.VerifyKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改绑定手机号：确认旧号
 */
public class EditBindMobileFirstFragment extends BaseFragment implements View.OnClickListener {

	/** 修改绑定手机 短信验证成功 */
	public static final int EDIT_FIRST_MSG_SMS_SEND_SUCCESS = 1;
	/** 修改绑定手机 短信验证失败 */
	public static final int EDIT_FIRST_MSG_SMS_SEND_FAILED = 2;
	/** 修改绑定手机 同步服务器验证成功 */
	public static final int EDIT_FIRST_MSG_SYN_SUCCESS = 3;
	/** 修改绑定手机 同步服务器验证失败 */
	public static final int EDIT_FIRST_MSG_SYN_FAILED = 4;
	private EditText inputCode;
	private TextView sendCode;
	private Button next;
	private SmsContentObserver smsContent;
	private View back;
	private MobSmsController mobSmsController;
	private TextView propmt;
	private CountDownTimer timer;
	private OnSetViewPagerItemListener onClickListener;
	private BoolListener onRegisterResultListener;
	private String mobile;

	/**
	 * Tied to the looper of the thread that constructs the fragment, so the toasts and listener
	 * calls below run there. Both SMS outcomes report false to the result listener; only the
	 * failure also shows a toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case EDIT_FIRST_MSG_SYN_FAILED:
				ViewKit.showToast(getActivity(), (String) msg.obj);
				break;
			case EDIT_FIRST_MSG_SYN_SUCCESS:
				break;
			case EDIT_FIRST_MSG_SMS_SEND_SUCCESS:
				if (getOnRegisterResultListener() != null) {
					onRegisterResultListener.onResult(false);
				}
				break;
			case EDIT_FIRST_MSG_SMS_SEND_FAILED:
				ViewKit.showToast(getActivity(), getString(R.string.common_commit_auth_code_failed));
				if (getOnRegisterResultListener() != null) {
					onRegisterResultListener.onResult(false);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only translates SDK results into handler messages or posts; a failed request for a code is
	 * ignored, and any result other than complete or error is dropped.
	 */
	private EventHandler eventHandler = new EventHandler() {

		@Override
		public void afterEvent(int event, int result, Object data) {
			switch (event) {
			case SMSSDK.EVENT_GET_VERIFICATION_CODE:
				if (result == SMSSDK.RESULT_COMPLETE) {
					handler.sendEmptyMessage(EDIT_FIRST_MSG_SMS_SEND_SUCCESS);
				}
				break;
			case SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE:// 验证验证码
				if (result == SMSSDK.RESULT_COMPLETE) {
					// The 500 ms delay runs changeView on the handler's thread, and onDestroyView
					// can still remove it if it has not run yet.
					handler.postDelayed(changeView, 500);
				} else if (result == SMSSDK.RESULT_ERROR) {
					handler.sendEmptyMessage(EDIT_FIRST_MSG_SMS_SEND_FAILED);
				}
				break;
			default:
				break;

			}
		};
	};

	@Override
	public void findViews(View fragmentView) {
		inputCode = (EditText) fragmentView.findViewById(R.id.bind_input_code);
		sendCode = (TextView) fragmentView.findViewById(R.id.bind_send_code);
		next = (Button) fragmentView.findViewById(R.id.bind_first_step_button);
		back = fragmentView.findViewById(R.id.go_back_btn);
		propmt = (TextView) fragmentView.findViewById(R.id.prompt);
		// This Handler is separate from the message handler above and is only passed to the
		// observer.
		smsContent = new SmsContentObserver(getActivity(), new Handler());
		mobSmsController = new MobSmsController(getActivity());
		next.setOnClickListener(this);
		back.setOnClickListener(this);
		// With notifyForDescendants set to true, changes under any sms sub-path also reach the
		// observer.
		getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bind_first_step_button) {
			bindMobileAction();
		} else if (v.getId() == R.id.go_back_btn) {
			getActivity().finish();
		}
	}

	@Override
	public void bindViews() {
		// The "" default keeps the mobile non-null, so the length and isEmpty checks below cannot
		// throw.
		setMobile(PreferenceKit.getSharedPreference(getActivity(), "bind_mobile", ""));
		mobSmsController.setEventHandler(eventHandler);
		// Masks the middle digits, e.g. "12345678901" becomes "123****8901"; the length check
		// keeps substring(7, 11) in range.
		if (getMobile().length() >= 11) {
			propmt.setText(String.format(getString(R.string.bind_mobile_prompt), getMobile().substring(0, 3) + "****" + getMobile().substring(7, 11)));
		}
		if (!TextUtils.isEmpty(getMobile())) {
			if (VerifyKit.isMobile(getMobile())) {
				// The timer starts before the request so the resend button is locked at once.
				countDown();
				mobSmsController.getVerificationCode(getMobile());
			} else {
				ViewKit.showToast(getActivity(), getString(R.string.common_input_correct_mobile));
			}
		} else {
			ViewKit.showToast(getActivity(), getString(R.string.common_input_mobile));
		}

		inputCode.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Switches the button's background depending on whether the field is empty, as a hint
			// that a code has been entered.
			public void afterTextChanged(Editable s) {
				if (inputCode.getText().toString().length() > 0) {
					next.setBackgroundResource(R.drawable.register_button_shape2);
				} else {
					next.setBackgroundResource(R.drawable.register_button_shape);
				}
			}
		});
		smsContent.setOnMessageReceiveListener(new SmsContentObserver.MessageReceiveListener() {
			@Override
			public void onReceived(String message) {
				// Prepending "" turns whatever getNumberFromString returns into text, including
				// null, which would appear as "null".
				inputCode.setText("" + RegxKit.getNumberFromString(message, 4));
			}
		});
		sendCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(getMobile())) {
					if (VerifyKit.isMobile(getMobile())) {
						// The countdown clears clickable on each tick and onFinish sets it again,
						// so taps during the 60 seconds send nothing.
						if (sendCode.isClickable()) {
							countDown();
							mobSmsController.getVerificationCode(getMobile());
						}
					} else {
						ViewKit.showToast(getActivity(), getString(R.string.common_input_correct_mobile));
					}
				} else {
					ViewKit.showToast(getActivity(), getString(R.string.common_input_mobile));
				}
			}
		});

	}

	private void countDown() {
		// Runs for 60 seconds with a tick every second; each call replaces the stored timer
		// reference.
		timer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				String againSendInfo = getResources().getString(R.string.common_again_send_info);
				// Integer division truncates, e.g. 59,400 ms left shows 59; the seconds go both
				// into the appended text and into any format placeholder in the resource string.
				String againSendInfoText = String.format(againSendInfo + " " + String.valueOf(millisUntilFinished / 1000), String.valueOf(millisUntilFinished / 1000));
				sendCode.setBackgroundColor(getResources().getColor(R.color.gray_background));
				sendCode.setText(Html.fromHtml(againSendInfoText));
				sendCode.setTextColor(getResources().getColor(R.color.orange));
				sendCode.setClickable(false);
			}

			@Override
			public void onFinish() {
				sendCode.setBackgroundColor(getResources().getColor(R.color.orange));
				sendCode.setText(getString(R.string.get_auth_code));
				sendCode.setTextColor(getResources().getColor(R.color.white));
				sendCode.setClickable(true);
			}
		}.start();
	}

	@Override
	public void onDestroyView() {
		if (timer != null) {
			timer.cancel();
		}
		mobSmsController.destory();
		// A null token removes every pending message and the delayed changeView, so none of them
		// fires after the views are gone.
		handler.removeCallbacksAndMessages(null);
		getActivity().getContentResolver().unregisterContentObserver(smsContent);
		super.onDestroyView();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.edit_bind_mobile_first_fragment_layout, container, false));
	}

	public OnSetViewPagerItemListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(OnSetViewPagerItemListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public BoolListener getOnRegisterResultListener() {
		return onRegisterResultListener;
	}

	public void setOnRegisterResultListener(BoolListener onRegisterResultListener) {
		this.onRegisterResultListener = onRegisterResultListener;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	
	/**
	 * A blank or whitespace-only entry only shows a toast; otherwise the untrimmed text is
	 * submitted with country code "86", and eventHandler's EVENT_SUBMIT_VERIFICATION_CODE branch
	 * handles that event's result.
	 */
	private void bindMobileAction() {
		if (JavaKit.isStringEmpty(inputCode.getText().toString().trim())) {
			ViewKit.showToast(getActivity(), getString(R.string.input_send_auth_code));
		} else
			SMSSDK.submitVerificationCode("86", getMobile(), inputCode.getText().toString());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Uses the same name string as onResume, so the analytics page start and end match.
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
	}

	/**
	 * Acts only when BindMobileActivity's static type is 1: it moves the pager to item 1 and calls
	 * onFinish directly so the resend button is restored at once, then cancels the timer so no
	 * later tick locks it again.
	 */
	private final Runnable changeView = new Runnable() {
		@Override
		public void run() {
			if (BindMobileActivity.EDIT_MOBILE_FRAGMENT_TYPE == 1) {
				onClickListener.onItemClick(1);
				timer.onFinish();
				timer.cancel();
			}
		}
	};
}
