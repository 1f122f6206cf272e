// Stand-in for the Umeng feedback SDK (com.umeng.fb), which no registry serves: no feedback server is
// reached and no push is set up. Every agent shares the process's one default conversation.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public Conversation getDefaultConversation() {
        return Conversation.getDefault();
    }

    /** Would enable push for developer replies; there is no push server, so it does nothing. */
    public void openFeedbackPush() {
    }

    /** Syncs the default conversation, with no one to tell the result. */
    public void sync() {
        getDefaultConversation().sync(null);
    }
}
