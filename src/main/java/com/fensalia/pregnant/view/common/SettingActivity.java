/*
 * Settings screen: findViews looks up the row views and creates the controller and a
 * NotificationVo. bindViews sets the initial states: the change-password row shows by stored
 * mobile number, the version label is filled, and the push switch follows
 * commonController.getPush. It then attaches click handlers that open other screens, clear the
 * image disk cache, run an update check or open the store listing. The logout confirmation resets
 * stored member data and several preference keys, and posts a notification-off setting. It then
 * turns the push preference back on and returns EXIT_APP_REUSLT_OK before finishing.
 */
package com.fensalia.pregnant.view.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.CommonController;
import com.fensalia.pregnant.controller.callback.AmendPasswordListener;
import com.fensalia.pregnant.model.em.RequestCode;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.MemberVo;
import com.fensalia.pregnant.model.vo.NotificationVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.self.FeedBackActivity;
import com.fensalia.pregnant.view.self.SecretProtocolActivity;
import com.fensalia.pregnant.view.widget.CommonDialog;
import com.garsatec.kit.box.AndroidKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 设置界面
 * 
 */
public class SettingActivity extends BaseActivity {

	private SwitchButton openButton;
	private LinearLayout clearCache;// 清除缓存
	private LinearLayout checkUpdate;// 检测更新
	private LinearLayout giveScore;// 给我们评分
	private LinearLayout ideaFeedback;// 意见反馈
	private LinearLayout about;// 关于我们
	private LinearLayout modifyPassword;// 修改密码
	private LinearLayout secretProtocol;// 保密协议
	private TextView version;// 获取版本号
	private TextView back;// 返回
	private Button exitLogin;// 退出登录

	/**
	 * Read from the controller only while binding; the switch listener asks
	 * commonController.getPush afresh on every change.
	 */
	private boolean push;// 接收推送
	private CommonController commonController;

	private PushAgent pushAgent;
	private Activity activity;

	private NotificationVo notificationVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_setting_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		// Assigned before init() so that bindViews and the switch listener have an agent to enable
		// or disable.
		this.pushAgent = PushAgent.getInstance(this);
		init();
		judgeNetWork();
	}

	@Override
	public void findViews() {
		this.back = (TextView) this.findViewById(R.id.tv_back);
		this.modifyPassword = (LinearLayout) this
				.findViewById(R.id.modify_password_layout);
		this.openButton = (SwitchButton) this
				.findViewById(R.id.pinned_section_switch);
		this.clearCache = (LinearLayout) this.findViewById(R.id.ll_clear_cache);
		this.secretProtocol = (LinearLayout) this
				.findViewById(R.id.ll_secret_protocol);
		this.checkUpdate = (LinearLayout) this
				.findViewById(R.id.ll_check_update);
		this.version = (TextView) this.findViewById(R.id.tv_version);// 版本号
		this.giveScore = (LinearLayout) this.findViewById(R.id.ll_give_score);
		this.ideaFeedback = (LinearLayout) this
				.findViewById(R.id.ll_idea_feedback);
		this.about = (LinearLayout) this.findViewById(R.id.ll_about);
		this.exitLogin = (Button) this.findViewById(R.id.exit_login);

		this.commonController = new CommonController(this);

		this.notificationVo = new NotificationVo();
	}

	@Override
	public void bindViews() {
		this.activity = this;
		Log.v("Usermobile", "MEMBER_MOBILE_KEY = "
				+ PreferenceKit.getSharedPreference(getApplicationContext(),
						"member_mobile", ""));

		// The password row hides when the stored mobile is blank after trimming or is the literal
		// text "null"; e.g. "  " or "null" hides it, and any other non-blank value shows it.
		if (PreferenceKit.getSharedPreference(getApplicationContext(),
				"member_mobile", "").trim().equals("")
				|| PreferenceKit.getSharedPreference(getApplicationContext(),
						"member_mobile", "").trim().equals("null")) {
			this.modifyPassword.setVisibility(View.GONE);
		} else {
			this.modifyPassword.setVisibility(View.VISIBLE);
		}

		this.version.setText(AndroidKit.getVersionName(SettingActivity.this));
		this.push = this.commonController.getPush();
		// The initial state is set before the listener is attached below, so this setup does not
		// fire the toggle logic and flip the stored preference.
		if (push) {
			this.openButton.setChecked(true);
			// setCheckedImmediately sets the SwitchButton state without its toggle animation.
			this.openButton.setCheckedImmediately(true);
			this.pushAgent.enable();
		} else {
			this.openButton.setChecked(false);
			this.pushAgent.disable();
		}

		this.back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		this.modifyPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this,
						EditPasswordActivity.class));
			}
		});

		this.openButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The stored preference, not isChecked, decides the new state. When stored
						// true, the switch goes off, false is saved and push is disabled. When
						// stored false, the switch goes on, true is saved and push is enabled.
						if (commonController.getPush()) {
							openButton.setChecked(false);
							commonController.setPush(false);
							pushAgent.disable();
						} else {
							openButton.setChecked(true);
							openButton.setCheckedImmediately(true);
							commonController.setPush(true);
							pushAgent.enable();
						}
					}
				});

		this.clearCache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears only the Universal Image Loader disk cache; its memory cache is left as
				// it is.
				ImageLoader.getInstance().clearDiskCache();
				ViewKit.showToast(SettingActivity.this,
						getString(R.string.succeed_clear_cache));
			}
		});

		// 保密协议
		this.secretProtocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this,
						SecretProtocolActivity.class));
			}
		});

		// 检测更新
		this.checkUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The custom listener and options are registered before forceUpdate, so the
				// check's result goes to the handler in getTestCallBack.
				getTestCallBack();
				UmengUpdateAgent.forceUpdate(SettingActivity.this);
			}
		});

		// 给我们评分
		this.giveScore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("market://details?id="
						+ getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(goToMarket);
			}
		});

		// 意见反馈
		this.ideaFeedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this,
						FeedBackActivity.class));
			}
		});

		// 关于
		this.about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this,
						AboutActivity.class));
			}
		});

		// 退出登录
		this.exitLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogShow();
			}
		});

	}

	/**
	 * 自定义更新界面
	 */

	public void getTestCallBack() {
		UmengUpdateAgent.setUpdateOnlyWifi(false); // 非wifi下也检查更新
		UmengUpdateAgent.setUpdateAutoPopup(false); // 不自动弹出更新提示

		// Passing null drops any download or dialog listener set elsewhere, leaving only the
		// update listener below.
		UmengUpdateAgent.setDownloadListener(null);
		UmengUpdateAgent.setDialogListener(null);

		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {

				// Status 0 shows the library's update dialog for the returned response. Status 1
				// rewrites the version label and shows a toast. Any other status leaves the screen
				// unchanged.
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
					break;
				case 1: // has no update
					version.setText("当前为最新版本 "+AndroidKit.getVersionName(SettingActivity.this));
					ViewKit.showToast(SettingActivity.this, "当前为最新版本");
					break;
				}
			}
		});
	}

	/**
	 * 退出登录
	 */
	private void dialogShow() {
		// 一个自定义的对话框，该对话框应用提示样式框的默认格式
		CommonDialog dialog = new CommonDialog.Builder(this)
				.setMessage("")
				.setTitle("你确定要退出吗?")
				// 设置positive按钮文本及其被按下去的监听器
				.setPositiveButton("否",
						new DialogInterface.OnClickListener() {
							// The button labelled "否" only dismisses; the logout steps sit in the
							// "是" handler below.
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				// 设置negative按钮文本及其被按下去的监听器
				.setNegativeButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 退出清空图片缓存
								ImageLoader.getInstance().clearDiskCache();

								// Saving an empty MemberVo overwrites the stored member info with
								// its defaults.
								MemberVo memberVo = new MemberVo();
								commonController.saveMemberInfo(memberVo);

								// Sent before the local reset; its outcome is ignored, so logout
								// continues even if the request fails.
								postNotificationVo();
								// Stored dates and times reset to 0, and survey records to empty
								// strings.
								PreferenceKit.setSharedPreferenceAsLong(
										SettingActivity.this,
										"pregnancy_lmp", 0);
								PreferenceKit.setSharedPreferenceAsLong(
										SettingActivity.this,
										"pregnancy_edc", 0);
								PreferenceKit.setSharedPreferenceAsLong(
										SettingActivity.this,
										"pre_pregnant_time", 0);

								PreferenceKit.setSharedPreference(
										SettingActivity.this,
										"survey_record_date", "");
								PreferenceKit.setSharedPreference(
										SettingActivity.this,
										"survey_record_type", "");
								PreferenceKit.setSharedPreference(
										SettingActivity.this,
										"survey_record_state", "");
								// member_user_state is not cleared here, so its current value goes
								// to refreshUserAgent along with an empty first argument.
								bomaApplication.getUserAgent()
										.refreshUserAgent(
												"",
												PreferenceKit.getSharedPreference(
														SettingActivity.this,
														"member_user_state",
														""));
								// Cleared after the user agent refresh. With an empty mobile, the
								// next bind of this screen hides the change-password row.
								PreferenceKit.setSharedPreference(
										SettingActivity.this,
										"member_mobile", "");

								PreferenceKit.setSharedPreference(
										SettingActivity.this,
										"yingyangxuetang", "");
								PreferenceKit.setSharedPreference(
										SettingActivity.this,
										"PregnantTools", "");
								PreferenceKit.setSharedPreference(
										SettingActivity.this,
										"weight_record", "");

								// The next login therefore starts with the push preference on.
								commonController.setPush(true);// 默认打开推送通知
								// Reported to the activity that started this one for a result, so
								// it can react to the logout.
								setResult(RequestCode.EXIT_APP_REUSLT_OK);
								finish();

							}

						}).create();
		// Back and outside taps cannot close the dialog; only one of its two buttons does.
		dialog.setCancelable(false);
		dialog.show();
	}

	private void postNotificationVo() {
		// The NotificationVo created in findViews is reused with isReceive false; both callbacks
		// are empty, so neither success nor error changes the screen.
		this.notificationVo.setIsReceive(false);// 设置提醒数据
		this.commonController.postNotification(
				notificationVo.getSoaringParam(),
				new AmendPasswordListener() {

					@Override
					public void onSucceedReceived() {
						// 返回成功后，什么都不干
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						// 出错时忽略
					}
				});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume so the analytics agent records how long this page
		// stayed visible.
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
		MobclickAgent.onResume(this);
	}
}
