/*
 * Lets the user enter a mobile number, request an SMS verification code, have the code filled in
 * from incoming SMS, and then bind the number to the member profile. Tapping the send-code view
 * starts a 60-second countdown and asks MobSmsController for a code. The next button checks the
 * number with CommonController.mobileExists and submits the code through SMSSDK only when no user
 * holds it. SMSSDK results reach eventHandler, which forwards them to handler; a correct code with
 * fragment type 2 saves the profile and moves the pager to item 2. bindViews relies on objects
 * created in findViews, and onDestroyView releases the timer, the SMS controller and the SMS
 * observer.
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
import com.fensalia.pregnant.controller.CommonController;
import com.fensalia.pregnant.controller.MembersController;
import com.fensalia.pregnant.controller.callback.BoolListener;
import com.fensalia.pregnant.controller.callback.MembersListener;
import com.fensalia.pregnant.controller.callback.OnSetViewPagerItemListener;
import com.fensalia.pregnant.controller.callback.VerifyMobileListener;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.MemberVo;
import com.fensalia.pregnant.model.vo.PasswordVo;
import com.fensalia.pregnant.model.vo.VerifyMobileVo;
import com.fensalia.pregnant.service.SmsContentObserver;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.common.BindMobileActivity;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.RegxKit;
import com.garsatec.kit.box.VerifyKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

/**
 * Second page of the bind-mobile flow; the host supplies the pager listener, the result listener
 * and the current MemberVo through the setters.
 */
public class EditBindMobileSecondFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Message codes that eventHandler sends to handler.
	 */
	public static final int EDIT_MSG_SMS_SEND_SUCCESS = 1;
	public static final int EDIT_MSG_SMS_SEND_FAILED = 2;
	public static final int EDIT_MSG_SYN_SUCCESS = 3;
	public static final int EDIT_MSG_SYN_FAILED = 4;

	/**
	 * Created anew on each accepted send-code tap by countDown, so it stays null until the first
	 * tap.
	 */
	private CountDownTimer timer;
	/** 手机号 */
	private EditText mobile;
	/** 验证码 */
	private EditText code;
	/** 发送验证码 */
	private TextView sendCode;
	/** 下一步按钮 */
	private Button next;
	/** 返回按钮 */
	private View back;
	private MobSmsController mobSmsController;
	private CommonController commonController;
	private PasswordVo passwordVo;
	private OnSetViewPagerItemListener onClickListener;
	private BoolListener onRegisterResultListener;

	private SmsContentObserver smsContent;

	private MembersController membersController;

	/**
	 * memberParam is the outgoing update, filled after a correct code; memberVo is the profile
	 * given through setMemberVo, whose age, height and flags are copied into memberParam.
	 */
	private MemberVo memberParam, memberVo;
	/** 是否是当前验证码 */
	private boolean isCurrentCode = false;

	public BoolListener getOnRegisterResultListener() {
		return onRegisterResultListener;
	}

	public void setOnRegisterResultListener(BoolListener onRegisterResultListener) {
		this.onRegisterResultListener = onRegisterResultListener;
	}

	@Override
	public void findViews(View fragmentView) {
		// Beyond view lookup, this creates every helper the rest of the fragment uses, so it must
		// run before bindViews and before any click.
		mobile = (EditText) fragmentView.findViewById(R.id.bind_mobile_second);
		code = (EditText) fragmentView.findViewById(R.id.bind_second_input_code);
		sendCode = (TextView) fragmentView.findViewById(R.id.bind_second_send_code);
		next = (Button) fragmentView.findViewById(R.id.bind_second_step_button);
		back = fragmentView.findViewById(R.id.go_back_btn);
		smsContent = new SmsContentObserver(getActivity(), new Handler());
		mobSmsController = new MobSmsController(getActivity());
		next.setOnClickListener(this);
		back.setOnClickListener(this);
		commonController = new CommonController(getActivity());
		passwordVo = new PasswordVo();
		// Watches the SMS content URI with descendants included; the matching unregister is in
		// onDestroyView.
		getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true,
				smsContent);
		membersController = new MembersController(getActivity());
		memberParam = new MemberVo();
	}

	/**
	 * Built with no Looper argument, so it runs messages on the looper of the thread that
	 * constructs the fragment; SMS results are routed here before they touch views or show toasts.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case EDIT_MSG_SMS_SEND_SUCCESS:
				// Success and failure both report false to the result listener; only failure also
				// shows a toast.
				if (getOnRegisterResultListener() != null) {
					onRegisterResultListener.onResult(false);
				}

				break;
			case EDIT_MSG_SMS_SEND_FAILED:
				ViewKit.showToast(getActivity(), getString(R.string.common_commit_auth_code_failed));
				if (getOnRegisterResultListener() != null) {
					onRegisterResultListener.onResult(false);
				}
				break;
			case EDIT_MSG_SYN_FAILED:
				// The sender must put a String in msg.obj, or this cast throws.
				ViewKit.showToast(getActivity(), (String) msg.obj);
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bind_second_step_button) {
			bindMobileAction();
		} else if (v.getId() == R.id.go_back_btn) {
			getActivity().finish();
		}
	}

	@Override
	public void bindViews() {

		// Until this runs, SMS results have no receiver.
		mobSmsController.setEventHandler(eventHandler);

		sendCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: an empty number, then an invalid number, each with its own
				// toast. While the countdown has the view disabled, a tap does nothing.
				if (!TextUtils.isEmpty(mobile.getText().toString())) {
					if (VerifyKit.isMobile(mobile.getText().toString())) {
						if (sendCode.isClickable()) {
							countDown();
							String sendCodeMobile = mobile.getText().toString();
							mobSmsController.getVerificationCode(sendCodeMobile);
							// From now on, incoming SMS fill the code field instead of clearing
							// it.
							isCurrentCode = true;
						}
					} else {
						ViewKit.showToast(getActivity(), getString(R.string.common_input_correct_mobile));
					}
				} else {
					ViewKit.showToast(getActivity(), getString(R.string.common_input_mobile));
				}
			}
		});

		mobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the button background changes; the number itself is checked when next is
				// pressed.
				if (mobile.getText().toString().length() > 0) {
					next.setBackgroundResource(R.drawable.register_button_shape2);
				} else {
					next.setBackgroundResource(R.drawable.register_button_shape);
				}
			}
		});

		smsContent.setOnMessageReceiveListener(new SmsContentObserver.MessageReceiveListener() {
			@Override
			public void onReceived(String message) {
				if (isCurrentCode) {
					// The message text and a length of 4 go to RegxKit.getNumberFromString, and
					// the result replaces the field. Before any code was requested, each SMS
					// empties the field.
					code.setText("" + RegxKit.getNumberFromString(message, 4));
				} else {
					code.setText("");
				}

			}
		});
	}

	/**
	 * 发送验证码进行倒计时
	 */
	private void countDown() {

		// Runs for 60000 ms and ticks every 1000 ms; the seconds shown come from integer division,
		// so 59400 ms left shows 59.
		timer = new CountDownTimer(60000, 1000) {

			public void onTick(long millisUntilFinished) {
				String againSendInfo = getResources().getString(R.string.common_again_send_info);
				// The seconds are appended after a space and also passed as the format argument,
				// so the resource text may hold a placeholder. Html.fromHtml lets that text carry
				// markup.
				String againSendInfoText = String.format(againSendInfo + " " + String.valueOf(millisUntilFinished / 1000),
						String.valueOf(millisUntilFinished / 1000));
				sendCode.setBackgroundColor(EditBindMobileSecondFragment.this.getResources().getColor(R.color.gray_background));
				sendCode.setText(Html.fromHtml(againSendInfoText));
				sendCode.setTextColor(EditBindMobileSecondFragment.this.getResources().getColor(R.color.orange));
				sendCode.setClickable(false);
			}

			public void onFinish() {
				// Restores the colours and label and makes the view tappable again, so a new code
				// can be requested.
				sendCode.setBackgroundColor(EditBindMobileSecondFragment.this.getResources().getColor(R.color.orange));
				sendCode.setText(EditBindMobileSecondFragment.this.getString(R.string.get_auth_code));
				sendCode.setTextColor(EditBindMobileSecondFragment.this.getResources().getColor(R.color.white));
				sendCode.setClickable(true);
			}
		}.start();

	}

	@Override
	public void onDestroyView() {
		// The timer is null if no code was ever requested.
		if (timer != null) {
			timer.cancel();
		}
		mobSmsController.destory();
		getActivity().getContentResolver().unregisterContentObserver(smsContent);
		super.onDestroyView();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.edit_bind_mobile_second_fragment_layout, container, false);
		return initView(view);
	}

	/** 处理验证码的类 */
	private EventHandler eventHandler = new EventHandler() {

		@Override
		public void afterEvent(int event, int result, Object data) {
			switch (event) {
			case SMSSDK.EVENT_GET_VERIFICATION_CODE:// 完成发送验证码
				if (result == SMSSDK.RESULT_COMPLETE) {
					// Only a completed send is reported; a failed send produces no message.
					handler.sendEmptyMessage(EDIT_MSG_SMS_SEND_SUCCESS);
				}
				break;
			case SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE: // 完成提交验证码
				if (result == SMSSDK.RESULT_COMPLETE) { // 验证码正确
					// The profile is saved only when BindMobileActivity.EDIT_MOBILE_FRAGMENT_TYPE
					// is 2; for any other value, a correct code has no effect here.
					if (BindMobileActivity.EDIT_MOBILE_FRAGMENT_TYPE == 2) {
						// Posting moves the view reads and the save request onto handler's thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								memberParam.setMobile(mobile.getText().toString().trim());
								// getMemberVo() must be non-null here, so setMemberVo has to be
								// called before a code is submitted.
								memberParam.setAge(getMemberVo().getAge());
								memberParam.setHeight(getMemberVo().getHeight());
								memberParam.setInfoIntegrity(getMemberVo().getInfoIntegrity());
								memberParam.setHasAnaphylactog(getMemberVo().isHasAnaphylactog());
								memberParam.setHasAvoidCertainFood(getMemberVo().isHasAvoidCertainFood());
								showLoadingView();
								membersController.putMembersDetail(memberParam.getSoaringParam(), new MembersListener() {

									@Override
									public void onSucceedReceived(MemberVo memberVo) {
										dismissLoadingView();

										// Moves the pager to item 2. Calling onFinish directly
										// resets the send-code view at once, and cancel then stops
										// further ticks.
										onClickListener.onItemClick(2);
										timer.onFinish();
										timer.cancel();
									}

									@Override
									public void onErrorReceived(ErrorVo errorVo) {
										// A failed save only hides the loading view and shows no
										// message.
										dismissLoadingView();
									}
								});
							}
						});

					}

				} else if (result == SMSSDK.RESULT_ERROR) { // 输错验证码
					handler.sendEmptyMessage(EDIT_MSG_SMS_SEND_FAILED);
				}
				break;
			}
		}
	};

	public OnSetViewPagerItemListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(OnSetViewPagerItemListener onBarItemClickListener) {
		this.onClickListener = onBarItemClickListener;
	}

	/**
	 * 网络请求验证手机
	 */
	private void bindMobileAction() {
		// Validates the number, its format and a non-empty code, in that order, with one toast per
		// failure.
		if (JavaKit.isStringEmpty(mobile.getText().toString())) {
			ViewKit.showToast(getActivity(), getString(R.string.common_input_mobile));
		} else if (!VerifyKit.isMobile(mobile.getText().toString())) {
			ViewKit.showToast(getActivity(), getString(R.string.common_input_correct_mobile));
		} else if (JavaKit.isStringEmpty(code.getText().toString().trim())) {
			ViewKit.showToast(getActivity(), getString(R.string.input_send_auth_code));
		} else {
			passwordVo.setMobileNum(mobile.getText().toString().trim());
			// The server reply decides whether the code is submitted at all; the verdict comes
			// back through eventHandler.
			commonController.mobileExists(passwordVo.getSoaringParam(), new VerifyMobileListener() {

				@Override
				public void onSucceedReceived(VerifyMobileVo verifyMobileVo) {
					// A null reply ends the action with no message to the user.
					if (verifyMobileVo != null) {
						// An effective user count of 0 means no account uses the number, so
						// submission goes ahead; any other count shows the number-in-use toast.
						if (verifyMobileVo.getEffectiveUserCount() == 0) {
							// The fixed prefix string, the number and the code are passed as
							// entered, without trimming.
							SMSSDK.submitVerificationCode("86", mobile.getText().toString(), code.getText().toString());
						} else {
							ViewKit.showToast(getActivity(), getString(R.string.register_mobile_used));
						}
					}
				}

				@Override
				public void onErrorReceived(ErrorVo errorVo) {
					// Shows the error message from the reply object.
					ViewKit.showToast(getActivity(), errorVo.getErrorMessage());
				}
			});

		}

	}

	public MemberVo getMemberVo() {
		return memberVo;
	}

	public void setMemberVo(MemberVo memberVo) {
		this.memberVo = memberVo;
	}

	@Override
	public void onPause() {
		super.onPause();
		// onResume and onPause pass the same page name, so each analytics page start is paired
		// with an end.
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
	}

}
