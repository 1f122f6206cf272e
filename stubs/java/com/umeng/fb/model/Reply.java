// Stand-in for the Umeng feedback SDK (com.umeng.fb), which no registry serves: one message in a
// feedback conversation.
package com.umeng.fb.model;

public class Reply {

    /** The message text. */
    public final String content;

    /** Whether a sync has already handed this reply over. */
    boolean sent;

    Reply(String content) {
        this.content = content;
    }
}
