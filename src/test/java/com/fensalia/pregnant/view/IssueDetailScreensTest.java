/*
 * Robolectric tests drive the question-detail screens from start to finish against a server whose
 * issue area the tests both read back and check. Each test logs in as the seed member, builds an
 * activity with Robolectric and then waits on small Callable conditions (showsText, hasRows or
 * inline ones) until the asynchronous loads arrive. Only then does it assert on views and on the
 * server's stored question and answer records. The tests on the member's own questions post a
 * question first and read the server's answer to it right away. They use pause then resume on the
 * controller to bring the screen back after a change.
 */
package com.fensalia.pregnant.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenor.widget.pulltorefresh.PullToRefreshListView;
import com.fensalia.pregnant.JobTest;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.IssueController;
import com.fensalia.pregnant.controller.callback.CommonStringListner;
import com.fensalia.pregnant.model.adapter.SelfIssueDetailAdapter;
import com.fensalia.pregnant.model.param.IssueParam;
import com.fensalia.pregnant.model.vo.DetailAnswerVo;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.view.common.CommonImageBrowserActivity;
import com.fensalia.pregnant.view.issue.IssueDetailActivity;
import com.fensalia.pregnant.view.self.SelfIssueDetailActivity;
import com.fensalia.pregnant.view.self.SelfIssueListActivity;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.IssueArea;

@RunWith(RobolectricTestRunner.class)
public class IssueDetailScreensTest extends JobTest {

    /**
     * The condition holds once the view's current text equals the expected string exactly. It
     * reads the text on each call, so it can be polled while a server reply updates the label.
     */
    private Callable<Boolean> showsText(final TextView view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        };
    }

    /**
     * Holds only when an adapter is set, the adapter reports count items and the ListView has laid
     * out that many child views. For count 1, an adapter with one item but no children yet still
     * gives false, which keeps the tests from calling getChildAt before rows exist.
     */
    private Callable<Boolean> hasRows(final ListView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() == count;
            }
        };
    }

    /**
     * Opens the own-question detail screen with the id under the plain "questionId" extra, and
     * runs setup so the activity is created, started and resumed. The controller is returned so a
     * test can pause and resume it later.
     */
    private ActivityController<SelfIssueDetailActivity> openOwn(String questionId) {
        return Robolectric.buildActivity(SelfIssueDetailActivity.class,
                new Intent(app(), SelfIssueDetailActivity.class).putExtra("questionId", questionId)).setup();
    }

    /**
     * Opens seeded question 118 and checks the header, the single adopted answer and that answer's
     * picture browser. It then checks praise and favorite toggles whose counts come back from the
     * server, and ends with a share that reports failure.
     */
    @Test
    public void detailShowsAnswerPicturesInTheBrowserAndPraisesFavoritesAndShares() throws Exception {
        loginAsSeedMember();
        // Here the question id travels under the activity's own key constant, not a literal.
        IssueDetailActivity activity = Robolectric.buildActivity(IssueDetailActivity.class,
                new Intent(app(), IssueDetailActivity.class).putExtra(IssueDetailActivity.QUESTION_ID_KEY, "118")).setup().get();
        ListView answers = (ListView) activity.findViewById(R.id.issue_detail_list);
        // The answer list fills asynchronously, so the test waits for one laid-out row before
        // reading it.
        waitFor(hasRows(answers, 1));
        assertEquals("这样的早餐搭配营养够吗", ((TextView) activity.findViewById(R.id.issue_detail_user_issue_title)).getText().toString());
        assertEquals("1人回答", ((TextView) activity.findViewById(R.id.issue_detail_people_number)).getText().toString());
        // The question itself carries one picture, separate from the pictures inside the answer.
        assertEquals(1, ((GridView) activity.findViewById(R.id.issue_detail_image_listview)).getAdapter().getCount());
        View answer = answers.getChildAt(0);
        assertEquals("王静注册营养师", ((TextView) answer.findViewById(R.id.issue_detail_dietitian_name)).getText().toString());
        assertEquals(View.VISIBLE, answer.findViewById(R.id.issue_detail_dietitian_answer_adopt_icon).getVisibility());

        // a tap on an answer's second picture opens the browser at it
        GridView pictures = (GridView) answer.findViewById(R.id.issue_detail_item_image_list);
        // Position and id 1 pick the second picture, counting from zero. No item view is passed.
        pictures.performItemClick(null, 1, 1);
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonImageBrowserActivity.class.getName(), browse.getComponent().getClassName());
        // The browser receives the answer's full URL array, so index 1 must be the second sample
        // image.
        String[] urls = browse.getStringArrayExtra(CommonImageBrowserActivity.EXTRA_IMAGES_ARRAY);
        assertEquals("http://localhost:8090/files/seed-a318-sample-2.jpg", urls[1]);
        CommonImageBrowserActivity browser = Robolectric.buildActivity(CommonImageBrowserActivity.class, browse).setup().get();
        TextView indicator = (TextView) browser.findViewById(R.id.page_indicator);
        // The indicator shows the current page counted from one over the total. Opening at index 1
        // of 2 shows 2/2, and moving the pager to 0 gives 1/2.
        assertEquals("2/2", indicator.getText().toString());
        ((ViewPager) browser.findViewById(R.id.pager)).setCurrentItem(0);
        assertEquals("1/2", indicator.getText().toString());

        // praise, favorite, unfavorite: the counts come back from the server
        final IssueArea issues = server.area(IssueArea.class);
        TextView praise = (TextView) activity.findViewById(R.id.issue_list_item_heat_number);
        TextView favorites = (TextView) activity.findViewById(R.id.issue_list_item_favorite_number);
        // The praise count starts at the seeded 5. A tap shows 6 only once the server replies.
        assertEquals("5", praise.getText().toString());
        activity.findViewById(R.id.issue_detail_praise_layout).performClick();
        waitFor(showsText(praise, "6"));
        assertTrue(issues.praised("118", "1"));
        activity.findViewById(R.id.issue_detail_collect_layout).performClick();
        waitFor(showsText(favorites, "1"));
        assertTrue(issues.favorited("118", "1"));
        // A second tap on the same layout turns the favorite off, taking the count back to 0 and
        // clearing the server's record.
        activity.findViewById(R.id.issue_detail_collect_layout).performClick();
        waitFor(showsText(favorites, "0"));
        assertFalse(issues.favorited("118", "1"));

        activity.findViewById(R.id.issue_detail_share).performClick();
        // Share opens a popup window. The test clicks one share target inside its content view and
        // expects the screen's share-failure toast.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.share_favarite_weixin).performClick();
        waitForToast("微信分享失败");
    }

    /**
     * Posts a question and finds it as the only row of the member's question list, with one
     * answer. It opens the question from that row and checks that the detail shows the server's
     * answer text and the offered points.
     */
    @Test
    public void aPostedQuestionIsListedInMyQuestionsAndItsDetailShowsTheServersAnswer() throws Exception {
        loginAsSeedMember();
        String id = postQuestion("晚上小腿抽筋", "孕24周，晚上小腿经常抽筋，需要补钙吗？");
        // The test reads the answer the server stored for the new question, so the detail screen
        // is compared against that text rather than a fixed string.
        String answer = server.area(IssueArea.class).answers(id).get(0).get("AnswerContent").getAsString();

        SelfIssueListActivity list = Robolectric.buildActivity(SelfIssueListActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.self_submit_list_listview);
        // The rows live in the pull-to-refresh widget's inner ListView, whose adapter is wrapped
        // with header and footer views.
        final ListView rows = pull.getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test counts through the wrapped adapter, because HeaderViewListAdapter's own
                // count also includes headers and footers. It also waits until a row view has been
                // inflated.
                return rows.getAdapter() != null && ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 1
                        && rows.findViewById(R.id.self_submit_item_father) != null;
            }
        });
        View row = rows.findViewById(R.id.self_submit_item_father);
        assertEquals("晚上小腿抽筋", ((TextView) row.findViewById(R.id.self_submit_item_title)).getText().toString());
        assertEquals("1人回答", ((TextView) row.findViewById(R.id.self_submit_item_answer_num)).getText().toString());
        row.performClick();
        // The row click starts the detail activity with the new question's id. That exact intent
        // is reused below to build the screen.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(id, open.getStringExtra("questionId"));

        SelfIssueDetailActivity detail = Robolectric.buildActivity(SelfIssueDetailActivity.class, open).setup().get();
        ListView answers = (ListView) detail.findViewById(R.id.self_submit_detail_listview);
        waitFor(hasRows(answers, 1));
        assertEquals(answer, ((TextView) answers.getChildAt(0).findViewById(R.id.issue_detail_dietitian_answer_item)).getText().toString());
        assertEquals("10", ((TextView) detail.findViewById(R.id.self_submit_detail_offer_point)).getText().toString());
    }

    /**
     * Accepting the only answer makes the server set the question status to 3 and flag the answer
     * as best. After resume, the screen hides the appeal, follow-up and accept controls but keeps
     * the accepted mark. The adapter also clears that mark when the row view is reused.
     */
    @Test
    public void acceptingTheBestAnswerEndsTheQuestionAndHidesFollowUpAcceptAndAppeal() throws Exception {
        loginAsSeedMember();
        String id = postQuestion("早餐吃燕麦可以吗", "孕26周，糖耐没过，早餐吃燕麦粥血糖会不会升得快？");
        ActivityController<SelfIssueDetailActivity> controller = openOwn(id);
        SelfIssueDetailActivity detail = controller.get();
        final ListView answers = (ListView) detail.findViewById(R.id.self_submit_detail_listview);
        waitFor(hasRows(answers, 1));
        // The test keeps this row view because its accept mark appears in place once the server
        // answers.
        final View row = answers.getChildAt(0);
        // Before acceptance, the appeal button is visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.self_submit_detail_for_help).getVisibility());
        row.findViewById(R.id.self_submit_detail_item_accept).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row.findViewById(R.id.self_issue_detail_item_accept_icon_textview).getVisibility() == View.VISIBLE;
            }
        });
        IssueArea issues = server.area(IssueArea.class);
        assertEquals(3, issues.question(id).get("QuestionStatus").getAsInt());
        assertEquals(1, issues.answers(id).get(0).get("IsBestAnswer").getAsInt());

        // back on the screen, an ended question offers no follow-up, accept or appeal
        controller.pause().resume();
        final View help = detail.findViewById(R.id.self_submit_detail_for_help);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All three must hold at once: the appeal button is gone, there is still exactly
                // one row, and that row's follow-up button is gone.
                return help.getVisibility() == View.GONE && answers.getChildCount() == 1
                        && answers.getChildAt(0).findViewById(R.id.self_sumit_detail_item_ask).getVisibility() == View.GONE;
            }
        });
        View ended = answers.getChildAt(0);
        assertEquals(View.GONE, ended.findViewById(R.id.self_submit_detail_item_accept).getVisibility());
        assertEquals(View.VISIBLE, ended.findViewById(R.id.self_issue_detail_item_accept_icon_textview).getVisibility());

        // the accepted answer's row, reused for an answer not accepted, drops the mark
        DetailAnswerVo other = new DetailAnswerVo();
        other.setAnswerTime(new Date());
        // Passing the ended row as convertView makes getView reuse it. The mark must therefore be
        // hidden again for an answer that is not best.
        View reused = new SelfIssueDetailAdapter(detail, Arrays.asList(other)).getView(0, ended, answers);
        assertEquals(View.GONE, reused.findViewById(R.id.self_issue_detail_item_accept_icon_textview).getVisibility());
    }

    /**
     * An appeal adds a second answer from a different dietitian and sets the status to 2. After
     * that, accept is hidden, and a second appeal changes neither the list, the stored answers nor
     * the status.
     */
    @Test
    public void anAppealBringsASecondDietitianOnceAndStopsAccepting() throws Exception {
        loginAsSeedMember();
        final String id = postQuestion("孕晚期脚肿", "孕35周，最近脚肿得厉害，要少喝水吗？");
        ActivityController<SelfIssueDetailActivity> controller = openOwn(id);
        SelfIssueDetailActivity detail = controller.get();
        ListView answers = (ListView) detail.findViewById(R.id.self_submit_detail_listview);
        waitFor(hasRows(answers, 1));
        // The tip view starts invisible, and a click on the second view shows it.
        final View tip = detail.findViewById(R.id.self_issue_detail_view1);
        assertEquals(View.INVISIBLE, tip.getVisibility());
        detail.findViewById(R.id.self_issue_detail_view2).performClick();
        assertEquals(View.VISIBLE, tip.getVisibility());

        final IssueArea issues = server.area(IssueArea.class);
        // For the first appeal, the test waits for the server to hold two answers and then for the
        // tip to leave the layout.
        detail.findViewById(R.id.self_submit_detail_for_help).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return issues.answers(id).size() == 2;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tip.getVisibility() == View.GONE;
            }
        });
        assertEquals(2, issues.question(id).get("QuestionStatus").getAsInt());
        // The two answers must come from different dietitians.
        assertFalse(issues.answers(id).get(0).get("DietitianId").getAsString().equals(issues.answers(id).get(1).get("DietitianId").getAsString()));

        // back on the screen: both answers, and while under appeal no answer can be accepted
        controller.pause().resume();
        waitFor(hasRows(answers, 2));
        // The second row's accept button stays hidden while the question is under appeal.
        assertEquals(View.GONE, answers.getChildAt(1).findViewById(R.id.self_submit_detail_item_accept).getVisibility());

        // a second appeal is refused and changes nothing
        detail.findViewById(R.id.self_submit_detail_for_help).performClick();
        // No change is expected here, so there is nothing to wait for. The test sleeps briefly so
        // any reply can arrive, then idles the main looper to run the resulting UI work before
        // checking that nothing changed.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, answers.getAdapter().getCount());
        assertEquals(2, issues.answers(id).size());
        assertEquals(2, issues.question(id).get("QuestionStatus").getAsInt());
    }
}
