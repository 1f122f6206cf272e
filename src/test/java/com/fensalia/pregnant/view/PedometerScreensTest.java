/*
 * Robolectric tests feed simulated step-detector events into the pedometer tool and check the
 * displayed count, the goal marker, the steps stored per day and the goal screen. Setup logs in,
 * grants activity-recognition permission and registers a step-detector sensor with the shadow
 * SensorManager. The walk helper sends one event per step to the registered listeners, and
 * teardown stops the step service. savedSteps sums the stored step records that fall on a given
 * calendar day.
 */
package com.fensalia.pregnant.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.elvenor.widget.pedometer.PedometerHelper;
import com.fensalia.pregnant.JobTest;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.PedometerController;
import com.fensalia.pregnant.model.vo.StepVo;
import com.fensalia.pregnant.view.common.PedometerGoalActivity;
import com.fensalia.pregnant.view.fragment.pregnancy.pedometer.PedometerFragment;
import com.garsatec.kit.box.PreferenceKit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class PedometerScreensTest extends JobTest {

    private SensorManager sensors;

    /**
     * This step-detector sensor is added in setup. Each event sent for it stands for one step.
     */
    private Sensor detector;

    @Before
    public void stepDetector() {
        loginAsSeedMember();
        // The permission is granted before any screen opens.
        shadowOf(app()).grantPermissions("android.permission.ACTIVITY_RECOGNITION");
        sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        shadowOf(sensors).addSensor(detector);
    }

    @After
    public void stopCounting() {
        // The service is stopped after each test so counting does not carry into the next one.
        new PedometerHelper(app()).stopStepService();
    }

    private void walk(int steps) {
        for (int i = 0; i < steps; i++) {
            // Each event carries the value 1 for the detector sensor. The tests assert right after
            // walk returns, relying on listeners having already been called.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(detector).setValues(new float[] {1f}).build());
        }
    }

    private int savedSteps(Calendar day) {
        int steps = 0;
        for (StepVo step : new PedometerController(app()).getMemberStepList()) {
            Calendar date = Calendar.getInstance();
            date.setTime(step.getRecordDate());
            // Records are matched by day of year and year, so a record dated at any time on that
            // day counts. Several records on the same day are added together.
            if (date.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR) && date.get(Calendar.YEAR) == day.get(Calendar.YEAR)) {
                steps += step.getSteps();
            }
        }
        return steps;
    }

    @Test
    public void stepsAreCountedSavedAndReachTheGoalSetOnTheGoalScreen() {
        // The 2000-step goal is stored before the tool opens.
        PreferenceKit.setSharedPreferenceAsInt(app(), "pedometer_goal_step_count_key", 2000);
        PedometerFragment fragment = openTool(5);
        View view = fragment.getView();
        walk(25);
        assertEquals("25", ((TextView) view.findViewById(R.id.pedometer_step_count)).getText().toString());
        // The goal marker stays invisible below the goal. Adding 25 and 1975 gives exactly 2000,
        // which reaches it.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.goal_text_show).getVisibility());
        walk(1975);
        assertEquals(View.VISIBLE, view.findViewById(R.id.goal_text_show).getVisibility());
        // All 2000 steps are already saved under today.
        assertEquals(2000, savedSteps(Calendar.getInstance()));

        view.findViewById(R.id.pedometer_setup_btn).performClick();
        Intent goal = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(PedometerGoalActivity.class.getName(), goal.getComponent().getClassName());
        PedometerGoalActivity goalScreen = Robolectric.buildActivity(PedometerGoalActivity.class, goal).setup().get();
        // The goal screen shows the stored goal followed by the step unit.
        assertEquals("2000步", ((TextView) goalScreen.findViewById(R.id.pedometer_goal_step_count)).getText().toString());
        goalScreen.findViewById(R.id.pedometer_goal_layout).performClick();
        // The picker is confirmed, and saving finishes the goal screen.
        confirmPicker();
        goalScreen.findViewById(R.id.pedometer_goal_save_btn).performClick();
        assertTrue(goalScreen.isFinishing());
    }

    @Test
    public void aNewDayFilesTheCountUnderTheOldDayAndStartsFromZero() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The pedometer_settings preferences hold the last counting day as yyyy-MM-dd and its
        // running total. Dating them yesterday with 37 steps simulates a day change.
        app().getSharedPreferences("pedometer_settings", Context.MODE_PRIVATE).edit()
                .putString("timestamp", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(yesterday.getTime()))
                .putInt("total_steps", 37).commit();
        PedometerFragment fragment = openTool(5);
        assertEquals(37, savedSteps(yesterday));
        assertEquals(0, savedSteps(Calendar.getInstance()));
        walk(10);
        // Counting restarts, so ten steps show as 10, not 47.
        assertEquals("10", ((TextView) fragment.getView().findViewById(R.id.pedometer_step_count)).getText().toString());
    }
}
