package com.fensalia.pregnant.view.self;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.callback.EventController;
import com.fensalia.pregnant.controller.callback.RemindCalendarController;
import com.fensalia.pregnant.model.vo.PregnantRemindVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.elvenor.widget.DialogSelector;
import com.elvenor.widget.wheelpicker.view.DateTimePicker;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.ViewKit;
import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * @ClassName AddPregnantRemindActivity
 * @Description 添加/修改孕期提醒界面. judgeId "2" (a plain intent extra) adds a reminder; judgeId "1"
 * in the "bundle" extra edits the reminder whose RemindPregnancyCalendar row is "id", whose system
 * calendar event is "event_id" and whose Event row is "id2". Saving writes the remind row, a system
 * calendar event with its reminder and the Event row, then closes; the list reloads in onResume.
 */
public class AddPregnantRemindActivity extends BaseActivity implements View.OnClickListener {

    private View root;
    private TextView back;
    private TextView pageTitle;
    private TextView save;
    private EditText titleEdit;
    private EditText placeEdit;
    private EditText detailsEdit;
    private TextView dateText;
    private TextView remindTimeText;
    private SwitchButton remindSwitch;
    private RemindCalendarController remindCalendarController;
    private EventController eventController;
    // Labels of the reminder offsets; the index is the stored select_id.
    private String[] remindTimes;
    private String judgeId;
    private int remindId;
    private int eventId = -1;
    private int eventRowId = -1;
    // "yyyy-MM-dd", the format the list sorts by.
    private String date;
    private int selectId = 1;
    private String isToday = "0";
    private String calId;
    private static String calanderURL = "content://com.android.calendar/calendars";
    private static String calanderEventURL = "content://com.android.calendar/events";
    private static String calanderRemiderURL = "content://com.android.calendar/reminders";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pregnant_remind_add_layout);
        initStatuBar(getResources().getColor(R.color.orange));
        init();
    }

    @Override
    public void findViews() {
        root = findViewById(R.id.add_remind_root);
        back = (TextView) findViewById(R.id.tv_back);
        pageTitle = (TextView) findViewById(R.id.add_remind_page_title);
        save = (TextView) findViewById(R.id.save);
        titleEdit = (EditText) findViewById(R.id.et_remind_title);
        placeEdit = (EditText) findViewById(R.id.et_remind_place);
        detailsEdit = (EditText) findViewById(R.id.et_remind_details);
        dateText = (TextView) findViewById(R.id.remind_date);
        remindTimeText = (TextView) findViewById(R.id.remind_time);
        remindSwitch = (SwitchButton) findViewById(R.id.remind_switchButton);
        remindCalendarController = new RemindCalendarController(this);
        eventController = new EventController(this);
        remindTimes = getResources().getStringArray(R.array.pregnant_remind_time_list);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        findViewById(R.id.remind_date_layout).setOnClickListener(this);
        findViewById(R.id.remind_time_layout).setOnClickListener(this);
    }

    @Override
    public void bindViews() {
        // The edit call puts everything in a bundle; the add call passes judgeId on the intent.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            judgeId = bundle.getString("judgeId");
            remindId = bundle.getInt("id");
            // The list leaves out event_id and id2 when it has no Event rows.
            if (bundle.containsKey("event_id")) {
                eventId = bundle.getInt("event_id");
            }
            if (bundle.containsKey("id2")) {
                eventRowId = bundle.getInt("id2");
            }
        } else {
            judgeId = getIntent().getStringExtra("judgeId");
        }
        PregnantRemindVo vo = null;
        if ("1".equals(judgeId)) {
            vo = remindCalendarController.getOneId(remindId);
        }
        if (vo != null) {
            pageTitle.setText(R.string.pregnant_remind_edit_title);
            titleEdit.setText(vo.getTitle());
            placeEdit.setText(vo.getPlace());
            detailsEdit.setText(vo.getDetails());
            date = vo.getDate();
            selectId = vo.getSelectId();
            isToday = vo.getIs_today();
            remindSwitch.setCheckedImmediately(!"0".equals(vo.getRemind()));
        } else {
            judgeId = "2";
            pageTitle.setText(R.string.pregnant_remind_add_title);
            date = DateKit.dateConvertStringByPattern(new Date(), "yyyy-MM-dd");
            remindSwitch.setCheckedImmediately(true);
        }
        if (selectId < 0 || selectId >= remindTimes.length) {
            selectId = 0;
        }
        dateText.setText(date);
        remindTimeText.setText(remindTimes[selectId]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.remind_date_layout:
                showDatePicker();
                break;

            case R.id.remind_time_layout:
                DialogSelector.showSelectDlg(this, getString(R.string.pregnant_remind_time_label), remindTimes,
                        new DialogSelector.OnItemSelectListener() {

                            @Override
                            public void onItemSelected(int position) {
                                selectId = position;
                                remindTimeText.setText(remindTimes[selectId]);
                            }
                        });
                break;

            case R.id.save:
                saveRemind();
                break;
        }
    }

    /**
     * Shows a date picker (mode 1) opened at the current date.
     */
    private void showDatePicker() {
        Date current = DateKit.stringConvertDateByPattern(date, "yyyy-MM-dd");
        DateTimePicker datePicker = new DateTimePicker(this, 1, true,
                getString(R.string.pregnant_remind_date_label), current, 10, 10);
        datePicker.setOnPositiveButtonClick(new DateTimePicker.OnPositiveButtonClick() {

            @Override
            public void onReceivedSelectedDate(Calendar selectedDate, String text) {
                date = text;
                dateText.setText(date);
            }

            @Override
            public void onReceivedSelectedTime(Calendar selectedTime, String timeText) {
            }

            @Override
            public void onReceivedSelectedDateTime(Calendar selectedDateTime, String dateTimeText) {
            }
        });
        datePicker.showPicker(root);
    }

    /**
     * Saves the reminder, then closes. Needs a title and, as the one-key reminders do, an account
     * in the system calendar.
     */
    private void saveRemind() {
        String title = titleEdit.getText().toString().trim();
        String place = placeEdit.getText().toString().trim();
        String details = detailsEdit.getText().toString().trim();
        if (JavaKit.isStringEmpty(title)) {
            ViewKit.showToast(this, getString(R.string.pregnant_remind_title_empty));
            return;
        }
        getCalId();
        if (JavaKit.isStringEmpty(calId)) {
            ViewKit.showToast(this, getString(R.string.pregnant_remind_no_calendar));
            return;
        }
        String remind = remindSwitch.isChecked() ? "1" : "0";
        long[] times = getEventTimes();

        // An edit replaces the old system event; its id is the one the list passed.
        if ("1".equals(judgeId) && eventId != -1) {
            Uri deleteUri = ContentUris.withAppendedId(Uri.parse(calanderEventURL), eventId);
            int rows = getContentResolver().delete(deleteUri, null, null);
            LogTools.e(this, "删除了" + rows + "行数据");
        }
        long newEventId = insertEvent(title, place, details, times[0], times[1], remind);
        if (newEventId == -1) {
            ViewKit.showToast(this, getString(R.string.pregnant_remind_save_failed));
            return;
        }

        if ("1".equals(judgeId)) {
            PregnantRemindVo vo = new PregnantRemindVo();
            vo.setDate(date);
            vo.setRemindTime(remindTimes[selectId]);
            vo.setSelectId(selectId);
            vo.setTitle(title);
            vo.setPlace(place);
            vo.setDetails(details);
            vo.setRemind(remind);
            remindCalendarController.updateId(vo, remindId);
            if (eventRowId != -1) {
                eventController.deleteId(eventRowId);
            }
        } else {
            remindCalendarController.saveRemindDate(date, remindTimes[selectId], selectId, title, place, details,
                    isToday, remind);
        }
        // Every remind row gets one Event row, which the list pairs with it by date order.
        eventController.saveEventId((int) newEventId, date, times[0], times[1]);
        LogTools.e(this, "保存提醒完成，event_id====" + newEventId);
        finish();
    }

    /**
     * Start and end of the system event for the date, by the row's type as the one-key reminders
     * build them: "1" six days from 09:00, "2" 09:00 the day before to 09:00 the day after, any
     * other type (own reminders are "0") 09:00 on the day.
     */
    private long[] getEventTimes() {
        Calendar day = DateKit.dateConvertCalendar(DateKit.stringConvertDateByPattern(date, "yyyy-MM-dd"));
        if (day == null) {
            day = Calendar.getInstance();
        }
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Calendar begin = (Calendar) day.clone();
        Calendar end = (Calendar) day.clone();
        if ("1".equals(isToday)) {
            end.add(Calendar.DATE, 6);
        } else if ("2".equals(isToday)) {
            begin.add(Calendar.DATE, -1);
            end.add(Calendar.DATE, 1);
        }
        return new long[] { begin.getTimeInMillis(), end.getTimeInMillis() };
    }

    /**
     * Inserts the system calendar event and its reminder, selectId days ahead (0, 1, 3 or 7). An
     * alert when the switch is on, the calendar's default method when off. Returns the new event
     * id, or -1 when the calendar refused the event.
     */
    private long insertEvent(String title, String place, String details, long dtstart, long dtend, String remind) {
        ContentValues event = new ContentValues();
        event.put("title", title);
        event.put("eventLocation", place);
        event.put("description", details);
        event.put("calendar_id", calId);
        event.put("eventTimezone", TimeZone.getDefault().getID());
        event.put("dtstart", dtstart);
        event.put("dtend", dtend);
        event.put("hasAlarm", 1);
        event.put("allDay", 0);
        Uri newEvent = getContentResolver().insert(Uri.parse(calanderEventURL), event);
        if (newEvent == null) {
            return -1;
        }
        long newEventId = Long.parseLong(newEvent.getLastPathSegment());
        int[] days = { 0, 1, 3, 7 };
        ContentValues values = new ContentValues();
        values.put("minutes", days[selectId] * 24 * 60);
        values.put("event_id", newEventId);
        values.put("method", "1".equals(remind) ? 1 : 0);
        getContentResolver().insert(Uri.parse(calanderRemiderURL), values);
        return newEventId;
    }

    /**
     * Takes the last row of the system calendars, as the list does. No row or no cursor leaves
     * calId empty.
     */
    private void getCalId() {
        Cursor userCursor = getContentResolver().query(Uri.parse(calanderURL), null, null, null, null);
        if (userCursor != null) {
            if (userCursor.moveToLast()) {
                calId = userCursor.getString(userCursor.getColumnIndex("_id"));
            }
            userCursor.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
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
