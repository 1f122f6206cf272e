/*
 * Shows a daily weight chart during pregnancy and keeps the weights the user sets on it as one
 * string in shared preferences. findViews must run before bindViews, since bindViews uses the user
 * state, the scene and the baseline weight that findViews sets up. findViews may also show a guide
 * page once per app version and send the user to enter a height. bindViews saves each changed
 * chart point through insertData and gives the scene a loader that rebuilds points from the saved
 * string through setWeightY. A static handler lets other code close the host activity.
 */
package com.fensalia.pregnant.view.fragment.pregnancy.weight;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.WeightController;
import com.fensalia.pregnant.model.vo.health.WeightVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.common.InputHeightActivity;
import com.fensalia.pregnant.view.common.WeightRecordSetupActivity;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.health.BMIDiagramActivity;
import com.fensalia.pregnant.view.widget.EduNewVersionDialog;
import com.elvenor.widget.chart.bigdatachart.point.ChartDatePoint;
import com.elvenor.widget.chart.bigdatachart.scene.DailyScene;
import com.elvenor.widget.chart.bigdatachart.scene.DailyWeightScene;
import com.elvenor.widget.chart.bigdatachart.view.ChartView;
import com.elvenor.widget.wheelpicker.view.DateTimePicker;
import com.garsatec.kit.box.AndroidKit;
import com.garsatec.kit.box.PreferenceKit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WeightFragment extends BaseFragment {

	/**
	 * Preference key holding every saved weight as ";month-day-weight" entries, appended one after
	 * another.
	 */
	private static final String WEIGHT_IS_FIRST = "weight_record";

	/**
	 * Used as the message code in setTimerTask.
	 */
	public static final int GO_LEFT = 1;
	public static final int GO_RIGHT = 2;

	private TextView gobackButton;
	private TextView bmi;// 孕妇的bmi

	private ChartView weightChart;// 体重比较图
	private WeightController weightController;

	private Timer timer;

	private WeightVo weightVo;

	private DateTimePicker weightReportDatePicker;// 时间选择器

	private DailyWeightScene dailyWeightScene;

	/**
	 * Baseline weight: the y value for days with no saved weight. findViews replaces this default
	 * with 50 or the stored pre-pregnancy weight.
	 */
	private float baseValue = 59;// 默认体重

	private Date currentDate;// 当前的时间

	/**
	 * Largest amount the random starting value of the centre point in the recent-days load may
	 * differ from baseValue.
	 */
	private int changeValue = 2;// 模拟数据时以此随机生成数据

	/**
	 * Value "1" changes the BMI button into a link to the record-time settings instead of the BMI
	 * chart.
	 */
	private String useState;

	/**
	 * Static, so each bindViews call replaces the handler of any earlier instance.
	 */
	public static Handler handler;

	@Override
	public void findViews(View contentView) {

		useState = PreferenceKit.getSharedPreference(
				getActivity(),
				"member_user_state", "");

		gobackButton = (TextView) contentView.findViewById(R.id.weight_goback_btn);
		weightChart = (ChartView) contentView.findViewById(R.id.weight_chartview);
		bmi = (TextView) contentView.findViewById(R.id.weight_bmi);

		String lmpWeight = PreferenceKit.getSharedPreference(
				getActivity(),
				"member_lmp_weight", "");
		// A missing, empty or non-positive stored weight leaves the baseline at 50; for example
		// "62.5" makes it 62.5.
		baseValue = 50;
		if(lmpWeight.length() > 0){
			float lastWeightF = Float.parseFloat(lmpWeight);
			if(lastWeightF>0){
				baseValue = lastWeightF;
			}
		}

		// The scene takes the baseline at construction, so baseValue has to be settled before this
		// line.
		dailyWeightScene = new DailyWeightScene(getActivity(),
				baseValue);
		weightChart.setSceneAdapter(dailyWeightScene);// 图表设置适配器

		weightController = new WeightController(getActivity());
		weightVo = new WeightVo();
		currentDate = new Date(System.currentTimeMillis());
		// The date picker opens on currentDate, the moment findViews ran.
		weightReportDatePicker = new DateTimePicker(getActivity(),
				1, true, "", currentDate,
				1, 1);// 日期选择器初始化

		showEduPage();// 显示教育引导页
		showInputHeight();// 判断是否输入过身高 

	}

	@Override
	public void bindViews() {

		// useState was read in findViews, so that call has to come first or this line fails on a
		// null value.
		if (useState.equals("1")) {
			bmi.setText(""); // 设置BMI未空
			bmi.setBackgroundResource(R.drawable.self_setting);// 将bmi设置为背景

		} else {
			bmi.setText("BMI");
			bmi.setBackgroundColor(this.getResources().getColor(R.color.transparent));

		}

		gobackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				getActivity().finish();
			}
		});

		bmi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (useState.equals("1")) {
					Intent intent = new Intent(getActivity(), WeightRecordSetupActivity.class);
					startActivity(intent);// 跳转到编辑体重记录时间界面
				} else {
					
					String height=PreferenceKit.getSharedPreference(getActivity(), "member_height", "");
					// Without a stored height the click does nothing.
					if(height.length()!=0){
						Intent intent = new Intent(getActivity(),
								BMIDiagramActivity.class);
						startActivity(intent);// 跳转到BMI图表界面					
					}

				}

			}
		});

		dailyWeightScene.setOnChartDatePointChangedListener(new DailyWeightScene.OnChartDatePointChangedListener() {// 图表数据更改时调用的方法

					@Override
					public void onChartDatePointChanged(ChartDatePoint point) {

						LogTools.e(getActivity(), "1111111111111111");
						if (point != null) {
							LogTools.e(
									getActivity(),
									point.getCalendar().get(Calendar.MONTH)
                     + "-" + point.getCalendar().get(Calendar.DAY_OF_MONTH) + "-" + point.getY());
							// Each change appends a new entry and keeps the old ones; setWeightY
							// later takes the last match for a day.
							insertData(point);// 插入数据

						}

					}
				});

		dailyWeightScene.setDataLoader(new DailyScene.DataLoader() {// 从本地记录加载图表某段日期的数据
					@Override
					public List<ChartDatePoint> getData(Calendar day,
							DailyScene.DayType dayType, int page) {
						
						List<ChartDatePoint> dateVoList = new ArrayList<ChartDatePoint>();
						String weightRecord = PreferenceKit.getSharedPreference(getActivity(), WEIGHT_IS_FIRST, "");
						// insertData always writes a ';' before each entry, so element 0 of this
						// split is empty and setWeightY starts its loop at index 1.
						String[] weightArray=weightRecord.split(";");
						LogTools.e(getActivity(), "shared"+weightRecord);

						switch (dayType) {

						case HISTORY_DAY:
							LogTools.e(getActivity(), "------history");
							// HISTORY_DAY builds the page days before day, each added at the front
							// so the list stays in date order.
							for (int i = 0; i < page; i++) {
								Calendar calendar = (Calendar) day.clone();
								calendar.add(Calendar.DATE, (i + 1) * -1);

								ChartDatePoint dateVo = new ChartDatePoint();
								dateVo.setHasData(true);
								// Days after the current moment are marked as having no data and
								// drawn at the baseline.
								if (calendar.after(Calendar.getInstance())) {
									dateVo.setHasData(false);
									dateVo.setY(baseValue);
								} else {
									setWeightY(weightRecord,weightArray, calendar, dateVo);
								}
								dateVo.setCalendar(calendar);

								dateVoList.add(0, dateVo);
							}
							break;
						case FUTURE_DAY:
							LogTools.e(this, "------future");
							// FUTURE_DAY builds the page days after day, appended in date order.
							for (int i = 0; i < page; i++) {
								Calendar calendar = (Calendar) day.clone();
								calendar.add(Calendar.DATE, i + 1);

								ChartDatePoint dateVo = new ChartDatePoint();
								dateVo.setHasData(true);
								if (calendar.after(Calendar.getInstance())) {
									dateVo.setHasData(false);
									dateVo.setY(baseValue);

								} else {
									setWeightY(weightRecord,weightArray, calendar, dateVo);
								}
								dateVo.setCalendar(calendar);

								dateVoList.add(dateVo);
							}
							break;
						case RECENT_DAY:
							LogTools.e(getActivity(), "------recent");
							// RECENT_DAY centres on day: for page 10 that is 5 days before, day
							// itself, then 5 days after, 11 points in all.
							for (int i = 0; i < page / 2; i++) {
								Calendar calendar = (Calendar) day.clone();
								calendar.add(Calendar.DATE, (i + 1) * -1);

								ChartDatePoint dateVo = new ChartDatePoint();
								dateVo.setHasData(true);
								if (calendar.after(Calendar.getInstance())) {
									dateVo.setHasData(false);
									dateVo.setY(baseValue);

								} else {
									setWeightY(weightRecord,weightArray, calendar, dateVo);
								}
								dateVo.setCalendar(calendar);

								dateVoList.add(0, dateVo);
							}

							ChartDatePoint dateVo = new ChartDatePoint();
							dateVo.setY((float) (baseValue + changeValue
									* Math.random()
									* (Math.random() > 0.5 ? 1 : -1)));
							dateVo.setHasData(true);
							if (day.after(Calendar.getInstance())) {
								dateVo.setHasData(false);
								dateVo.setY(baseValue);
							} else {
								setWeightY(weightRecord,weightArray, day, dateVo);
							}
							dateVo.setCalendar(day);

							dateVoList.add(dateVo);
							for (int i = 0; i < page / 2; i++) {
								Calendar calendar = (Calendar) day.clone();
								calendar.add(Calendar.DATE, i + 1);

								ChartDatePoint datePoint = new ChartDatePoint();
								datePoint.setHasData(true);
								if (calendar.after(Calendar.getInstance())) {
									datePoint.setHasData(false);
									datePoint.setY(baseValue);

								} else {
									setWeightY(weightRecord,weightArray, calendar, datePoint);
								}
								datePoint.setCalendar(calendar);

								dateVoList.add(datePoint);

							}
							break;
						default:
							break;
						}
						return dateVoList;
					}
				});
		
		// Any message, whatever its code, closes the host activity, but only while the fragment is
		// still attached.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		};
	}

	/**
	 * Month is the zero-based Calendar.MONTH, so 5 March at 60.5 is stored as "2-5-60.5". The year
	 * is not stored.
	 */
	private void insertData(ChartDatePoint point) {
		String weightRecord = PreferenceKit.getSharedPreference(
				getActivity(), WEIGHT_IS_FIRST, "");
		String weight=point.getCalendar().get(Calendar.MONTH) + "-" + point.getCalendar().get(Calendar.DAY_OF_MONTH) + "-"+point.getY();
		PreferenceKit.setSharedPreference(getActivity(), WEIGHT_IS_FIRST, weightRecord+";"+weight);
		
	}

	/**
	 * Sets dateVo's y to the saved weight for the calendar's month and day with data type 1, or to
	 * baseValue with type 2 when nothing matches.
	 */
	private void setWeightY(String record, String[] arrays, Calendar calendar, ChartDatePoint dateVo) {
		
		if(record == null || record.length() == 0) { 
			dateVo.setY(baseValue);
			dateVo.setDataType(2);
		} else { 
			boolean findToday = false;
			
			// The loop does not stop at a match, so when a day has several entries the last one
			// wins. Matching ignores the year, so the same date in another year matches too.
			for(int i = 1; i < arrays.length; i++) {
				// Each entry must have the form month-day-weight, or the parse calls below throw.
				String[] array=arrays[i].split("-");
				if (calendar.get(Calendar.MONTH) == Integer.parseInt(array[0])
						&& calendar.get(Calendar.DAY_OF_MONTH)==Integer.parseInt(array[1])) {
					dateVo.setY(Float.parseFloat(array[2]));
					dateVo.setDataType(1);
					findToday = true; 
				}
			}
			 
			if(!findToday) {
				dateVo.setY(baseValue);
				dateVo.setDataType(2);
			} 
		}
		
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(
				R.layout.pregnancy_weidght_fragment_layout, container, false));
	}
	/**
	 * Cancels and drops the timer so that setTimerTask builds a new one on its next call.
	 */
	private void onDesTroy() {

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void setTimerTask(final int go) {

		// The timer is made on first use, and later calls add more tasks to it.
		if (timer == null) {
			timer = new Timer();
		}

		if (timer != null) {
			// Runs the task at once and then every 100 ms until the timer is cancelled.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {

					Message message = new Message();
					message.what = go;
					
				}

			}, 0, 100);
		}
	}

	private void showEduPage() {

		// The default -1 never equals the app version code, so the guide shows the first time this
		// runs.
		int eduVersionCode = PreferenceKit.getSharedPreferenceAsInt(
				getActivity(), "edu_version_code", -1);
		if (eduVersionCode == AndroidKit.getVersionCode(getActivity())) {
			return;
		}

		EduNewVersionDialog.Builder builder = new EduNewVersionDialog.Builder(
				getActivity());
		List<Integer> picIdList = new ArrayList<Integer>();

		picIdList.add(R.drawable.weight_record_edu);
		// The version code is stored only after the dialog is shown, so the guide appears once per
		// app version.
		builder.setPicList(picIdList).create().show();
		PreferenceKit.setSharedPreferenceAsInt(getActivity(),
				"edu_version_code",
				AndroidKit.getVersionCode(getActivity()));
	}

	/**
	 * 判断是否输入过身高，未输入则跳转到输入身高界面
	 */
	private void showInputHeight() {
     String height=PreferenceKit.getSharedPreference(getActivity(),
				"member_height", "");
     LogTools.e(this, "--------------"+height);
		// A stored height of "0" also counts as not entered.
		if (height.length()==0||height.equals("0")) {
			Intent intent = new Intent(getActivity(),
					InputHeightActivity.class); 
			startActivity(intent);
		}

	}

	private void getAllWeightData() {
	}

	@Override
	public void onDestroy() {

		// The scene frees its resources before the fragment's own teardown runs.
		if (dailyWeightScene != null) {
			dailyWeightScene.recycleScene();// 回收资源
		}
		super.onDestroy();
	}

}
