/*
 * Lets the user choose a pre-pregnancy date and enter a weight, then submits pregnancy status "1"
 * through CommonController. The date starts from the stored "pre_pregnant_time", or from now if
 * nothing is stored, and the picker rejects any choice later than the current moment. On success
 * the state and date go to preferences, the user agent is refreshed and the caller gets
 * STATE_CHANGE_RESULT_OK. On failure nothing is stored. onPause and onResume pair Umeng page-end
 * and page-start calls.
 */
package com.fensalia.pregnant.view.common;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.CommonController;
import com.fensalia.pregnant.controller.MembersController;
import com.fensalia.pregnant.controller.callback.MemberListener;
import com.fensalia.pregnant.model.em.RequestCode;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.MemberVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.elvenor.widget.wheelpicker.view.DateTimePicker2;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;

public class PrePregnantDateSelectActivity extends BaseActivity {

	private TextView dateTextView, back, save;
	private DateTimePicker2 dateTimePicker;
	private MembersController membersController;
	private CommonController commonController;
	/**
	 * The "yyyy-MM-dd" text that is submitted; it is changed only together with date, so the sent
	 * and stored dates match.
	 */
	private String pregnantDateText = "";
	private EditText weight;
	private View root;
	private Long prePregnantDate;
	private Date date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pre_pregnant_date_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
	}

	@Override
	public void findViews() {
		// With a default of the current time, the zero branch below runs only when a 0 was
		// actually stored.
		prePregnantDate = PreferenceKit.getSharedPreferenceAsLong(this,
				"pre_pregnant_time", System.currentTimeMillis());
		dateTextView = (TextView) findViewById(R.id.pre_pregnant_date_select);
		root = findViewById(R.id.pre_pregnant_root);
		back = (TextView) findViewById(R.id.guide_goback);
		save = (TextView) findViewById(R.id.pre_pregnant_date_save);
		weight = (EditText) findViewById(R.id.pre_pregnant_weight_edittext);
		commonController = new CommonController(this);
		membersController = new MembersController(this);
		// The picker must exist before bindViews attaches its listener.
		initPicker();
		// A stored 0 is treated as "no date" and falls back to today; both branches format the
		// date the same way.
		if (prePregnantDate == 0) {
			date = new Date();
			pregnantDateText = DateKit.dateConvertStringByPattern(date,
					"yyyy-MM-dd");
			dateTextView
					.setText(DateKit.dateConvertStringByPattern(date, "yyyy年MM月dd日"));
		} else {
			date = new Date(prePregnantDate);
			pregnantDateText = DateKit.dateConvertStringByPattern(date,
					"yyyy-MM-dd");
			dateTextView
					.setText(DateKit.dateConvertStringByPattern(date, "yyyy年MM月dd日"));
		}

	}

	@Override
	public void bindViews() {
		dateTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dateTimePicker.showPicker(root);
			}
		});

		dateTimePicker.setOnPositiveButtonClick(new DateTimePicker2.OnPositiveButtonClick() {

			@Override
			public void onReceivedSelectedDate(Calendar selectedDate,
					String dateString) {
				// Accepts a selection only if its millisecond time is not after now. A later one
				// shows an error toast and keeps the previous date.
				if (System.currentTimeMillis() >= selectedDate.getTimeInMillis()) {
					pregnantDateText = dateString;
					date = selectedDate.getTime();
					dateTextView.setText(DateKit.dateConvertStringByPattern(
							selectedDate.getTime(), "yyyy年MM月dd日"));
				} else {
					ViewKit.showToast(PrePregnantDateSelectActivity.this,
							"日期选择有误");
				}
			}

			// Only date selections are acted on; the time and date-time callbacks do nothing.
			@Override
			public void onReceivedSelectedTime(Calendar selectedTime,
					String timeString) {

			}

			@Override
			public void onReceivedSelectedDateTime(Calendar selectedDateTime,
					String dateTimeString) {

			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed blank input shows a toast. Non-numeric text passes this check and is
				// caught during parsing in setPrePregnantState.
				if (!JavaKit.isStringEmpty(weight.getText().toString().trim())) {
					setPrePregnantState();
				} else {
					ViewKit.showToast(PrePregnantDateSelectActivity.this,
							"请输入体重");
				}
			}
		});

	}

	@SuppressWarnings("deprecation")
	private void setPrePregnantState() {
		// The loader is shown before parsing, so the parse-failure path has to dismiss it itself.
		showLoadingView();
		MemberVo memberVo = new MemberVo();
		memberVo.setPregnancyStatus("1");
		double weightValue;
		try {
			weightValue = Double.parseDouble(weight.getText()
					.toString().trim());
		} catch (NumberFormatException e) {
			dismissLoadingView();
			ViewKit.showToast(PrePregnantDateSelectActivity.this,
					"请输入体重");
			return;
		}
		// The parsed weight is sent multiplied by 1000, for example 52.5 becomes 52500.0.
		memberVo.setPrePregnancyWeight(weightValue * 1000);
		LogTools.e(this,"PrePregnancyWeight===="+weightValue);
		memberVo.setPregnantDate(pregnantDateText);
		commonController.selectState(memberVo.getSoaringParam(),
				new MemberListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onSucceedReceived(MemberVo vo) {
						dismissLoadingView();
						// The state "1" written here matches the status sent and the value passed
						// to refreshUserAgent.
						PreferenceKit.setSharedPreference(
								PrePregnantDateSelectActivity.this,
								"member_user_state",
								"1");
						// Stores the last accepted date, which findViews reads back the next time
						// this screen opens.
						PreferenceKit.setSharedPreferenceAsLong(
								PrePregnantDateSelectActivity.this,
								"pre_pregnant_time", date.getTime());
						bomaApplication.getUserAgent().refreshUserAgent(
								bomaApplication.getUserAgent().getMemberId(),
								"1");
						setResult(RequestCode.STATE_CHANGE_RESULT_OK);
						finish();

					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						// The screen stays open with nothing persisted, so the user can submit
						// again.
						dismissLoadingView();
						ViewKit.showToast(PrePregnantDateSelectActivity.this,
								"提交失败");
					}
				});

	}

	public void initPicker() {
		// Built once; generatePicker must run before showPicker is called from the date text.
		dateTimePicker = new DateTimePicker2(
				PrePregnantDateSelectActivity.this, 1,
				true, "选择备孕日期");
		dateTimePicker.generatePicker();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page timing that onResume starts.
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
