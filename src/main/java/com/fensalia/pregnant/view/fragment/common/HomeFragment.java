/*
 * Drives a home screen that shows pregnancy or pre-pregnancy progress, a BMI evaluation, today's
 * weight status and a swipeable month calendar of weight records. findViews creates the
 * controllers, views, number picker and three month cards, and bindViews then wires listeners onto
 * them, so findViews must run first. Tapping a past or current day, or the add button, stores the
 * target date in lastSelectedCellCalendar and opens the picker. Confirming the picker saves a
 * weight for that date and calls refreshData, which onResume also calls to redraw the labels and
 * calendar.
 */
package com.fensalia.pregnant.view.fragment.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinababyface.supercalendar.callback.OnDayCellClickedListener;
import com.chinababyface.supercalendar.callback.OnMonthChangedListener;
import com.chinababyface.supercalendar.core.CalendarViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.BmiController;
import com.fensalia.pregnant.controller.PregnancyController;
import com.fensalia.pregnant.controller.SelfController;
import com.fensalia.pregnant.controller.WeightController;
import com.fensalia.pregnant.model.vo.health.WeightVo;
import com.fensalia.pregnant.view.common.InputHeightActivity;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.health.WeightHistoryActivity;
import com.fensalia.pregnant.view.widget.CommonDialog;
import com.fensalia.pregnant.view.widget.calendar.weight.WeightCalendrManager;
import com.fensalia.pregnant.view.widget.calendar.weight.WeightDayCell;
import com.fensalia.pregnant.view.widget.calendar.weight.WeightMonthCardView;
import com.elvenor.widget.wheelpicker.view.WheelFloatNumberPicker;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.LogKit;
import com.garsatec.kit.box.PreferenceKit;

import java.util.Calendar;
import java.util.List;

public class HomeFragment extends BaseFragment {

    private ImageView headImage;
    private View addButton;
    private View weightButton;
    private TextView showDateTextView;
    private TextView todayBmi;
    private View root;
    private SelfController selfController;
    private PregnancyController pgController;
    private BmiController bmiController;
    private TextView weekTitle;

    @Override
    public void findViews(View fragmentView) {
        // The picker is created once here and reused for every entry; later code only changes its
        // shown values and listeners.
        numberPicker = new WheelFloatNumberPicker(getContext(), getString(R.string.weight_add_title), 1, 300, 50, 0, 9, 0);
        selfController = new SelfController(getContext());
        weightController = new WeightController(getContext());
        pgController = new PregnancyController(getContext());
        bmiController = new BmiController(getContext());
        selectedCalendar = Calendar.getInstance();
        weekTitle = (TextView) fragmentView.findViewById(R.id.pre_weight_bmi);
        todayBmi = (TextView) fragmentView.findViewById(R.id.today_bmi);
        headImage = (ImageView) fragmentView.findViewById(R.id.personal_head_portraits);
        addButton = fragmentView.findViewById(R.id.add_weight_layout);
        weightButton = fragmentView.findViewById(R.id.weight_history_layout);
        viewPager = (ViewPager) fragmentView.findViewById(R.id.weight_calendar_pager);
        calendrManager = new WeightCalendrManager(getContext(), viewPager);
        showDateTextView = (TextView) fragmentView.findViewById(R.id.show_date);
        root = fragmentView.findViewById(R.id.root);
        // Three month cards are built, each seeded with selectedCalendar and the weight records
        // between its own first and end dates, and handed to the adapter for the pager.
        WeightMonthCardView[] viewArray = new WeightMonthCardView[3];
        for (int i=0; i< viewArray.length; i++) {
            viewArray[i] = new WeightMonthCardView(getContext());
            viewArray[i].setCurrentCalendar(selectedCalendar);
            viewArray[i].setDataList(weightController.getMonthWeightList(viewArray[i].getFirstCalendar(), viewArray[i].getEndCalendar()));
        }
        adapter = new CalendarViewAdapter<>(viewArray);
        imageLoader = ImageLoader.getInstance();
        initImageOptions();
    }

    @Override
    public void bindViews() {
        // Imports any weights queued in preferences before the rest of the screen is wired.
        putWeightIntoDb();
        numberPicker.setOutSideTouchble(false);
        numberPicker.setFocusable(true);
        numberPicker.generatePicker();
        // Shows the week or day tip followed by an evaluation based on the body's LMP weight and
        // height, not on today's recorded weight.
        weekTitle.setText(getTodayWeekTip()+" "+getBmiResult());
        viewPager.setAdapter(adapter);
        calendrManager.setOnMonthChangedListener(new OnMonthChangedListener<WeightMonthCardView>() {
            @Override
            public void onFocusMonthChanged(Calendar currentCalendar, Calendar startCalendar, Calendar endCalendar, WeightMonthCardView monthView) {
                // Keeps selectedCalendar in step with the focused month, so the header date and
                // the card's data always describe the page in view.
                selectedCalendar = currentCalendar;
                showDateTextView.setText(calendarToString(currentCalendar));
                monthView.setDataList(weightController.getMonthWeightList(startCalendar, endCalendar));
            }
        });
        calendrManager.setOnDayCellClickListener(new OnDayCellClickedListener<WeightDayCell>() {
            @Override
            public void onClick(WeightDayCell cell) {
                // Once the pregnancy is complete for the tapped day, entry is refused and the user
                // is offered a switch of status instead.
                if (pgController.isPregnancyComplete(cell.getCalendar())) {
                    // 已经生完
                    showPregnancyCompleteDialog();
                } else {
                    // 未生完
                    Calendar today = Calendar.getInstance();
                    // The same-day check lets a later time on today's cell through; only days
                    // strictly after today show the toast.
                    if (cell.getCalendar().compareTo(today) > 0 && !DateKit.isSameDay(cell.getCalendar(), today)) {
                        // 选的是将来的时间
                        Toast.makeText(getContext(), "亲，不要急这一天还没到呢^-^", Toast.LENGTH_SHORT).show();
                    } else {
                        // 选的是过去和今天
                        lastSelectedCellCalendar = cell.getCalendar();
                        // Defaults shown when the day has no record yet.
                        int first = 50;
                        int second = 0;
                        if (cell.getDayData() != null) {
                            // The weight is rounded to one decimal and split into whole and tenth
                            // parts by integer division and remainder; for example 62.47 gives
                            // round(624.7) = 625, so first = 62 and second = 5.
                            first = Math.round(cell.getDayData().getWeight() * 10) / 10;
                            second = Math.round(cell.getDayData().getWeight() * 10) % 10;
                        }
                        numberPicker.setShowedData(first, second);
                        numberPicker.showPicker(root);
                    }
                }

            }
        });
        calendrManager.initData();
        showDateTextView.setText(calendarToString(selectedCalendar));
        weightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), WeightHistoryActivity.class));
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button always records for the current moment and does not reset the
                // picker, so it shows whatever values were set last.
                if (pgController.isPregnancyComplete(Calendar.getInstance())) {
                    // 已经生完
                    showPregnancyCompleteDialog();
                } else {
                    lastSelectedCellCalendar = Calendar.getInstance();
                    numberPicker.showPicker(root);
                }
            }
        });
        numberPicker.setOnPositiveButtonClick(new WheelFloatNumberPicker.OnFloatNumberPositiveButtonClick() {
            @Override
            public void onReceivedDoubleResult(String firstLabel, String secondLabel, int firstValue, int secondValue) {
                WeightVo weightVo = new WeightVo();
                weightVo.setRecordDate(lastSelectedCellCalendar.getTimeInMillis());
                // The picker's labels are joined into a decimal string, so labels "62" and "5"
                // give 62.5.
                weightVo.setWeight(Float.parseFloat(firstLabel + "." + secondLabel));
                weightVo.setMemberId(getBomaApplication().getUserAgent().getMemberId());
                weightController.saveWeight(weightVo);
                // Redraws the labels and the calendar so the new record appears at once.
                refreshData();
            }
        });
        // An empty stored URL is passed straight to the loader with the image options built in
        // initImageOptions.
        String portraitUrl = PreferenceKit.getSharedPreference(getActivity(), "member_head", "");
        imageLoader.displayImage(portraitUrl, headImage, options, new SimpleImageLoadingListener());
        todayBmi.setText(getDayBmiResult(Calendar.getInstance()));

        // Runs last so the height screen opens only after the home screen has been wired.
        checkBodyHeight();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return initView(inflater.inflate(R.layout.home_fragment_layout, container, false));
    }

    public String calendarToString(Calendar calendar) {
        // Calendar.MONTH counts from zero, hence the + 1; a calendar in March (index 2) prints
        // month 3.
        return calendar.get(Calendar.YEAR)+getString(R.string.common_year)+(calendar.get(Calendar.MONTH) + 1)+getString(R.string.common_month);
    }

    /**
     * Chooses the tip by case: both ids zero gives a loading text, week 40 or above a birth
     * message, a zero week only days, a zero day only weeks, and otherwise the formatted week and
     * day string. The pre-pregnancy branch has no week limit and shows zero days when both ids are
     * zero.
     */
    public String getTodayWeekTip() {

        String tip;

        Calendar today = Calendar.getInstance();

        if (pgController.isPregnant()) {
            int weekId = pgController.getPregnancyWeekId(today);
            int dayId = pgController.getPregnancyDayOfWeek(today);
            if (weekId == 0 && dayId == 0) {
                tip = "加载中···";
            } else if (weekId >= 40) {
                tip = "恭喜您宝宝出生了!";
            } else if (weekId == 0) {
                tip = "孕" + dayId + "天";
            } else if (dayId == 0) {
                tip = "孕 " + weekId + "周";
            } else {
                tip = String.format(getString(R.string.home_pregnancy_week_day), "" + weekId, "" + dayId);
            }
        } else {
            int weekId = pgController.getPrepareWeekId(today);
            int dayId = pgController.getPrepareDayOfWeek(today);
            if (weekId == 0 && dayId == 0) {
                tip = "已开始备孕0天";
            } else if (weekId == 0) {
                tip = "已开始备孕" + dayId + "天";
            } else if (dayId == 0) {
                tip = "已开始备孕 " + weekId + "周";
            } else {
                tip = String.format(getString(R.string.home_pre_pregnancy_week_day), "" + weekId, "" + dayId);
            }
        }

        return tip;
    }

    public String getBmiResult() {
        // The chain computes BMI from LMP weight and height, maps it to a BMI type, maps that to a
        // display name and formats it into the evaluation string.
        return String.format(getString(R.string.bmi_weigh_calendar_evaluation), bmiController.getBmiTypeName(bmiController.getBmiType(bmiController.getBmi(pgController.getBodyLMPWeight(), pgController.getBodyHeight()))));
    }

    public String getDayBmiResult(Calendar calendar) {
        // The records are looked up for the current day; the calendar argument is used only for
        // the date printed in the result.
        List<WeightVo> list = weightController.getWeightByCalendar(Calendar.getInstance());
        String flag = "";
        // Without a record today, the status says nothing has been entered yet.
        if (JavaKit.isListEmpty(list)) {
            flag = "尚未录入";
        } else {
            WeightVo vo = list.get(0);
            if (pgController.isPregnant()) {
                LogKit.e(this, "AAA");
                // The pregnancy week id is passed plus one, together with today's weight, or the
                // LMP weight when the first entry is null.
                flag = bmiController.getPregnantWeightTypeName(bmiController.getPregnantWeightType(pgController.getPregnancyWeekId(Calendar.getInstance())+1, vo == null ? pgController.getBodyLMPWeight() : vo.getWeight()));
            } else {
                LogKit.e(this, "BBB");
                float bmi = bmiController.getBmi(vo == null ? pgController.getBodyLMPWeight() : vo.getWeight(), pgController.getBodyHeight());
                // BMI below 18.5 is below standard, 18.5 to 24 inclusive meets it and above 24 is
                // above it; for example 60 kg at 1.60 m gives about 23.4, which meets it.
                if (bmi < 18.5) {
                    flag = "小于";
                } else if (bmi >= 18.5 && bmi <= 24) {
                    flag = "符合";
                } else if (bmi > 24) {
                    flag = "大于";
                }
                flag += "标准值";
            }
        }
        return calendar.get(Calendar.YEAR)+"年"+(calendar.get(Calendar.MONTH) + 1)+"月"+calendar.get(Calendar.DAY_OF_MONTH)+"日您今天的体重"+flag;
    }

    /**
     * Each of the three displays is recomputed from the controllers, so calling this repeatedly is
     * harmless.
     */
    public void refreshData() {
        todayBmi.setText(getDayBmiResult(Calendar.getInstance()));
        weekTitle.setText(getTodayWeekTip()+" "+getBmiResult());
        calendrManager.refresh();
    }

    @Override
    public void onResume() {
        // Refreshing here shows weights or height changed in the history or height screens after
        // returning.
        super.onResume();
        refreshData();
    }

    // Saves weight records kept in preferences as "month-day-weight" entries separated by ';', then clears them.
    private void putWeightIntoDb() {
        String weightString = PreferenceKit.getSharedPreference(getActivity(), "weight_record", "");
        LogKit.e(this, "weightString:"+weightString);
        if (!JavaKit.isStringEmpty(weightString)) {
            String[] weightArray = weightString.split(";");
            if (weightArray != null) {
                for (int i = 0; i < weightArray.length; i++) {
                    String[] weightData = weightArray[i].split("-");
                    if (weightData != null && weightData.length == 3) {
                        WeightVo weightVo = new WeightVo();
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.MONTH, Integer.parseInt(weightData[0]));
                        calendar.set(Calendar.DATE, Integer.parseInt(weightData[1]));
                        if (calendar.get(Calendar.MONTH) > 4) {
                            calendar.set(Calendar.YEAR, 2015);
                        } else {
                            calendar.set(Calendar.YEAR, 2016);
                        }
                        weightVo.setWeight(Float.parseFloat(weightData[2]));
                        weightVo.setRecordDate(calendar.getTimeInMillis());
                        weightVo.setMemberId(getBomaApplication().getUserAgent().getMemberId());
                        weightController.saveWeight(weightVo);
                    }
                }
            }
        }
        // The preference is emptied whether or not anything was imported, so each queued entry is
        // saved only once.
        PreferenceKit.setSharedPreference(getContext(), "weight_record", "");
    }
    private void initImageOptions() {
        // Images are cached in memory and on disk and stretched to fill the head view exactly.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler()).build();
    }

    private CalendarViewAdapter adapter;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;;
    private ViewPager viewPager;
    private WeightCalendrManager calendrManager;
    private WheelFloatNumberPicker numberPicker;
    /**
     * The month in focus, updated by the month-changed listener and used for the header date.
     */
    private Calendar selectedCalendar;
    /**
     * Date the next picker confirmation is saved under; it is set before every showPicker call.
     */
    private Calendar lastSelectedCellCalendar;
    private WeightController weightController;

    private void showPregnancyCompleteDialog() {
        // The button labelled "否" only dismisses, while the one labelled "是" opens the status
        // screen; being non-cancelable, the dialog closes only through one of these two buttons.
        CommonDialog dialog = new CommonDialog.Builder(getContext())
                                    .setMessage("")
                                    .setTitle("亲，您的孕期（四十周）已满,体重不能再录了，是否要切换状态继续录？")
                                    .setPositiveButton("否", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            selfController.openStatusActivity(getActivity());
                                            dialog.dismiss();
                                        }
                                    }).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * A height of zero means none has been entered, and the BMI calculations above depend on it,
     * so the height input screen is opened.
     */
    public void checkBodyHeight() {
        if (pgController.getBodyHeight() == 0) {
            startActivity(new Intent(getActivity(), InputHeightActivity.class));
        }
    }
}
