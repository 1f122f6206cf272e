/*
 * Shows the saved pregnancy reminders sorted by date and keeps the system calendar in step with
 * them. Each reminder row comes from RemindCalendarController, and a separate event table from
 * EventController links it to a calendar event id and start and end times. getEventIdList reloads
 * that event table into five parallel lists in the same date order as the displayed list, so the
 * adapter position also indexes those lists. Deleting or toggling a row updates the reminder
 * table, removes or re-inserts the calendar event through the ContentResolver, and finally reloads
 * the list. onResume refreshes both the reminder list and the event lists.
 */
package com.fensalia.pregnant.view.self;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.callback.EventController;
import com.fensalia.pregnant.controller.callback.RemindCalendarController;
import com.fensalia.pregnant.model.adapter.PregnantRemindListAdapter;
import com.fensalia.pregnant.model.vo.EventVo;
import com.fensalia.pregnant.model.vo.PregnantRemindVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.elvenor.widget.abslistview.NoScrollListView;
import com.garsatec.kit.box.JavaKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

/**
 * @ClassName MadePregnantRemindActivity
 * @Description 已制定孕期提醒界面
 */
public class MadePregnantRemindActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollListView noScrollListView;
    private View noContentView;
    private TextView back;
    private TextView edit;
    private Button add;
    /**
     * Reminder rows as loaded by getRemindList; replaced on every reload, while the adapter keeps
     * its own list that is cleared and refilled.
     */
    private List<PregnantRemindVo> list;
    private PregnantRemindVo pregnantRemindVo;
    /**
     * Event-table rows sorted by date; getEventIdList replaces this reference with whatever
     * eventController.getAllList returns.
     */
    private List<EventVo> eventVoList;
    private List<String> strDateList;
    private PregnantRemindListAdapter adapter;
    private RemindCalendarController remindCalendarController;
    private EventController eventController;
    /**
     * Parallel to dateIdList, strDateList, dtstartList and dtendList: index i of each comes from
     * the same EventVo, in the same date order as the displayed reminders.
     */
    private ArrayList<Integer> eventIdList;
    private EventVo eventVo;
    /**
     * Id of the last calendar row returned by the calendars provider; stays null until getCalId
     * finds at least one row, and while null the toggle handler skips re-inserting an event.
     */
    private String calId;
    /**
     * Provider URIs for calendars, events and reminders, chosen once in the static block below.
     */
    private static String calanderURL = "";
    private static String calanderEventURL = "";
    private static String calanderRemiderURL = "";
    private long dtstart, dtend;
    private ArrayList<Integer> dateIdList;
    private ArrayList<Long> dtstartList;
    private ArrayList<Long> dtendList;

    static {
        // API level 7 and below use the older "calendar" authority; later levels use
        // "com.android.calendar".
        if (Build.VERSION.SDK_INT <= 7) {
            calanderURL = "content://calendar/calendars";
            calanderEventURL = "content://calendar/events";
            calanderRemiderURL = "content://calendar/reminders";

        } else {
            calanderURL = "content://com.android.calendar/calendars";
            calanderEventURL = "content://com.android.calendar/events";
            calanderRemiderURL = "content://com.android.calendar/reminders";
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pregnant_remind_made_layout);
        initStatuBar( getResources().getColor(R.color.orange));
        init();
    }


    @Override
    public void findViews() {
        dateIdList = new ArrayList<>();
        dtstartList = new ArrayList<>();
        dtendList = new ArrayList<>();
        back = (TextView) findViewById(R.id.tv_back);
        add = (Button) findViewById(R.id.add);
        edit = (TextView) findViewById(R.id.edit);
        noScrollListView = (NoScrollListView) findViewById(R.id.remind_list);
        noContentView = findViewById(R.id.no_content_layout);
        remindCalendarController = new RemindCalendarController(this);
        eventController = new EventController(this);
        pregnantRemindVo = new PregnantRemindVo();
        eventVo = new EventVo();
        back.setOnClickListener(this);
        add.setOnClickListener(this);
        edit.setOnClickListener(this);
    }

    @Override
    public void bindViews() {
        list = new ArrayList<PregnantRemindVo>();
        eventVoList = new ArrayList<>();
        strDateList = new ArrayList<>();
        eventIdList = new ArrayList<Integer>();
        adapter = new PregnantRemindListAdapter(this, list);
        adapter.setOnDeleteItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogTools.e(MadePregnantRemindActivity.this, "你点击删除了第" + position + "项");
                // The adapter's id argument is the reminder row id, narrowed to int for the
                // controller.
                remindCalendarController.deleteId((int) id);
                // Runs after the reminder row is deleted but before its event-table row is, so
                // eventVoList still holds the matching entry at this position when the calendar
                // event is deleted below.
                getEventIdList();
                LogTools.e(MadePregnantRemindActivity.this, "eventVoList的size为-----"
                        + eventVoList.size());
                // With no linked events, only the reminder row is deleted and the list is
                // reloaded.
                if (!JavaKit.isListEmpty(eventVoList)) {
                    Uri deleteUri = ContentUris.withAppendedId(Uri.parse(calanderEventURL),
                            eventVoList.get(position).getEventId());
                    int rows = getContentResolver().delete(deleteUri, null, null);
                    LogTools.e(MadePregnantRemindActivity.this, "删除的event_id===="
                            + eventVoList.get(position).getEventId());
                    LogTools.e(MadePregnantRemindActivity.this, "删除了" + rows + "行数据");
                    eventController.deleteId(eventVoList.get(position).getDateId());
                    LogTools.e(MadePregnantRemindActivity.this, "删除了event表id为"
                            + eventVoList.get(position).getDateId() + "的数据");
                }
                getRemindList();
            }
        });
        adapter.setOnSwitchOn_OffItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the stored reminder by id; its fields are written back unchanged except
                // the remind flag.
                pregnantRemindVo = remindCalendarController.getOneId((int) id);
                String title = pregnantRemindVo.getTitle();
                String place = pregnantRemindVo.getPlace();
                String detail = pregnantRemindVo.getDetails();
                String date = pregnantRemindVo.getDate();
                String remindTime = pregnantRemindVo.getRemindTime();
                int select_id = pregnantRemindVo.getSelectId();
                pregnantRemindVo.getIs_today();

                // Flips the flag between "1" and "0" in both the adapter item and the stored row;
                // any other value leaves both unchanged, yet the calendar event below is still
                // deleted and re-created.
                if (adapter.getList().get(position).getRemind().equals("1")) {
                    adapter.getList().get(position).setRemind("0");
                    pregnantRemindVo.setDate(date);
                    pregnantRemindVo.setRemindTime(remindTime);
                    pregnantRemindVo.setSelectId(select_id);
                    pregnantRemindVo.setRemind("0");
                    pregnantRemindVo.setTitle(title);
                    pregnantRemindVo.setPlace(place);
                    pregnantRemindVo.setDetails(detail);
                    remindCalendarController.updateId(pregnantRemindVo, (int) id);

                } else if (adapter.getList().get(position).getRemind().equals("0")) {
                    adapter.getList().get(position).setRemind("1");
                    pregnantRemindVo.setDate(date);
                    pregnantRemindVo.setRemindTime(remindTime);
                    pregnantRemindVo.setSelectId(select_id);
                    pregnantRemindVo.setRemind("1");
                    pregnantRemindVo.setTitle(title);
                    pregnantRemindVo.setPlace(place);
                    pregnantRemindVo.setDetails(detail);
                    remindCalendarController.updateId(pregnantRemindVo, (int) id);
                }
                adapter.notifyDataSetChanged();
                LogTools.e(MadePregnantRemindActivity.this, "---------------" + title + place + detail);
                // 修改后要再删除原来数据库中的了，然后插入全新的数据

                if (!JavaKit.isListEmpty(eventIdList)) {
                    // Deletes the calendar event at the same position; this relies on eventIdList
                    // being in the same date order as the adapter list.
                    Uri deleteUri = ContentUris.withAppendedId(Uri.parse(calanderEventURL), eventIdList.get(position));
                    int rows = getContentResolver().delete(deleteUri, null, null);
                    LogTools.e(MadePregnantRemindActivity.this, "删除的event_id====" + eventIdList.get(position));
                    LogTools.e(MadePregnantRemindActivity.this, "删除了" + rows + "行数据");
                }
                LogTools.e(MadePregnantRemindActivity.this, "==============" + title + place + detail);
                // Without a calendar id or a stored start time for this position no new event can
                // be inserted, so only the list is reloaded.
                if (calId == null || position >= dtstartList.size()) {
                    getRemindList();
                    return;
                }
                ContentValues event = new ContentValues();
                event.put("title", title);
                event.put("eventLocation", place);
                event.put("description", detail);
                event.put("calendar_id", calId);
                // Start and end are the stored millisecond values; the device's current time zone
                // is recorded with them.
                event.put("eventTimezone", TimeZone.getDefault().getID());
                event.put("dtstart", dtstartList.get(position));
                event.put("dtend", dtendList.get(position));
                event.put("hasAlarm", 1);
                event.put("allDay", 0);
                // The provider returns a URI whose last path segment is the new event's id; a null
                // result ends the handler after a reload.
                Uri newEvent = getContentResolver().insert(Uri.parse(calanderEventURL), event);
                if (newEvent == null) {
                    getRemindList();
                    return;
                }
                //事件提醒的设定
                long event_id = Long.parseLong(newEvent.getLastPathSegment());
                ContentValues values = new ContentValues();
                // Lead time before the event in minutes, from select_id: 0 gives 0, 1 gives 1440,
                // 2 gives 3 × 24 × 60 = 4320 (three days), 3 gives 10080; any other value puts no
                // minutes at all.
                switch (select_id) {
                    case 0:
                        values.put("minutes", 0);
                        break;
                    case 1:
                        values.put("minutes", 24 * 60);
                        break;
                    case 2:
                        values.put("minutes", 3 * 24 * 60);
                        break;
                    case 3:
                        values.put("minutes", 7 * 24 * 60);
                        break;
                }
                LogTools.e(MadePregnantRemindActivity.this, "执行添加后生成的event_id" + event_id);
                values.put("event_id", event_id);
                LogTools.e(MadePregnantRemindActivity.this, "提醒的值为=====" + pregnantRemindVo.getRemind());
                // Reminder method is 0 when the remind flag is now "0" and 1 otherwise.
                if (pregnantRemindVo.getRemind().equals("0")) {
                    values.put("method", 0);
                } else {
                    values.put("method", 1);
                }
                getContentResolver().insert(Uri.parse(calanderRemiderURL), values);


                // Reloads the parallel lists from the event table, which still holds the old event
                // id for this position.
                getEventIdList();
                // 根据表id 插入到中间表eventVo表
                eventIdList.add(position, (int) event_id);
                // Inserting at position and removing position + 1 replaces the old event id with
                // the new one, keeping the list length and order unchanged.
                eventIdList.remove(position + 1);
                List<Integer> dateIdList2 = new ArrayList<Integer>();
                List<String> strDateList2 = new ArrayList<String>();
                List<Long> dtstartList2 = new ArrayList<Long>();
                List<Long> dtendList2 = new ArrayList<Long>();
                // These assignments share the field lists rather than copying them, so the loop
                // below reads the lists just filled by getEventIdList.
                dateIdList2 = dateIdList;
                strDateList2 = strDateList;
                dtstartList2 = dtstartList;
                dtendList2 = dtendList;
                LogTools.e(MadePregnantRemindActivity.this, "===============================================================");
                for (String strDate : strDateList2) {
                    LogTools.e(MadePregnantRemindActivity.this, "strDateList2======" + strDate.toString());
                }
                // The whole event table is rewritten from the parallel lists so it stores the new
                // event id; every list must be as long as eventIdList or get(i) throws.
                eventController.deleteAll();
                eventVoList.clear();
                for (int i = 0; i < eventIdList.size(); i++) {
                    eventVo = new EventVo();
                    eventVo.setDateId(dateIdList2.get(i));
                    eventVo.setEventId(eventIdList.get(i));
                    eventVo.setDate(strDateList2.get(i));
                    eventVo.setDtstart(dtstartList2.get(i));
                    eventVo.setDtend(dtendList2.get(i));
                    LogTools.e(MadePregnantRemindActivity.this, "eventVoTOString============" + eventVo.toString());
                    eventVoList.add(eventVo);
                }
                eventController.saveEventIdList(eventVoList);
                LogTools.e(MadePregnantRemindActivity.this, "保存事件id完成============");


                getRemindList();
            }
        });
        noScrollListView.setAdapter(adapter);
        noScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {

                // Opens the editor for this reminder, passing its date id and, when loaded, the
                // event id and event-table date id at the same position.
                Intent intent = new Intent(MadePregnantRemindActivity.this,
                        AddPregnantRemindActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", adapter.getList().get(position).getDateId());
                if (!JavaKit.isListEmpty(eventIdList)) {
                    bundle.putInt("event_id", eventIdList.get(position));
                }
                if (!JavaKit.isListEmpty(dateIdList)) {
                    bundle.putInt("id2", dateIdList.get(position));
                }
                // Edit mode is marked with "1" inside the bundle, whereas the add button passes
                // "2" as a plain intent extra.
                bundle.putString("judgeId", "1");
                intent.putExtra("bundle", bundle);
                LogTools.e(MadePregnantRemindActivity.this, "你点击了第" + position + "项");
                startActivity(intent);
            }
        });

    }


    private void getRemindList() {
        // Loads all reminders; when any exist, the adapter's list is cleared, refilled in date
        // order and shown, otherwise the empty view is shown.
        list = remindCalendarController.getAllList();
        if (!JavaKit.isListEmpty(list)) {
            if (!JavaKit.isListEmpty(adapter.getList())) {
                adapter.getList().clear();
            }

            // 日期排序
            Collections.sort(list, new Comparator<PregnantRemindVo>() {

                @Override
                public int compare(PregnantRemindVo vo1, PregnantRemindVo vo2) {
                    // Plain String comparison, so the order is chronological only when all dates
                    // share one zero-padded format such as year-month-day.
                    return vo1.getDate().compareTo(vo2.getDate());
                }
            });

            for (PregnantRemindVo vo : list) {
                LogTools.e(this, "根据日期排序结果" + vo.toString());
            }


            adapter.getList().addAll(list);
            adapter.notifyDataSetChanged();
            noScrollListView.setVisibility(View.VISIBLE);
            noContentView.setVisibility(View.GONE);
        } else {
            // When no reminders remain the adapter's list is not cleared, only hidden behind the
            // empty view.
            noScrollListView.setVisibility(View.GONE);
            noContentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.edit:
                // Toggles the adapter's edit mode and swaps the button label between the two
                // string resources.
                if (adapter.isCanEdit()) {
                    edit.setText(getResources().getString(R.string.edit));
                    adapter.setCanEdit(false);
                } else {
                    edit.setText(getResources().getString(R.string.bind_mobile_complete));
                    adapter.setCanEdit(true);
                }
                break;

            case R.id.add:
                Intent intent = new Intent(this, AddPregnantRemindActivity.class);
                // No bundle is sent for a new reminder, only this extra.
                intent.putExtra("judgeId", "2");
                startActivity(intent);
                break;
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
        // Reloads both lists each time the screen returns, so changes made in
        // AddPregnantRemindActivity appear here.
        getRemindList();
        getEventIdList();
    }


    private void getCalId() {
        // With no calendar rows or a null cursor, calId keeps its previous value.
        Cursor userCursor = getContentResolver().query(Uri.parse(calanderURL), null, null, null, null);
        if (userCursor != null) {
            LogTools.e(this, "userCur.getCount()=========" + userCursor.getCount());
            if (userCursor.getCount() > 0) {
                // The last row's _id is used, so with several calendars the one listed last
                // receives the events.
                userCursor.moveToLast();
                calId = userCursor.getString(userCursor.getColumnIndex("_id"));
                LogTools.e(this, "calId----------" + calId);
            }
            userCursor.close();
        }
    }

    private void getEventIdList() {
        // Refreshes calId first, since the toggle handler needs it for inserting events.
        getCalId();
        // The events cursor is used only as a null check; if it is null, every list keeps its
        // previous contents.
        Cursor userCursor = getContentResolver().query(Uri.parse(calanderEventURL), null, null, null, null);
        if (userCursor != null) {
            eventVoList.clear();
            dateIdList.clear();
            eventIdList.clear();
            strDateList.clear();
            dtstartList.clear();
            dtendList.clear();
            // Clearing above emptied the old eventVoList object; here the reference is replaced by
            // a new list from the event table.
            eventVoList = eventController.getAllList();

            for (int i = 0; i < eventVoList.size(); i++) {
                LogTools.e(this, "eventVoList===========" + eventVoList.get(i).getDate());
            }
            if (!JavaKit.isListEmpty(eventVoList)) {
                // 日期排序
                Collections.sort(eventVoList, new Comparator<EventVo>() {

                    @Override
                    public int compare(EventVo vo1, EventVo vo2) {
                        return vo1.getDate().compareTo(vo2.getDate());
                    }
                });
                for (EventVo vo : eventVoList) {
                    // Fills the five parallel lists in sorted order, so index i matches position i
                    // of the date-sorted reminder list.
                    dateIdList.add(vo.getDateId());
                    eventIdList.add(vo.getEventId());
                    strDateList.add(vo.getDate());
                    dtstartList.add(vo.getDtstart());
                    dtendList.add(vo.getDtend());
                    LogTools.e(this, "EventVo根据日期排序结果" + vo.toString());
                }
                for (Integer dateIdLis : dateIdList) {
                    LogTools.e(this, "dateIdList======" + dateIdLis.toString());
                }
                for (Integer in : eventIdList) {
                    LogTools.e(this, "调用getEventIdList()方法查询所有的event_id======" + in.toString());
                }
                for (String strDate : strDateList) {
                    LogTools.e(this, "strDateList======" + strDate.toString());
                }
                for (Long lon : dtstartList) {
                    LogTools.e(this, "开始时间毫秒值======" + lon.toString());
                }
                for (Long lon : dtendList) {
                    LogTools.e(this, "结束时间毫秒值======" + lon.toString());
                }
            }
            userCursor.close();
        }
    }

    @Override
    public void onBackPressed() {
        // While editing, Back leaves edit mode instead of closing the screen.
        if (adapter.isCanEdit()) {
            edit.setText(getResources().getString(R.string.edit));
            adapter.setCanEdit(false);
        } else {
            super.onBackPressed();
            finish();
        }
    }
}
