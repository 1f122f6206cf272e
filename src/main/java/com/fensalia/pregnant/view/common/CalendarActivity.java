/*
 * Shows a month-paged calendar that marks the days with saved questionnaire results, opens a
 * result when its day is tapped, and starts or resumes today's survey. findViews creates the
 * controllers and the date picker, requests the result history, and builds the CalendarManager on
 * the pager. bindViews needs those objects, so it must run after findViews. The history reply
 * fills calendarVoList and recordClaendarList in the same loop, so a match at index i in one list
 * picks the result id at index i in the other. onResume requests the history again. Survey
 * progress is kept in shared preferences under the survey_record_* keys.
 */
package com.fensalia.pregnant.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.HomeController;
import com.fensalia.pregnant.controller.SurveyController;
import com.fensalia.pregnant.controller.callback.CalendarListener;
import com.fensalia.pregnant.controller.callback.SurveyListner;
import com.fensalia.pregnant.controller.callback.SurveyResultListener;
import com.fensalia.pregnant.model.vo.CalendarVo;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.SurveyCommentVo;
import com.fensalia.pregnant.model.vo.SurveyPostVo;
import com.fensalia.pregnant.model.vo.SurveyVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.survey.SurveyActivity;
import com.fensalia.pregnant.view.survey.SurveyResultActivity;
import com.fensalia.pregnant.view.survey.SurveyStartActivity;
import com.elvenor.widget.calender.common.CustomDate;
import com.elvenor.widget.calender.xiaowu.CalendarCard;
import com.elvenor.widget.calender.xiaowu.CalendarManager;
import com.elvenor.widget.wheelpicker.view.DateTimePicker;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarActivity extends BaseActivity{
	
	private CalendarManager calendarHelper;
	private TextView dateShow,weekShow;
	private ViewPager viewPager;
	private Button goBack;
	private DateTimePicker dateTimePicker;
	private View root,linear;
	private Button today,test;
	private HomeController controller;
	private CalendarVo calendarVo;
	/**
	 * One Calendar per history entry, built from its createTime. It stays index-aligned with
	 * calendarVoList.
	 */
	private List<Calendar> recordClaendarList;
	private List<CalendarVo> calendarVoList;
	private SurveyVo surveyVo;
	private SurveyController surveyController;
	/**
	 * Only type[3] is read, as the "type" extra when an unfinished survey is resumed.
	 */
	private String [] type = {"BMI","生理健康","生活方式","身体健康"};
	/**
	 * Page index passed to getCurrentMonthDay for the header text. onPageSelected overwrites it,
	 * so the starting value applies only until the first page change.
	 */
	private int currentPage = 498;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_home_calender_view);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
	}

	@Override
	public void findViews() {
		root = findViewById(R.id.root);
		goBack=(Button)findViewById(R.id.go_back_btn);
		viewPager=(ViewPager)findViewById(R.id.calendarCard);
		surveyVo = new SurveyVo();
		
		dateShow=(TextView)findViewById(R.id.date_show);
		weekShow=(TextView)findViewById(R.id.week_show);
		
		today=(Button)findViewById(R.id.calendar_today);
		test=(Button)findViewById(R.id.calendar_test);
		linear=findViewById(R.id.calendar_linear);
		controller = new HomeController(this);
		calendarVo = new CalendarVo();
		recordClaendarList = new ArrayList<Calendar>();
		calendarVoList = new ArrayList<CalendarVo>();
		surveyController = new SurveyController(this);
		// The picker must exist before bindViews registers its positive-button listener.
		initPicker();
		getCalendarRecord();
		calendarHelper = new CalendarManager(this,viewPager);
	}

	@Override
	public void bindViews() {
		calendarHelper.setOnCellClickListener(new CalendarCard.OnCellClickListener() {
			@Override
			public void clickDate(CustomDate date) {
				// Compares the tapped day with every record by year, month and day only.
				// Calendar.MONTH is zero-based, so March is 2, plus 1 gives 3, which matches
				// date.month 3. Each matching record sends its own result request.
				LogTools.e(this,"recordClaendarList**************"+recordClaendarList.size());
				for (int i = 0; i < recordClaendarList.size(); i++) {
					if (recordClaendarList.get(i).get(Calendar.YEAR)==date.year&
							(recordClaendarList.get(i).get(Calendar.MONTH) +1)==date.month&
							recordClaendarList.get(i).get(Calendar.DAY_OF_MONTH)==date.day) {
						LogTools.e(this,"recordClaendarList**************"+i);
						// Index i is valid here because both lists are cleared and refilled
						// together in getCalendarRecord.
						getSurveyResult(calendarVoList.get(i).getResultId());
					}
				}
			}
			@Override
			public void changeDate(CustomDate date) {
			}
		});
		calendarHelper.initData();
		dateShow.setText(calendarHelper.getCurrentMonthDay(currentPage));
		// No page has been selected yet, so the weekday label starts from today's date.
		getTodayWeek();
		calendarHelper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				dateShow.setText(calendarHelper.getCurrentMonthDay(position));
				week(position);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		goBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		linear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dateTimePicker.showPicker(root);
			}
		});
		today.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				calendarHelper.backToday();
				// Clears any day chosen in the picker and refreshes the header from currentPage.
				calendarHelper.setSelectCalendar(null);
				dateShow.setText(calendarHelper.getCurrentMonthDay(currentPage));
			}
		});
		
		test.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isToday;
				// Both sides use the same yyyy年MM月dd日 pattern, so plain string equality tells
				// whether the stored survey was saved today. Otherwise a fresh survey is fetched.
				String tomday = PreferenceKit.getSharedPreference(CalendarActivity.this,"survey_record_date","");
				String date = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));
				if (tomday.equals(date)) {
					isToday = true;
				}else {
					isToday = false;
				}
				if (!isToday) {
					getSurvey();
				}else {
					// Rebuilds the survey from the stored JSON. On a JSONException surveyVo keeps
					// its previous value, which starts as the empty SurveyVo from findViews.
					String doc = PreferenceKit.getSharedPreference(CalendarActivity.this,"survey_record_jsonobject",null);
					try {
						LogTools.e(this,doc);
						JSONObject dockers = new JSONObject(doc);
						surveyVo = new SurveyVo(dockers);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// This local string shadows the int field and holds the saved survey progress.
					// An empty value or "over" opens the start screen, and any other value resumes
					// SurveyActivity.
					String currentPage = PreferenceKit.getSharedPreference(CalendarActivity.this,"survey_record_state","");
					String questionType = PreferenceKit.getSharedPreference(CalendarActivity.this,"survey_record_question_type","");
					if(currentPage.equals("")|currentPage.equals("over")){
						Intent intent = new Intent(CalendarActivity.this,SurveyStartActivity.class);
						intent.putExtra("data", surveyVo);
						startActivity(intent);
					}else {
						Intent intent = new Intent(CalendarActivity.this,SurveyActivity.class);
						intent.putExtra("data", surveyVo);
						intent.putExtra("type", type[3]);
						// A question type of "0" sends the fast comment and question lists; any
						// other value sends the complete lists.
						if (questionType.equals("0")) {
							intent.putExtra("comment", (Serializable)surveyVo.getCommentFastList());
							intent.putExtra("questions", (Serializable)surveyVo.getFastQuestion());
						}else {
							intent.putExtra("comment", (Serializable)surveyVo.getCommentCompleteList());
							intent.putExtra("questions", (Serializable)surveyVo.getCompleteQuestion());
						}
						startActivity(intent);
					}
					
				}
			}
		});
		
		
		dateTimePicker.setOnPositiveButtonClick(new DateTimePicker.OnPositiveButtonClick() {
			@Override
			public void onReceivedSelectedTime(Calendar calendar, String timeText) {
				
			}

			@Override
			public void onReceivedSelectedDateTime(Calendar calendar,
					String dateTimeText) {
			}

			@Override
			public void onReceivedSelectedDate(Calendar calendar,
					String dateText) {
				// The picked date becomes the selection, and the pager moves to its month before
				// the header and weekday are refreshed.
				calendarHelper.setSelectCalendar(calendar);
				calendarHelper.gotoMonth(calendar);
				dateShow.setText(calendarHelper.getCurrentMonthDay(currentPage));
				week(currentPage);
			}
		});
	}
	
	public void initPicker(){
		dateTimePicker = new DateTimePicker(this, 1, true,
				"选择日期", new Date(), 10, 0);
		dateTimePicker.generatePicker();
	}
	
	
	private void getCalendarRecord() {
		// Requests the history with the param from an empty CalendarVo. On success both lists are
		// rebuilt and the Calendar list is handed to calendarHelper to mark days. Errors are
		// ignored, so the previous lists stay.
		controller.questionnaireResultHistories(calendarVo.getSoaringParam(), new CalendarListener() {
			
			@Override
			public void onSucceedReceived(List<CalendarVo> vo) {
				// the history is reloaded on every resume, so replace the old entries
				calendarVoList.clear();
				recordClaendarList.clear();
				for (int i = 0; i < vo.size(); i++) {
					calendarVoList.add(vo.get(i));
					// The Calendar keeps the time of day, but clickDate compares only year, month
					// and day.
					Date date=DateKit.stringConvertDateByPattern(vo.get(i).getCreateTime(),"yyyy-MM-dd HH:mm:ss");
					Calendar c = Calendar.getInstance();
					c.setTime(date);
					recordClaendarList.add(c);
				}
				calendarHelper.setRecordList(recordClaendarList);
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
			}
		});
		
	}
	
	/**
	 * Parses the header text with yyyy/M/d and sets the weekday label. DAY_OF_WEEK runs from 1 for
	 * Sunday to 7 for Saturday. A ParseException is only printed, and the old label stays.
	 */
	private void week(int position){
		try {
			Date date = new SimpleDateFormat("yyyy/M/d").parse(calendarHelper.getCurrentMonthDay(position));
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String pTime = format.format(date);
			java.util.Calendar c = java.util.Calendar.getInstance();
			// Formatting to yyyy-MM-dd and parsing back drops the time of day. This leaves
			// DAY_OF_WEEK unchanged.
			c.setTime(format.parse(pTime));
			int week = c.get(java.util.Calendar.DAY_OF_WEEK);
			switch (week) {
			case 1:
				weekShow.setText("星期日");
				break;
			case 2:
				weekShow.setText("星期一");
				break;
			case 3:
				weekShow.setText("星期二");
				break;
			case 4:
				weekShow.setText("星期三");
				break;
			case 5:
				weekShow.setText("星期四");
				break;
			case 6:
				weekShow.setText("星期五");
				break;
			case 7:
				weekShow.setText("星期六");
				break;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Uses the same 1 to 7 mapping as week, applied to the current date.
	 */
	private void getTodayWeek(){
		try {
			Date date = new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String pTime = format.format(date);
			java.util.Calendar c = java.util.Calendar.getInstance();
			c.setTime(format.parse(pTime));
			int week = c.get(java.util.Calendar.DAY_OF_WEEK);
			switch (week) {
			case 1:
				weekShow.setText("星期日");
				break;
			case 2:
				weekShow.setText("星期一");
				break;
			case 3:
				weekShow.setText("星期二");
				break;
			case 4:
				weekShow.setText("星期三");
				break;
			case 5:
				weekShow.setText("星期四");
				break;
			case 6:
				weekShow.setText("星期五");
				break;
			case 7:
				weekShow.setText("星期六");
				break;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The loading view stays up until either callback runs. Success opens the start screen with
	 * the fetched survey, and an error shows a no-data toast.
	 */
	private void getSurvey(){
		showLoadingView();
		surveyController.getSurvey(new SurveyListner() {
			
			@Override
			public void onSuccessRecived(SurveyVo surveyVos) {
				dismissLoadingView();
				Intent intent = new Intent(CalendarActivity.this,SurveyStartActivity.class);
				intent.putExtra("data", surveyVos);
				startActivity(intent);
			}
			
			@Override
			public void onErrorRecived() {
				dismissLoadingView();
				ViewKit.showToast(CalendarActivity.this, "暂无数据！");
			}
		}, bomaApplication);
	}

	private void getSurveyResult(String resultId){
		showLoadingView();
		// This writes the result id into the shared surveyVo field before its param is built. The
		// id therefore stays on surveyVo afterwards.
		surveyVo.setResultId(resultId);
		surveyController.surveyResult(surveyVo.getSoaringParam(), new SurveyResultListener() {
			
			@Override
			public void onSucceedReceived(SurveyVo survey,SurveyPostVo postVo,List<SurveyCommentVo> commentVos) {
				dismissLoadingView();
				Intent intent = new Intent(CalendarActivity.this,SurveyResultActivity.class);
				intent.putExtra("result", postVo);
				intent.putExtra("data", survey);
				intent.putExtra("comment",(Serializable)commentVos);
				startActivity(intent);
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				dismissLoadingView();
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The page name matches the one given to onPageStart in onResume, so the analytics page
		// start and end pair up.
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
		MobclickAgent.onResume(this);
		// The history is requested again on every resume, in addition to the request from
		// findViews.
		getCalendarRecord();
	}
	
}
