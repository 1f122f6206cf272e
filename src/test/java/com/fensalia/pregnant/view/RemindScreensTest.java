/*
 * Robolectric tests check the pregnancy reminder screens against a content provider registered for
 * the com.android.calendar authority, whose rows the tests read table by table. One test sets a
 * due date and uses the one-key button to create a set of check-up reminders and their calendar
 * events, then deletes them, leaving an unrelated event alone. The other adds a custom reminder,
 * switches its alert and deletes it. RemindCalendarController reads back the reminders saved in
 * the app, so each step is checked both in the app's store and in the provider.
 */
package com.fensalia.pregnant.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fensalia.pregnant.CalendarProviderStandIn;
import com.fensalia.pregnant.JobTest;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.callback.EventController;
import com.fensalia.pregnant.controller.callback.RemindCalendarController;
import com.fensalia.pregnant.model.vo.PregnantRemindVo;
import com.fensalia.pregnant.view.fragment.pregnancy.PregnantRemindFragment;
import com.fensalia.pregnant.view.self.AddPregnantRemindActivity;
import com.fensalia.pregnant.view.self.MadePregnantRemindActivity;
import com.garsatec.kit.box.PreferenceKit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemindScreensTest extends JobTest {

    private CalendarProviderStandIn calendar;

    private RemindCalendarController reminds;

    @Before
    public void calendarAndDueDate() {
        calendar = Robolectric.setupContentProvider(CalendarProviderStandIn.class, "com.android.calendar");
        reminds = new RemindCalendarController(app());
    }

    /**
     * Stores a due date the given number of days ahead, at local midnight, as epoch millis under
     * tool_pregnancy_edc. Zeroing the time fields makes the date independent of when the test
     * runs.
     */
    private void dueInDays(int days) {
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, days);
        due.set(Calendar.HOUR_OF_DAY, 0);
        due.set(Calendar.MINUTE, 0);
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        PreferenceKit.setSharedPreferenceAsLong(app(), "tool_pregnancy_edc", due.getTimeInMillis());
    }

    @Test
    public void oneKeyRemindsSaveTheFutureChecksAndTheirCalendarEvents() throws Exception {
        dueInDays(100);
        PregnantRemindFragment fragment = openTool(3);
        fragment.getView().findViewById(R.id.onekey_remind).performClick();
        confirmPicker();
        final List<PregnantRemindVo> saved = reminds.getAllList();
        assertEquals(15, saved.size());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
        for (PregnantRemindVo remind : saved) {
            // Dates are yyyy-MM-dd strings, so comparing the strings orders them by date. A result
            // above 0 means strictly after today.
            assertTrue(remind.getDate().compareTo(today) > 0);
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The app's own event list and the provider's events table must both reach the
                // reminder count.
                return new EventController(app()).getAllList().size() == saved.size() && calendar.rows("events").size() == saved.size();
            }
        });

        // deleting them all leaves the phone's own events with reminders alone
        ContentValues dentist = new ContentValues();
        dentist.put("title", "看牙医");
        Uri own = app().getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), dentist);
        ContentValues alert = new ContentValues();
        alert.put("event_id", ContentUris.parseId(own));
        alert.put("minutes", 30);
        app().getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), alert);
        // Tapping the one-key button again deletes the app's reminders.
        fragment.getView().findViewById(R.id.onekey_remind).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test waits for at most one event, then requires exactly one: the outside
                // event, with its title intact.
                return calendar.rows("events").size() <= 1;
            }
        });
        assertEquals(1, calendar.rows("events").size());
        assertEquals("看牙医", calendar.rows("events").get(0).getAsString("title"));
    }

    @Test
    public void madeRemindsAreAddedSwitchedAndDeleted() throws Exception {
        MadePregnantRemindActivity list = Robolectric.buildActivity(MadePregnantRemindActivity.class).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_content_layout).getVisibility());
        list.findViewById(R.id.add).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddPregnantRemindActivity.class.getName(), add.getComponent().getClassName());

        AddPregnantRemindActivity adding = Robolectric.buildActivity(AddPregnantRemindActivity.class, add).setup().get();
        ((EditText) adding.findViewById(R.id.et_remind_title)).setText("产检：唐氏筛查");
        ((EditText) adding.findViewById(R.id.et_remind_place)).setText("妇幼保健院");
        adding.findViewById(R.id.remind_date_layout).performClick();
        confirmPicker();
        adding.findViewById(R.id.save).performClick();
        assertTrue(adding.isFinishing());
        assertEquals("产检：唐氏筛查", reminds.getAllList().get(0).getTitle());
        assertEquals(1, calendar.rows("events").size());

        // The list is rebuilt so it loads the saved reminder, and populateItems lays out the rows
        // so getChildAt works.
        list = Robolectric.buildActivity(MadePregnantRemindActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.remind_list);
        shadowOf(rows).populateItems();
        assertEquals("产检：唐氏筛查", ((TextView) rows.getChildAt(0).findViewById(R.id.theme)).getText().toString());
        // The alert setting before the switch is kept so the test can check that it changed.
        String before = reminds.getAllList().get(0).getRemind();
        rows.getChildAt(0).findViewById(R.id.remind_switchButton).performClick();
        assertTrue(!before.equals(reminds.getAllList().get(0).getRemind()));
        List<ContentValues> alerts = calendar.rows("reminders");
        // The method of the newest reminder row, as a string, must equal the reminder's new alert
        // setting.
        assertEquals(reminds.getAllList().get(0).getRemind(), "" + alerts.get(alerts.size() - 1).get("method"));

        // Edit mode is turned on and the rows are laid out again before a delete button is
        // clicked.
        list.findViewById(R.id.edit).performClick();
        shadowOf(rows).populateItems();
        rows.getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals(0, reminds.getAllList().size());
        assertEquals(0, calendar.rows("events").size());
    }
}
