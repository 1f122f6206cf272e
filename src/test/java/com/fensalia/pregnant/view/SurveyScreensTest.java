/*
 * Runs the survey end to end: fetching it, the start dialog, the BMI and question pages of
 * SurveyActivity, the result and BMI control screens, the calendar of past results and the home
 * circle that opens sections. Every test starts as the seed member with member_user_state set to
 * 2. Most flows cross the test server, so the helpers wait on callbacks, started intents or view
 * state instead of reading them at once. Answers and scores are checked twice: on the SurveyPostVo
 * handed to the result screen and on the result the server keeps for member "1". Preferences such
 * as survey_record_state carry progress between screens.
 */
package com.fensalia.pregnant.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvenor.widget.calender.xiaowu.CalendarCard;
import com.elvenor.widget.progressbar.LoadingView;
import com.fensalia.pregnant.JobTest;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.SurveyController;
import com.fensalia.pregnant.controller.callback.SurveyListner;
import com.fensalia.pregnant.controller.callback.SurveyResultListener;
import com.fensalia.pregnant.model.adapter.SurveyAdapter;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.SurveyCommentVo;
import com.fensalia.pregnant.model.vo.SurveyPostVo;
import com.fensalia.pregnant.model.vo.SurveyVo;
import com.fensalia.pregnant.view.common.CalendarActivity;
import com.fensalia.pregnant.view.fragment.pregnancy.HomeCircleFragment;
import com.fensalia.pregnant.view.survey.BmiControlActivity;
import com.fensalia.pregnant.view.survey.SurveyActivity;
import com.fensalia.pregnant.view.survey.SurveyResultActivity;
import com.fensalia.pregnant.view.survey.SurveyStartActivity;
import com.garsatec.kit.box.PreferenceKit;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SurveyArea;

@RunWith(RobolectricTestRunner.class)
public class SurveyScreensTest extends JobTest {

    /**
     * Runs before each test, so every screen sees a logged-in member whose state preference is
     * "2".
     */
    @Before
    public void pregnantMember() {
        loginAsSeedMember();
        PreferenceKit.setSharedPreference(app(), "member_user_state", "2");
    }

    @Test
    public void theFastSurveyIsScoredKeptOnTheServerAndShownOnTheCircle() throws Exception {
        SurveyVo survey = fetchSurvey();
        // Type "BMI" starts on the BMI page, so the first step is height and weight.
        SurveyActivity activity = startFastSurvey(survey, "BMI");
        enterBmi(activity, "160", "60");
        // Nine "是" answers walk the question pages after BMI; the last one closes the screen and
        // starts the result.
        for (int i = 0; i < 9; i++) {
            answer(activity, true);
        }

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SurveyResultActivity.class.getName(), intent.getComponent().getClassName());
        // The scored answers reach the result screen as a serialized SurveyPostVo under "result".
        SurveyPostVo post = (SurveyPostVo) intent.getSerializableExtra("result");
        // all "是": BMI 23.4 keeps its 10, the three sections give 5, 5 and 15 of 15 each
        assertEquals(10, post.getBmiScore());
        assertEquals(5, post.getPhysiologyScore());
        assertEquals(5, post.getLifeStyleScore());
        assertEquals(15, post.getBodyScore());
        // The score is the sum of the four parts: 10 + 5 + 5 + 15 = 35.
        assertEquals(35, post.getScore());
        assertEquals(55, post.getTotalScore());
        // The server keeps the same figures as a "fast" result for member "1".
        JsonObject kept = latestResult();
        assertEquals("fast", kept.get("Type").getAsString());
        assertEquals(35, kept.get("Score").getAsInt());
        assertEquals(55, kept.get("TotalScore").getAsInt());
        // A finished survey leaves survey_record_state at "over".
        assertEquals("over", PreferenceKit.getSharedPreference(app(), "survey_record_state", ""));

        // The circle reads the stored result later, so its score text is polled until it shows 35.
        HomeCircleFragment circle = openTool(1);
        final TextView score = (TextView) circle.getView().findViewById(R.id.home_result_score);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "35".equals(score.getText().toString());
            }
        });
        assertEquals(View.VISIBLE, circle.getView().findViewById(R.id.home_result_linearlayout).getVisibility());
    }

    @Test
    public void aPartlyAnsweredSurveyResumesAtTheSectionsNotDone() throws Exception {
        SurveyVo survey = fetchSurvey();
        SurveyActivity first = startFastSurvey(survey, "BMI");
        enterBmi(first, "160", "60");
        // Three answers complete only 生理健康.
        for (int i = 0; i < 3; i++) {
            answer(first, true);
        }
        // Back asks before leaving; the dialog's negative button closes the screen while the
        // answers so far are kept.
        first.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_negative).performClick();
        assertTrue(first.isFinishing());

        // BMI and 生理健康 are done: lit and closed on the circle; 生活方式 opens the rest
        HomeCircleFragment circle = openTool(1);
        View root = circle.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.home_relative_01).getVisibility());
        assertFalse(root.findViewById(R.id.home_bmi).isEnabled());
        assertFalse(root.findViewById(R.id.home_physical).isEnabled());
        assertTrue(root.findViewById(R.id.home_life).isEnabled());
        root.findViewById(R.id.home_life).performClick();
        Intent resume = shadowOf(circle.getActivity()).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), resume.getComponent().getClassName());

        SurveyActivity rest = Robolectric.buildActivity(SurveyActivity.class, resume).setup().get();
        ViewPager pager = (ViewPager) rest.findViewById(R.id.survey_viewpager);
        // Only the six unanswered questions are paged.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("生活方式", ((TextView) currentPage(rest).findViewById(R.id.survey_issue_title)).getText().toString());
        for (int i = 0; i < 6; i++) {
            answer(rest, false);
        }

        Intent result = shadowOf(rest).getNextStartedActivity();
        SurveyPostVo post = (SurveyPostVo) result.getSerializableExtra("result");
        // the kept answers (BMI 10, 生理健康 5) count with the new ones ("否": 生活方式 10, 身体健康 0)
        assertEquals(9, post.getResultList().size());
        // Score: 10 + 5 + 10 + 0 = 25.
        assertEquals(25, post.getScore());
        JsonObject kept = latestResult();
        assertEquals(9, kept.get("ResultCount").getAsInt());
        assertEquals(25, kept.get("Score").getAsInt());
    }

    @Test
    public void aRecreatedSurveyStillShowsItsPages() throws Exception {
        // Only the intent is reused; a fresh controller is built from it so that it can be
        // recreated.
        Intent intent = startFastSurvey(fetchSurvey(), "BMI").getIntent();
        ActivityController<SurveyActivity> controller = Robolectric.buildActivity(SurveyActivity.class, intent).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.survey_viewpager);
        // Page 1's question text is noted before recreation so it can be compared afterwards.
        View page = ((SurveyAdapter) pager.getAdapter()).getFragmentList().get(1).getView();
        String question = ((TextView) page.findViewById(R.id.survey_issue_text)).getText().toString();
        // the pager's pages come back from the saved state, not from the new activity's list
        SurveyActivity again = controller.recreate().get();
        pager = (ViewPager) again.findViewById(R.id.survey_viewpager);
        // FragmentPagerAdapter tags each fragment "android:switcher:" plus the pager id and
        // position, so the restored fragments are looked up by that tag.
        Fragment bmi = again.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0");
        // Position 0 is still the BMI page, holding the height field.
        assertTrue(bmi.getView().findViewById(R.id.common_bmi_height) != null);
        Fragment next = again.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":1");
        assertEquals(question, ((TextView) next.getView().findViewById(R.id.survey_issue_text)).getText().toString());
    }

    @Test
    public void theBmiStepRefusesMissingOrImpossibleFigures() throws Exception {
        SurveyActivity activity = startFastSurvey(fetchSurvey(), "BMI");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.survey_viewpager);
        // A lone "." is not a number, so the figures are refused as wrong input.
        enterBmi(activity, "160", ".");
        assertEquals("输入信息有误", ShadowToast.getTextOfLatestToast());
        // An empty height is refused the same way.
        enterBmi(activity, "", "60");
        assertEquals("输入信息有误", ShadowToast.getTextOfLatestToast());
        // Readable figures that cannot be real get the other message.
        enterBmi(activity, "160", "200");
        assertEquals("参数有误", ShadowToast.getTextOfLatestToast());
        // None of these moves the pager off the BMI page or records progress; reading back the
        // empty default shows nothing was saved.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("", PreferenceKit.getSharedPreference(app(), "survey_record_state", ""));
    }

    @Test
    public void theResultShowsScoresAndAdviceAndLeadsToWeightOrANewSurvey() throws Exception {
        // Called only for its side effect of fetching and caching the survey; the returned value
        // is unused.
        fetchSurvey();
        PreferenceKit.setSharedPreference(app(), "member_height", "162");
        PreferenceKit.setSharedPreference(app(), "member_weight", "56.5");
        PreferenceKit.setSharedPreference(app(), "member_lmp_weight", "55.0");
        // Result 702 is fetched from the server and wrapped the way the calendar would open it.
        Intent intent = resultIntent("702");
        final SurveyResultActivity result = Robolectric.buildActivity(SurveyResultActivity.class, intent).setup().get();
        // The score fills in after the screen finishes loading, so it is polled until 85 shows.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "85".equals(text(result, R.id.survey_result_score_textview));
            }
        });
        assertEquals("/100", text(result, R.id.survey_result_totalscore));
        assertEquals("2026年11月05日", text(result, R.id.survey_result_time));
        assertEquals("20分", text(result, R.id.exam_result_life_style));
        assertEquals("/30分", text(result, R.id.survey_result_life_style_total));
        // full marks take the section's praise, fewer its advice
        assertTrue(text(result, R.id.survey_result_physiology_content).startsWith("您的既往健康状况良好"));
        assertTrue(text(result, R.id.survey_result_life_content).startsWith("您的生活方式还有改进空间"));
        assertEquals("宝宝将是羊宝宝、双子座宝宝", text(result, R.id.survey_result_baby_attribute));

        // The BMI row opens BMI control, whose back button finishes that screen.
        result.findViewById(R.id.survey_result_bmi).performClick();
        Intent bmi = shadowOf(result).getNextStartedActivity();
        assertEquals(BmiControlActivity.class.getName(), bmi.getComponent().getClassName());
        BmiControlActivity control = Robolectric.buildActivity(BmiControlActivity.class, bmi).setup().get();
        control.findViewById(R.id.bmi_control_goback).performClick();
        assertTrue(control.isFinishing());

        // Taking the survey again opens the start screen with a survey of four fast questions and
        // closes the result.
        result.findViewById(R.id.exam_result_exam_again).performClick();
        Intent again = shadowOf(result).getNextStartedActivity();
        assertEquals(SurveyStartActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(4, ((SurveyVo) again.getSerializableExtra("data")).getFastQuestion().size());
        assertTrue(result.isFinishing());
    }

    @Test
    public void theCalendarMarksTheDaysWithResultsAndOpensThem() throws Exception {
        final CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        ViewPager pager = (ViewPager) calendar.findViewById(R.id.calendarCard);
        final Calendar marked = day(2026, Calendar.NOVEMBER, 5);
        Calendar now = Calendar.getInstance();
        // The item moves by one per month from 498 at the current month, so a target three months
        // ahead lands on 501; no animation, so the card is in place at once.
        pager.setCurrentItem(498 + (2026 - now.get(Calendar.YEAR)) * 12 + Calendar.NOVEMBER - now.get(Calendar.MONTH), false);
        // A short idle lets the pager lay out the chosen card before it is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        final CalendarCard card = shownCard(pager);

        // once the history is in, the marked day asks for its result
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tap is repeated on every poll, because only a tap after the history arrives
                // brings up the loading dialog.
                tap(card, marked);
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof LoadingView && dialog.isShowing();
            }
        });
        // The result screen then opens from the loaded data and is awaited like any other start.
        Intent opened = waitForStart(calendar);
        assertEquals(SurveyResultActivity.class.getName(), opened.getComponent().getClassName());
        SurveyPostVo post = (SurveyPostVo) opened.getSerializableExtra("result");
        assertEquals("2026-11-05 20:41:13", post.getCreateTime());
        assertEquals(85, post.getScore());

        // An unmarked day opens nothing; peek leaves any start in place, so the null check would
        // see it.
        tap(card, day(2026, Calendar.NOVEMBER, 6));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(calendar).peekNextStartedActivity());

        // The calendar's test button leads to the start screen with a four-question fast survey.
        calendar.findViewById(R.id.calendar_test).performClick();
        Intent start = waitForStart(calendar);
        assertEquals(SurveyStartActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(4, ((SurveyVo) start.getSerializableExtra("data")).getFastQuestion().size());
    }

    @Test
    public void theHomeCircleOpensAndStartsTheChosenSection() throws Exception {
        HomeCircleFragment circle = openTool(1);
        final View root = circle.getView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The circle has loaded its record once survey_record_jsonobject holds text.
                return PreferenceKit.getSharedPreference(app(), "survey_record_jsonobject", "").length() > 0;
            }
        });
        assertEquals("测一测您的健康指数", ((TextView) root.findViewById(R.id.home_start_index)).getText().toString());
        // With no stored result the sections panel starts hidden behind the start prompt.
        assertEquals(View.GONE, root.findViewById(R.id.home_relative_01).getVisibility());

        // Tapping the prompt hides it at once and shows the sections panel a little later.
        root.findViewById(R.id.home_linearlayout).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.home_linearlayout).getVisibility());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return root.findViewById(R.id.home_relative_01).getVisibility() == View.VISIBLE;
            }
        });
        root.findViewById(R.id.home_life).performClick();
        Intent start = shadowOf(circle.getActivity()).getNextStartedActivity();
        assertEquals(SurveyStartActivity.class.getName(), start.getComponent().getClassName());
        // The chosen section travels as the "type" extra, with the survey as "data".
        assertEquals("生活方式", start.getStringExtra("type"));
        assertEquals(4, ((SurveyVo) start.getSerializableExtra("data")).getCompleteQuestion().size());

        root.findViewById(R.id.home_calendar_text).performClick();
        assertEquals(CalendarActivity.class.getName(),
                shadowOf(circle.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    // helpers

    /** The survey as the screens fetch it (and cache it for the day). */
    private SurveyVo fetchSurvey() throws Exception {
        // The listener is called back later, so the survey is collected into a list and polled;
        // the error callback adds nothing, so only a success ends the wait.
        final List<SurveyVo> got = new ArrayList<SurveyVo>();
        new SurveyController(app()).getSurvey(new SurveyListner() {
            @Override
            public void onSuccessRecived(SurveyVo survey) {
                got.add(survey);
            }

            @Override
            public void onErrorRecived() {
            }
        }, app());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !got.isEmpty();
            }
        });
        return got.get(0);
    }

    /** The result screen's intent as the calendar gives it for a stored result. */
    private Intent resultIntent(String resultId) throws Exception {
        // Success builds the three extras the result screen reads, "result", "data" and "comment";
        // the comment list is cast to Serializable for putExtra.
        final List<Intent> got = new ArrayList<Intent>();
        SurveyVo query = new SurveyVo();
        // Only the result id is set on the query.
        query.setResultId(resultId);
        new SurveyController(app()).surveyResult(query.getSoaringParam(), new SurveyResultListener() {
            @Override
            public void onSucceedReceived(SurveyVo survey, SurveyPostVo post, List<SurveyCommentVo> comments) {
                got.add(new Intent(app(), SurveyResultActivity.class).putExtra("result", post).putExtra("data", survey)
                        .putExtra("comment", (Serializable) comments));
            }

            @Override
            public void onErrorReceived(ErrorVo error) {
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !got.isEmpty();
            }
        });
        return got.get(0);
    }

    /** The start dialog's fast button, then the survey screen it opens. */
    private SurveyActivity startFastSurvey(SurveyVo survey, String type) {
        Intent intent = new Intent(app(), SurveyStartActivity.class).putExtra("data", survey).putExtra("type", type);
        SurveyStartActivity start = Robolectric.buildActivity(SurveyStartActivity.class, intent).setup().get();
        // The dialog shown on setup is the latest one; its positive button must finish the start
        // screen and start SurveyActivity, which is then built from that intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SurveyActivity.class, next).setup().get();
    }

    private View currentPage(SurveyActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.survey_viewpager);
        // The adapter's fragment list is indexed by pager position, so the current item's fragment
        // holds the page on screen.
        return ((SurveyAdapter) pager.getAdapter()).getFragmentList().get(pager.getCurrentItem()).getView();
    }

    /** Fills the BMI page and goes on; the page checks the figures a second later. */
    private void enterBmi(SurveyActivity activity, String height, String weight) {
        View page = currentPage(activity);
        ((EditText) page.findViewById(R.id.common_bmi_height)).setText(height);
        ((EditText) page.findViewById(R.id.common_bmi_weight)).setText(weight);
        page.findViewById(R.id.common_bmi_next).performClick();
        // Advancing the looper a full second runs the delayed check before returning, so callers
        // can read its toast at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Answers the page shown and waits for the next page, or for the screen to close after the last. */
    private void answer(final SurveyActivity activity, boolean yes) throws Exception {
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.survey_viewpager);
        // The index before the click is kept so the wait can tell that the pager moved one page
        // on.
        final int page = pager.getCurrentItem();
        currentPage(activity).findViewById(yes ? R.id.survey_issue_yes_button : R.id.survey_issue_no_button).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The last answer does not move the pager but finishes the screen, which also ends
                // the wait.
                return pager.getCurrentItem() == page + 1 || activity.isFinishing();
            }
        });
    }

    private JsonObject latestResult() {
        List<JsonObject> results = server.area(SurveyArea.class).results("1");
        // The last entry of member "1"'s list is taken as the result just kept; an empty list
        // throws.
        return results.get(results.size() - 1);
    }

    private Intent waitForStart(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek does not consume the intent, so it is still there for the get below, which
                // removes it so later checks start clean.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        // clear() zeroes the time fields, so the day sits at midnight and the gaps between days in
        // tap are whole days.
        day.clear();
        day.set(year, month, dayOfMonth);
        return day;
    }

    /** The month card the pager shows. */
    private static CalendarCard shownCard(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The child laid out at the pager's current scroll position is the card in view; if
            // none matches, an AssertionError is thrown.
            if (child.getLeft() == pager.getScrollX()) {
                return (CalendarCard) child;
            }
        }
        throw new AssertionError("no card shown");
    }

    /** Taps the day's cell: the grid is 6 weeks of 7 days from the Sunday on or before the 1st. */
    private static void tap(CalendarCard card, Calendar day) {
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Moves back from the 1st to the Sunday on or before it: a 1st on a Wednesday (DAY_OF_WEEK
        // 4) moves back 3 days.
        first.add(Calendar.DAY_OF_MONTH, -(first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        // Counts whole days from that Sunday, with half a day added so an hour's daylight-saving
        // shift still rounds to the right day; in the example, the 5th gives 4 + 3 = 7.
        int index = (int) ((day.getTimeInMillis() - first.getTimeInMillis() + 43200000L) / 86400000L);
        // Index 7 is column 0, row 1: x is half a column in and y is one and a half rows down.
        float x = (index % 7 + 0.5f) * card.getWidth() / 7f;
        float y = (index / 7 + 0.5f) * card.getHeight() / 6f;
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap on the card.
        card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }
}
