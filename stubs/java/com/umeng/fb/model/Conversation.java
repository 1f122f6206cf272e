// Stand-in for the Umeng feedback SDK (com.umeng.fb), which no registry serves: no feedback server is
// reached. The replies added are kept in memory for the life of the app process; a sync marks the
// ones not yet sent as sent and tells the listener on the main thread, with no developer replies.
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Conversation {

    private static Conversation defaultConversation;

    private final List<Reply> replies = new ArrayList<Reply>();

    private Conversation() {
    }

    /**
     * The one default conversation of this process; FeedbackAgent hands it out.
     */
    public static synchronized Conversation getDefault() {
        if (defaultConversation == null) {
            defaultConversation = new Conversation();
        }
        return defaultConversation;
    }

    /** Adds the user's message to the conversation; the next sync sends it. */
    public synchronized void addUserReply(String content) {
        replies.add(new Reply(content));
    }

    /** Sends the replies added since the last sync. listener may be null. */
    public void sync(final SyncListener listener) {
        final List<Reply> sentNow = new ArrayList<Reply>();
        synchronized (this) {
            for (Reply reply : replies) {
                if (!reply.sent) {
                    reply.sent = true;
                    sentNow.add(reply);
                }
            }
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveDevReply(new ArrayList<Reply>());
                listener.onSendUserReply(Collections.unmodifiableList(sentNow));
            }
        });
    }
}
