/*
 * Estimates menstrual and fertile timing on a paged calendar, using the last period start date and
 * an average cycle length. CalculateHelper owns the ViewPager calendar. The fragment keeps the
 * inputs in fields: calendarLast from the date picker, averagePeriodDays from the number picker,
 * the fixed menstrualPeriodDays, and currentPage from page swipes. Picking a date only moves the
 * calendar. calculate validates the inputs and pushes them into the helper, and it runs once
 * during bindViews and again on each confirm press. onResume and onPause report page start and end
 * to the analytics agent.
 */
package com.fensalia.pregnant.view.fragment.pregnancy;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.elvenor.widget.calculate.calender.CalculateCard;
import com.elvenor.widget.calculate.calender.CalculateCustomDate;
import com.elvenor.widget.calculate.calender.CalculateDateUtil;
import com.elvenor.widget.calculate.calender.CalculateHelper;
import com.elvenor.widget.wheelpicker.view.DateTimePicker2;
import com.elvenor.widget.wheelpicker.view.WheelNumberPicker;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalculateOvipositPeriodFragment extends BaseFragment {

	private TextView dateShow; // 显示年月的直观表现
	private TextView lastDate; // 上次月经时间
	private TextView averageDay; // 平均行经周期
	private DateTimePicker2 dateTime;
	private WheelNumberPicker numberPicker;
	private Button makeSureButton; // 确认键
	private Button goBackButton; // 返回键
	private ViewPager viewPage; // 日历
	private View oviRoot;

	private CalculateHelper calculateHelper; // 日历帮助类
	private List<Calendar> recordClaendarList; // 月经日期数组

	/**
	 * Page index that getCurrentMonthDay uses for the header text. onPageSelected keeps it in step
	 * with swipes.
	 */
	private int currentPage = 498; // 当前处于第几页
	/**
	 * Starts at the number picker's default. calculate accepts only 26 to 35.
	 */
	private int averagePeriodDays = 28; // 平均行经周期
	/**
	 * Nothing in this class changes this value. calculate still checks it against 3 to 8.
	 */
	private int menstrualPeriodDays = 5; // 经期天数
	/**
	 * Starts as the current instant. A confirmed, non-future pick replaces it.
	 */
	private Calendar calendarLast; // 上次月经开始时间

	@Override
	public void findViews(View fragmentView) {
		dateShow = (TextView) fragmentView.findViewById(R.id.date_show);
		lastDate = (TextView) fragmentView.findViewById(R.id.last_menstrual_date);
		averageDay = (TextView) fragmentView.findViewById(R.id.average_menstrual_day);
		makeSureButton = (Button) fragmentView.findViewById(R.id.calculate_makesure_btn);
		goBackButton = (Button) fragmentView.findViewById(R.id.go_back_button);
		viewPage = (ViewPager) fragmentView.findViewById(R.id.calendarCard);
		oviRoot = fragmentView.findViewById(R.id.ovi_root);
		calculateHelper = new CalculateHelper(getActivity(), viewPage);

		recordClaendarList = new ArrayList<Calendar>();
		// Pre-filling today's date means calculate's empty-text check passes on the first run.
		lastDate.setText(DateKit.dateConvertStringByPattern(new Date(), "yyyy-MM-dd"));
		calendarLast = Calendar.getInstance();
		initPicker();
	}

	@Override
	public void bindViews() {

		// 返回
		goBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		// 确认
		makeSureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				calculate();
			}
		});

		// 上次月经
		lastDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dateTime.showPicker(oviRoot);
			}
		});

		dateTime.setOnPositiveButtonClick(new DateTimePicker2.OnPositiveButtonClick() {

			@Override
			public void onReceivedSelectedTime(Calendar selectedTime, String dateTimeText) {
			}

			@Override
			public void onReceivedSelectedDateTime(Calendar selectedDateTime,
					String dateTimeText) {
			}

			@Override
			public void onReceivedSelectedDate(Calendar selectedDate, String dateTimeText) {
				// A selection later than the current instant shows a toast and leaves calendarLast
				// and the text untouched.
				if(selectedDate.getTimeInMillis()>Calendar.getInstance().getTimeInMillis()){
					ViewKit.showToast(getActivity(), "日期选择有误");
				}else{
					// Keeps the picker's Calendar object itself. The helper receives it only on
					// the next calculate call.
					calendarLast = selectedDate;
					lastDate.setText(dateTimeText);
					LogTools.e(this, "dateTimeText===="+dateTimeText);
					// 由于日期改变,重绘单元格
					calculateHelper.gotoMonth(calendarLast);
					dateShow.setText(calculateHelper.getCurrentMonthDay(currentPage));
				}
			}
		});

		// 月经周期
		averageDay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				numberPicker.showPicker(oviRoot);
			}
		});

		numberPicker.setOnPositiveButtonClick(new WheelNumberPicker.OnPositiveButtonClick() {

			@Override
			public void onReceivedSingleResult(String unit, int result) {
				// No range check here. calculate rejects values outside 26 to 35.
				averagePeriodDays = result;
				averageDay.setText(result + "天");
			}

			@Override
			public void onReceivedDoubleResult(String left, String right, int leftResult,
					int rightResult) {
			}
		});

		// 日历单元格点击事件
		calculateHelper.setOnCellClickListener(new CalculateCard.OnCellClickListener() {

			@Override
			public void changeDate(CalculateCustomDate date) {

				// 如果点击的日期在记录月经的日期中
				for (int i = 0; i < recordClaendarList.size(); i++) {
					// Calendar.MONTH is zero-based, so 1 is added before comparing with the
					// one-based date.month.
					if (recordClaendarList.get(i).get(Calendar.YEAR) == date.year
							&& recordClaendarList.get(i).get(Calendar.MONTH) + 1 == date.month
							&& recordClaendarList.get(i).get(Calendar.DATE) == date.day) {
					}
				}
			}

			@Override
			public void clickDate(CalculateCustomDate date) {

			}
		});

		dateShow.setText(calculateHelper.getCurrentMonthDay(currentPage));
		calculateHelper.initData();
		// Runs validation with the default inputs. If averageDay's text from the layout is empty,
		// this first call only shows the "请输入月经周期" toast.
		calculate();
		getTodayWeek();

		// 滑动监听
		calculateHelper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {

				currentPage = index;
				dateShow.setText(calculateHelper.getCurrentMonthDay(index));
				week(index);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.calculate_oviposit_period_fragment, container,
				false));
	}

	/**
	 * 计算月经
	 */
	private void calculate() { // 平均行经周期 上次月经日期 输入合法性检测
		// The first failing check shows its toast and nothing reaches the helper. For example,
		// averagePeriodDays 25 stops at the range check, and 28 passes through to the setters.
		if (averageDay.getText().toString().trim().equals("")) {
			ViewKit.showToast(getActivity(), "请输入月经周期");
		} else if (lastDate.getText().toString().trim().equals("")) {
			ViewKit.showToast(getActivity(), "请输入上次月经时间");
		} else if(averagePeriodDays < 26 || averagePeriodDays > 35){
			ViewKit.showToast(getActivity(), getString(R.string.calculate_average_menstrual));
		} else if(menstrualPeriodDays < 3 || menstrualPeriodDays > 8){
			ViewKit.showToast(getActivity(), getString(R.string.calculate_average_period));
		} else { // 输入合法
			calculateHelper.setAveragePeriodDays(averagePeriodDays);
			calculateHelper.setMenstrualPeriodDays(menstrualPeriodDays);
			calculateHelper.setMenstrualPeriodCalendar(calendarLast);
			// Runs the week lookup for the page currently shown.
			week(currentPage);
		}
	}

	public void initPicker() {
		dateTime = new DateTimePicker2(getActivity(), 1, true,
				"上次月经日期");
		dateTime.generatePicker();

		// The numbers 26, 35 and 28 match the range checked in calculate and the initial
		// averagePeriodDays.
		numberPicker = new WheelNumberPicker(getActivity(), 1,
				"平均行经周期", 26, 35, 28);
		numberPicker.generatePicker();
	}

	/**
	 * 获取今天的星期
	 */
	private void getTodayWeek() {

		try {
			Date date = new Date(); // 当日的日期
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); // 设置日期的格式
			String pTime = format.format(date);
			Calendar c = Calendar.getInstance(); // 创建日历对象
			// Formatting to "yyyy-MM-dd" and parsing back sets c to the start of today, with no
			// time of day.
			c.setTime(format.parse(pTime));
			int today = c.get(Calendar.DAY_OF_WEEK);
		} catch (ParseException e) {

			e.printStackTrace();
		}
	}

	/**
	 * 获取某一天所在星期
	 * 
	 * @param page
	 */
	private void week(int page) {

		try {
			// Expects getCurrentMonthDay to return text in "yyyy/M/d" form. Other text raises
			// ParseException, which is caught and printed.
			Date date = new SimpleDateFormat("yyyy/M/d").parse(calculateHelper
					.getCurrentMonthDay(page));
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); // 设置时间格式
			String pTime = format.format(date);
			Calendar c = Calendar.getInstance(); // 创建日历对象
			// Formatting and parsing again drops the time of day before the day of week is read.
			c.setTime(format.parse(pTime));
			int today = c.get(Calendar.DAY_OF_WEEK); // 今天是一星期的第几天
		} catch (ParseException e) {

			e.printStackTrace();
		}
	}

	/**
	 * 检测日期的格式
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public boolean isRightDateFormat(int year, int month, int day) {

		boolean isRight = false;
		// Only upper bounds are checked. Month must be at most 12 and day at most the length
		// CalculateDateUtil reports for that month, so zero or negative values are not rejected
		// here.
		if (month <= 12) {

			int currentMonthDays = CalculateDateUtil.getMonthDays(year, month);
			if (day <= currentMonthDays) isRight = true;
		}
		return isRight;
	}

	/**
	 * 上次月经时间应只能小于或等于当前时间
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public boolean isLastDateFormat(int year, int month, int day) {

		Calendar currentCalendar = Calendar.getInstance();
		// Both dates are built with the same Date(int,int,int) constructor, so their year
		// convention matches and the comparison holds. Calendar.MONTH is already zero-based.
		Date currentDate = new Date(currentCalendar.get(Calendar.YEAR),
				currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH)); // 当前时间

		// month - 1 turns the one-based input into the zero-based month the constructor takes.
		Date inputDate = new Date(year, month - 1, day);

		boolean isRight = false;
		// An input equal to today counts as valid. Only dates strictly after today return false.
		if (inputDate.getTime() > currentDate.getTime()) isRight = false;
		else isRight = true;

		return isRight;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume under the same object name, so each visible stretch
		// is recorded once.
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
	}
}
