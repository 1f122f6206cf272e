// Stand-in for the Umeng feedback SDK (com.umeng.fb), which no registry serves: told the result of
// syncing a conversation.
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {

    /** The developer replies received by the sync. */
    void onReceiveDevReply(List<Reply> replies);

    /** The user replies sent by the sync. */
    void onSendUserReply(List<Reply> replies);
}
