/*
 * Drives the chat screens end to end under Robolectric against the test server from JobTest. Each
 * test logs in the seed member, builds ChatMyActivity, ChatSearchActivity and
 * ChatSearchResultAcitity from the intents the previous screen started, and polls with waitFor
 * until asynchronous loads reach the expected row counts. The helpers unwrap the list's adapter,
 * send a question, and fake a scroll stop by calling the list's private listener directly.
 * Server-side effects such as unread counts and stored messages are read back through the server's
 * ChatArea.
 */
package com.fensalia.pregnant.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fensalia.pregnant.JobTest;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.MediaPlayerController;
import com.fensalia.pregnant.model.adapter.ChatMyAdapter;
import com.fensalia.pregnant.model.em.ChatType;
import com.fensalia.pregnant.model.vo.ChatMyMessageVo;
import com.fensalia.pregnant.view.chat.ChatMyActivity;
import com.fensalia.pregnant.view.chat.ChatSearchActivity;
import com.fensalia.pregnant.view.chat.ChatSearchResultAcitity;
import com.fensalia.pregnant.view.common.CommonImageBrowserActivity;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.ChatArea;

@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest extends JobTest {

    /**
     * The chat list's getAdapter returns a HeaderViewListAdapter, so the message adapter is the
     * one it wraps; the cast fails if the list ever hands back a plain adapter.
     */
    private static ChatMyAdapter adapter(ListView list) {
        return (ChatMyAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Condition for waitFor: true only when the message adapter holds exactly count rows, so an
     * overshoot such as 19 when 18 is asked keeps failing rather than passing.
     */
    private static Callable<Boolean> shows(final ListView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter(list).getCount() == count;
            }
        };
    }

    private ChatMyActivity openChat(Intent intent) {
        return Robolectric.buildActivity(ChatMyActivity.class, intent).setup().get();
    }

    /**
     * Joins the message ids with single spaces and trims the trailing one, so ids 101 and 102 give
     * "101 102", the form the assertions compare against.
     */
    private static String ids(List<ChatMyMessageVo> messages) {
        StringBuilder ids = new StringBuilder();
        for (ChatMyMessageVo message : messages) {
            ids.append(message.getMessageId()).append(' ');
        }
        return ids.toString().trim();
    }

    /** Types the question and sends it, then waits until the answers are on the screen. */
    private void ask(ChatMyActivity chat, String question, int countAfter) throws Exception {
        ((EditText) chat.findViewById(R.id.chat_input)).setText(question);
        // The send button posts the typed text and the replies come back asynchronously, so
        // callers pass the total row count after them, e.g. 10 shown plus question, answer and
        // article gives 13.
        chat.findViewById(R.id.chat_send).performClick();
        waitFor(shows((ListView) chat.findViewById(R.id.chat_listview), countAfter));
    }

    /** Shows the list's last row and lets the scrolling stop there. */
    private static void scrollToEnd(ListView list) {
        // Selecting the last row moves the list's visible range to its end.
        list.setSelection(list.getCount() - 1);
        // Idling the main looper lays out the selection first; no real fling happens under
        // Robolectric, so the list's private mOnScrollListener is then fetched by reflection and
        // told the scroll went idle, which is what makes the chat load its next page below.
        shadowOf(Looper.getMainLooper()).idle();
        ((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener"))
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void chatShowsTheLatestMessagesPagesBackMarksThemReadOpensAPictureAndPlaysTheVoices() throws Exception {
        loginAsSeedMember();
        final ChatArea chats = server.area(ChatArea.class);
        // The seed member starts with two unread messages in conversation "1"; the wait below
        // expects opening the chat to bring this to zero.
        assertEquals(2, chats.unreadCount("1"));
        ChatMyActivity chat = openChat(new Intent(app(), ChatMyActivity.class));
        final ListView list = (ListView) chat.findViewById(R.id.chat_listview);
        final TextView voiceTitle = (TextView) chat.findViewById(R.id.chat_voice_title);
        // The voice title, the first page of ten rows and the read marking all arrive
        // asynchronously, so one condition waits for all three together.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "营养师说 · 补钙".equals(voiceTitle.getText().toString()) && adapter(list).getCount() == 10
                        && chats.unreadCount("1") == 0;
            }
        });
        assertEquals("1'6''", ((TextView) chat.findViewById(R.id.chat_top_time)).getText().toString());
        // The first page holds the ten latest messages in the order the server gives them; 118
        // sits between 114 and 115, so the order is not by id.
        assertEquals("109 110 111 112 113 114 118 115 116 117", ids(adapter(list).getData()));

        // A pull-down is simulated by calling the layout's private mListener directly; it loads
        // the earlier page, putting 101 to 108 on top, so 10 + 8 = 18 rows.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) chat.findViewById(R.id.chat_swipe_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        waitFor(shows(list, 18));
        assertEquals("101 102 103 104 105 106 107 108 109", ids(adapter(list).getData().subList(0, 9)));

        // With eight older rows prepended, message 118 has moved from index 6 to index 14.
        assertEquals("118", adapter(list).getData().get(14).getMessageId());
        // The row view is built straight from the adapter instead of scrolling to it; tapping its
        // article image opens the image browser with that single URL.
        View card = adapter(list).getView(14, null, list);
        card.findViewById(R.id.chat_left_article_img).performClick();
        Intent browser = shadowOf(chat).getNextStartedActivity();
        assertEquals(CommonImageBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertArrayEquals(new String[] { "http://localhost:8090/files/chat/fruit-card.jpg" }, browser.getStringArrayExtra("image_array"));

        // Tapping the voice bar only records a MSG_PLAY start of MediaPlayerController, so the
        // service is then built and run by hand with that same intent.
        chat.findViewById(R.id.voice_layout).performClick();
        Intent play = shadowOf(chat).getNextStartedService();
        assertEquals(MediaPlayerController.class.getName(), play.getComponent().getClassName());
        assertEquals(MediaPlayerController.MSG_PLAY, play.getIntExtra("MSG", -1));
        // The shadow media player needs media info registered for a data source before it can play
        // it; here a 65000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8090/files/voices/tone.wav"), new ShadowMediaPlayer.MediaInfo(65000, 0));
        Robolectric.buildService(MediaPlayerController.class, play).create().startCommand(0, 1);
        // Idling lets the player prepare and start before isPlaying is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MediaPlayerController.isPlaying());
        // a tap pauses the voice and the next one resumes it rather than starting it over
        chat.findViewById(R.id.voice_layout).performClick();
        Intent pause = shadowOf(chat).getNextStartedService();
        assertEquals(MediaPlayerController.MSG_PAUSE, pause.getIntExtra("MSG", -1));
        // The pause command reaches the service before the third tap, which is asserted to send
        // MSG_PAUSE again rather than MSG_PLAY.
        Robolectric.buildService(MediaPlayerController.class, pause).startCommand(0, 2);
        chat.findViewById(R.id.voice_layout).performClick();
        assertEquals(MediaPlayerController.MSG_PAUSE, shadowOf(chat).getNextStartedService().getIntExtra("MSG", -1));
        // Skipping to the next voice changes the title shown.
        chat.findViewById(R.id.chat_my_next_voice).performClick();
        assertEquals("营养师说 · 控糖", voiceTitle.getText().toString());
        // restarted by the system after its process died, the player service gets no intent
        Robolectric.buildService(MediaPlayerController.class).create().get().onStartCommand(null, 0, 2);
    }

    @Test
    public void aKeywordQuestionGetsTheAnswerAndArticleTheServerFindsForItsKeyword() throws Exception {
        loginAsSeedMember();
        ChatMyActivity chat = openChat(new Intent(app(), ChatMyActivity.class));
        ListView list = (ListView) chat.findViewById(R.id.chat_listview);
        // Waiting for the first page of ten before asking makes the counts below start from 10.
        waitFor(shows(list, 10));

        // The 13 rows are the 10 earlier messages, the question, the text answer and the article.
        ask(chat, "孕期叶酸要吃到什么时候？", 13);
        List<ChatMyMessageVo> messages = adapter(list).getData();
        assertEquals("孕期叶酸要吃到什么时候？", messages.get(10).getContent());
        // The question row is marked sent once the server has accepted it.
        assertEquals(ChatType.SEND_SUCCESS, messages.get(10).getSendStatus());
        assertTrue(messages.get(11).getContent().startsWith("叶酸建议从孕前3个月开始每天补充0.4mg"));
        assertEquals(ChatType.MESSAGE_ARTICLE, messages.get(12).getType());
        assertTrue(messages.get(12).getArticleContent().startsWith("叶酸要吃到什么时候"));
        // The input box is emptied after a successful send.
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());
        final ChatArea chats = server.area(ChatArea.class);
        // The server stored the question text under conversation "1".
        assertTrue(chats.contents("1").contains("孕期叶酸要吃到什么时候？"));
        // The unread count for "1" must settle at zero while the chat stays open, the new answers
        // included.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chats.unreadCount("1") == 0;
            }
        });
    }

    @Test
    public void searchFindsASentQuestionAndOpensTheChatAtIt() throws Exception {
        loginAsSeedMember();
        ChatMyActivity chat = openChat(new Intent(app(), ChatMyActivity.class));
        waitFor(shows((ListView) chat.findViewById(R.id.chat_listview), 10));
        ask(chat, "螃蟹和柿子能一起吃吗", 13);

        chat.findViewById(R.id.chat_search).performClick();
        // Robolectric records started activities rather than launching them, so each next screen
        // is built from the recorded intent.
        ChatSearchActivity search = Robolectric.buildActivity(ChatSearchActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.chat_search_input);
        // A search with the empty input does nothing: the screen stays open and starts no
        // activity.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(search.isFinishing());
        assertNull(shadowOf(search).getNextStartedActivity());
        keyword.setText("柿子");
        // With a keyword, the search starts the result screen and finishes itself.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(search.isFinishing());

        ChatSearchResultAcitity results = Robolectric.buildActivity(ChatSearchResultAcitity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        final ListView found = (ListView) results.findViewById(R.id.chat_search_result_listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found.getAdapter().getCount() == 1;
            }
        });
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("螃蟹和柿子能一起吃吗", ((TextView) row.findViewById(R.id.chat_search_result_content)).getText().toString());
        // A message sent moments ago shows "刚刚" as its time.
        assertEquals("刚刚", ((TextView) row.findViewById(R.id.chat_search_result_item_time)).getText().toString());

        // Tapping the match starts ChatMyActivity with an intent aimed at that message.
        shadowOf(found).performItemClick(0);
        Intent toChat = shadowOf(results).getNextStartedActivity();
        assertEquals(ChatMyActivity.class.getName(), toChat.getComponent().getClassName());
        ChatMyActivity atMessage = openChat(toChat);
        ListView list = (ListView) atMessage.findViewById(R.id.chat_listview);
        // Opened at a message, the chat loads from it onward: the question first, its answer
        // second, three rows in all.
        waitFor(shows(list, 3));
        assertEquals("螃蟹和柿子能一起吃吗", adapter(list).getData().get(0).getContent());
        assertTrue(adapter(list).getData().get(1).getContent().startsWith("新鲜、彻底煮熟的海鲜可以适量吃"));
        // In this mode the top bar and the search button are hidden.
        assertEquals(View.GONE, atMessage.findViewById(R.id.chat_top_layout).getVisibility());
        assertEquals(View.GONE, atMessage.findViewById(R.id.chat_search).getVisibility());
    }

    @Test
    public void aChatOpenedAtAFoundMessageAddsTheLaterMessagesBelowPageByPage() throws Exception {
        loginAsSeedMember();
        // The message_id extra opens the chat at message 101 and loads forward from it, five rows
        // at first.
        ChatMyActivity chat = openChat(new Intent(app(), ChatMyActivity.class).putExtra("message_id", "101"));
        ListView list = (ListView) chat.findViewById(R.id.chat_listview);
        waitFor(shows(list, 5));
        scrollToEnd(list);
        // Each scroll to the end appends the next page: 5 + 10 = 15 rows, then the last three for
        // 18, the same messages and order as paging back from the newest.
        waitFor(shows(list, 15));
        assertEquals("101 102 103 104 105 106 107 108 109 110 111 112 113 114 118", ids(adapter(list).getData()));
        scrollToEnd(list);
        waitFor(shows(list, 18));
        assertEquals("115 116 117", ids(adapter(list).getData().subList(15, 18)));
    }
}
