/*
 * Shows a user's weight history in two linked views: a paged weekly bar chart with a range
 * indicator, and a list of daily rows grouped under week headers that loads older days as the user
 * scrolls. Every date calculation branches on whether the pregnancy controller reports a
 * pregnancy. In that case weeks are counted from the LMP date, and otherwise from the preparation
 * date. findViews creates the controllers, views and three chart pages, and bindViews then wires
 * the listeners onto those fields. Tapping a day row opens a wheel picker; confirming it saves the
 * weight, updates that row and refreshes the chart. lastGetDay keeps the list's paging position
 * between calls of getListViewData.
 */
package com.fensalia.pregnant.view.health;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.BmiController;
import com.fensalia.pregnant.controller.PregnancyController;
import com.fensalia.pregnant.controller.SelfController;
import com.fensalia.pregnant.controller.WeightController;
import com.fensalia.pregnant.model.adapter.WeightHistoryAdapter;
import com.fensalia.pregnant.model.em.PinnedSectionType;
import com.fensalia.pregnant.model.vo.health.WeightVo;
import com.fensalia.pregnant.model.vo.health.WeightWeekDayVo;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.common.WeightRecordSetupActivity;
import com.fensalia.pregnant.view.widget.calendar.weight.WeekPageChartController;
import com.fensalia.pregnant.view.widget.calendar.weight.WeekPageView;
import com.fensalia.pregnant.view.widget.calendar.weight.WeekWeightVo;
import com.fensalia.pregnant.view.widget.calendar.weight.WeightPageIndicatorView;
import com.fensalia.superchart.controller.OnBarPageChangedListener;
import com.elvenor.widget.listview.section.PinnedSectionListView;
import com.elvenor.widget.wheelpicker.view.WheelFloatNumberPicker;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.LogKit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeightHistoryActivity extends BaseActivity {
    private View root;
    private WheelFloatNumberPicker numberPicker;
    private WeightController weightController;
    private SelfController selfController;
    private WeightPageIndicatorView pageIndicatorView;
    private WeekPageChartController chartController; //数据逻辑控制类
    private BmiController bmiController;
    private PregnancyController pgController;
    private Button backButton;
    private View settings;
    private View weightDataDetail;
    private ListView listView;
    private WeightHistoryAdapter adapter;
    /**
     * Set by the list item click and read by the picker's positive-button callback, together with
     * the row position below; both must describe the same row when the picker is confirmed.
     */
    private WeekWeightVo lastSelectedWeekItem;
    private int lastSelectedWeekItemId;
    private float lastWeekMaxWeightCache;
    private ViewPager viewPager;


    /**
     * Null until the first list load. After each load it holds the day at which the next, older
     * page starts.
     */
    private Calendar lastGetDay;        //标记上一页记载的最后一天


    private List<WeightWeekDayVo> weekDayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_weight_history_layout);
        initStatuBar(getResources().getColor(R.color.orange));
        init();
    }

    @Override
    public void findViews() {
        root = findViewById(R.id.root);
        numberPicker = new WheelFloatNumberPicker(this, getString(R.string.weight_add_title), 1, 300, 50, 0, 9, 0);
        numberPicker.generatePicker();
        weightController = new WeightController(this);
        selfController = new SelfController(this);
        pageIndicatorView = (WeightPageIndicatorView) findViewById(R.id.weight_week_pager_indicator);
        bmiController = new BmiController(this);
        pgController = new PregnancyController(this);
        backButton = (Button) findViewById(R.id.back_btn);
        settings = findViewById(R.id.bmi_diagram_setup);
        weightDataDetail = findViewById(R.id.weight_data_details);
        listView = (PinnedSectionListView) findViewById(R.id.weight_history_list);
        adapter = new WeightHistoryAdapter(this);
        // Each of the three chart pages starts on the week containing today and is filled with
        // that week's data. synIndicatorAndBarPageView also updates the shared indicator, so after
        // the loop the indicator shows the current week.
        WeekPageView[] views = new WeekPageView[3];
        for (int i = 0; i < 3; i++) {
            views[i] = new WeekPageView(this);
            views[i].setCalendar(getWeekCenterCalendar(Calendar.getInstance()));
            synIndicatorAndBarPageView(getWeekCenterCalendar(Calendar.getInstance()), views[i]);
        }

        viewPager = (ViewPager) findViewById(R.id.weight_week_pager);
        chartController = new WeekPageChartController(viewPager, views);
        weekDayList = new ArrayList<>();
    }


    @Override
    public void bindViews() {
        chartController.setCenterCalendar(getWeekCenterCalendar(Calendar.getInstance()));
        viewPager.setCurrentItem(498);
        numberPicker.setOutSideTouchble(false);
        numberPicker.setFocusable(true);
        numberPicker.generatePicker();
        // This first call of getListViewData initialises lastGetDay, so the adapter starts with
        // the newest page of days.
        adapter.setList(getListViewData());
        listView.setAdapter(adapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        // Only one of the two header controls is active. When pregnant, the detail area opens the
        // BMI diagram and settings is hidden; otherwise settings opens the record setup and the
        // detail area is hidden.
        if (pgController.isPregnant()) {
            weightDataDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(WeightHistoryActivity.this, BMIDiagramActivity.class));
                }
            });
            settings.setVisibility(View.GONE);
        } else {
            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(WeightHistoryActivity.this, WeightRecordSetupActivity.class));
                }
            });
            weightDataDetail.setVisibility(View.GONE);
        }

        chartController.setOnBarPageChangedlistener(new OnBarPageChangedListener<WeekPageView>() {
            @Override
            public void onFocusWeekChanged(Calendar centerCalendar, final WeekPageView pageView) {
                synIndicatorAndBarPageView(centerCalendar, pageView);
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                // Taps are ignored while the picker is already showing, so the selected row cannot
                // change underneath an open picker.
                if (numberPicker != null && !numberPicker.isShowing()) {
                    WeightHistoryAdapter adapter = (WeightHistoryAdapter) parent.getAdapter();
                    lastSelectedWeekItem = adapter.getList().get(position);
                    lastSelectedWeekItemId = position;
                    // Only day rows open the picker; week header rows are skipped.
                    if (lastSelectedWeekItem != null && lastSelectedWeekItem.getSectionType() == PinnedSectionType.PINNED_SECTION_ITEM) {
                        // The weight is split into a whole part and a tenths digit for the
                        // picker's two wheels. For example, 62.7 gives fist 62 and second
                        // round(0.7 * 10) = 7.
                        int fist = (int) lastSelectedWeekItem.getWeight();
                        int second = Math.round((lastSelectedWeekItem.getWeight() - fist) * 10);
                        numberPicker.setShowedData(fist, second);
                        numberPicker.showPicker(root);
                    }
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Loading happens only when scrolling stops with the last row visible; the next
                // older page is then appended. Once paging has passed the start date,
                // getListViewData returns an empty list, so later hits at the bottom add nothing.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                        LogKit.e(this, "Scroll bottom");
                        adapter.getList().addAll(getListViewData());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        numberPicker.setOnPositiveButtonClick(new WheelFloatNumberPicker.OnFloatNumberPositiveButtonClick() {
            @Override
            public void onReceivedDoubleResult(String tag, String title, int value1, int value2) {
                WeightVo weightVo = new WeightVo();
                weightVo.setRecordDate(lastSelectedWeekItem.getCalendar().getTimeInMillis());
                weightVo.setWeight(value1 + value2 / 10f);
                weightVo.setMemberId(bomaApplication.getUserAgent().getMemberId());
                weightController.saveWeight(weightVo);
                adapter.getList().get(lastSelectedWeekItemId).setWeight(weightVo.getWeight());

                // The fit check is passed the row's week index plus one, the same offset getData
                // and buildWeekWeight use.
                if (pgController.isPregnant()) {
                    adapter.getList().get(lastSelectedWeekItemId).setNormal(
                            bmiController.isPregnantWeightFit(lastSelectedWeekItem.getWeekId() + 1, weightVo.getWeight()));
                } else {
                    adapter.getList().get(lastSelectedWeekItemId).setNormal(
                            bmiController.isWeightFit(weightVo.getWeight()));
                }

                adapter.notifyDataSetChanged();
                // The chart is refreshed so the bar for the edited day shows the new value.
                chartController.refresh();
            }
        });
    }


	/*
     * 给定一个date时间，给出改周对应的中间
	 */

    public Calendar getWeekCenterCalendar(Calendar cd) {
        // Chooses the week calendar that matches the user's state: pregnancy weeks from the LMP
        // date, or preparation weeks otherwise.
        if (pgController.isPregnant()) {
            return getPregnancyWeekCenter(cd);
        } else {
            return getPrePregnancyWeekCenter(cd);
        }
    }

    public void synIndicatorAndBarPageView(Calendar calendarWeek, WeekPageView pageView) {
        int weekId;
        if (pgController.isPregnant()) {
            weekId = pgController.getPregnancyWeekId(calendarWeek);
        } else {
            weekId = pgController.getPrepareWeekId(calendarWeek);
        }
        // The week index is raised by one before the range lookup and the indicator, so both
        // receive the shifted value.
        weekId++;
        LogKit.e(this, "synIndicatorAndBarPageView:" + weekId);
        float[] minAndMax = bmiController.getWeightRange(weekId, pgController.getBodyLMPWeight());
        List<WeightWeekDayVo> wList = getData(calendarWeek);
        // The chart top is the largest weight recorded in the seven days, raised to the upper
        // bound of the allowed range when it is not above it. For example, a maximum of 60 with
        // range [55, 62] gives 62, while a maximum of 65 gives 65. This way the chart always
        // covers both the data and the range.
        float topWeight = getMaxWeight(wList);
        if (!(topWeight > minAndMax[1])) {
            topWeight = minAndMax[1];
        }

        pageView.setWeightList(wList);
        pageView.setTopWeight(topWeight);
        pageView.setMinValue(weightController.getFormatWeight(minAndMax[0]));
        pageView.setMaxValue(weightController.getFormatWeight(minAndMax[1]));
        pageIndicatorView.setCurrentWeekId(weekId);
        pageIndicatorView.setTopValue(topWeight);
        pageIndicatorView.setMinValue(weightController.getFormatWeight(minAndMax[0]));
        pageIndicatorView.setMaxValue(weightController.getFormatWeight(minAndMax[1]));
        pageIndicatorView.invalidate();
    }

    /**
     * Starts at the LMP time, moves forward seven days per week index of cd, then adds three days
     * to reach the middle day. For example, week index 4 lands 31 days after the LMP date, keeping
     * the LMP time of day.
     */
    public Calendar getPregnancyWeekCenter(Calendar cd) {
        long time = pgController.getLmpDateTime();
        Calendar thisMoment = Calendar.getInstance();
        thisMoment.setTimeInMillis(time);
        thisMoment.add(Calendar.DATE, 3);
        thisMoment.add(Calendar.DATE, pgController.getPregnancyWeekId(cd) * 7);
        return thisMoment;
    }

    /**
     * Same arithmetic as the pregnancy version, but counted from the preparation date and using
     * the preparation week index.
     */
    public Calendar getPrePregnancyWeekCenter(Calendar cd) {
        long time = pgController.getPrepareDateTime();
        Calendar thisMoment = Calendar.getInstance();
        thisMoment.setTimeInMillis(time);
        thisMoment.add(Calendar.DATE, 3);
        thisMoment.add(Calendar.DATE, pgController.getPrepareWeekId(cd) * 7);
        return thisMoment;
    }

	/*
     * 给出某周的周数据
	 */

    public List<WeightWeekDayVo> getData(Calendar centerCalendar) {
        // Builds seven day entries from three days before the centre to three days after it. A
        // single range query covers all seven days, and each day is then matched against the
        // results.
        LogKit.e(this, ">>" + DateKit.getDayLogString(centerCalendar));
        List<WeightWeekDayVo> weekDataList = new ArrayList<>();
        // Clones keep the caller's calendar unchanged; start is then moved forward one day per
        // loop pass.
        Calendar start = (Calendar) centerCalendar.clone();
        start.add(Calendar.DATE, -3);
        Calendar end = (Calendar) centerCalendar.clone();
        end.add(Calendar.DATE, 3);
        List<WeightVo> weightList = weightController.getRangeWeightList(DateKit.getDayMinTimeCalendar(start), DateKit.getDayMaxCalendar(end));

        for (int i = 0; i < 7; i++) {
            LogKit.e(this, ">>" + DateKit.getDayLogString(start));
            WeightVo find = findWeightVoByCalendar(start, weightList);
            WeightWeekDayVo weightWeekDayVo = new WeightWeekDayVo();
            // A clone is stored because start keeps moving after this entry is added.
            weightWeekDayVo.setCalendar((Calendar) start.clone());
            weightWeekDayVo.setWeekId(pgController.isPregnant() ? pgController.getPregnancyWeekId(start) : pgController.getPrepareWeekId(start));
            // The day-of-week value here is the position in the seven-day window, 1 to 7, rather
            // than a value taken from the controller.
            weightWeekDayVo.setDayOfWeek(i + 1);
            // Days with no record get weight 0 and are marked not fit. The chart therefore
            // receives exactly seven entries whether or not data exists.
            if (find == null) {
                weightWeekDayVo.setWeightFit(false);
                weightWeekDayVo.setWeight(0);
            } else {
                weightWeekDayVo.setWeightFit(pgController.isPregnant() ? bmiController.isPregnantWeightFit(weightWeekDayVo.getWeekId() + 1, find.getWeight()) : bmiController.isWeightFit(find.getWeight()));
                weightWeekDayVo.setWeight(find.getWeight());
            }
            weekDataList.add(weightWeekDayVo);
            start.add(Calendar.DATE, 1);
        }
        return weekDataList;
    }

    /**
     * Returns up to 14 day rows, newest first, walking backward from lastGetDay toward the start
     * date, which is the LMP or preparation date. Week headers are inserted between the day rows.
     */
    public List<WeekWeightVo> getListViewData() {
        int rangeDay = 14;
        List<WeekWeightVo> list = new ArrayList<>();

        long time;
        if (pgController.isPregnant()) {
            time = pgController.getLmpDateTime();
        } else {
            time = pgController.getPrepareDateTime();
        }
        Calendar finalCalendar = Calendar.getInstance();
        finalCalendar.setTimeInMillis(time);

        // The first page starts at today when not pregnant. When pregnant, it starts at the
        // earlier of today and the LMP date plus 279 days, so a past end date starts the list
        // there.
        if (lastGetDay == null) {
            if (pgController.isPregnant()) {
                Calendar startCalendar = (Calendar) finalCalendar.clone();
                startCalendar.add(Calendar.DATE, 279);
                Calendar today = Calendar.getInstance();
                if (DateKit.isSameDay(startCalendar, Calendar.getInstance())) {
                    lastGetDay = Calendar.getInstance();
                } else if (startCalendar.compareTo(today) > 0) {
                    lastGetDay = today;
                } else {
                    lastGetDay = startCalendar;
                }
            } else {
                lastGetDay = Calendar.getInstance();
            }
        }

        Calendar startCalendar = (Calendar) lastGetDay.clone();
        Calendar endCalendar = (Calendar) startCalendar.clone();
        endCalendar.add(Calendar.DATE, -rangeDay);

        // Days are loaded only while the start date is not after lastGetDay. Otherwise an empty
        // list is returned, which ends paging.
        if (finalCalendar.compareTo(lastGetDay) != 1) {

            if (finalCalendar.compareTo(lastGetDay) == 0) {
                endCalendar = lastGetDay;
                startCalendar = endCalendar;
            }
            // The lower bound of the query is clamped to the start date so no days before it are
            // fetched.
            if (finalCalendar.compareTo(endCalendar) == 1) {
                endCalendar = finalCalendar;
            }

            // A single query covers the whole page; each day is then matched in memory.
            List<WeightVo> weightList = weightController.getRangeWeightList(DateKit.getDayMinTimeCalendar(endCalendar), DateKit.getDayMaxCalendar(startCalendar));
            for (int i = 0; i < rangeDay; i++) {
                // A week header goes before today's row, and before any day whose day-of-week
                // value is 6. Because the list runs newest first, each header sits above the rows
                // of its week.
                if (DateKit.isSameDay(startCalendar, Calendar.getInstance())) {
                    if (pgController.isPregnant()) {
                        list.add(buildWeekSection(pgController.getPregnancyWeekId(startCalendar) + 1, 0));
                    } else {
                        list.add(buildWeekSection(pgController.getPrepareWeekId(startCalendar) + 1, 0));
                    }
                } else {

                    if (pgController.isPregnant()) {
                        if (pgController.getPregnancyDayOfWeek(startCalendar) == 6) {
                            list.add(buildWeekSection(pgController.getPregnancyWeekId(startCalendar) + 1, 0));
                        }
                    } else {
                        if (pgController.getPrepareDayOfWeek(startCalendar) == 6) {
                            list.add(buildWeekSection(pgController.getPrepareWeekId(startCalendar) + 1, 0));
                        }
                    }
                }

                WeightVo w = findWeightVoByCalendar(startCalendar, weightList);

                list.add(buildWeekWeight(startCalendar, w == null ? 0 : w.getWeight()));
                startCalendar.add(Calendar.DATE, -1);
                // Stepping past the start date ends the page early, and lastGetDay then lands
                // before the start date, so the next call returns nothing. Otherwise, with
                // lastGetDay at day D, this page covers D down to D minus 13 and the next page
                // begins at D minus 14.
                if (startCalendar.compareTo(finalCalendar) < 0) {
                    endCalendar = startCalendar;
                    break;
                }
            }
            lastGetDay = endCalendar;
        }
        return list;
    }


    /**
     * Builds a day row. It keeps the controller's week index as given and passes index plus one to
     * the fit check. The calendar is cloned because the caller keeps moving it.
     */
    public WeekWeightVo buildWeekWeight(Calendar calendar, float weightValue) {
        WeekWeightVo weekWeightVo = new WeekWeightVo();
        weekWeightVo.setSectionType(PinnedSectionType.PINNED_SECTION_ITEM);
        weekWeightVo.setCalendar((Calendar) calendar.clone());
        weekWeightVo.setWeight(weightValue);
        if (pgController.isPregnant()) {
            weekWeightVo.setWeekId(pgController.getPregnancyWeekId(calendar));

            weekWeightVo.setNormal(bmiController
                    .isPregnantWeightFit(weekWeightVo.getWeekId() + 1, weekWeightVo.getWeight()));
            weekWeightVo.setDayOfWeek(pgController.getPregnancyDayOfWeek(weekWeightVo.getCalendar()));
        } else {
            weekWeightVo.setWeekId(pgController.getPrepareWeekId(calendar));
            weekWeightVo.setNormal(bmiController.isWeightFit(weekWeightVo.getWeight()));
            weekWeightVo.setDayOfWeek(pgController.getPrepareDayOfWeek(weekWeightVo.getCalendar()));
        }
        return weekWeightVo;
    }

    /**
     * Builds a week header row. Callers in this file pass a week index already raised by one and a
     * delta weight of 0.
     */
    public WeekWeightVo buildWeekSection(int weekId, float deltaWeight) {
        LogKit.e(this, "WeekId:" + weekId);
        WeekWeightVo weekWeightVo = new WeekWeightVo();
        weekWeightVo.setSectionType(PinnedSectionType.PINNED_SECTION);
        weekWeightVo.setPregnant(pgController.isPregnant());
        weekWeightVo.setWeight(deltaWeight);
        weekWeightVo.setWeekId(weekId);
        return weekWeightVo;
    }

    /**
     * Starts from 0, so an empty list, or a week whose days all have weight 0, returns 0.
     */
    public float getMaxWeight(List<WeightWeekDayVo> list) {
        float result = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getWeight() > result) {
                result = list.get(i).getWeight();
            }
        }
        return result;
    }

    /**
     * Returns -1 for an empty list. Otherwise the result is seeded from the first element and
     * returns the smallest weight, including the 0 entries of days with no record.
     */
    public float getMinWeight(List<WeightWeekDayVo> list) {
        float result = -1;
        for (int i = 0; i < list.size(); i++) {
            if (result == -1) {
                result = list.get(0).getWeight();
            }
            if (list.get(i).getWeight() < result) {
                result = list.get(i).getWeight();
            }
        }
        return result;
    }

    /**
     * 根据Calendar 在list中搜索对应的WeightVo
     */
    public WeightVo findWeightVoByCalendar(Calendar calendar, List<WeightVo> weightVoList) {
        // Compares by calendar day only, so the time of day is ignored. The first match wins, and
        // null is returned for an empty list or when no record falls on that day.
        if (!JavaKit.isListEmpty(weightVoList)) {
            for (int i = 0; i < weightVoList.size(); i++) {
                Calendar cd = Calendar.getInstance();
                cd.setTimeInMillis(weightVoList.get(i).getRecordDate());
                if (DateKit.isSameDay(calendar, cd)) {
                    return weightVoList.get(i);
                }
            }
            return null;
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the chart each time the activity resumes, including after returning from the
        // settings or BMI diagram screens started here.
        if (chartController != null)
            chartController.refresh();
    }
}
