/*
 * Resets a forgotten password through SMS verification. The user enters a mobile number, and the
 * server is asked how many accounts use it. If any do, a code is texted and a 60-second countdown
 * locks the send button. On confirm, the code is submitted to SMSSDK first, and only a completed
 * submission, delivered through eventHandler and then the main-thread handler, calls resetpassword
 * to send the hashed new password. A content observer on the SMS provider fills in the code field
 * when a text arrives. bindViews attaches listeners to the controllers and observer created in
 * findViews, so it depends on that order, and onDestroy unregisters the observer and releases the
 * SMS controller.
 */
package com.fensalia.pregnant.view.common;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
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
import com.fensalia.pregnant.controller.callback.BoolListener;
import com.fensalia.pregnant.controller.callback.VerifyMobileListener;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.PasswordVo;
import com.fensalia.pregnant.model.vo.VerifyMobileVo;
import com.fensalia.pregnant.service.SmsContentObserver;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.garsatec.kit.box.BCryptKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.RegxKit;
import com.garsatec.kit.box.VerifyKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

/**
 * Function: 密码修改Activity.
 */
public class FindPassWordActivity extends BaseActivity {
	/**
	 * Holds the phone number. Its text is read again at each step (existence check, sending the
	 * code, submitting it, reset), so edits made between steps change what is sent.
	 */
	private EditText mobile;
	private EditText code;
	/**
	 * Created only when a code is actually sent, so it stays null until then; onDestroy checks for
	 * that before touching it.
	 */
	private CountDownTimer timer;
//	手机短信验证
	private MobSmsController mobSmsController;
	private CommonController commonsController;
//	接受短信
	private SmsContentObserver smsContent;
	/**
	 * Told true or false after a code submission completes or fails, and only when non-null. The
	 * countdown is cancelled in that same branch.
	 */
	private BoolListener onRegisterResultListener;
	// 密码
	private EditText newPassWord;
	private EditText confirmPassword;
	private Button sendCodeButton;
	// 确定按钮
	private Button ok;
	// 返回按钮
	private Button back;
	// 新密码显示或者隐藏按钮
	private ToggleButton newToggleButton;
	// 确认密码显示或者隐藏按钮
	private ToggleButton confirmTogglebutton;
	/**
	 * One request object is reused for both server calls. The existence check fills only the
	 * mobile number, while resetpassword adds the hash, code and mobile type before sending
	 * getSoaringParam().
	 */
	private PasswordVo passwordVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_find_password_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
	}

	@Override
	public void findViews() {
		ok = (Button) findViewById(R.id.find_password_ok);
		// Built here because bindViews attaches its receive listener and onDestroy unregisters it,
		// so both rely on this instance.
		smsContent = new SmsContentObserver(this, new Handler());

		mobile = (EditText) findViewById(R.id.find_password_input_mobile);
		code = (EditText) findViewById(R.id.find_password_input_code);
		back = (Button) findViewById(R.id.go_back_btn);
		sendCodeButton = (Button) findViewById(R.id.find_password_send_code_button);
		// Receives eventHandler in bindViews and is released through destory in onDestroy.
		mobSmsController = new MobSmsController(this);
		commonsController = new CommonController(this);
		passwordVo = new PasswordVo();
		newPassWord = (EditText) findViewById(R.id.reset_password_new_password);
		confirmPassword = (EditText) findViewById(R.id.reset_password_confirm_password);
		newToggleButton = (ToggleButton) findViewById(R.id.reset_password_new_togglebutton);
		confirmTogglebutton = (ToggleButton) findViewById(R.id.reset_password_confirm_togglebutton);
		// 注册接收短信的内容观察者
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, smsContent);
	}

	/**
	 * Created with the activity on the main thread, so SMSSDK results forwarded here can show
	 * toasts and start the reset request. arg1 carries the SMSSDK event, arg2 its result and obj
	 * the payload, as packed by eventHandler.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			// 事件2（获取验证码）不做处理
			if (event != SMSSDK.EVENT_GET_VERIFICATION_CODE) {
				// 事件3：提交验证码
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					if (result == SMSSDK.RESULT_COMPLETE) {
						// The code is stored as an int, so a texted code such as 0123 is saved as
						// 123 because parsing drops leading zeros.
						PreferenceKit.setSharedPreferenceAsInt(
								FindPassWordActivity.this,
								"reset_password_code",
								Integer.parseInt(code.getText()
										.toString().trim()));
						// The server reset starts only after SMSSDK reports the code as complete,
						// so a rejected code never reaches validateMobile.
						resetpassword();
						if (onRegisterResultListener != null) {
							// 回调完成
							onRegisterResultListener.onResult(true);
							timer.cancel();
						}
					} else if (result == SMSSDK.RESULT_ERROR) {
						ViewKit.showToast(
								FindPassWordActivity.this,
								getString(R.string.common_commit_auth_code_failed));
						if (onRegisterResultListener != null) {
							// 回调完成
							onRegisterResultListener.onResult(false);
							timer.cancel();
						}
					}
				} else {
					((Throwable) data).printStackTrace();
				}
			}
		}

	};

	@Override
	public void bindViews() {
		// 注册短信回调
		mobSmsController.setEventHandler(eventHandler);

		// Checks run cheapest first: empty input, then the format via VerifyKit. Only a
		// well-formed number reaches the server.
		sendCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mobile.getText().toString())) {
					if (VerifyKit.isMobile(mobile.getText().toString())) {
						passwordVo.setMobileNum(mobile.getText().toString()
								.trim());
						// Asks the server whether any account uses this number before an SMS is
						// sent. The reply decides whether a code goes out.
						commonsController.mobileExists(
								passwordVo.getSoaringParam(),
								new VerifyMobileListener() {

									@Override
									public void onSucceedReceived(
											VerifyMobileVo verifyMobileVo) {
										if (verifyMobileVo != null) {
											// A count of zero means there is no account to reset,
											// so a toast is shown and no SMS or countdown starts.
											if (verifyMobileVo.getEffectiveUserCount() == 0) {
												ViewKit.showToast(
														FindPassWordActivity.this,
														getString(R.string.common_mobile_register));
											} else {
												// The button is disabled at once, and the countdown
												// keeps it disabled on every tick until it finishes
												// after 60 s.
												sendCodeButton
														.setClickable(false);
												countDown();
												// 发送短信，传入国家号和手机号码
												SMSSDK.getVerificationCode("86",
														mobile.getText()
																.toString());
												// Saves the trimmed number under
												// reset_password_mobile, next to the code saved
												// after a successful submission.
												PreferenceKit
														.setSharedPreference(
																FindPassWordActivity.this,
																"reset_password_mobile",
																mobile.getText()
																		.toString()
																		.trim());
											}
											// Runs only when the response object is non-null.
											dismissLoadingView();
										}
									}

									@Override
									public void onErrorReceived(ErrorVo errorVo) {
										dismissLoadingView();
										ViewKit.showToast(
												FindPassWordActivity.this,
												"发送失败！");
									}
								});
					} else {
						ViewKit.showToast(FindPassWordActivity.this,
								getString(R.string.common_input_correct_mobile));
					}
				} else {
					ViewKit.showToast(FindPassWordActivity.this,
							getString(R.string.common_input_mobile));
				}

			}
		});

		// 监听回调短信,验证短信
		smsContent.setOnMessageReceiveListener(new SmsContentObserver.MessageReceiveListener() {

			@Override
			public void onReceived(String message) {
				// Pulls a number out of the SMS body with RegxKit, passing 4. Appending an empty
				// string turns the result into text for the field.
				code.setText(RegxKit.getNumberFromString(message, 4) + "");
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isUse shows a toast for the first invalid field and returns false, so nothing is
				// submitted until every check passes.
				if (isUse()) {
					// the texted code is checked first; its result (event 3) resets the password
					SMSSDK.submitVerificationCode("86", mobile.getText().toString(), code.getText().toString());
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 控制密码显示或者隐藏
		newToggleButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Checked shows the password as plain text, and unchecked restores the
							// masked text type. In both branches the caret is then moved to the
							// end of the text, so typing continues after the last character.
							newPassWord
									.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
											| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							Editable editable = newPassWord.getText();
							Selection.setSelection(editable, editable.length());
						} else {
							newPassWord
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							Editable etable = newPassWord.getText();
							Selection.setSelection(etable, etable.length());
						}
					}
				});
		// 控制确认密码显示或者隐藏
		confirmTogglebutton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// The same show/hide handling as the new-password toggle, applied to
							// the confirmation field.
							confirmPassword
									.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
											| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							Editable editable = confirmPassword.getText();
							Selection.setSelection(editable, editable.length());
						} else {
							confirmPassword
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							Editable etable = confirmPassword.getText();
							Selection.setSelection(etable, etable.length());
						}
					}
				});

	}

	// 倒计时函数
	private void countDown() {
		// Counts down 60 000 ms in 1 000 ms steps. For example, 42 500 ms left shows 重新发送42,
		// because the integer division drops the fraction.
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				String aginSendInfoText = String
						.format("重新发送" + String.valueOf(millisUntilFinished / 1000));
				sendCodeButton
						.setBackgroundResource(R.drawable.common_gray_border_shape);
				sendCodeButton.setText(Html.fromHtml(aginSendInfoText));
				sendCodeButton.setTextColor(Color.GRAY);
				// Set again on every tick, so the button stays disabled for the whole minute.
				sendCodeButton.setClickable(false);
			}

			@Override
			public void onFinish() {
				// Restores the send button's original look and makes it clickable again, allowing
				// a new code to be requested.
				sendCodeButton
						.setBackgroundResource(R.drawable.common_send_code_shape);
				sendCodeButton.setText("发送验证码");
				sendCodeButton.setTextColor(Color.parseColor("#E54C66"));
				sendCodeButton.setClickable(true);
			}
		}.start();

	}

	/**
	 * Forwards each SMSSDK callback to handler as a Message, so its handling runs on handler's
	 * thread rather than the caller's.
	 */
	EventHandler eventHandler = new EventHandler() {
		@Override
		public void afterEvent(int event, int result, Object data) {
			Message msg = new Message();
			msg.arg1 = event;
			msg.arg2 = result;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	};

	// 密码修改请求.
	public void resetpassword() {
		showLoadingView();
		// The trimmed new password is hashed with BCryptKit using the salt string given here, so
		// only the hash is placed in the request.
		passwordVo.setNpw(BCryptKit.hashpw(newPassWord.getText().toString()
				.trim(), "$2a$10$VaqiwfNUq1UBMzfhYWVzBu"));
		passwordVo.setCheckNum(code.getText().toString());
		passwordVo.setMobileType(2);
		passwordVo.setMobileNum(mobile.getText().toString());
		// On success the activity closes; on error it stays open with its fields intact so the
		// user can try again.
		commonsController.validateMobile(passwordVo.getSoaringParam(),
				new AmendPasswordListener() {
					@Override
					public void onSucceedReceived() {
						dismissLoadingView();
						ViewKit.showToast(FindPassWordActivity.this, "密码修改成功");
						finish();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						ViewKit.showToast(FindPassWordActivity.this, "连接出错");
						dismissLoadingView();
					}
				});

	}

	/**
	 * Checks fields in a fixed order and toasts only the first failure. For example, a valid
	 * mobile with an empty code shows input_send_auth_code and returns false.
	 */
	public boolean isUse() {
		boolean mark = false;
		if (JavaKit.isStringEmpty(mobile.getText().toString())) {
			ViewKit.showToast(FindPassWordActivity.this,
					getString(R.string.common_input_mobile));

		} else if (!VerifyKit.isMobile(mobile.getText().toString())) {
			ViewKit.showToast(FindPassWordActivity.this,
					getString(R.string.common_input_correct_mobile));
		} else if (JavaKit.isStringEmpty(code.getText().toString().trim())) {
			ViewKit.showToast(FindPassWordActivity.this,
					getString(R.string.input_send_auth_code));
		} else if (JavaKit.isStringEmpty(newPassWord.getText().toString())) {
			ViewKit.showToast(FindPassWordActivity.this,
					getString(R.string.common_input_new_password));
		} else if (newPassWord.getText().toString().trim().length() < 6) {
			ViewKit.showToast(FindPassWordActivity.this,
					getString(R.string.common_input_password_lack));
		} else if (JavaKit.isStringEmpty(confirmPassword.getText().toString())) {
			ViewKit.showToast(FindPassWordActivity.this,
					getString(R.string.again_input_password));
		} else if (!newPassWord.getText().toString().trim()
				.equals(confirmPassword.getText().toString().trim())) {
			ViewKit.showToast(FindPassWordActivity.this,
					getString(R.string.common_input_password_inconformity));
		} else {
			mark = true;
		}
		return mark;
	}

	@Override
	protected void onDestroy() {
		// onFinish is called directly to restore the button's state, and cancel then stops any
		// further ticks.
		if (timer != null) {
			timer.onFinish();
			timer.cancel();
		}
		mobSmsController.destory();
		// 解除短信内容接收器
		getContentResolver().unregisterContentObserver(smsContent);
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Ends Umeng page tracking under this activity's name, paired with onPageStart in
		// onResume.
		MobclickAgent.onPageEnd(LogTools.getObjectName(this) + "");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(LogTools.getObjectName(this) + "");
		MobclickAgent.onResume(this);
	}
}
