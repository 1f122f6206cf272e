/*
 * Shows a pregnancy-reminder screen: an expandable list of fixed tips, and a button that either
 * adds a series of reminders to the phone's system calendar or removes them. Picking a due date in
 * the date picker stores the due date and a start date 280 days earlier in shared preferences. It
 * then writes one local reminder row for each configured day offset that still falls in the
 * future. After a short background delay, the handler inserts a calendar event and an alarm for
 * each of those rows and keeps the new event ids. Deleting reads those ids back, removes the
 * matching calendar events and clears both local tables.
 */
package com.fensalia.pregnant.view.fragment.pregnancy;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.callback.EventController;
import com.fensalia.pregnant.controller.callback.RemindCalendarController;
import com.fensalia.pregnant.model.adapter.PregnantRemindAdapter;
import com.fensalia.pregnant.model.vo.EventVo;
import com.fensalia.pregnant.model.vo.PregnantRemindContentVo;
import com.fensalia.pregnant.model.vo.PregnantRemindTitleVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.self.MadePregnantRemindActivity;
import com.elvenor.widget.abslistview.NoScrollExpandableListView;
import com.elvenor.widget.wheelpicker.view.DateTimePicker2;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * @unite 孕期提醒
 */

public class PregnantRemindFragment extends BaseFragment implements View.OnClickListener {

	// 孕期提醒控件
	private TextView			back, customMade;
	/**
	 * Its label follows whether local reminder rows exist: one text offers to create them, the
	 * other to delete them all.
	 */
	private Button				onekeyRemind;
	private NoScrollExpandableListView			listView;
	private RelativeLayout      root;

	// 集列表
	private List<PregnantRemindTitleVo>			titleList;
	private List<EventVo>						eventVoList;

	/**
	 * Event ids that were found in the calendar's reminders table and were also saved by this app;
	 * deleteAll removes each of them.
	 */
	private ArrayList<Integer> idlist;
	
	// 适配器
	private PregnantRemindAdapter				adapter;

	// 孕期提醒
	private int[]								remindHead;
	/**
	 * theme, desc and isday are read in findViews and indexed in parallel with days, so each must
	 * be at least as long as days.
	 */
	private String[]							remindTitle, remindContent, theme, desc , isday;

	// 在手机日历中添加数据
	private ContentValues				event;

	private String lmpDate;
	private String edcDate;
	private String strDate;

	private Date lmp , edc;
	
	/**
	 * Day offsets counted from the start date (calLMP); each one gives one candidate reminder
	 * date.
	 */
	private int[] days;

	/**
	 * Set by getCalId from the last row of the calendars table; they stay null until a row is
	 * found.
	 */
	private String calId,accountName;

	private int year;
	private int month;
	private int day;
	/**
	 * count holds the number of calendar rows from the last query; size holds the number of stored
	 * reminder rows inside insertEvent.
	 */
	private int size , count;
	
	private Calendar calEDC,calLMP;

	private List<String> strDateList;

	private DateTimePicker2		    dateTimePicker2;
	
	private long       preferenceLMP, preferenceEDC;
	
	private EventVo eventVo;
	
	/**
	 * Content URIs for calendars, events and reminders, chosen once in the static block below.
	 */
	private static String calanderURL = "";
	private static String calanderEventURL = "";
	private static String calanderRemiderURL = "";
	private RemindCalendarController		calendarController;
	private EventController                 eventController;
	
	/**
	 * Runs on the main thread: 100 comes from MyThread and inserts the calendar events, 200 comes
	 * from MyThread2 and deletes them. Messages that arrive after the fragment is detached are
	 * dropped.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			if(msg.what == 100){
				insertEvent();
				dismissLoadingView();
			}else if(msg.what == 200){
				deleteAll();
				dismissLoadingView();
			}
		}
	};
	
	static {
		// API level 8 and later use the com.android.calendar authority; older devices use the
		// calendar authority.
		if (Build.VERSION.SDK_INT >= 8) {
			calanderURL = "content://com.android.calendar/calendars";
			calanderEventURL = "content://com.android.calendar/events";
			calanderRemiderURL = "content://com.android.calendar/reminders";
		} else {
			calanderURL = "content://calendar/calendars";
			calanderEventURL = "content://calendar/events";
			calanderRemiderURL = "content://calendar/reminders";
		}
	}
	
	@Override
	public void findViews(View fragmentView) {
		// findViews must finish before bindViews and onResume, because they use the lists,
		// adapter, arrays and controllers created here.
		idlist = new ArrayList<Integer>();
		
		days = getResources().getIntArray(R.array.pregnant_remind_day_list);
		
		theme = getResources().getStringArray(R.array.pregnant_remind_theme_list);
		
	    isday =	getResources().getStringArray(R.array.pregnant_remind_isday_list);
		
		desc = getResources().getStringArray(R.array.pregnant_remind_desc_list);
		
		back = (TextView) fragmentView.findViewById(R.id.tv_back);
		
		customMade = (TextView) fragmentView.findViewById(R.id.custom_made);
		
		root = (RelativeLayout) fragmentView.findViewById(R.id.pregnant_remind_root);
		
		onekeyRemind = (Button) fragmentView.findViewById(R.id.onekey_remind);
		
		listView = (NoScrollExpandableListView) fragmentView.findViewById(R.id.elv);
		
		event = new ContentValues();
		
		eventVoList = new ArrayList<EventVo>();
		
		strDateList = new ArrayList<String>();
		
		titleList = new ArrayList<PregnantRemindTitleVo>();
		
		adapter = new PregnantRemindAdapter(getActivity());
		
		back.setOnClickListener(this);
		
		customMade.setOnClickListener(this);
		
		onekeyRemind.setOnClickListener(this);
		
		// Loads the saved dates so that calLMP and calEDC exist before initPicker and
		// insertSingleData read them.
		getPreferenceLMP();
		
		calendarController = new RemindCalendarController(getActivity());
		
		eventController = new EventController(getActivity());
		
		// An empty local reminder table means nothing has been scheduled yet, so the button offers
		// creation.
		if (JavaKit.isListEmpty(calendarController.getAllList())) {
			onekeyRemind.setText(getResources().getString(R.string.pregnancy_remind_onekey));
		}else{
			onekeyRemind.setText(getResources().getString(R.string.pregnancy_remind_delete_all));
		}
	}

	@Override
	public View createView(LayoutInflater inflater , ViewGroup container) {
		return initView(inflater.inflate(R.layout.pregnant_remind_layout, container, false));
	}

	@Override
	public void bindViews() {
		
		RemindContent();
		
		initPicker();
		
		// Confirming a date runs the whole creation path: check that a calendar account exists,
		// check the date, save the dates, write local rows, then schedule the calendar insert.
		dateTimePicker2.setOnPositiveButtonClick(new DateTimePicker2.OnPositiveButtonClick() {
			@Override
			public void onReceivedSelectedDate(Calendar selectedDate, String dateText) {

				getCalId();
				// Without a calendar account there is no calendar_id to attach events to, so
				// nothing is written.
				if (JavaKit.isStringEmpty(calId)) {
					
					onekeyRemind.setText(getResources().getString(R.string.pregnancy_remind_onekey));
					
					Toast.makeText(getActivity(), "请先到手机系统日历添加日历账户!", Toast.LENGTH_LONG).show();
				}
				else {
					showLoadingView();
					Date date = new Date();
					
					Calendar nowCalendar = DateKit.dateConvertCalendar(date);
					
					long nowMillis = nowCalendar.getTimeInMillis();
					
					long selectedMillis = selectedDate.getTimeInMillis();
					
					// Whole days from now until the chosen date, rounded up. A date at or before
					// now returns -1, so in practice only 1 to 280 days pass the check below.
					int passedDays =  getPregnancyDayTip(nowMillis, selectedMillis);
					
					if (passedDays >= 0 && passedDays <= 280) {
						
						onekeyRemind.setText(getResources().getString(R.string.pregnancy_remind_delete_all));
						
						// edc is the Date object loaded in getPreferenceLMP; it is changed here in
						// place to the chosen time.
						edc.setTime(selectedDate.getTimeInMillis());
						
						edcDate = DateKit.dateConvertStringByPattern(edc,"yyyy-MM-dd");
							
						LogTools.e(PregnantRemindFragment.this, "孕产期字符串显示日期222----------" + edcDate);
						
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						
						// 孕产期转日历
						calEDC = DateKit.dateConvertCalendar(edc);
						
						long edcmill = 0l;
						
						try {
							// Formatting and then parsing as yyyy-MM-dd drops the time of day, so
							// the stored due date is local midnight of the chosen day.
							edcmill = df.parse(edcDate).getTime();
							// 280 天的毫秒数
							long mill280 = 24192000000L;
							// The start date is the due date minus 280 days; for example, a due
							// date 200 days from now stores a start date 80 days before now.
							long lmpmill = edcmill-mill280;
							PreferenceKit.setSharedPreferenceAsLong(getActivity(), "tool_pregnancy_edc", edcmill);
							PreferenceKit.setSharedPreferenceAsLong(getActivity(), "tool_pregnancy_lmp", lmpmill);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
						// Reloads from preferences so that calLMP is rebuilt from the new start
						// date before the reminder dates are computed.
						getPreferenceLMP();
						
						insertAllDataToDB();
						
						// Calendar insertion is not done here; it runs about one second later when
						// the handler receives message 100.
						insertData();
					}
					else{
						dismissLoadingView();
						ViewKit.showToast(getActivity(), "选择的日期有误！");
					}
				}
			}

			@Override
			public void onReceivedSelectedTime(Calendar selectedTime, String timeText){
			}

			@Override
			public void onReceivedSelectedDateTime(Calendar selectedDateTime,
					String dateTimeText) {
			}
		});
	}

	// 获取手机日历的calId
	private void getCalId() {
		// Queries every calendar on the device with no filter.
		Cursor userCursor = getActivity().getContentResolver().query(Uri.parse(calanderURL), null, null,null, null);
		if(userCursor != null){
			count = userCursor.getCount();
		    LogTools.e(getActivity(), "userCur.getCount()========="+ count);
				// When there are several calendars, the last row in the cursor is used.
				if (userCursor.getCount() > 0) {
					userCursor.moveToLast();
					calId = userCursor.getString(userCursor.getColumnIndex("_id"));
					accountName = userCursor.getString(userCursor.getColumnIndex("ACCOUNT_NAME"));
					LogTools.e(getActivity(), "calId----------" + calId);
					LogTools.e(getActivity(), "账户名----------" +  accountName);
				}
				userCursor.close();
		}
	}
	/**
	 * Fills idlist with the ids of calendar events that have reminder rows and were saved by this
	 * app, so events from other apps are not touched.
	 */
	private void getEventIdList() {
		Cursor cr = getActivity().getContentResolver().query(Uri.parse(calanderRemiderURL),
				null, null, null, null);
		// Each event_id found in the reminders table that this app saved is added to idlist.
		// deleteAll then removes the events with those ids.
		List<Integer> savedIds = new ArrayList<Integer>();
		for (EventVo saved : eventController.getAllList()) {
			savedIds.add(saved.getEventId());
		}
		while(cr.moveToNext()){
         long ids = cr.getLong(cr.getColumnIndex("event_id"));
         // The id from the calendar is a long and is cut to int to compare it with the stored int
         // ids.
         if (savedIds.contains((int) ids)) {
             idlist.add((int)ids);
         }
		}
		cr.close();
		for (Integer in : idlist) {
			LogTools.e(getActivity(), "查询所有的event_id======"+ in.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			getActivity().finish();
			break;
		case R.id.custom_made:
			Intent intent = new Intent(this.getActivity(), MadePregnantRemindActivity.class);
			startActivity(intent);
			break;
		case R.id.onekey_remind:
		    // The button toggles on the local table alone: if it is empty the picker opens,
		    // otherwise deletion starts after a 500 ms delay on a background thread.
		    if (JavaKit.isListEmpty(calendarController.getAllList())) {
		    	onekeyRemind.setText(getResources().getString(R.string.pregnancy_remind_onekey));
		    	dateTimePicker2.showPicker(root);
			}else{
				onekeyRemind.setText(getResources().getString(R.string.pregnancy_remind_delete_all));
				showLoadingView();
				deleteData();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Called from the handler on the main thread. It deletes each collected event by id, then
	 * clears both local tables so the button goes back to the create state.
	 */
	private void deleteAll(){
		
     getEventIdList();
		
	 long startMill = System.currentTimeMillis();
	 // Each id is appended to the events URI, for example events/42, so only that one event is
	 // deleted.
	 for (int i = 0; i < idlist.size(); i++) {
		Uri deleteUri = ContentUris.withAppendedId(Uri.parse(calanderEventURL),idlist.get(i));

		int rows = getActivity().getContentResolver().delete(deleteUri, null,null);

		LogTools.e(getActivity(), "删除了"+ rows + "行数据");
	}
		    // The local tables are cleared even if some calendar deletes removed no rows.
		    calendarController.deleteAll();
		    eventController.deleteAll();

			long endMill = System.currentTimeMillis();
			LogTools.e(PregnantRemindFragment.this, "删除完毕，耗时----------" + (endMill-startMill));
			dismissLoadingView();
			onekeyRemind.setText(getResources().getString(R.string.pregnancy_remind_onekey));
		}

	/**
	 * Builds one group for each title string, each with a single child of the same index.
	 * remindHead has six entries, so the title and content arrays can have at most six usable
	 * entries.
	 */
	private void RemindContent() {

		remindHead = new int[] { R.drawable.pregnant_remind_what,
				R.drawable.pregnant_remind_holiday,
				R.drawable.pregnant_remind_cost, R.drawable.pregnant_remind_time,
				R.drawable.pregnant_remind_attention ,
				R.drawable.pregnant_remind_check_what};

		remindTitle = getResources().getStringArray(R.array.pregnant_remind_title_list);

		remindContent = getResources().getStringArray(R.array.pregnant_remind_content_list);

		PregnantRemindTitleVo	hrTitle;

		for (int i = 0; i < remindTitle.length; i++) {

			hrTitle = new PregnantRemindTitleVo();

			List<PregnantRemindContentVo> contentList = new ArrayList<PregnantRemindContentVo>();

			hrTitle.setRemindId(i);
			hrTitle.setHeadId(remindHead[i]);
			hrTitle.setRemindTitle(remindTitle[i]);
			hrTitle.setContentList(contentList);

			titleList.add(hrTitle);

			PregnantRemindContentVo hrContent = new PregnantRemindContentVo();

			hrContent.setRemindContentId(i);
			hrContent.setRemindContent(remindContent[i]);
			hrContent.setRemindId(i);

			contentList.add(hrContent);
		}

		adapter.setPregnantRemindVoList(titleList);

		listView.setAdapter(adapter);
	}
	
	/**
	 * @unite 获取到预产期的天数，超过预产期则为-1
	 * @param pregnancyTime 当前时间
	 * @param preference 预产期
	 * @return
	 */
	private int getPregnancyDayTip(long pregnancyTime,long preference) {
		// Returns -1 for a zero due date or one that is not after now. Otherwise the result is
		// ceil(offset / 86,400,000); for example, 36 hours (129,600,000 ms) gives 1 with a
		// remainder, which becomes 2.
		int days = -1;
		if (preference == 0) {
			return days;
		}
		long offset = preference - pregnancyTime;
		if (offset > 0) {
			days = (int)(offset / (24 * 3600 * 1000));
			if (offset % (24 * 3600 * 1000) > 0) {
				days += 1;
			}
		}
		return days;
	}

	/**
	 * Writes one local reminder row for each day offset whose date is still in the future.
	 * strDateList is refilled in the same order, and selectInsert relies on its index i lining up
	 * with the controller's row i.
	 */
	private void insertAllDataToDB(){

		long startMill = System.currentTimeMillis();
		
		LogTools.e(PregnantRemindFragment.this, "size============" + days.length);

		if (!JavaKit.isListEmpty(strDateList)) {
			strDateList.clear();
		}
		for (int i = 0; i < days.length; i++) {
			// isday values "1" and "2" get a 24-hour reminder with selectId 1; any other value
			// gets a 0-minute reminder with selectId 0.
			if (isday[i].equals("1") || isday[i].equals("2")) {
				insertSingleData(days[i],isday[i],"1","24 小时",1,desc[i],theme[i]);
			}
			else {
				insertSingleData(days[i],isday[i],"1","0 分钟",0,desc[i],theme[i]);
			}
		}

		for (int i = 0; i < strDateList.size(); i++) {
			LogTools.e(PregnantRemindFragment.this, "strDateList==================" + strDateList.get(i));
		}

		long endMill = System.currentTimeMillis();
		LogTools.e(PregnantRemindFragment.this, "插入数据到数据库完毕，耗时----------" + (endMill-startMill));
	}
	
	/**
	 * The reminder date is the start date plus day days; Calendar.add carries over into the next
	 * month or year, so 84 means 84 days after the start date.
	 */
	private void insertSingleData(int day, String isToday, String remind, String remindTime, int selectId, String details, String title) {
		// Works on a clone so that calLMP keeps the start date for the next offset.
		Calendar calendar2 = (Calendar) calLMP.clone();
		calendar2.add(Calendar.DATE, day);
		long mill = calendar2.getTimeInMillis();

		// Dates that are already past are skipped, so the number of rows can be smaller than
		// days.length.
		if (mill > System.currentTimeMillis()) {
			strDate = DateKit.dateConvertStringByPattern(new Date(mill),"yyyy-MM-dd");
			LogTools.e(PregnantRemindFragment.this, "提醒具体日期----------" + strDate);
			strDateList.add(strDate);
			calendarController.saveRemindDate(strDate, remindTime, selectId, title, "", details, isToday, remind);
		}
	}


	/**
	 * The picker opens on the saved due date when one exists; otherwise it keeps its own default.
	 */
	private void initPicker() {
	    dateTimePicker2 = new DateTimePicker2(getActivity(), 1,true, "请确认您的预产期");
		if (preferenceEDC != 0) {
			dateTimePicker2.setCurrentDate(calEDC);
		}
	    dateTimePicker2.generatePicker();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(""+LogTools.getObjectName(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(""+LogTools.getObjectName(this));
	    getCalId();
		// Here the button also returns to the create state when no calendar account is found, even
		// if local rows exist.
		if (JavaKit.isListEmpty(calendarController.getAllList())
				|| JavaKit.isStringEmpty(calId)) {
			onekeyRemind.setText(getResources().getString(R.string.pregnancy_remind_onekey));
		}else{
			onekeyRemind.setText(getResources().getString(R.string.pregnancy_remind_delete_all));
		}
	}

	/**
	 * Missing preferences read as 0, which makes edc and lmp the epoch instant rather than null.
	 */
	private void getPreferenceLMP() {
		preferenceLMP = PreferenceKit.getSharedPreferenceAsLong(getActivity(), "tool_pregnancy_lmp", 0);
		preferenceEDC = PreferenceKit.getSharedPreferenceAsLong(getActivity(), "tool_pregnancy_edc", 0);
		
		edc = new Date(preferenceEDC);
		lmp = new Date(preferenceLMP);
		
		calLMP =  DateKit.dateConvertCalendar(lmp);
		
		lmpDate = DateKit.dateConvertStringByPattern(lmp, "yyyy-MM-dd");
		LogTools.e(PregnantRemindFragment.this, "末次月经字符串日期----------" + lmpDate);
		
		edcDate = DateKit.dateConvertStringByPattern(edc,"yyyy-MM-dd");
		LogTools.e(PregnantRemindFragment.this, "孕产期字符串显示日期----------" + edcDate);
		
		if (!edcDate.equals("")) {
			calEDC =  DateKit.dateConvertCalendar(edc); // 孕产期转日历
		}
		else {
		    Date systemTime = new Date(System.currentTimeMillis());
		    calEDC =  DateKit.dateConvertCalendar(systemTime); // 孕产期转日历
		}
	}
	
	/**
	 * Builds one system-calendar event per stored reminder row, reusing the single event
	 * ContentValues, and then saves the collected event ids through eventController.
	 */
	private void insertEvent() {

		long startMill = System.currentTimeMillis();

		if (!JavaKit.isListEmpty(eventVoList)) {
			eventVoList.clear();
		}

		// getAllList is called again on each pass and inside selectInsert, so the row count and
		// order must stay the same while this loop runs.
		for (int i = 0; i < calendarController.getAllList().size(); i++) {
			
			size = calendarController.getAllList().size();
			
			// Each case uses the offset 26 - size, so titles come from the last size entries of
			// theme and desc. For example, size 3 reads indexes 23, 24 and 25. This matches the
			// stored rows only when the saved reminders are the trailing entries of the day
			// arrays.
			switch (size) {
			case 1:
				event.put("title", theme[i+25]);
				event.put("description", desc[i+25]);
				break;
			case 2:
				event.put("title", theme[i+24]);
				event.put("description", desc[i+24]);
				break;
			case 3:
				event.put("title", theme[i+23]);
				event.put("description", desc[i+23]);
				break;
			case 4:
				event.put("title", theme[i+22]);
				event.put("description", desc[i+22]);
				break;
			case 5:
				event.put("title", theme[i+21]);
				event.put("description", desc[i+21]);
				break;
			case 6:
				event.put("title", theme[i+20]);
				event.put("description", desc[i+20]);
				break;
			case 7:
				event.put("title", theme[i+19]);
				event.put("description", desc[i+19]);
				break;
			case 8:
				event.put("title", theme[i+18]);
				event.put("description", desc[i+18]);
				break;
			case 9:
				event.put("title", theme[i+17]);
				event.put("description", desc[i+17]);
				break;
			case 10:
				event.put("title", theme[i+16]);
				event.put("description", desc[i+16]);
				break;
			case 11:
				event.put("title", theme[i+15]);
				event.put("description", desc[i+15]);
				break;
			case 12:
				event.put("title", theme[i+14]);
				event.put("description", desc[i+14]);
				break;
			case 13:
				event.put("title", theme[i+13]);
				event.put("description", desc[i+13]);
				break;
			case 14:
				event.put("title", theme[i+12]);
				event.put("description", desc[i+12]);
				break;
			case 15:
				event.put("title", theme[i+11]);
				event.put("description", desc[i+11]);
				break;
			case 16:
				event.put("title", theme[i+10]);
				event.put("description", desc[i+10]);
				break;
			case 17:
				event.put("title", theme[i+9]);
				event.put("description", desc[i+9]);
				break;
			case 18:
				event.put("title", theme[i+8]);
				event.put("description", desc[i+8]);
				break;
			case 19:
				event.put("title", theme[i+7]);
				event.put("description", desc[i+7]);
				break;
			case 20:
				event.put("title", theme[i+6]);
				event.put("description", desc[i+6]);
				break;
			case 21:
				event.put("title", theme[i+5]);
				event.put("description", desc[i+5]);
				break;
			case 22:
				event.put("title", theme[i+4]);
				event.put("description", desc[i+4]);
				break;
			case 23:
				event.put("title", theme[i+3]);
				event.put("description", desc[i+3]);
				break;
			case 24:
				event.put("title", theme[i+2]);
				event.put("description", desc[i+2]);
				break;
			case 25:
				event.put("title", theme[i+1]);
				event.put("description", desc[i+1]);
				break;
			case 26:
				event.put("title", theme[i]);
				event.put("description", desc[i]);
				break;
			default:
				break;
					}

			// Fills in the date, time and calendar fields of the shared event, inserts it, and
			// then inserts its reminder.
			selectInsert(i);
		}
		for (int i = 0; i < eventVoList.size(); i++) {
			LogTools.e(PregnantRemindFragment.this, "eventVoList======++++"
					+ eventVoList.get(i).getDate());
		}

		eventController.saveEventIdList(eventVoList);

		long endMill = System.currentTimeMillis();
		LogTools.e(PregnantRemindFragment.this, "插入数据到系统日历完毕，耗时----------" + (endMill-startMill));
	}

	/**
	 * getDbDate must run first because the begin and end times are built from the year, month and
	 * day fields it sets.
	 */
	private void selectInsert(int i) {
		long startMillis = 0;
		long endMillis = 0;
		
		String strDateString = calendarController.getAllList().get(i).getDate();

		getDbDate(strDateString);

		event.put("eventLocation", "");
		event.put("calendar_id", calId); 
		LogTools.e(getActivity(), "calId===========" + calId);
		event.put("eventTimezone", TimeZone.getDefault().getID());

		Calendar beginTime = Calendar.getInstance();
		Calendar endTime = Calendar.getInstance();

		// Reminders marked "1" span from 9:00 on the reminder day to 9:00 six days later.
		// Reminders marked "2" span from 9:00 the day before to 9:00 the day after. Reminders
		// marked "0" start and end at 9:00 on the same day. Days beyond the end of a month roll
		// into the next one.
		if (calendarController.getAllList().get(i).getIs_today().equals("1")) {
			beginTime.set(year, month - 1, day, 9, 00);
			startMillis = beginTime.getTimeInMillis();
			endTime.set(year, month - 1, day + 6, 9, 00);
			endMillis = endTime.getTimeInMillis();
		} else if (calendarController.getAllList().get(i).getIs_today().equals("2")) {
			beginTime.set(year, month - 1, day - 1, 9, 00);
			startMillis = beginTime.getTimeInMillis();
			endTime.set(year, month - 1, day + 1, 9, 00);
			endMillis = endTime.getTimeInMillis();
		}
		else if (calendarController.getAllList().get(i).getIs_today().equals("0")) {
			beginTime.set(year, month - 1, day, 9, 00);
			startMillis = beginTime.getTimeInMillis();
			endTime.set(year, month - 1, day, 9, 00);
			endMillis = endTime.getTimeInMillis();
		}
		LogTools.e(PregnantRemindFragment.this, "startMillis----------" + startMillis);
		LogTools.e(PregnantRemindFragment.this, "endMillis----------" + endMillis);

		event.put("dtstart", startMillis);
		event.put("dtend", endMillis);
		event.put("hasAlarm", 1);
		
		event.put("allDay", 0);
		
		Uri newEvent = getActivity().getContentResolver().insert(Uri.parse(calanderEventURL), event);
		// The provider returns the new event's URI, and its last path segment is the event id that
		// the reminder row refers to.
		long id = Long.parseLong(newEvent.getLastPathSegment());
		ContentValues values = new ContentValues();
		
		// The alarm is set 1440 minutes (one day) before the start for "1" and "2", and at the
		// start for "0".
		if (calendarController.getAllList().get(i).getIs_today().equals("1") || calendarController.getAllList().get(i).getIs_today().equals("2")) {
			values.put("minutes", 24 * 60); 
		}
		else if (calendarController.getAllList().get(i).getIs_today().equals("0")) {
			values.put("minutes", 0); 
		}
		
		values.put("event_id", id);
		// The value 1 is the alert method in the calendar reminders table.
		values.put("method", 1);
		LogTools.e(PregnantRemindFragment.this, "event_id等于----------" + id);
		
		eventVo = new EventVo();
		eventVo.setEventId((int) id);
		// Takes the date from strDateList by the same index as the controller row, so both lists
		// must be in the same order.
		eventVo.setDate(strDateList.get(i));
		eventVo.setDtstart(startMillis);
		eventVo.setDtend(endMillis);
		
		eventVoList.add(eventVo);

		getActivity().getContentResolver().insert(Uri.parse(calanderRemiderURL), values);
	}

	/**
	 * Splits a yyyy-MM-dd string into the year, month and day fields, with the month stored
	 * 1-based. If parsing fails, the fields keep their values from the previous call.
	 */
	private void getDbDate(String strDateString) {

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date date;

		try {
			date = df.parse(strDateString);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH) + 1;
			day = calendar.get(Calendar.DAY_OF_MONTH);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Called right after the local rows are written; the delay lets the loading view show before
	 * the main-thread insert work starts.
	 */
	private void insertData(){

		new MyThread().start();

	}
	
	private void deleteData(){

		new MyThread2().start();

	}
	
	/**
	 * Waits one second, then sends message 100 so that insertEvent runs on the handler's thread.
	 */
	class MyThread extends Thread{
		public void run() {
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = handler.obtainMessage(100);
			handler.sendMessage(msg);    
		}

	}
	
	/**
	 * Waits half a second, then sends message 200 so that deleteAll runs on the handler's thread.
	 */
	class MyThread2 extends Thread{
		public void run() {
			try {
				sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = handler.obtainMessage(200);
			handler.sendMessage(msg);    
		}

	}

}
