/*
 * Lets the user switch between two member states. The current state is read from the
 * "member_user_state" shared preference; that option gets a check mark and is disabled, so only
 * the other option can be tapped. Tapping it asks for confirmation, then opens a date screen for a
 * result. When that screen returns STATE_CHANGE_RESULT_OK, this activity passes the same result
 * back to its caller and closes. userState runs in findViews and again in onResume, so the marks
 * follow preference changes made by other screens.
 */
package com.fensalia.pregnant.view.self;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.CommonController;
import com.fensalia.pregnant.model.em.RequestCode;
import com.fensalia.pregnant.model.vo.MemberVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.common.ExpectBirthActivity;
import com.fensalia.pregnant.view.common.PrePregnantDateSelectActivity;
import com.fensalia.pregnant.view.widget.CommonDialog;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.analytics.MobclickAgent;

public class StatusModifyActivity extends BaseActivity {

	private RelativeLayout prePregnantButton;
	private RelativeLayout pregnantButton;
	private TextView gou1;
	private TextView gou2;
	private TextView selectSelfPregnancy;
	private TextView modifySelfPregnant;
	private ImageView back;
	private CommonController commonController;

	private MemberVo memberVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.status_modify);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
	}

	@Override
	public void findViews() {
		gou1 = (TextView) findViewById(R.id.tv_gou1);
		gou2 = (TextView) findViewById(R.id.tv_gou2);
		modifySelfPregnant = (TextView) findViewById(R.id.tv_modify_self_pregnant);
		selectSelfPregnancy = (TextView) findViewById(R.id.tv_select_self_pregnancy);
		prePregnantButton = (RelativeLayout) findViewById(R.id.rl_1);
		pregnantButton = (RelativeLayout) findViewById(R.id.rl_2);
		back = (ImageView) findViewById(R.id.iv_back);
		memberVo = new MemberVo();
		
		commonController = new CommonController(this);
		// userState uses the views looked up above, so this call has to stay after the
		// findViewById calls.
		userState();
	}

	@Override
	public void bindViews() {
		
		prePregnantButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogShow(true);
			}
		});
		pregnantButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogShow(false);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * true opens PrePregnantDateSelectActivity and false opens ExpectBirthActivity, both with
	 * STATE_CHANGE_REQUEST; the flag is captured for the dialog's button callback.
	 */
	private void dialogShow(final boolean isPrePregnantSelected) {
		// The dialog has an empty message. Only the "是" button, registered as the negative button,
		// starts the next screen; "否" just dismisses. Making it non-cancelable forces the user to
		// press one of the two.
		CommonDialog dialog = new CommonDialog.Builder(this)
				.setMessage("")
				.setTitle("你确定要切换状态吗?")
				.setPositiveButton("否",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						})
				.setNegativeButton("是",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (isPrePregnantSelected) {
									startActivityForResult(
											new Intent(
													StatusModifyActivity.this,
													PrePregnantDateSelectActivity.class),
											RequestCode.STATE_CHANGE_REQUEST);
								} else {
									startActivityForResult(
											new Intent(
													StatusModifyActivity.this,
													ExpectBirthActivity.class),
											RequestCode.STATE_CHANGE_REQUEST);
								}
								dialog.dismiss();
							}
						}).create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 判断状态
	 */
	private void userState() {
		String userState = PreferenceKit.getSharedPreference(this,
				"member_user_state", "");
		// Only the exact value "1" takes the first branch; any other value, including the empty
		// default, takes the second. Example: with "1", gou1 is shown, modifySelfPregnant turns
		// red, prePregnantButton is disabled and pregnantButton is enabled.
		if (userState.equals("1")) {
			gou1.setVisibility(View.VISIBLE);
			modifySelfPregnant.setTextColor(getResources().getColor(
					R.color.red_light));
			gou2.setVisibility(View.GONE);
			selectSelfPregnancy.setTextColor(getResources()
					.getColor(R.color.gray));
			prePregnantButton.setEnabled(false);
			pregnantButton.setEnabled(true);
		} else {
			gou2.setVisibility(View.VISIBLE);
			selectSelfPregnancy.setTextColor(getResources().getColor(
					R.color.red_light));
			gou1.setVisibility(View.GONE);
			modifySelfPregnant.setTextColor(getResources()
					.getColor(R.color.gray));
			prePregnantButton.setEnabled(true);
			pregnantButton.setEnabled(false);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, final int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, so any child that finishes with STATE_CHANGE_RESULT_OK
		// triggers this, whatever requestCode it was started with.
		switch (resultCode) {
		case RequestCode.STATE_CHANGE_RESULT_OK:
			LogTools.e(this, "StatusModifyActivity onActivityResult");
			// The result is set before finish so that the caller of this screen receives it.
			setResult(RequestCode.STATE_CHANGE_RESULT_OK);
			userState();
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(LogTools.getObjectName(this) + "");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(LogTools.getObjectName(this) + "");
		MobclickAgent.onResume(this);
		// Refreshes the marks when coming back from a child screen that may have changed the
		// stored state.
		userState();
	}
}
