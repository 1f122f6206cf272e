/*
 * Binds a mobile number to the member's profile using an SMS verification code. The send button
 * first asks the server whether the number is in use; only when no user holds it does it start a
 * 60-second countdown and request a code through the SMS SDK. An SMS content observer pulls a
 * number out of each incoming message and writes it into the code field. Pressing OK submits the
 * code. On success, the SDK callback copies the number and fields of memberVo into memberParam,
 * puts the member details, then restarts PersonalInfoPregnantActivity. setMemberVo must be called
 * before a code is submitted, because the success path reads it.
 */
package com.fensalia.pregnant.view.fragment.account;

import android.content.Intent;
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

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.MobSmsController;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.CommonController;
import com.fensalia.pregnant.controller.MembersController;
import com.fensalia.pregnant.controller.callback.BoolListener;
import com.fensalia.pregnant.controller.callback.MembersListener;
import com.fensalia.pregnant.controller.callback.VerifyMobileListener;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.MemberVo;
import com.fensalia.pregnant.model.vo.PasswordVo;
import com.fensalia.pregnant.model.vo.VerifyMobileVo;
import com.fensalia.pregnant.service.SmsContentObserver;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.self.PersonalInfoPregnantActivity;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.RegxKit;
import com.garsatec.kit.box.VerifyKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

public class BindMobilefragment extends BaseFragment {

	/**
	 * These are message codes for handler. SEND_FAILED is posted when submitting the code fails,
	 * not when requesting it.
	 */
	public static final int BIND_MSG_SMS_SEND_SUCCESS = 1;
	public static final int BIND_MSG_SMS_SEND_FAILED = 2;
	public static final int BIND_MSG_SYN_SUCCESS = 3;
	public static final int BIND_MSG_SYN_FAILED = 4;
	private EditText mobile, code;
	private Button sendCodeButton, ok;
	private Button goBack;
	private MobSmsController mobSmsController;
	/**
	 * countDown sets this each time a code is requested; onDestroy and the bind success path read
	 * it to stop the countdown.
	 */
	private CountDownTimer timer;
	private SmsContentObserver smsContent;

	private PasswordVo passwordVo;
	private MembersController membersController;
	/**
	 * The host supplies memberVo through setMemberVo and this class only reads it. memberParam is
	 * the request object that is filled and sent once the code is accepted.
	 */
	private MemberVo memberVo,memberParam;
	private CommonController commonController;
	/**
	 * This listener is told false both when a code is sent and when submitting it fails.
	 */
	private BoolListener onRegisterResultListener;


	public BoolListener getOnRegisterResultListener() {
		return onRegisterResultListener;
	}

	public void setOnRegisterResultListener(
			BoolListener onRegisterResultListener) {
		this.onRegisterResultListener = onRegisterResultListener;
	}

	/**
	 * The handler is created on the thread that constructs the fragment and carries SDK results
	 * back to that thread before any toast or listener call.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case BIND_MSG_SMS_SEND_SUCCESS:
				ViewKit.showToast(getActivity(),
						getString(R.string.common_auth_code_sended));
				if(getOnRegisterResultListener()!=null){
					onRegisterResultListener.onResult(false);
				}
				break;
			case BIND_MSG_SMS_SEND_FAILED:
				ViewKit.showToast(getActivity(),
						getString(R.string.common_commit_auth_code_failed));
				if(getOnRegisterResultListener()!=null){
					onRegisterResultListener.onResult(false);
				}
				break;
			case BIND_MSG_SYN_FAILED:
				// The toast text is the string carried in msg.obj.
				ViewKit.showToast(getActivity(), (String) msg.obj);
				
			default:
				break;
			}
		}

	};
	// SMS SDK callbacks: event 2 = code requested, event 3 = code submitted; result -1 = success
	private EventHandler eventHandler=new EventHandler(){
		// Every branch routes its work through handler instead of touching views here. A code
		// request whose result is not complete posts nothing.
		public void afterEvent(int event, int result, Object data) {
			switch (event) {
			case SMSSDK.EVENT_GET_VERIFICATION_CODE:
				if (result == SMSSDK.RESULT_COMPLETE) {
					handler.sendEmptyMessage(BIND_MSG_SMS_SEND_SUCCESS);
				} 
				break;
			case SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE:
				if (result == SMSSDK.RESULT_COMPLETE) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The mobile number is read from the input field at the time the
							// callback runs.
							memberParam.setMobile(mobile.getText().toString().trim());
							// memberVo must be non-null here. Its fields are copied across so the
							// update carries them along with the new mobile number.
							memberParam.setAge(getMemberVo().getAge());
							memberParam.setHeight(getMemberVo().getHeight());
							memberParam.setInfoIntegrity(getMemberVo().getInfoIntegrity());
							memberParam.setHasAnaphylactog(getMemberVo().isHasAnaphylactog());
							memberParam.setHasAvoidCertainFood(getMemberVo().isHasAvoidCertainFood());
					
							showLoadingView();
					
							membersController.putMembersDetail(memberParam.getSoaringParam(), new MembersListener() {
						
								@Override
								public void onSucceedReceived(MemberVo vo) {
									dismissLoadingView();
									if(timer!=null){
										// Calling onFinish directly restores the send button's
										// look and makes it clickable again. cancel then stops any
										// further ticks from overwriting it.
										timer.onFinish();
										timer.cancel();
									}
									// Any open PersonalInfoPregnantActivity is finished through
									// its static reference before a new one starts, so the fresh
									// instance replaces it.
									if(PersonalInfoPregnantActivity.activity!=null){
										PersonalInfoPregnantActivity.activity.finish();
									}
									getActivity().startActivity(new Intent(getActivity(),PersonalInfoPregnantActivity.class));
								}
						
								@Override
								public void onErrorReceived(ErrorVo errorVo) {
									dismissLoadingView();
								}
							});
						}
					});
				}else if (result==SMSSDK.RESULT_ERROR) {
					handler.sendEmptyMessage(BIND_MSG_SMS_SEND_FAILED);
				}
				break;

			default:
				break;
			}
		
		};	
	};
	
	@Override
	public void findViews(View fragmentView) {
		mobile = (EditText) fragmentView.findViewById(R.id.bind_mobile_input_mobile);
		code = (EditText) fragmentView.findViewById(R.id.bind_mobile_input_code);
		sendCodeButton = (Button) fragmentView
				.findViewById(R.id.bind_mobile_send_code_button);
		ok = (Button) fragmentView.findViewById(R.id.bind_mobile_ok);
		goBack = (Button) fragmentView.findViewById(R.id.go_back_btn);
		// The observer is registered on the SMS content URI here and unregistered in onDestroy.
		// Because root is cached, this runs once per fragment.
		smsContent = new SmsContentObserver(getActivity(), new Handler());
		mobSmsController = new MobSmsController(getActivity());
		commonController = new CommonController(getActivity());
		passwordVo = new PasswordVo();
		membersController = new MembersController(getActivity());
		memberParam=new MemberVo();
		getActivity().getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, smsContent);
	}

	@Override
	public void bindViews() {
		// The SDK event handler is attached before any button can trigger a request.
		mobSmsController.setEventHandler(eventHandler);
		code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the background changes here. OK stays clickable with an empty code, and
				// bindMobileAction rejects that case.
				if (code.getText().toString().length() > 0) {
					ok.setBackgroundResource(R.drawable.register_button_shape2);
				} else {
					ok.setBackgroundResource(R.drawable.register_button_shape);
				}

			}
		});
		sendCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The empty check runs first, then the format check, each with its own toast,
				// before any server call is made.
				if (!TextUtils.isEmpty(mobile.getText().toString())) {
					if (VerifyKit.isMobile(mobile.getText().toString())) {
						passwordVo.setMobileNum(mobile.getText().toString()
								.trim());
						commonController.mobileExists(
								passwordVo.getSoaringParam(),
								new VerifyMobileListener() {
									@Override
									public void onSucceedReceived(
											VerifyMobileVo vo) {
										if (vo != null) {
											// A count of zero means no existing account has this
											// number, and only then is a code requested.
											if(vo.getEffectiveUserCount()==0){
												// Disabling the button stops repeat requests during
												// the countdown, and onFinish enables it again.
												sendCodeButton.setClickable(false);
												mobile.setClickable(false);
												countDown();
												mobSmsController
														.getVerificationCode(mobile.getText()
																.toString());
												// The number is saved under member_mobile before the
												// code has been verified.
												PreferenceKit.setSharedPreference(
														getActivity(), "member_mobile",
														mobile.getText().toString()
																.trim());
											}else {
												ViewKit.showToast(
														getActivity(),
														getString(R.string.register_mobile_used));
											} 
											dismissLoadingView();
										}
									}

									@Override
									public void onErrorReceived(ErrorVo errorVo) {
										ViewKit.showToast(getActivity(), errorVo.getErrorMessage());
									}
								});

					} else {
						ViewKit.showToast(getActivity(),
								getString(R.string.common_input_correct_mobile));
					}
				} else {
					ViewKit.showToast(getActivity(),
							getString(R.string.common_input_mobile));
				}
			}
		});
		smsContent
				.setOnMessageReceiveListener(new SmsContentObserver.MessageReceiveListener() {

					@Override
					public void onReceived(String message) {
						// Each SMS change overwrites the code field, which also fires the
						// TextWatcher and updates the OK button.
						code.setText(""
								+ RegxKit.getNumberFromString(
										message, 4));
					}
				});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bindMobileAction();
			}
		});
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();

			}
		});
	}

	private void countDown() {
		// A 60000 ms timer with 1000 ms ticks gives about 60 ticks. For example, with 42500 ms
		// left, millisUntilFinished / 1000 is 42.
		timer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				String againSendInfo = getResources().getString(
						R.string.common_again_send_info);
				// The seconds are appended to the resource text to form the format string and also
				// passed as the argument for any placeholder in it. The result is parsed as HTML.
				String againSendInfoText = String.format(againSendInfo
						+ String.valueOf(millisUntilFinished / 1000), String.valueOf(millisUntilFinished / 1000));
				sendCodeButton
						.setBackgroundResource(R.drawable.common_gray_border_shape);
				sendCodeButton.setText(Html.fromHtml(againSendInfoText));
				sendCodeButton.setTextColor(getResources().getColor(
						R.color.gray));
			}

			@Override
			public void onFinish() {
				sendCodeButton
						.setBackgroundResource(R.drawable.common_send_code_shape);
				sendCodeButton.setText(getString(R.string.common_send_auth_code));
				sendCodeButton.setTextColor(getResources().getColor(
						R.color.red_light));
				sendCodeButton.setClickable(true);
			}
		}.start();
	}

	@Override
	public void onDestroy() {
		// The timer is cancelled first so onTick stops touching views of a fragment being destroyed.
		if(timer!=null){
		timer.cancel();}
		// This releases the SMS controller and unregisters the observer registered in findViews.
		mobSmsController.destory();
		getActivity().getContentResolver().unregisterContentObserver(smsContent);
		super.onDestroy();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.bind_mobile_fragment_layout,
				container, false));
	}
	private void bindMobileAction() {
		// The checks run in order: empty mobile, bad format, then empty code. The code is
		// submitted only when all pass, and the answer arrives in eventHandler.
		if (JavaKit.isStringEmpty(mobile.getText().toString())) {
			ViewKit.showToast(getActivity(),
					getString(R.string.common_input_mobile));
		} else if (!VerifyKit.isMobile(mobile.getText().toString())) {
			ViewKit.showToast(getActivity(),
					getString(R.string.common_input_correct_mobile));

		} else if (JavaKit.isStringEmpty(code.getText().toString().trim())) {
			ViewKit.showToast(getActivity(),
					getString(R.string.input_send_auth_code));
		} else {
			SMSSDK.submitVerificationCode("86", mobile.getText().toString(), code.getText().toString());
		}
	}

	/**
	 * Returns the value given to setMemberVo, or null if the host never set one.
	 */
	public MemberVo getMemberVo() {
		return memberVo;
	}

	public void setMemberVo(MemberVo memberVo) {
		this.memberVo = memberVo;
	}


	@Override
	public void onPause() {
		super.onPause();
		// Page end and page start are reported under the same LogTools name, so the analytics can
		// pair them.
		MobclickAgent.onPageEnd(""+LogTools.getObjectName(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(""+LogTools.getObjectName(this));
	}

}
