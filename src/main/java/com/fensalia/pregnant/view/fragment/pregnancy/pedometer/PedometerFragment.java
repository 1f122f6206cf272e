/*
 * Shows today's step count, distance and calories against a stored step goal, plus a chart of
 * steps per day, and saves the count so it survives restarts and date changes. Every onResume
 * builds a new PedometerHelper, PedometerController and DailyStepScene and reloads today's saved
 * steps. If the helper's stored date is not today, it saves the old total under that date and
 * resets the counter. A listener then refreshes the views on each change and saves steps at every
 * tenth step. Steps are also saved on pause, on destroy and before the goal screen opens.
 */
package com.fensalia.pregnant.view.fragment.pregnancy.pedometer;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.PedometerController;
import com.fensalia.pregnant.model.vo.StepVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.common.PedometerGoalActivity;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.elvenor.widget.chart.bigdatachart.point.ChartDatePoint;
import com.elvenor.widget.chart.bigdatachart.scene.DailyScene;
import com.elvenor.widget.chart.bigdatachart.scene.DailyStepScene;
import com.elvenor.widget.chart.bigdatachart.view.ChartView;
import com.elvenor.widget.pedometer.OnPedometerChangedListener;
import com.elvenor.widget.pedometer.PedometerHelper;
import com.elvenor.widget.progressbar.RoundProgressBar;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**********************************
 * Description: 显示计步数据和运动目标信息，并可以进入编辑页面，对目标属性进行编辑。
 */

public class PedometerFragment extends BaseFragment {

    /**
     * 圆形进度条    显示行走的步数
     */
    private RoundProgressBar progressBar;

    /**
     * Shows stepCount as plain digits; set only in updateView.
     */
    private TextView stepCountView;
    /**
     * Holds one combined distance-and-calorie string built by updateView, in metres or kilometres
     * depending on distance.
     */
    private TextView distanceHeatView;
    /**
     * 设置按钮
     */
    private TextView setupButton;
    /**
     * Finishes the host activity instead of popping a fragment.
     */
    private TextView gobackButton;

    /**
     * 走的步数
     */
    private int stepCount;


    /**
     * 当前的heatValue
     */
    private float calorCount;
    /**
     * 目标步数
     */
    private int stepCountGoal;

    /**
     * Replaced with a new instance on every onResume; onPause and onDestroy act on the latest one.
     */
    private PedometerHelper pedometerHelper;

    /**
     * Chart scene whose data loader is replaced and refreshed on resume and at every tenth step.
     */
    private DailyStepScene dailyStepScene;

    /**
     * Reads the member's saved StepVo records and saves step counts keyed by a "yyyy-MM-dd" date
     * string.
     */
    private PedometerController pedometerController;

    private ChartView lineStep;

    /**
     * 当前的距离值
     */

    private float distance;
    /**
     * Goal-reached label; starts invisible and is toggled only by the step listener and the check
     * in onResume.
     */
    private TextView goalShow;
    /**
     * Loop counter for the progress thread in setStartStepCount; it is only incremented in this
     * class, so a later call loops only while stepCount exceeds the value reached earlier.
     */
    private int startStepCount = 0;

    /**
     * Looks up every widget from the inflated layout; goalShow is hidden here so the label appears
     * only once a step event reaches the goal.
     */
    @Override
    public void findViews(View rootView) {

        progressBar = (RoundProgressBar) rootView.findViewById(R.id.pedometer_progress_bar);
        stepCountView = (TextView) rootView.findViewById(R.id.pedometer_step_count);
        distanceHeatView = (TextView) rootView.findViewById(R.id.pedometer_distance_heat);
        setupButton = (TextView) rootView.findViewById(R.id.pedometer_setup_btn);
        gobackButton = (TextView)rootView.findViewById(R.id.pedometer_goback_btn);
        goalShow = (TextView)rootView.findViewById(R.id.goal_text_show);
        goalShow.setVisibility(View.INVISIBLE);
        lineStep = (ChartView) rootView.findViewById(R.id.line_date_step);
    }

    /**
     * Left empty because all click and pedometer listeners are attached in onResume, where they
     * capture the objects created there.
     */
    @Override
    public void bindViews() {

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {

        // Inflated without attaching, as the fragment container does that; the view then goes
        // through BaseFragment's initView, whose result is returned.
        View rootView = inflater.inflate(R.layout.pregnancy_pedometer_fragment_layout, container, false);

        return initView(rootView);
    }

    /**
     * Order matters here: the goal sets the progress maximum before any progress value, settings
     * are applied before the date check, and the listener is set before helper.onResume starts
     * counting.
     */
    @Override
    public void onResume() {

        super.onResume();

        LogTools.e(this, "onResume");

        // A fresh helper per resume, so the listener and settings below are applied to it each
        // time the fragment returns.
        pedometerHelper = new PedometerHelper(getActivity());

        pedometerHelper.onCreate();

        pedometerController = new PedometerController(getActivity());
        dailyStepScene = new DailyStepScene(getActivity());
        progressBar.setStartAngle(-90);

        // Reads the goal before the progress is set, so a goal changed on the goal screen applies
        // as soon as this fragment resumes.
        setStepCountGoal();
        lineStep.setSceneAdapter(dailyStepScene);
        // setStepView returns a loader that re-reads the saved records on every chart request.
        dailyStepScene.setDataLoader(setStepView());
        dailyStepScene.notifyDataSetChanged();
        // Fixed defaults applied on every resume: 50 kg body weight, 45 cm step length, metric
        // units.
        pedometerHelper.getPedometerSettings().setBodyWeight(50); //设置体重 默认50（千克）
        pedometerHelper.getPedometerSettings().setStepLength(45); // 设置步长默认45（厘米）
        pedometerHelper.getPedometerSettings().setUnit("metric");
        setStartStepCount();
        // Loads today's saved count into stepCount, or 0 when no record matches today.
        getStepListView();
        progressBar.setProgress(stepCount);
        // A goal raised on PedometerGoalActivity hides the label until it is reached.
        if (stepCountGoal > stepCount)
            goalShow.setVisibility(View.INVISIBLE);

        // Formatting then parsing "yyyy-MM-dd" gives midnight of today, so it compares equal to
        // the stored date parsed the same way.
        String todayText = DateKit.dateConvertStringByPattern(new Date(System.currentTimeMillis()), "yyyy-MM-dd").trim();
        Date todayDate = DateKit.stringConvertDateByPattern(todayText, "yyyy-MM-dd");
        // The stored timestamp is the day the current count belongs to; the null check below
        // treats a missing or unparsable stamp as a new day.
        Date timeDate = DateKit.stringConvertDateByPattern(pedometerHelper.getPedometerSettings().getTimestap(), "yyyy-MM-dd");


        // 记录日期不是今天时，保存旧日期的步数并重置计步
        if (timeDate == null || todayDate.getTime() != timeDate.getTime()) {
            String pedometeTimeStampStr = pedometerHelper.getPedometerSettings().getTimestap();
            // The helper's total is saved under the old day, or under today when no stamp was ever
            // stored, before resetValues clears it.
            pedometerController.saveStep(JavaKit.isStringEmpty(pedometeTimeStampStr) ? todayText : pedometeTimeStampStr, pedometerHelper.getTotalStep());

            pedometerHelper.resetValues(true);
        }


        // From here on, every save in this class uses today's date as its key.
        pedometerHelper.getPedometerSettings().setTimestap(todayText);
        pedometerHelper.setOnPedometerChangedListener(new OnPedometerChangedListener() {
            @Override
            public void onStepChanged(int steps) {

                // Kept in the field so onPause, onDestroy and the setup button can save the latest
                // count.
                stepCount = steps;

                // The goal label is visible only while the current goal is reached.
                if (stepCountGoal <= steps)
                    goalShow.setVisibility(View.VISIBLE);
                else
                    goalShow.setVisibility(View.INVISIBLE);
                updateView();
                // Saves and reloads the chart only when the reported count is an exact multiple of
                // ten; a jump from 19 to 21 saves nothing until 30 arrives.
                if (steps % 10 == 0) {
                    LogTools.e(this, "stepValue=====" + steps);
                    // The chart is refreshed after the save so today's bar reflects the new value.
                    pedometerController.saveStep(pedometerHelper.getPedometerSettings().getTimestap(), steps);
                    dailyStepScene.setDataLoader(setStepView());
                    dailyStepScene.notifyDataSetChanged();
                }

            }

            @Override
            public void onSpeedChanged(float speed) {

            }

            @Override
            public void onPeaceChanged(int peace) {

            }

            // Distance is reported in metres; updateView expects kilometres.
            @Override
            public void onDistanceChanged(float distance) {
                //将米转换成千米
                PedometerFragment.this.distance = distance / 1000f;
                updateView();
            }

            @Override
            public void onCaloriesChanged(float value) {

                calorCount = value;
                updateView();
            }
        });
        setupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the current count before leaving, because the goal screen's return runs
                // onResume again, which reloads stepCount from storage.
                pedometerController.saveStep(pedometerHelper.getPedometerSettings().getTimestap(), stepCount);
                startActivity(new Intent(getActivity(), PedometerGoalActivity.class));
            }
        });
        gobackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Started last, after settings, date rollover and listener are in place.
        pedometerHelper.onResume();

        //activity的管理
        MobclickAgent.onPageStart(LogTools.getObjectName(this) + "");
    }

    /**
     * Ends the analytics page and saves stepCount under the helper's date so the next onResume can
     * reload it.
     */
    @Override
    public void onPause() {

        super.onPause();
        LogTools.e(this, "onPause");
        MobclickAgent.onPageEnd(LogTools.getObjectName(this) + "");
        saveStep();
    }

    /**
     * Cycles the helper through onResume and onPause, stops its step service, then saves stepCount
     * once more before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {

        pedometerHelper.onResume();
        pedometerHelper.onPause();
        pedometerHelper.stopStepService();
        saveStep();
        LogTools.e(this, "onDestroy");
        super.onDestroy();
    }


    /**
     * DailyStepScene  数据适配器
     *
     * @return recordDate 日期    步数
     */
    private DailyScene.DataLoader setStepView() {

        // Builds chart points for the requested pages: FUTURE_DAY gives pageCount days after
        // baseDay, HISTORY_DAY pageCount days before it, and RECENT_DAY pageCount/2 days on each
        // side plus baseDay itself. With pageCount 7, RECENT_DAY yields 3 + 1 + 3 = 7 points; with
        // 8 it yields 4 + 1 + 4 = 9. Each call re-reads the saved records. The resulting list
        // always runs from oldest to newest day.
        DailyScene.DataLoader mDataLoader = new DailyScene.DataLoader() {


            public List<ChartDatePoint> getData(Calendar baseDay, DailyScene.DayType dayType, int pageCount) {

                Date dateD = new Date();
                dateD.setTime(baseDay.getTimeInMillis());
                // Read on every getData call, so points reflect whatever was last saved.
                List<StepVo> stepVoList = pedometerController.getMemberStepList();
                if (!JavaKit.isListEmpty(stepVoList)) {
                    LogTools.e(this, "StepvoLIst=======" + stepVoList.get(0).getRecordDate().getTime());
                }

                LogTools.e(this, "dayType============" + dayType);
                LogTools.e(this, "baseDay==============" + baseDay.get(Calendar.DAY_OF_MONTH));
                LogTools.e(this, "stepVoList.size()====" + stepVoList.size());
                List<ChartDatePoint> dataList = new ArrayList<>();

                switch (dayType) {
                    case FUTURE_DAY:

                        for (int i = 0; i < pageCount; i++) {
                            // Cloned so each point gets its own Calendar and baseDay is not
                            // shifted by add.
                            Calendar baseTime = ((Calendar) baseDay.clone());
                            baseTime.add(Calendar.DATE, i + 1);
                            ChartDatePoint datePointVo = new ChartDatePoint();
                            datePointVo.setHasData(true);
                            // Compared with the current instant including time of day, so days
                            // still ahead get hasData false and zero steps.
                            if (baseTime.after(Calendar.getInstance())) {
                                datePointVo.setHasData(false);
                                datePointVo.setY(0);
                                datePointVo.setCalendar(baseTime);
                            } else {

                                // All entries of stepVoList are searched; the first match wins.
                                for (int j = 0; j < stepVoList.size(); j++) {
                                    if (j <= stepVoList.size() - 1) {

                                        // Both sides are cut to midnight, so a record matches by
                                        // calendar day regardless of the hour it was stored. When
                                        // the list is empty this loop never runs and the point
                                        // keeps its defaults with no calendar set.
                                        if (getPattern3Date(baseTime.getTime()).getTime() == getPattern3Date(stepVoList.get(j).getRecordDate()).getTime()) {
                                            datePointVo.setY(stepVoList.get(j).getSteps());

                                            datePointVo.setCalendar(baseTime);
                                            LogTools.e(this, "laiguo==FUTURE_DAY" + stepVoList.get(j).getSteps());
                                            break;
                                        } else {
                                            datePointVo.setY(0);
                                            datePointVo.setCalendar(baseTime);
                                        }

                                    } else {
                                        datePointVo.setY(0);
                                        datePointVo.setCalendar(baseTime);
                                    }
                                }

                            }
                            // Appended, since i grows forward from baseDay and the list stays in
                            // date order.
                            dataList.add(datePointVo);


                        }
                        break;
                    case HISTORY_DAY:

                        for (int i = 0; i < pageCount; i++) {
                            Calendar baseTime = ((Calendar) baseDay.clone());
                            // (i + 1) * -1 steps back one more day per iteration, starting at the
                            // day before baseDay.
                            baseTime.add(Calendar.DATE, (i + 1) * (-1));

                            ChartDatePoint datePointVo = new ChartDatePoint();
                            datePointVo.setHasData(true);
                            if (baseTime.after(Calendar.getInstance())) {


                                datePointVo.setHasData(false);
                                datePointVo.setY(0);
                                datePointVo.setCalendar(baseTime);

                            } else {


                                for (int j = 0; j < stepVoList.size(); j++) {
                                    if (j <= stepVoList.size() - 1) {
                                        if (getPattern3Date(baseTime.getTime()).getTime() == getPattern3Date(stepVoList.get(j).getRecordDate()).getTime()) {

                                            datePointVo.setY(stepVoList.get(j).getSteps());
                                            datePointVo.setCalendar(baseTime);
                                            LogTools.e(this, "laiguo==HISTORY_DAY" + stepVoList.get(j).getSteps());

                                            break;
                                        } else {
                                            datePointVo.setY(0);
                                            datePointVo.setCalendar(baseTime);
                                        }

                                    } else {
                                        datePointVo.setY(0);
                                        datePointVo.setCalendar(baseTime);
                                    }
                                }

                            }
                            // Inserted at the front because each iteration moves further into the
                            // past; this keeps the oldest day first.
                            dataList.add(0, datePointVo);


                        }

                        break;
                    case RECENT_DAY:

                        for (int i = 0; i < pageCount / 2; i++) {
                            Calendar baseTime = ((Calendar) baseDay.clone());
                            baseTime.add(Calendar.DATE, (i + 1) * (-1));
                            ChartDatePoint datePointVo = new ChartDatePoint();
                            datePointVo.setHasData(true);
                            if (baseTime.after(Calendar.getInstance())) {
                                datePointVo.setHasData(false);
                                datePointVo.setY(0);
                                datePointVo.setCalendar(baseTime);
                            } else {

                                for (int j = 0; j < stepVoList.size(); j++) {
                                    if (j <= stepVoList.size() - 1) {
                                        if (getPattern3Date(baseTime.getTime()).getTime() == getPattern3Date(stepVoList.get(j).getRecordDate()).getTime()) {

                                            datePointVo.setY(stepVoList.get(j).getSteps());
                                            datePointVo.setCalendar(baseTime);
                                            LogTools.e(this, "-1stepVoList===================" + stepVoList.get(j).getSteps());
                                            break;
                                        } else {
                                            datePointVo.setY(0);
                                            datePointVo.setCalendar(baseTime);
                                        }

                                    } else {
                                        datePointVo.setY(0);
                                        datePointVo.setCalendar(baseTime);
                                    }
                                }

                            }

                            // Front insertion again, so the days before baseDay end up in
                            // ascending order ahead of baseDay.
                            dataList.add(0, datePointVo);


                        }
                        // The centre point for baseDay itself; its hasData depends on baseDay, but
                        // its steps come from the record for the current day.
                        ChartDatePoint datePoint = new ChartDatePoint();
                        datePoint.setHasData(true);
                        if (baseDay.after(Calendar.getInstance())) {
                            datePoint.setHasData(false);
                            datePoint.setY(0);
                        } else {

                            for (int i = 0; i < stepVoList.size(); i++) {

                                LogTools.e(this, "" + DateKit.dateConvertCalendar(stepVoList.get(i).getRecordDate()).getTimeInMillis());
                                // Takes the record date's full millis without truncation, so only
                                // a record stored at exactly midnight of the current day matches;
                                // with no break, the last match wins.
                                if (DateKit.dateConvertCalendar(stepVoList.get(i).getRecordDate()).getTimeInMillis() == getPattern3Date(new Date()).getTime()) {

                                    LogTools.e(this, "Today_stepVoList===================" + stepVoList.get(i).getSteps());
                                    datePoint.setY(stepVoList.get(i).getSteps());

                                }
                            }
                        }
                        // Calendar is set whether or not a record matched, unlike the loops above.
                        datePoint.setCalendar(baseDay);
                        dataList.add(datePoint);

                        for (int i = 0; i < pageCount / 2; i++) {
                            Calendar baseTime = ((Calendar) baseDay.clone());
                            baseTime.add(Calendar.DATE, (i + 1));
                            ChartDatePoint datePointVo = new ChartDatePoint();
                            datePointVo.setHasData(true);
                            if (baseTime.after(Calendar.getInstance())) {
                                datePointVo.setHasData(false);
                                datePointVo.setY(0);
                                datePointVo.setCalendar(baseTime);
                            } else {

                                for (int j = 0; j < stepVoList.size(); j++) {
                                    if (j <= stepVoList.size() - 1) {
                                        if (getPattern3Date(baseTime.getTime()).getTime() == getPattern3Date(stepVoList.get(j).getRecordDate()).getTime()) {

                                            datePointVo.setY(stepVoList.get(j).getSteps());
                                            LogTools.e(this, "+1Today_stepVoList===================" + stepVoList.get(j).getSteps());
                                            datePointVo.setCalendar(baseTime);
                                            break;
                                        } else {
                                            datePointVo.setY(0);
                                            datePointVo.setCalendar(baseTime);
                                        }

                                    } else {
                                        datePointVo.setY(0);
                                        datePointVo.setCalendar(baseTime);
                                    }
                                }

                            }

                            // Appended after baseDay, keeping the days after it in ascending
                            // order.
                            dataList.add(datePointVo);

                        }

                        break;
                    default:
                        break;
                }
                return dataList;
            }
        };
        return mDataLoader;
    }


    /**
     * Drops the time of day by round-tripping through "yyyy-MM-dd" text, giving midnight of the
     * same day for equality checks on getTime.
     */
    private Date getPattern3Date(Date date) {
        date = DateKit.stringConvertDateByPattern(DateKit.dateConvertStringByPattern(date, "yyyy-MM-dd"), "yyyy-MM-dd");
        return date;
    }

    /**
     * Stores stepCount under the helper's timestamp, which onResume set to today's "yyyy-MM-dd".
     */
    public void saveStep() {

        pedometerController.saveStep(pedometerHelper.getPedometerSettings().getTimestap(), stepCount);
        LogTools.e(this, "totalstep+++" + stepCount);

    }

    /**
     * distance is in kilometres: below 1 it is shown in metres, for example 0.5 becomes "500.0",
     * and from 1 up in kilometres. A negative value matches neither branch and leaves the text
     * empty. The progress bar is capped by the goal set as its maximum.
     */
    private void updateView() {
        String distanceHeatStr = "";
        if (distance < 1f && distance >= 0f) {
            float distanceMeter = distance * 1000;
            distanceHeatStr = String.format(getString(R.string.pedometer_distance_heat_meter), "" + distanceMeter, "" + calorCount);
        } else if (distance >= 1f) {
            distanceHeatStr = String.format(getString(R.string.pedometer_distance_heat_kilo), "" + distance, "" + calorCount);
        }

        distanceHeatView.setText(distanceHeatStr);

        stepCountView.setText("" + stepCount);
        progressBar.setProgress(stepCount);
    }

    /**
     * 在后台线程中逐步刷新进度条
     */
    public void setStartStepCount() {

        // Background loop that sets the progress bar to stepCount every 50 ms, advancing
        // startStepCount until it passes stepCount. With stepCount 100 and startStepCount 0 it
        // runs 101 times, about five seconds.
        new Thread(new Runnable() {
            @Override
            public void run() {

                while (startStepCount <= stepCount) {
                    progressBar.setProgress(stepCount);
                    startStepCount++;
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 设置目标 StepCount
     */
    private void setStepCountGoal() {

        // Reads the goal from shared preferences with a default of 6000 steps and uses it as the
        // progress maximum, so the bar is full when the goal is reached.
        stepCountGoal = PreferenceKit.getSharedPreferenceAsInt(getActivity(), "pedometer_goal_step_count_key", 1000 * 6);
        progressBar.setMax(stepCountGoal);

    }

    /**
     * 获取并比对当前系统的时间
     * 获取 StepVo
     * 包含  日期   步数
     */

    private void getStepListView() {

        // Scans the saved records for one whose day equals today, comparing midnight values; the
        // first match sets stepCount and stops the scan. A non-matching entry sets 0, which a
        // later match overwrites. An empty list also gives 0, and the saved value is cast to int.
        List<StepVo> stepList = pedometerController.getMemberStepList();

        if (!JavaKit.isListEmpty(stepList)) {

            for (int i = 0; i < stepList.size(); i++) {

                if (getPattern3Date(stepList.get(i).getRecordDate()).getTime() == getPattern3Date(new Date()).getTime()) {
                    stepCount = (int) stepList.get(i).getSteps();
                    break;
                } else {

                    stepCount = 0;
                }

            }

        } else {
            stepCount = 0;

        }
    }

}
