/*
 * Robolectric tests that drive each pregnancy tool screen through its real views: the tools tab
 * and its switch settings, the due-date, BMI, ovulation and baby-weight calculators, fetal
 * development and the self-tests. Small helpers read and fill text fields and turn the wheels of
 * whichever picker popup is showing, then confirm it. Custom-drawn views are checked by drawing
 * them once onto a recording Canvas subclass, which keeps every text and circle with its paint
 * colour and style. Those marks are then matched by position to find a value or a coloured day.
 * Waits and screen opening go through the inherited app(), openTool, homeTab, waitFor and
 * waitForToast calls.
 */
package com.fensalia.pregnant.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenor.widget.listview.section.PinnedSectionListView;
import com.elvenor.widget.wheelpicker.core.AbstractWheel;
import com.fensalia.pregnant.JobTest;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.adapter.CommonFragmentPagerAdapter;
import com.fensalia.pregnant.model.vo.PinnedSectionVo;
import com.fensalia.pregnant.model.vo.PregnancyToolVo;
import com.fensalia.pregnant.model.vo.ReferenceValueVo;
import com.fensalia.pregnant.view.common.BabyWeightReferenceValueActivity;
import com.fensalia.pregnant.view.common.CommonPinnedSectionListActivity;
import com.fensalia.pregnant.view.common.CommonPregnancyToolActivity;
import com.fensalia.pregnant.view.common.PregnantPreCalculateActivity;
import com.fensalia.pregnant.view.fragment.pregnancy.BabyWeightFragment;
import com.fensalia.pregnant.view.fragment.pregnancy.CalculateBMIToolFragment;
import com.fensalia.pregnant.view.fragment.pregnancy.CalculateBirthToolFragment;
import com.fensalia.pregnant.view.fragment.pregnancy.CalculateOvipositPeriodFragment;
import com.fensalia.pregnant.view.fragment.pregnancy.FetalDevelopmentFragment;
import com.fensalia.pregnant.view.fragment.pregnancy.TestHomeFragment;
import com.fensalia.pregnant.view.fragment.pregnancy.ToolsFragment;
import com.garsatec.kit.box.PreferenceKit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest extends JobTest {

    /**
     * Casts whatever view has that id to TextView, so a missing id fails with a
     * NullPointerException and a non-text view with a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Replaces the field's whole text; an empty string clears it, which the calculators treat as
     * missing input.
     */
    private static void fill(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** A text or circle drawn, with the paint's colour and style of that moment. */
    private static class Mark {

        /**
         * Null for circles, which have no text.
         */
        final String text;

        final float x;

        final float y;

        /**
         * Zero for texts; for circles it is the tolerance markedDays uses when pairing a circle
         * with a day number.
         */
        final float radius;

        final int color;

        final Paint.Style style;

        /**
         * Colour and style are read at the moment of the draw call, so later changes to the same
         * Paint object don't alter what was recorded.
         */
        Mark(String text, float x, float y, float radius, Paint paint) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.radius = radius;
            this.color = paint.getColor();
            this.style = paint.getStyle();
        }
    }

    /** A canvas that keeps the texts and circles drawn on it. */
    private static class Drawing extends Canvas {

        /**
         * Kept in drawing order: bmiShown takes the last text as the pointer's value, and
         * markedDays counts day numbers in this order.
         */
        final List<Mark> texts = new ArrayList<Mark>();

        final List<Mark> circles = new ArrayList<Mark>();

        /**
         * Super is not called, so nothing is rendered. Only calls that reach this overload are
         * recorded; text drawn through other drawText overloads leaves no Mark.
         */
        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(new Mark(text, x, y, 0, paint));
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            circles.add(new Mark(null, cx, cy, radius, paint));
        }
    }

    /** One draw of view, laid out first if it has no size yet. */
    private static Drawing drawn(View view) {
        // A zero width means the view has not been laid out. It is then measured and placed at
        // exactly 700 × 600 so its drawing code has a size to work with; views already laid out
        // keep their own size.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 700, 600);
        }
        Drawing drawing = new Drawing();
        view.draw(drawing);
        return drawing;
    }

    /** The wheels of the picker that is showing, left to right. */
    private List<AbstractWheel> wheels() {
        List<AbstractWheel> wheels = new ArrayList<AbstractWheel>();
        // Searches the content of the most recent popup window the app showed, so it must be
        // called while the picker is that latest popup.
        collectWheels(shadowOf(app()).getLatestPopupWindow().getContentView(), wheels);
        return wheels;
    }

    /**
     * Depth-first in child order, which the callers treat as left to right. The search stops at a
     * wheel, so views inside a wheel are never searched.
     */
    private static void collectWheels(View view, List<AbstractWheel> wheels) {
        if (view instanceof AbstractWheel) {
            wheels.add((AbstractWheel) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /** Turns the showing date picker to the day and confirms it. */
    private void pickDate(int year, int month, int day) {
        List<AbstractWheel> wheels = wheels();
        // The year wheel's item 0 is ten years before the current year. If the current year is Y,
        // picking Y − 1 sets item 9.
        wheels.get(0).setCurrentItem(year - (Calendar.getInstance().get(Calendar.YEAR) - 10));
        // Months and days are 1-based while wheel items start at 0, so March is item 2 and the 1st
        // is item 0.
        wheels.get(1).setCurrentItem(month - 1);
        wheels.get(2).setCurrentItem(day - 1);
        confirmPicker();
    }

    private static Fragment toolPage(CommonPregnancyToolActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tool_viewpager);
        // Asks the adapter for the fragment at the pager's current position; the test reads the
        // position the tool activity opened on.
        return ((CommonFragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    @Test
    public void theToolsTabShowsTheSwitchedOnToolsAndOpensOneOnTheToolPage() throws Exception {
        loginAsSeedMember();
        PreferenceKit.setSharedPreference(app(), "member_user_state", "2");
        ToolsFragment tools = homeTab(2);
        final GridView grid = (GridView) tools.getView().findViewById(R.id.pregnancy_tool_gridview);
        // The grid fills asynchronously; with the preference above, all nine tools show before any
        // is switched off.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 9;
            }
        });

        // the setup button lists the tools' switches; 计步器 switched off and saved
        tools.getView().findViewById(R.id.pregnancy_tool_setup_btn).performClick();
        Intent settings = shadowOf(tools.getActivity()).getNextStartedActivity();
        assertEquals(CommonPinnedSectionListActivity.class.getName(), settings.getComponent().getClassName());
        final CommonPinnedSectionListActivity switches = Robolectric.buildActivity(CommonPinnedSectionListActivity.class, settings).setup().get();
        final PinnedSectionListView rows = (PinnedSectionListView) switches.findViewById(R.id.pinned_section_listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // ListView only has children for laid-out rows, so this waits until row 6 exists
                // as a child before clicking inside it.
                return rows.getChildCount() > 6;
            }
        });
        // Row 0 is the section header and row 6 the pedometer's switch row.
        assertEquals("孕期工具", ((PinnedSectionVo) rows.getAdapter().getItem(0)).getSectionName());
        assertEquals("计步器", ((PinnedSectionVo) rows.getAdapter().getItem(6)).getSectionName());
        // Child indexes count from the first visible row, so the adapter position is shifted by
        // getFirstVisiblePosition.
        rows.getChildAt(6 - rows.getFirstVisiblePosition()).findViewById(R.id.pinned_section_switch).performClick();
        switches.findViewById(R.id.save_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Saving finishes the settings screen. Waiting for that keeps the tab from being
                // reopened before the switch is stored.
                return switches.isFinishing();
            }
        });

        // back on the tab: the pedometer is gone; 预产期计算 opens the due-date calculator
        ToolsFragment again = homeTab(2);
        final GridView shown = (GridView) again.getView().findViewById(R.id.pregnancy_tool_gridview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.getAdapter().getCount() == 8;
            }
        });
        for (int i = 0; i < 8; i++) {
            assertFalse("计步器".equals(((PregnancyToolVo) shown.getAdapter().getItem(i)).getToolName()));
        }
        assertEquals("预产期计算", ((PregnancyToolVo) shown.getAdapter().getItem(2)).getToolName());
        // Clicks grid position 2 with no item view; the listener only needs the position and id.
        shown.performItemClick(null, 2, 2);
        Intent open = shadowOf(again.getActivity()).getNextStartedActivity();
        assertEquals(CommonPregnancyToolActivity.class.getName(), open.getComponent().getClassName());
        CommonPregnancyToolActivity page = Robolectric.buildActivity(CommonPregnancyToolActivity.class, open).setup().get();
        // Runs the work posted to the main looper, such as the pager's first page, before the
        // title and page are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("预产期计算", text(page.getWindow().getDecorView(), R.id.tool_title));
        assertTrue(toolPage(page) instanceof CalculateBirthToolFragment);
    }

    @Test
    public void theDueDateIs280DaysAfterThePickedLastPeriodWithItsStarSign() throws Exception {
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 280);
        // Calendar months count from 0, hence + 1. Numbers are not zero-padded, matching how the
        // screen writes dates.
        String dueToday = due.get(Calendar.YEAR) + "年" + (due.get(Calendar.MONTH) + 1) + "月" + due.get(Calendar.DAY_OF_MONTH) + "日";
        // the me tab's calculator shows the same calculator
        PregnantPreCalculateActivity fromMe = Robolectric.buildActivity(PregnantPreCalculateActivity.class).setup().get();
        assertEquals(dueToday, text(fromMe.getWindow().getDecorView(), R.id.boby_expect_birth));

        CalculateBirthToolFragment birth = openTool(2);
        View root = birth.getView();
        assertEquals(dueToday, text(root, R.id.boby_expect_birth));
        // Last year is within the year wheel's ten-year range and keeps every picked date in the
        // past.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        root.findViewById(R.id.cal_expect_birth_linear).performClick();
        pickDate(year, 3, 1);
        assertEquals(year + "年3月1日", text(root, R.id.cal_menstruation_date));
        // March 1 plus 280 days: 30 days reach March 31, and April to November add 244 more (274),
        // so six more days land on December 6.
        assertEquals(year + "年12月6日", text(root, R.id.boby_expect_birth));
        assertEquals("射手座宝宝", text(root, R.id.boby_constellation));
    }

    @Test
    public void dueDateRules() throws Exception {
        CalculateBirthToolFragment birth = openTool(2);
        View root = birth.getView();
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        // a sign starts on its cutoff day: 12月21日 is still 射手座, 12月22日 摩羯座
        root.findViewById(R.id.cal_expect_birth_linear).performClick();
        // March 16 is 15 days after March 1, so the due date is 15 days after December 6, that is
        // December 21.
        pickDate(year, 3, 16);
        assertEquals(year + "年12月21日", text(root, R.id.boby_expect_birth));
        assertEquals("射手座宝宝", text(root, R.id.boby_constellation));
        root.findViewById(R.id.cal_expect_birth_linear).performClick();
        pickDate(year, 3, 17);
        assertEquals(year + "年12月22日", text(root, R.id.boby_expect_birth));
        assertEquals("摩羯座宝宝", text(root, R.id.boby_constellation));
        // from mid-April on, the due date runs into the next year
        root.findViewById(R.id.cal_expect_birth_linear).performClick();
        // April 20 is 50 days after March 1, so the due date is 50 days after December 6: December
        // 31 is +25 and January 25 of the next year is +50.
        pickDate(year, 4, 20);
        assertEquals((year + 1) + "年1月25日", text(root, R.id.boby_expect_birth));
        assertEquals("水瓶座宝宝", text(root, R.id.boby_constellation));

        // a cancelled pick keeps what was there
        root.findViewById(R.id.cal_expect_birth_linear).performClick();
        // The month wheel is turned to July (item 6) but never confirmed.
        wheels().get(1).setCurrentItem(6);
        ArrayList<View> cancel = new ArrayList<View>();
        // Finds views whose text contains 取消 inside the popup and clicks the first; the earlier
        // pick must survive.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewsWithText(cancel, "取消", View.FIND_VIEWS_WITH_TEXT);
        cancel.get(0).performClick();
        assertEquals(year + "年4月20日", text(root, R.id.cal_menstruation_date));
        assertEquals((year + 1) + "年1月25日", text(root, R.id.boby_expect_birth));
    }

    /** The value the BMI bar points at and the band under it, e.g. "22 标准". */
    private static String bmiShown(View root) {
        Drawing drawn = drawn(root.findViewById(R.id.segmnet));
        Mark value = drawn.texts.get(drawn.texts.size() - 1);
        List<String> bands = Arrays.asList("偏瘦", "标准", "偏胖", "肥胖");
        String band = null;
        // The first band label seen always beats Float.MAX_VALUE. If no band label was drawn, the
        // band stays null and the result ends in "null".
        float nearest = Float.MAX_VALUE;
        for (Mark label : drawn.texts) {
            if (bands.contains(label.text) && Math.abs(label.x - value.x) < nearest) {
                nearest = Math.abs(label.x - value.x);
                band = label.text;
            }
        }
        return value.text + " " + band;
    }

    private static String bmi(View root, String height, String weight) {
        fill(root, R.id.bmi_tool_height, height);
        fill(root, R.id.bmi_tool_weight, weight);
        // Each call refills both fields, so one test can run several cases on the same screen.
        root.findViewById(R.id.bmi_calculate).performClick();
        return bmiShown(root);
    }

    @Test
    public void bmiBandRules() throws Exception {
        CalculateBMIToolFragment calculator = openTool(4);
        View root = calculator.getView();
        // 10000 × kg / cm², one decimal; each band starts at its lower bound
        assertEquals("18.4 偏瘦", bmi(root, "200", "73.6"));
        // A height of 200 cm gives 40000 cm², so the BMI is weight / 4: 73.6 → 18.4, 74 → 18.5, 96
        // → 24, 111.6 → 27.9, 112 → 28.
        assertEquals("18.5 标准", bmi(root, "200", "74"));
        assertEquals("24 偏胖", bmi(root, "200", "96"));
        assertEquals("27.9 偏胖", bmi(root, "200", "111.6"));
        assertEquals("28 肥胖", bmi(root, "200", "112"));
        // a weight from 150 kg on is refused: a toast, and the bar points at 0
        assertEquals("0 偏瘦", bmi(root, "170", "150"));
        waitForToast("输入信息有误");
        // so is an empty field
        ShadowToast.reset();
        // Only the weight is cleared; the height stays 170 from the previous call.
        fill(root, R.id.bmi_tool_weight, "");
        root.findViewById(R.id.bmi_calculate).performClick();
        waitForToast("输入信息有误");
        // and a lone decimal point
        ShadowToast.reset();
        assertEquals("0 偏瘦", bmi(root, "170", "."));
        waitForToast("输入信息有误");
    }

    /**
     * Fill colours of the marked days on the calendar's card of month, by day of month. A card
     * is known by where its 1st falls and how many days follow before the next month's 1st.
     */
    private Map<Integer, Integer> markedDays(View root, Calendar month) {
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Cells before the 1st in a Sunday-first grid: DAY_OF_WEEK is 1 for Sunday, so a month
        // starting on Wednesday (4) has 3 lead cells, and its "1" must be the fourth text drawn.
        int lead = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        ViewPager months = (ViewPager) root.findViewById(R.id.calendarCard);
        for (int c = 0; c < months.getChildCount(); c++) {
            Drawing drawn = drawn(months.getChildAt(c));
            Map<Integer, Integer> marks = new HashMap<Integer, Integer>();
            int day = 0;
            for (int i = 0; i < drawn.texts.size(); i++) {
                Mark number = drawn.texts.get(i);
                if ("1".equals(number.text)) {
                    // the month's days run from its first "1" to the next month's
                    if (day > 0) {
                        break;
                    } else if (i != lead) {
                        break;
                    }
                } else if (day == 0) {
                    // Texts before the month's 1st are the previous month's trailing days and are
                    // skipped.
                    continue;
                }
                day++;
                for (Mark circle : drawn.circles) {
                    // The circle must be filled, share the number's x exactly and lie within one
                    // radius vertically; a later matching circle overwrites an earlier colour.
                    if (circle.style == Paint.Style.FILL && circle.x == number.x && Math.abs(circle.y - number.y) < circle.radius) {
                        marks.put(day, circle.color);
                    }
                }
            }
            // For example, April needs 30 counted days, so a card for a 31-day month, or one cut
            // short, is passed over.
            if (day == first.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                return marks;
            }
        }
        throw new AssertionError("no card of the month");
    }

    /** Picks the 1st of last month as the last period's start and confirms. */
    private Calendar lastPeriodFirstOfLastMonth(View root) {
        Calendar start = Calendar.getInstance();
        // Only the year and month of this calendar are used afterwards; in January the year rolls
        // back, which the year wheel's range covers.
        start.add(Calendar.MONTH, -1);
        root.findViewById(R.id.last_menstrual_date).performClick();
        pickDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, 1);
        return start;
    }

    @Test
    public void theOvulationCalendarMarksThePeriodFertileAndOvulationDaysOfTheCycle() throws Exception {
        CalculateOvipositPeriodFragment calculator = openTool(7);
        View root = calculator.getView();
        Calendar start = lastPeriodFirstOfLastMonth(root);
        // This field pads the month to two digits, unlike date_show below.
        assertEquals(String.format("%d-%02d-01", start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1), text(root, R.id.last_menstrual_date));
        // a 30-day cycle: ovulation 14 days before the next period, on the 17th
        root.findViewById(R.id.average_menstrual_day).performClick();
        // The cycle wheel's item 0 is 26 days, so a 30-day cycle is item 4.
        wheels().get(0).setCurrentItem(30 - 26);
        confirmPicker();
        assertEquals("30天", text(root, R.id.average_menstrual_day));
        assertEquals(start.get(Calendar.YEAR) + "/" + (start.get(Calendar.MONTH) + 1) + "/1", text(root, R.id.date_show));
        root.findViewById(R.id.calculate_makesure_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Map<Integer, Integer> marks = markedDays(root, start);
        int ovulation = app().getResources().getColor(R.color.calculate_ovulation);
        // The next period starts on day 1 + 30 = 31, and 14 days before that is the 17th.
        assertEquals(ovulation, (int) marks.get(17));
        // Exactly one day of the month carries the ovulation colour.
        assertEquals(1, Collections.frequency(marks.values(), ovulation));
    }

    @Test
    public void ovulationRules() throws Exception {
        CalculateOvipositPeriodFragment calculator = openTool(7);
        View root = calculator.getView();
        Calendar start = lastPeriodFirstOfLastMonth(root);
        // The cycle wheel is left alone, so the default 28-day cycle applies.
        root.findViewById(R.id.calculate_makesure_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 28-day cycle from the 1st: period 1-5, fertile 10-19 around the ovulation day, the 15th,
        // and the next period from the 29th
        int period = app().getResources().getColor(R.color.calculate_period);
        int fertile = app().getResources().getColor(R.color.calculate_fertile);
        int ovulation = app().getResources().getColor(R.color.calculate_ovulation);
        Map<Integer, Integer> marks = markedDays(root, start);
        for (int day = 1; day <= 28; day++) {
            // The period check comes first and the ovulation check before the fertile range, so
            // day 15 shows the ovulation colour rather than the fertile one. Null means no filled
            // circle under that day.
            Integer expected = day <= 5 ? Integer.valueOf(period) : day == 15 ? Integer.valueOf(ovulation)
                    : day >= 10 && day <= 19 ? Integer.valueOf(fertile) : null;
            assertEquals("day " + day, expected, marks.get(day));
        }
        // The next period starts at 1 + 28 = 29.
        assertEquals(period, (int) marks.get(29));

        // a last period in the future is refused and the date stays
        String before = text(root, R.id.last_menstrual_date);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 2);
        root.findViewById(R.id.last_menstrual_date).performClick();
        // Two months ahead is in the future; the pick is refused with a toast and the field keeps
        // its text.
        pickDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, 1);
        waitForToast("日期选择有误");
        assertEquals(before, text(root, R.id.last_menstrual_date));
    }

    @Test
    public void theBabyWeightIsEstimatedFromTheMeasuresAndTheReferenceTableOpens() throws Exception {
        BabyWeightFragment weight = openTool(8);
        View root = weight.getView();
        // Only BPD is filled, so FL and AC are empty and no result row may show.
        fill(root, R.id.bpd_edit, "90");
        root.findViewById(R.id.baby_weight_calculate).performClick();
        waitForToast("输入不能为空");
        assertEquals(View.INVISIBLE, root.findViewById(R.id.show_baby_weight_linear).getVisibility());
        // so is a lone decimal point
        ShadowToast.reset();
        // A lone decimal point counts as empty input, the same as a blank field.
        fill(root, R.id.fl_edit, ".");
        fill(root, R.id.ac_edit, "300");
        root.findViewById(R.id.baby_weight_calculate).performClick();
        waitForToast("输入不能为空");
        assertEquals(View.INVISIBLE, root.findViewById(R.id.show_baby_weight_linear).getVisibility());

        // (1.07 BPD³ + 0.3 AC² FL) × 2 / 10⁶, in jin
        fill(root, R.id.fl_edit, "70");
        fill(root, R.id.ac_edit, "300");
        root.findViewById(R.id.baby_weight_calculate).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.show_baby_weight_linear).getVisibility());
        // 1.07 × 90³ = 780030 and 0.3 × 300² × 70 = 1890000. Their sum 2670030 × 2 / 10⁶ =
        // 5.34006, shown as 5.34.
        assertEquals("5.34", text(root, R.id.show_baby_weight));
        // the diameter tab takes AC as 3.14 × the diameter
        root.findViewById(R.id.acd_class_relative).performClick();
        // BPD 90 and FL 70 carry over. AC becomes 314, so 0.3 × 314² × 70 = 2070516; adding 780030
        // and scaling gives 5.701…, shown as 5.7.
        fill(root, R.id.acd_edit, "100");
        root.findViewById(R.id.baby_weight_calculate).performClick();
        assertEquals("5.7", text(root, R.id.show_baby_weight));

        root.findViewById(R.id.baby_weight_value).performClick();
        Intent table = shadowOf(weight.getActivity()).getNextStartedActivity();
        assertEquals(BabyWeightReferenceValueActivity.class.getName(), table.getComponent().getClassName());
        BabyWeightReferenceValueActivity reference = Robolectric.buildActivity(BabyWeightReferenceValueActivity.class, table).setup().get();
        final ListView rows = (ListView) reference.findViewById(R.id.reference_listivew);
        // The adapter count holds 29 rows, including the column-title row at position 0.
        assertEquals(29, rows.getAdapter().getCount());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Rows are read as children, so at least the title row and the first week's row
                // must be laid out.
                return rows.getChildCount() > 1;
            }
        });
        assertEquals("孕周", text(rows.getChildAt(0), R.id.re_pregnant_week));
        assertEquals("13周", text(rows.getChildAt(1), R.id.re_pregnant_week));
        assertEquals("2.52士0.25", text(rows.getChildAt(1), R.id.re_bpd));
        // the diameter grows from each week to the next
        for (int week = 2; week < rows.getAdapter().getCount(); week++) {
            String bpd = ((ReferenceValueVo) rows.getAdapter().getItem(week)).getBpd();
            String before = ((ReferenceValueVo) rows.getAdapter().getItem(week - 1)).getBpd();
            assertTrue(bpd, Double.parseDouble(bpd.split("士")[0]) > Double.parseDouble(before.split("士")[0]));
        }
    }

    @Test
    public void fetalDevelopmentShowsTheWeekOfThePregnancyAndSteps() throws Exception {
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 180);
        // The due date is set to midnight so the screen's day count comes out at exactly 180.
        due.set(Calendar.HOUR_OF_DAY, 0);
        due.set(Calendar.MINUTE, 0);
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        PreferenceKit.setSharedPreferenceAsLong(app(), "pregnancy_edc", due.getTimeInMillis());
        // 100 days before now (86400000 ms a day) is 14 weeks and 2 days, which the screen shows
        // as week 14.
        PreferenceKit.setSharedPreferenceAsLong(app(), "pregnancy_lmp", System.currentTimeMillis() - 100L * 86400000L);
        FetalDevelopmentFragment development = openTool(6);
        View root = development.getView();
        String[] describe = app().getResources().getStringArray(R.array.baby_develop_describe);
        String[] detail = app().getResources().getStringArray(R.array.baby_develop_detail_describe);
        // 100 days since the last period: week 14
        assertEquals("孕14周", text(root, R.id.pre_fetal_development_week));
        assertEquals("距宝宝出生还有180天", text(root, R.id.fetal_development_day));
        // Week n is read from index n − 1 of both string arrays.
        assertEquals(describe[13], text(root, R.id.baby_describe));
        assertEquals(detail[13], text(root, R.id.baby_detail_describe));
        assertEquals(R.drawable.pw14, shadowOf(root.findViewById(R.id.baby_grow_image).getBackground()).getCreatedFromResId());

        // The right arrow moves on one week, and the text and image follow.
        root.findViewById(R.id.baby_right).performClick();
        assertEquals("孕15周", text(root, R.id.pre_fetal_development_week));
        assertEquals(describe[14], text(root, R.id.baby_describe));
        assertEquals(R.drawable.pw15_16, shadowOf(root.findViewById(R.id.baby_grow_image).getBackground()).getCreatedFromResId());
    }

    private static void answer(ViewPager questions) {
        // Reads the fragment for the page the pager is currently showing, so each call answers the
        // next question.
        Fragment page = ((CommonFragmentPagerAdapter) questions.getAdapter()).getItem(questions.getCurrentItem());
        ArrayList<View> choices = new ArrayList<View>();
        // Matching is by contained text; the first match found in tree order is clicked.
        page.getView().findViewsWithText(choices, "选项1", View.FIND_VIEWS_WITH_TEXT);
        choices.get(0).performClick();
        // The page turn is posted, so the looper is idled before the caller checks the current
        // page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSelfTestsTurnAPageForEachAnswerAndEndOnTheResult() throws Exception {
        TestHomeFragment quickening = openTool(14);
        assertEquals("胎动自测", text(quickening.getView(), R.id.pregnancy_tool_title));
        ViewPager questions = (ViewPager) quickening.getView().findViewById(R.id.quickening_test_viewpager);
        // Four questions: the first three answers turn a page each, and the fourth stays on page 3
        // and shows the result toast.
        assertEquals(4, questions.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            answer(questions);
            assertEquals(i + 1, questions.getCurrentItem());
        }
        answer(questions);
        waitForToast("跳转结果页");
        assertEquals(3, questions.getCurrentItem());

        ShadowToast.reset();
        TestHomeFragment vitaminC = openTool(15);
        assertEquals("维C缺乏自测", text(vitaminC.getView(), R.id.pregnancy_tool_title));
        ViewPager others = (ViewPager) vitaminC.getView().findViewById(R.id.quickening_test_viewpager);
        // Four answers reach the result toast here as well.
        for (int i = 0; i < 4; i++) {
            answer(others);
        }
        waitForToast("跳转结果页");
    }
}
