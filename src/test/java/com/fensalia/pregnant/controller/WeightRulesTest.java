/*
 * Pins the arithmetic behind the weight screens with values on and around each boundary. The tests
 * run in Robolectric's application, so BmiController and PregnancyController read the shared
 * preferences the tests write. Both the weight judgement and the due check are exercised after
 * member_user_state is set, and one step changes it mid-test to show that the weight result
 * depends on it.
 */
package com.fensalia.pregnant.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fensalia.pregnant.model.em.PregnantWeightType;
import com.garsatec.kit.box.PreferenceKit;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the weight screens rest on: BMI types, weight gain against the BMI rule, pregnancy weeks and days. */
@RunWith(RobolectricTestRunner.class)
public class WeightRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bmiTypesHaveNoGapBetweenTheirBounds() {
        BmiController controller = new BmiController(context);
        // Each neighbouring pair straddles a bound: 18.4 and 18.5 split types 1 and 2, 23.9 and
        // 24.0 split 2 and 3, and 28.0 and 28.1 split 3 and 4, so a gap or overlap at any bound
        // fails.
        float[] bmi = {18.4f, 18.5f, 23.9f, 24.0f, 24.9f, 28.0f, 28.1f};
        int[] type = {1, 2, 2, 3, 3, 3, 4};
        for (int i = 0; i < bmi.length; i++) {
            assertEquals("BMI " + bmi[i], type[i], controller.getBmiType(bmi[i]));
        }
        // 60 / 1.65² = 60 / 2.7225 ≈ 22.04, so getBmi takes the height in centimetres.
        assertEquals(22.04f, controller.getBmi(60, 165), 0.01f);
    }

    @Test
    public void pregnantWeightGainIsJudgedAgainstTheSummedRuleUpToTheWeek() {
        // Height 160 and a stored weight of 50 give 50 / 2.56 ≈ 19.5, which lies in type 2 by the
        // bounds above.
        PreferenceKit.setSharedPreference(context, "member_user_state", "2");
        PreferenceKit.setSharedPreference(context, "member_height", "160");
        PreferenceKit.setSharedPreference(context, "member_lmp_weight", "50");
        BmiController controller = new BmiController(context);
        // week 13 of a normal BMI allows 13 * 38 g to 13 * 154 g over 50 kg: 50.494 to 52.002
        assertEquals(PregnantWeightType.OVER_LIGHT, controller.getPregnantWeightType(13, 50.4f));
        // 51 lies inside 50.494 to 52.002, 50.4 lies below it and 52.1 above it.
        assertEquals(PregnantWeightType.FIT, controller.getPregnantWeightType(13, 51f));
        assertEquals(PregnantWeightType.OVER_HEAVY, controller.getPregnantWeightType(13, 52.1f));
        // 52 sits just under the upper bound 52.002, so it still counts as fit.
        assertTrue(controller.isPregnantWeightFit(13, 52f));

        PreferenceKit.setSharedPreference(context, "member_user_state", "1");
        // In state 1 the same weight and week are not judged at all.
        assertEquals(PregnantWeightType.UN_KNOW, controller.getPregnantWeightType(13, 51f));
    }

    @Test
    public void weeksAndDaysCountWholeDaysFromTheLastPeriod() {
        PregnancyController controller = new PregnancyController(context);
        Calendar lmp = Calendar.getInstance();
        lmp.set(2026, Calendar.JUNE, 1, 23, 0, 0);
        Calendar now = (Calendar) lmp.clone();
        now.set(2026, Calendar.JUNE, 21, 1, 0, 0);
        // The hours are chosen so that elapsed time (19 days 2 hours) and calendar dates (20 days
        // apart) give different answers. The expected 2 and 6 are 20 / 7 and 20 % 7, so days are
        // counted by date, not by 24-hour spans.
        assertEquals(2, controller.calculateLogicWeek(lmp.getTimeInMillis(), now.getTimeInMillis()));
        assertEquals(6, controller.calculateDayOfLogicWeek(lmp.getTimeInMillis(), now.getTimeInMillis()));
        // A current time before the last period gives week 0 and day 0, not negative values.
        assertEquals(0, controller.calculateLogicWeek(now.getTimeInMillis(), lmp.getTimeInMillis()));
        assertEquals(0, controller.calculateDayOfLogicWeek(now.getTimeInMillis(), lmp.getTimeInMillis()));
        // no last period saved yet
        assertEquals(0, controller.calculateLogicWeek(0L, now.getTimeInMillis()));

        PreferenceKit.setSharedPreference(context, "member_user_state", "2");
        PreferenceKit.setSharedPreferenceAsLong(context, "pregnancy_lmp", lmp.getTimeInMillis());
        Calendar due = (Calendar) lmp.clone();
        // Day 279 after the last period is not yet complete and day 280 is, so 280 is the first
        // complete day.
        due.add(Calendar.DAY_OF_MONTH, 279);
        assertFalse(controller.isPregnancyComplete(due));
        due.add(Calendar.DAY_OF_MONTH, 1);
        assertTrue(controller.isPregnancyComplete(due));
    }
}
