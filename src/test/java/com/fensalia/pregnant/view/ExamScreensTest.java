/*
 * Exercises the self-test screens under Robolectric: the exam home fragment, ExamActivity's
 * question pager, the result screen, and the ranking with its statistics page. Each test logs in
 * as member "1" in the Before method, builds activities from the intents the previous screen
 * started, and waits with waitFor for asynchronous server work. The answer helper reads the seed
 * file to learn which option of the shown question is correct, so a test can choose right or wrong
 * answers and predict the totals. The question and answered helpers build local data for the
 * database and for the result screen, and server-side effects are read back through ExamArea.
 */
package com.fensalia.pregnant.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvenor.widget.menu.wheel.CircleMenuLayout;
import com.fensalia.pregnant.JobTest;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.dao.imp.ExamDao;
import com.fensalia.pregnant.model.adapter.ExamAdapter;
import com.fensalia.pregnant.model.param.ExamParam;
import com.fensalia.pregnant.model.vo.ExamOptionVo;
import com.fensalia.pregnant.model.vo.ExamVo;
import com.fensalia.pregnant.model.vo.RankVo;
import com.fensalia.pregnant.view.common.StatisticDataActivity;
import com.fensalia.pregnant.view.exam.ExamActivity;
import com.fensalia.pregnant.view.exam.ExamResultActivity;
import com.fensalia.pregnant.view.fragment.pregnancy.exam.ExamHomeFragment;
import com.fensalia.pregnant.view.rank.RankActivity;
import com.garsatec.kit.box.PreferenceKit;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.ExamArea;

@RunWith(RobolectricTestRunner.class)
public class ExamScreensTest extends JobTest {

    @Before
    public void member() {
        loginAsSeedMember();
        // The member_id preference matches the id "1" that the server's exam area is queried with
        // in the tests below.
        PreferenceKit.setSharedPreference(app(), "member_id", "1");
    }

    @Test
    public void theExamHomeStartsATestOfAChosenTypeAndOpensTheRanking() throws Exception {
        ExamHomeFragment home = openTool(0);
        View root = home.getView();
        assertEquals("孕期自测", text(root, R.id.home_exam_title_text));

        // the categories slide in as a wheel; 饮食 (third) starts a test of type 3
        root.findViewById(R.id.exam_type_button).performClick();
        // Advancing the looper clock by 2 s lets the wheel's slide-in animation finish before its
        // visibility is checked.
        idle(2000);
        CircleMenuLayout wheel = (CircleMenuLayout) root.findViewById(R.id.id_menulayout);
        assertEquals(View.VISIBLE, wheel.getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.layout2).getVisibility());
        // Child 3 of the wheel is the 饮食 item; its second child holds the label.
        View diet = wheel.getChildAt(3);
        assertEquals("饮食", ((TextView) ((ViewGroup) diet).getChildAt(1)).getText().toString());
        diet.performClick();
        Intent typed = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), typed.getComponent().getClassName());
        // Picking 饮食 starts a test with typeId 3, and 2 s later the wheel has slid out and the
        // rank button shows again.
        assertEquals(3, typed.getIntExtra("typeId", 0));
        idle(2000);
        assertEquals(View.INVISIBLE, wheel.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.self_test_rank).getVisibility());

        // the start button opens a test and tells the server it started
        root.findViewById(R.id.self_test_button).performClick();
        Intent started = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), started.getComponent().getClassName());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The start tap must reach the server exactly once for member "1".
                return server.area(ExamArea.class).started("1") == 1;
            }
        });

        root.findViewById(R.id.self_test_rank).performClick();
        assertEquals(RankActivity.class.getName(),
                shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTestFetchesItsQuestionsMarksEachAnswerAndHandsTheTotalsOn() throws Exception {
        // No type-3 questions are stored yet, so the test below has to fetch them from the server.
        assertNull(new ExamDao(app()).selectExam(3));
        final ExamActivity exam = startExam(3);
        final ViewPager pager = (ViewPager) exam.findViewById(R.id.self_test_viewpager);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter().getCount() == 10;
            }
        });
        ViewGroup dots = (ViewGroup) exam.findViewById(R.id.self_exam_point_button_layout);
        // One progress dot per question, 10 in all.
        assertEquals(10, dots.getChildCount());

        // a right answer: kept green, the other one faded, the tip and explanation uncovered
        View page = answer(exam, true);
        assertEquals(View.GONE, page.findViewById(R.id.self_test_question_layout).getVisibility());
        assertEquals("回答正确！", text(page, R.id.exam_self_tip));
        assertTrue(text(page, R.id.exam_self_explain).startsWith("正确答案："));
        next(exam, page);
        // After moving on, the answered dot stays green and the dot of the question now shown
        // turns orange.
        assertEquals(R.drawable.common_point_green, drawableOf(dots.getChildAt(0)));
        assertEquals(R.drawable.common_point_orange, drawableOf(dots.getChildAt(1)));
        // question 2's clock runs once, from when it shows
        Thread.sleep(3000);
        int left = ((ProgressBar) currentPage(exam).findViewById(R.id.exam_count_down)).getProgress();
        // Starting from the 30 s the score comment allows, 3 s gone leaves about 27; the bound of
        // 26 gives a second of slack, and a clock that had run since the page was built would read
        // lower.
        assertTrue("left " + left, left >= 26);
        // a wrong answer: marked red
        next(exam, answer(exam, false));
        assertEquals(R.drawable.common_point_red, drawableOf(dots.getChildAt(1)));
        // Questions 2 to 7 are answered right and 8 and 9 wrong, so with question 0 right and
        // question 1 wrong the total right is 1 + 6 = 7.
        for (int i = 2; i < 10; i++) {
            next(exam, answer(exam, i < 8));
        }

        Intent result = shadowOf(exam).getNextStartedActivity();
        assertEquals(ExamResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(7, result.getIntExtra("correctCount", 0));
        // 100 and the seconds left (at most 30) for each right answer
        int score = result.getIntExtra("score", 0);
        // Seven right answers give 7 × 100 = 700 plus up to 30 s each, at most 7 × 130 = 910;
        // above 700 because each right answer came with time left.
        assertTrue("score " + score, score > 700 && score <= 910);
        assertEquals(10, ((List<?>) result.getSerializableExtra("examList")).size());
        assertTrue(exam.isFinishing());
        // the fetched questions are kept for the next test
        assertEquals(10, new ExamDao(app()).selectExam(3).size());
        assertEquals(1, PreferenceKit.getSharedPreferenceAsInt(app(), "exam_version", 0));
    }

    @Test
    public void questionsInTheDatabaseAreUsedWithoutFetchingAndExitEndsTheTest() throws Exception {
        // Two type-5 questions are stored before the test starts, so the pager has them at once
        // without waiting for a fetch.
        new ExamDao(app()).insertExam(Arrays.asList(question("L1", "孕期可以喝淡茶。", 5), question("L2", "孕期每天要吃两个人的饭。", 5)));
        ExamActivity exam = startExam(5);
        ViewPager pager = (ViewPager) exam.findViewById(R.id.self_test_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        String content = text(currentPage(exam), R.id.exam_self_content);
        // Either stored question may be the first page, so both are accepted.
        assertTrue(content, content.equals("孕期可以喝淡茶。") || content.equals("孕期每天要吃两个人的饭。"));
        // Category 5 is labelled 营养 on the page.
        assertEquals("营养", text(currentPage(exam), R.id.exam_type));

        currentPage(exam).findViewById(R.id.exam_exit).performClick();
        // Exit asks in a dialog; its negative button ends the test without starting a result
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_negative).performClick();
        assertTrue(exam.isFinishing());
        assertNull(shadowOf(exam).getNextStartedActivity());
    }

    @Test
    public void aRecreatedTestStillShowsItsQuestion() throws Exception {
        new ExamDao(app()).insertExam(Arrays.asList(question("L1", "孕期可以喝淡茶。", 5), question("L2", "孕期每天要吃两个人的饭。", 5)));
        Intent intent = new Intent(app(), ExamActivity.class).putExtra("typeId", 5);
        // The controller is kept so the same activity can be recreated below.
        ActivityController<ExamActivity> controller = Robolectric.buildActivity(ExamActivity.class, intent).setup();
        assertEquals(2, ((ViewPager) controller.get().findViewById(R.id.self_test_viewpager)).getAdapter().getCount());
        // the pager's pages come back from the saved state, not from the new activity's list
        ExamActivity exam = controller.recreate().get();
        ViewPager pager = (ViewPager) exam.findViewById(R.id.self_test_viewpager);
        // A FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" +
        // position, so the restored page is looked up through the fragment manager.
        Fragment page = exam.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        String content = text(page.getView(), R.id.exam_self_content);
        assertTrue(content, content.equals("孕期可以喝淡茶。") || content.equals("孕期每天要吃两个人的饭。"));
        assertEquals("营养", text(page.getView(), R.id.exam_type));
    }

    @Test
    public void aTestWhoseQuestionsCannotBeFetchedCloses() throws Exception {
        // With the server stopped the question fetch fails, and the test must close itself.
        server.stop();
        final ExamActivity exam = startExam(3);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return exam.isFinishing();
            }
        });
    }

    @Test
    public void theResultShowsTheTotalsWhichTheServerMarksAlikeAndSharesAndRanks() throws Exception {
        // three answers as the question pages hand them on: two right with 20 and 25 s left, one wrong
        ArrayList<ExamParam> answers = new ArrayList<ExamParam>();
        // The score is worked out by hand: (100 + 20) + 0 + (100 + 25) = 245.
        answers.add(answered("E001", "EO001", 0, true, 20));
        answers.add(answered("E002", "EO003", 1, false, 0));
        answers.add(answered("E003", "EO005", 2, true, 25));
        Intent intent = new Intent(app(), ExamResultActivity.class).putExtra("examList", answers)
                .putExtra("score", 245).putExtra("correctCount", 2);
        ExamResultActivity result = Robolectric.buildActivity(ExamResultActivity.class, intent).setup().get();
        assertEquals("245", text(result, R.id.exam_result_score_textview));
        assertEquals("2", text(result, R.id.exam_result_answer_right));
        // Wrong answers shown are the answers given minus the right ones: 3 − 2 = 1.
        assertEquals("1", text(result, R.id.exam_result_answer_wrong));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.area(ExamArea.class).results("1").size() == 1;
            }
        });
        JsonObject kept = server.area(ExamArea.class).results("1").get(0);
        assertEquals(2, kept.get("CorrectCount").getAsInt());
        assertEquals(245, kept.get("Score").getAsInt());
        // TestCount is the number of answers handed on, three here.
        assertEquals(3, kept.get("TestCount").getAsInt());

        result.findViewById(R.id.exam_result_share_weixin).performClick();
        // The share button ends in the failure toast here.
        waitForToast("微信分享失败");
        result.findViewById(R.id.exam_result_statistics_view).performClick();
        assertEquals(RankActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        // The back button finishes the result screen.
        result.findViewById(R.id.exam_result_goback).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void aResultThatCannotBePostedSaysSo() throws Exception {
        // With the user agent refreshed this way, posting the result fails, the failure toast
        // shows and the server keeps nothing.
        app().getUserAgent().refreshUserAgent("", "2");
        ArrayList<ExamParam> answers = new ArrayList<ExamParam>();
        answers.add(answered("E001", "EO001", 0, true, 20));
        Intent intent = new Intent(app(), ExamResultActivity.class).putExtra("examList", answers)
                .putExtra("score", 120).putExtra("correctCount", 1);
        Robolectric.buildActivity(ExamResultActivity.class, intent).setup();
        waitForToast("问题提交失败");
        assertTrue(server.area(ExamArea.class).results("").isEmpty());
    }

    @Test
    public void theRankingHeadsWithTheMemberWhoOpensTheirStatistics() throws Exception {
        // Member "2" opens the ranking, both in the user agent and in the member_id preference.
        app().getUserAgent().refreshUserAgent("2", "2");
        PreferenceKit.setSharedPreference(app(), "member_id", "2");
        final RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        final ListView list = (ListView) rank.findViewById(R.id.rank_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // seed sums: 豆豆妈 1102 + 1262 first, 晴天 1071 second ... 阿May 556 last
        assertEquals("豆豆妈", text(rank, R.id.rank_list_name));
        // The head row's score is the seed member's two results summed: 1102 + 1262 = 2364.
        assertEquals("2364", text(rank, R.id.rank_list_score));
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("晴天", ((RankVo) list.getAdapter().getItem(1)).getNickName());
        // Eight rows, the last carrying rank 8.
        assertEquals(8, ((RankVo) list.getAdapter().getItem(7)).getRankListID());

        // Tapping the head row opens StatisticDataActivity for that member.
        rank.findViewById(R.id.rank_first_layout).performClick();
        Intent opened = shadowOf(rank).getNextStartedActivity();
        assertEquals(StatisticDataActivity.class.getName(), opened.getComponent().getClassName());
        final StatisticDataActivity statistics = Robolectric.buildActivity(StatisticDataActivity.class, opened).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "豆豆妈".equals(text(statistics, R.id.statistic_nickname));
            }
        });
        assertEquals("#1", text(statistics, R.id.statistic_ranklistid));
        // Best is the higher of the two results, 1262, and average is 2364 / 2 = 1182.
        assertEquals("1262", text(statistics, R.id.statistic_bestscore));
        assertEquals("1182", text(statistics, R.id.statistic_avescore));
        assertEquals("2", text(statistics, R.id.statistic_total_finish));
        ProgressBar finished = (ProgressBar) statistics.findViewById(R.id.statistic_finish_progressbar);
        ProgressBar correct = (ProgressBar) statistics.findViewById(R.id.statistic_correct_progressbar);
        assertEquals(3, finished.getMax());
        assertEquals(2, finished.getProgress());
        assertEquals(20, correct.getMax());
        assertEquals(19, correct.getProgress());
    }

    // helpers

    private ExamActivity startExam(int typeId) {
        // Builds and runs ExamActivity through setup with the given question type.
        Intent intent = new Intent(app(), ExamActivity.class).putExtra("typeId", typeId);
        return Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
    }

    private View currentPage(ExamActivity exam) {
        ViewPager pager = (ViewPager) exam.findViewById(R.id.self_test_viewpager);
        // The visible page is the fragment at the pager's current item in the adapter's fragment
        // list; its view is null until that fragment has been created.
        return ((ExamAdapter) pager.getAdapter()).getFragmentList().get(pager.getCurrentItem()).getView();
    }

    /** Taps the right or a wrong answer of the page shown (told by the seed) and waits for its explanation. */
    private View answer(ExamActivity exam, boolean right) throws Exception {
        View page = currentPage(exam);
        // The map lookup unboxes, so a question text missing from the seed throws a
        // NullPointerException.
        int correct = correctOptions().get(text(page, R.id.exam_self_content));
        // Option 0 is tapped exactly when wanting right matches option 0 being correct: if option
        // 1 is correct and right is false, first is true and the true button gets the wrong
        // answer.
        boolean first = right == (correct == 0);
        page.findViewById(first ? R.id.self_test_question_true : R.id.self_test_question_false).performClick();
        // One second of looper time lets the page swap the options for the tip and explanation.
        idle(1000);
        return page;
    }

    private void next(ExamActivity exam, View page) {
        page.findViewById(R.id.self_test_explain_next).performClick();
        // Half a second lets the pager move to the next page, or finish the test after the last.
        idle(500);
    }

    private void idle(long millis) {
        // Advances the paused main looper's clock and runs every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The seed's questions: content to the index of the correct option. */
    private static Map<String, Integer> correctOptions() throws Exception {
        // The path is resolved from the working directory the tests run in.
        File seed = new File("stubs/server/seed.json");
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        Map<String, Integer> correct = new HashMap<String, Integer>();
        for (JsonElement item : json.getAsJsonObject("exams").getAsJsonArray("Questions")) {
            JsonObject question = item.getAsJsonObject();
            // Maps to 0 when option 0 is marked correct and to 1 otherwise, which only fits
            // questions with two options.
            int right = question.getAsJsonArray("optionList").get(0).getAsJsonObject().get("IsCorrectAnswer").getAsInt() == 1 ? 0 : 1;
            // Keyed by question text, so two seed questions with the same text would keep the
            // later index.
            correct.put(question.get("TestContent").getAsString(), right);
        }
        return correct;
    }

    /**
     * Builds a stored question whose first of two options is correct, with data version 1.
     */
    private static ExamVo question(String testId, String content, int category) {
        ExamVo question = new ExamVo();
        question.setTestId(testId);
        question.setTestContent(content);
        question.setSelfTestingCategory(category);
        question.setDataVersion(1);
        List<ExamOptionVo> options = new ArrayList<ExamOptionVo>();
        for (int i = 0; i < 2; i++) {
            ExamOptionVo option = new ExamOptionVo();
            // Option ids are the test id plus the index, e.g. "L1-0" and "L1-1".
            option.setSelfTestOptionId(testId + "-" + i);
            option.setContent(i == 0 ? "正确" : "错误");
            option.setIsCorrectAnswer(i == 0 ? 1 : 0);
            options.add(option);
        }
        question.setOptionList(options);
        return question;
    }

    /** One answered question as a question page hands it on. */
    private static ExamParam answered(String testId, String optionId, int seqNo, boolean right, int secondsLeft) {
        ExamParam param = new ExamParam();
        param.setTestId(testId);
        param.setSelfTestOptionId(optionId);
        param.setCorrect(right);
        param.setSeqNo(seqNo);
        // A right answer gains 100 and a wrong one 0, the base the result score adds remaining
        // seconds to.
        param.setGainScore(right ? 100 : 0);
        param.setRemainingTime(secondsLeft);
        return param;
    }

    private static int drawableOf(View view) {
        // Reads the drawable resource id the view's background was inflated from, so dot colours
        // compare as resource ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Reads a text view's text under a view, such as a question page.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads a text view's text straight from an activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
