/*
 * Tests asking a question with photos, refused questions, follow-ups, searching my questions,
 * public search results and dietitian pages, all against the server that JobTest provides.
 * MediaStoreStandIn answers media store queries from an in-memory list of paths, so the photo
 * picker can list both a gallery file and the camera's photo. picture writes the PNG bytes to a
 * file. finishing, rows and pulledRows build the conditions the tests wait for, and title reads a
 * list row's title while skipping header rows.
 */
package com.fensalia.pregnant.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenor.widget.abslistview.HorizontalListView;
import com.elvenor.widget.photopicker.PhotoPickerAction;
import com.elvenor.widget.photopicker.PhotoPickerActivity;
import com.elvenor.widget.progressbar.LoadingView;
import com.elvenor.widget.pulltorefresh.PullToRefreshListView;
import com.fensalia.pregnant.JobTest;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.IssueController;
import com.fensalia.pregnant.controller.callback.CommonStringListner;
import com.fensalia.pregnant.model.param.IssueParam;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.view.dietitian.DietitianInfoActivity;
import com.fensalia.pregnant.view.dietitian.DietitianIssueListActivity;
import com.fensalia.pregnant.view.issue.IssueDetailActivity;
import com.fensalia.pregnant.view.issue.IssuePumpActivity;
import com.fensalia.pregnant.view.issue.IssueSearchActivity;
import com.fensalia.pregnant.view.issue.IssueSearchResultActivity;
import com.fensalia.pregnant.view.issue.IssueSubmitActivity;
import com.fensalia.pregnant.view.self.SelfIssueListActivity;
import com.fensalia.pregnant.view.self.SelfIssueSearchResultActivity;
import com.garsatec.kit.box.CameraKit;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.IssueArea;

@RunWith(RobolectricTestRunner.class)
public class IssueAskScreensTest extends JobTest {

    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** The phone's gallery for the photo picker: the media store's images, kept in memory. */
    public static class MediaStoreStandIn extends ContentProvider {

        /**
         * The gallery's files in insertion order; the file at index i has the media id i+1.
         */
        private final List<String> paths = new ArrayList<String>();

        void add(File file) {
            paths.add(file.getAbsolutePath());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A URI ending in "media" lists every file, and a URI ending in a number picks only
            // the file with that id, e.g. ".../media/2" gives the second path. The _ID column gets
            // the id and every other requested column gets the path.
            String last = uri.getLastPathSegment();
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                if (last.equals("media") || last.equals(String.valueOf(i + 1))) {
                    MatrixCursor.RowBuilder row = cursor.newRow();
                    for (String column : projection) {
                        row.add(column.equals(MediaStore.Images.Media._ID) ? (Object) (i + 1) : paths.get(i));
                    }
                }
            }
            return cursor;
        }

        /** MediaStore.scanFile, as a camera intent's file output is handed over: the file joins the gallery. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Whatever the method, the argument is taken as a file path, added to the gallery and
            // answered with the content URI of its new id, e.g. .../media/2 for a second file,
            // matching the ids that query hands out.
            paths.add(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(paths.size())));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            // Every item is reported as a PNG. Insert, delete and update change nothing, so the
            // gallery only grows through add and call.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Creates the parent folders first and returns the same file, so that a call can be written
     * inline where a path is needed.
     */
    private static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(PNG);
        out.close();
        return file;
    }

    private static void confirmDialog() {
        // Clicks the positive button of the most recent dialog, which must use the common dialog
        // layout.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
    }

    private static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    private static Callable<Boolean> rows(final ListView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Stays false until an adapter is set and holds exactly the count.
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        };
    }

    /** Rows of a pull-to-refresh list once it stopped refreshing (its header and footer left out). */
    private static Callable<Boolean> pulledRows(final PullToRefreshListView pull, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The cast needs the list to wrap its adapter for headers and footers; counting
                // the wrapped adapter leaves those out, and the check also waits until refreshing
                // has stopped.
                HeaderViewListAdapter rows = (HeaderViewListAdapter) pull.getRefreshableView().getAdapter();
                return !pull.isRefreshing() && rows != null && rows.getWrappedAdapter().getCount() == count;
            }
        };
    }

    private static String title(PullToRefreshListView pull, int row, int titleId) {
        ListView list = pull.getRefreshableView();
        // The header count is added, so row 0 is the first data row and not the header.
        View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return ((TextView) view.findViewById(titleId)).getText().toString();
    }

    @Test
    public void askingWithACameraPhotoAndAPickedOneUploadsBothAndOpensMyQuestions() throws Exception {
        loginAsSeedMember();
        // Image read permission is granted, so the picker can query the gallery.
        shadowOf(app()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // Registering under the "media" authority makes the media store URIs reach this provider.
        MediaStoreStandIn gallery = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        gallery.add(picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery/a.png")));
        IssueSubmitActivity activity = Robolectric.buildActivity(IssueSubmitActivity.class).setup().get();

        activity.findViewById(R.id.camera_myself_ask).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's result carries no data, so the photo is written to CameraKit.fileName, the
        // path the screen uses, before RESULT_OK is delivered.
        picture(new File(CameraKit.fileName));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        activity.findViewById(R.id.pic_myself_ask_2).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPickerAction.ACTION_MULTIPLE_PICK, pick.getAction());
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.photo_picker_grid);
        // the gallery's picture and the camera's photo
        assertEquals(2, grid.getAdapter().getCount());
        // Selecting the first tile makes the done button count one picked photo.
        grid.performItemClick(null, 0, 0);
        TextView done = (TextView) picker.findViewById(R.id.photo_picker_done);
        assertEquals("完成(1)", done.getText().toString());
        done.performClick();
        // The picker's own result code and intent are handed back to the ask screen.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // two thumbnails and the add tile
        assertEquals(3, ((HorizontalListView) activity.findViewById(R.id.picture_myask_gridview)).getAdapter().getCount());

        ((EditText) activity.findViewById(R.id.ask_dital_edittext)).setText("孕28周贫血头晕");
        ((EditText) activity.findViewById(R.id.ask_dital_text_edittext)).setText("血红蛋白102，这是化验单[003]");
        activity.findViewById(R.id.issue_submit_send).performClick();
        // Sending opens a confirmation that spends points; the ask happens only after it is
        // confirmed.
        confirmDialog();
        waitFor(finishing(activity));
        assertEquals(SelfIssueListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the area numbers new questions from 5000
        JsonObject question = server.area(IssueArea.class).question("5000");
        assertEquals("孕28周贫血头晕", question.get("Title").getAsString());
        assertEquals("1", question.get("MemberId").getAsString());
        JsonArray images = question.getAsJsonArray("ImgList");
        // Both the camera photo and the picked photo were uploaded with the question.
        assertEquals(2, images.size());
        assertTrue(images.get(1).getAsJsonObject().get("ImageUrl").getAsString().startsWith("http://localhost:8090/files/"));
        // The member's points after the ask are expected to be 110.
        assertEquals(110, server.member("1").get("ActivePoint").getAsInt());
    }

    @Test
    public void anEmptyQuestionIsRefusedAndOneTheMemberCannotPayForShowsSo() throws Exception {
        loginAsSeedMember();
        IssueSubmitActivity activity = Robolectric.buildActivity(IssueSubmitActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ask_dital_edittext)).setText("早餐吃什么");
        ((EditText) activity.findViewById(R.id.ask_dital_text_edittext)).setText("   ");
        // the expressions' delete key with the cursor before the first character deletes nothing
        ((EditText) activity.findViewById(R.id.ask_dital_edittext)).setSelection(0);
        ((EditText) activity.findViewById(R.id.ask_dital_text_edittext)).setSelection(0);
        // The static handler's message is handled only once the main looper is idled, so the title
        // can be checked right after.
        IssueSubmitActivity.handler.obtainMessage(1).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("早餐吃什么", ((EditText) activity.findViewById(R.id.ask_dital_edittext)).getText().toString());
        activity.findViewById(R.id.issue_submit_send).performClick();
        // A detail made only of spaces is refused with a toast before any dialog is shown.
        waitForToast("输入有误");

        // The member is given 5 points, below the cost of 10 shown on the screen, so the confirmed
        // ask fails, no question 5000 is stored and the points stay at 5.
        server.member("1").addProperty("ActivePoint", 5);
        ((EditText) activity.findViewById(R.id.ask_dital_text_edittext)).setText("孕中期早餐怎么搭配？");
        activity.findViewById(R.id.issue_submit_send).performClick();
        confirmDialog();
        waitForToast("积分不足");
        assertEquals(null, server.area(IssueArea.class).question("5000"));
        assertEquals(5, server.member("1").get("ActivePoint").getAsInt());
        assertEquals("本次消耗积分：10", ((TextView) activity.findViewById(R.id.point_spend_submit)).getText().toString());
    }

    @Test
    public void aFollowUpWithAPictureReachesTheAnswerAndGetsTheDietitiansReply() throws Exception {
        loginAsSeedMember();
        String questionId = postQuestion("孕吐吃不下饭", "孕9周，每天恶心想吐，吃不下饭");
        // The first answer to the new question is the one that is followed up; its id is passed as
        // pumpId.
        String answerId = server.area(IssueArea.class).answers(questionId).get(0).get("AnswerId").getAsString();
        IssuePumpActivity activity = Robolectric.buildActivity(IssuePumpActivity.class,
                new Intent(app(), IssuePumpActivity.class).putExtra("pumpId", answerId)).setup().get();

        activity.findViewById(R.id.self_pump_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        Uri photo = Uri.fromFile(picture(new File(app().getCacheDir(), "pump.png")));
        // The picker's result is an array of Uris under EXTRA_DATA, here one file in the cache
        // folder.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(PhotoPickerAction.EXTRA_DATA, new Uri[] { photo }));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.self_pump_photo_listview).getVisibility());

        ((EditText) activity.findViewById(R.id.self_pump_input)).setText("吐得厉害还要吃维生素吗？");
        activity.findViewById(R.id.self_pump_send).performClick();
        confirmDialog();
        waitFor(finishing(activity));

        // The follow-up was stored under the answer with its single image, and one reply is
        // already attached to it.
        List<JsonObject> followUps = server.area(IssueArea.class).followUps(answerId);
        assertEquals(1, followUps.size());
        JsonObject followUp = followUps.get(0);
        assertEquals("吐得厉害还要吃维生素吗？", followUp.get("ChaseContent").getAsString());
        assertEquals(1, followUp.getAsJsonArray("ImgList").size());
        assertEquals(1, followUp.getAsJsonArray("ChaseAnswerList").size());
    }

    @Test
    public void searchingMyQuestionsKeepsTheKeywordInTheHistoryAndShowsMyMatches() throws Exception {
        loginAsSeedMember();
        // as my questions (SelfIssueListActivity) opens the search
        Intent open = new Intent(app(), IssueSearchActivity.class).putExtra("tag", 2);
        IssueSearchActivity search = Robolectric.buildActivity(IssueSearchActivity.class, open).setup().get();
        // The screen is ready once its list holds 15 rows.
        waitFor(rows((ListView) search.findViewById(R.id.common_search_listview), 15));
        search.findViewById(R.id.common_search_view_text).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_search).getVisibility());
        EditText input = (EditText) search.findViewById(R.id.search_input_text);
        input.setText("牛奶");
        // Searching from the keyboard finishes the search screen and hands the keyword to the
        // result screen for my questions.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(search.isFinishing());
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(SelfIssueSearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("牛奶", results.getStringExtra("keyword"));

        // none of my unfinished questions mention it; my finished one does (not question 118, which isn't mine)
        SelfIssueSearchResultActivity mine = Robolectric.buildActivity(SelfIssueSearchResultActivity.class, results).setup().get();
        final View noContent = mine.findViewById(R.id.self_issue_search_result_no_content_layout);
        // Under the default tab, no match shows the no-content layout.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return noContent.getVisibility() == View.VISIBLE;
            }
        });
        // Switching to finished questions reloads the list, which then holds one match.
        mine.findViewById(R.id.self_issue_search_result_finished_layout).performClick();
        PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.self_issue_search_result_list_listview);
        waitFor(pulledRows(list, 1));
        assertEquals("孕20周每天该喝多少牛奶", title(list, 0, R.id.self_submit_item_title));

        // the keyword is in the history the next time; tapping it searches again, clearing empties it
        IssueSearchActivity again = Robolectric.buildActivity(IssueSearchActivity.class, open).setup().get();
        ListView history = (ListView) again.findViewById(R.id.listview_search_history);
        assertEquals(1, history.getAdapter().getCount());
        shadowOf(history).performItemClick(0);
        assertEquals("牛奶", shadowOf(again).getNextStartedActivity().getStringExtra("keyword"));
        // Clearing the history leaves the adapter empty at once.
        again.findViewById(R.id.common_search_delete_history_textview).performClick();
        assertEquals(0, history.getAdapter().getCount());
    }

    @Test
    public void publicResultsComeByHeatOrTimeInPagesAndOpenTheQuestion() throws Exception {
        loginAsSeedMember();
        IssueSearchResultActivity activity = Robolectric.buildActivity(IssueSearchResultActivity.class,
                new Intent(app(), IssueSearchResultActivity.class).putExtra("keyword", "孕")).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.issue_search_result_list_listview);
        // The first page holds 10 rows, ordered by heat.
        waitFor(pulledRows(list, 10));
        // the screen asks for page 1 twice (bindViews and onResume): let the second reply land
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("孕8周孕吐厉害怎么办", title(list, 0, R.id.issue_list_item_title));
        // Refreshing grows the list from 10 rows to 14.
        list.setRefreshing();
        waitFor(pulledRows(list, 14));

        // Ordering by time reloads from a first page of 10 rows, with the breakfast question on
        // top.
        activity.findViewById(R.id.issue_search_result_time_layout).performClick();
        waitFor(pulledRows(list, 10));
        assertEquals("这样的早餐搭配营养够吗", title(list, 0, R.id.issue_list_item_title));
        // Clicking at list position 1 opens the detail screen of question 118.
        shadowOf(list.getRefreshableView()).performItemClick(1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(IssueDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("118", detail.getStringExtra("questionId"));
    }

    @Test
    public void aDietitiansPageWhoseRequestsFailStopsLoading() throws Exception {
        loginAsSeedMember();
        // Without a dietician_id extra, the screen still shows its loading dialog, and the dialog
        // must be dismissed once the requests fail.
        Robolectric.buildActivity(DietitianInfoActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    @Test
    public void aDietitiansPageShowsTheProfileAndAnswersAndListsTheQuestionsByHeatOrTime() throws Exception {
        loginAsSeedMember();
        // as a question's detail opens it from the dietitian's portrait
        DietitianInfoActivity info = Robolectric.buildActivity(DietitianInfoActivity.class,
                new Intent(app(), DietitianInfoActivity.class).putExtra("dietician_id", "201")).setup().get();
        ListView answers = (ListView) info.findViewById(R.id.dietitian_answer_list);
        // The page is ready once the dietitian's 6 answers are listed; the name, duty,
        // certification mark and five level views come from the same profile.
        waitFor(rows(answers, 6));
        assertEquals("王静", ((TextView) info.findViewById(R.id.dietitian_info_name)).getText().toString());
        assertEquals("主管营养师", ((TextView) info.findViewById(R.id.dietitian_duty)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.dietitian_authenticat).getVisibility());
        assertEquals(5, ((LinearLayout) info.findViewById(R.id.dietitian_info_identity_level)).getChildCount());
        // Tapping an answer opens its question, 118.
        shadowOf(answers).performItemClick(0);
        assertEquals("118", shadowOf(info).getNextStartedActivity().getStringExtra("questionId"));

        info.findViewById(R.id.dietitian_issue_list_btn).performClick();
        Intent open = shadowOf(info).getNextStartedActivity();
        assertEquals(DietitianIssueListActivity.class.getName(), open.getComponent().getClassName());
        DietitianIssueListActivity list = Robolectric.buildActivity(DietitianIssueListActivity.class, open).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.issue_list_listview);
        // The dietitian's 6 questions are listed first by heat and then by time; clicking at list
        // position 2 opens question 113.
        waitFor(pulledRows(pull, 6));
        assertEquals("糖耐没过，主食该怎么吃", title(pull, 0, R.id.issue_list_item_title));
        list.findViewById(R.id.issue_time_layout).performClick();
        waitFor(pulledRows(pull, 6));
        assertEquals("这样的早餐搭配营养够吗", title(pull, 0, R.id.issue_list_item_title));
        shadowOf(pull.getRefreshableView()).performItemClick(2);
        assertEquals("113", shadowOf(list).getNextStartedActivity().getStringExtra("questionId"));
    }
}
