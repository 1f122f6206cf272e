/*
 * Drives the pregnancy weight screens under Robolectric for a seeded member whose last period lies
 * 100 days back, who is 160 cm tall and weighed 55 kg before pregnancy. The home tab, the setup
 * screen, the history list and the BMI diagram are each built and checked for the text they show
 * and the calendar data they hold. Where a test needs data the UI would otherwise have to enter,
 * it saves a WeightVo straight through WeightController. One test uses WeightController alone: of
 * several weights saved for one calendar day, only the one saved last is returned. The setup test
 * also polls the `server` that JobTest provides for the value sent.
 */
package com.fensalia.pregnant.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.chinababyface.supercalendar.core.CalendarViewAdapter;
import com.fensalia.pregnant.JobTest;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.WeightController;
import com.fensalia.pregnant.model.vo.health.WeightVo;
import com.fensalia.pregnant.view.common.WeightRecordSetupActivity;
import com.fensalia.pregnant.view.fragment.common.HomeFragment;
import com.fensalia.pregnant.view.health.BMIDiagramActivity;
import com.fensalia.pregnant.view.health.WeightHistoryActivity;
import com.fensalia.pregnant.view.widget.calendar.weight.WeightMonthCardView;
import com.garsatec.kit.box.PreferenceKit;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeightScreensTest extends JobTest {

    @Before
    public void pregnantMember() {
        loginAsSeedMember();
        // The period lies 100 days back, which the home tab shows as 孕14周2天 because 100 = 14 × 7 +
        // 2.
        Calendar lmp = Calendar.getInstance();
        lmp.add(Calendar.DAY_OF_MONTH, -100);
        // later in its second than now, as a picked date often is
        lmp.set(Calendar.MILLISECOND, 999);
        PreferenceKit.setSharedPreference(app(), "member_user_state", "2");
        PreferenceKit.setSharedPreferenceAsLong(app(), "pregnancy_lmp", lmp.getTimeInMillis());
        // 160 cm and 55 kg give a pre-pregnancy BMI of 55 / 1.6² = 21.48, which the diagram test
        // expects to see as 21.5.
        PreferenceKit.setSharedPreference(app(), "member_height", "160");
        PreferenceKit.setSharedPreference(app(), "member_lmp_weight", "55");
    }

    @Test
    public void homeTabEntersTodaysWeightIntoTheCalendar() {
        HomeFragment home = homeTab(0);
        TextView today = (TextView) home.getView().findViewById(R.id.today_bmi);
        // Before any weight is saved for today, the line ends in 尚未录入.
        assertTrue(today.getText().toString().endsWith("尚未录入"));
        assertEquals("孕14周2天 孕前体重正常",
                ((TextView) home.getView().findViewById(R.id.pre_weight_bmi)).getText().toString());

        // The picker is confirmed without being changed, so it enters its starting value for
        // today, which the cell check below expects to be 50 kg.
        home.getView().findViewById(R.id.add_weight_layout).performClick();
        confirmPicker();

        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.weight_calendar_pager);
        // The calendar page on show is taken from the pager's adapter by its current position.
        WeightMonthCardView card = (WeightMonthCardView) ((CalendarViewAdapter<?>) pager.getAdapter()).getView(pager.getCurrentItem());
        // This counts whole days from the first cell of the month grid to now, and seven cells
        // make a row. For example, a first cell 17 days and some hours back gives day 17, which is
        // row 2, column 3.
        int day = (int) ((System.currentTimeMillis() - card.getFirstCalendar().getTimeInMillis()) / 86400000L);
        assertEquals(50f, card.getCellAt(day / 7, day % 7).getDayData().getWeight(), 0.01f);
        // 50 kg at week 15 is below 55 kg before pregnancy
        assertTrue(today.getText().toString(), today.getText().toString().endsWith("偏瘦"));

        // the day's 62.3 kg opens the picker on 62.3, so confirming it keeps 62.3
        WeightVo weight = new WeightVo();
        weight.setWeight(62.3f);
        weight.setRecordDate(System.currentTimeMillis());
        weight.setMemberId("1");
        new WeightController(app()).saveWeight(weight);
        // Pausing and resuming the activity, then draining the main looper, makes the home
        // fragment reload its data and run any posted work before the cell is read.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home.getActivity());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home.getActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // The card is looked up again rather than reused, since the reload may have rebuilt the
        // pager's page views.
        card = (WeightMonthCardView) ((CalendarViewAdapter<?>) pager.getAdapter()).getView(pager.getCurrentItem());
        card.performDayCellClick(card.getCellAt(day / 7, day % 7));
        confirmPicker();
        assertEquals(62.3f, card.getCellAt(day / 7, day % 7).getDayData().getWeight(), 0.01f);
    }

    @Test
    public void weightSetupKeepsThePrePregnancyWeightAndSendsIt() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // filled from the preferences set in pregnantMember.
        WeightRecordSetupActivity setup = Robolectric.buildActivity(WeightRecordSetupActivity.class).setup().get();
        assertEquals("160cm", ((TextView) setup.findViewById(R.id.wr_height_value)).getText().toString());
        setup.findViewById(R.id.wr_weight_relative).performClick();
        confirmPicker();
        // Confirming the picker unchanged keeps 55, but the preference is rewritten in float form,
        // from "55" to "55.0".
        assertEquals("55.0", PreferenceKit.getSharedPreference(app(), "member_lmp_weight", ""));
        // The upload happens off the test thread, so the server's member record is polled. It
        // stores the kilograms times 1000: 55 × 1000 = 55000.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.member("1").get("PrePregnancyWeight").getAsDouble() == 55000.0;
            }
        });
    }

    @Test
    public void aDayKeepsOneWeightWhateverTheTimesItIsEnteredAt() {
        WeightController weights = new WeightController(app());
        // June 1 at 23:50, then June 1 at 08:10, then June 2 at 00:05
        int[][] times = {{1, 23, 50}, {1, 8, 10}, {2, 0, 5}};
        float[] kilos = {57f, 58f, 59f};
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < times.length; i++) {
            // set() leaves the Calendar's milliseconds as they were, so the saved times keep the
            // milliseconds of the moment of creation. The calendar day they fall on is unaffected.
            day.set(2026, Calendar.JUNE, times[i][0], times[i][1], times[i][2], 0);
            WeightVo weight = new WeightVo();
            weight.setWeight(kilos[i]);
            weight.setRecordDate(day.getTimeInMillis());
            weight.setMemberId("1");
            weights.saveWeight(weight);
        }
        day.set(2026, Calendar.JUNE, 1, 8, 10, 0);
        // Querying any time on June 1 must give only the 08:10 entry's 58 kg. The earlier-saved
        // 23:50 entry for that day is gone, and June 2's 59 kg falls outside the day.
        List<WeightVo> june1 = weights.getWeightByCalendar(day);
        assertEquals(1, june1.size());
        assertEquals(58f, june1.get(0).getWeight(), 0.01f);
    }

    @Test
    public void historyShowsTheWeekAndTheBmiDiagramWhereTheGainStands() {
        WeightVo weight = new WeightVo();
        // One weight of 60.5 kg is saved for now; the diagram's sc_weight text below must show it.
        weight.setWeight(60.5f);
        weight.setRecordDate(System.currentTimeMillis());
        weight.setMemberId("1");
        new WeightController(app()).saveWeight(weight);

        WeightHistoryActivity history = Robolectric.buildActivity(WeightHistoryActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.weight_history_list);
        // Only a lower bound on the row count is asserted, so the exact layout of the history rows
        // is not pinned here.
        assertTrue(list.getAdapter().getCount() > 2);
        history.findViewById(R.id.weight_data_details).performClick();
        // Robolectric records a started activity without launching it, so the click is only
        // checked by the class of the next started intent.
        assertEquals(BMIDiagramActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());

        // The diagram is therefore built by hand, and it reads the saved weight and the seeded
        // height and pre-pregnancy weight itself.
        BMIDiagramActivity diagram = Robolectric.buildActivity(BMIDiagramActivity.class).setup().get();
        assertEquals("当前体重:60.5kg", ((TextView) diagram.findViewById(R.id.sc_weight)).getText().toString());
        assertEquals("孕前BMI:21.5", ((TextView) diagram.findViewById(R.id.yq_bmi_value)).getText().toString());
        assertEquals("评价:正常", ((TextView) diagram.findViewById(R.id.bmi_weight_evaluate)).getText().toString());
    }
}
