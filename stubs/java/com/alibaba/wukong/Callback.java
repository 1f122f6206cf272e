// Stand-in for the Wukong IM SDK's callback (com.alibaba.wukong), which no registry serves: told the
// result of an asynchronous call.
package com.alibaba.wukong;

public interface Callback<T> {

    void onSuccess(T result);

    /** code and reason describe the failure. */
    void onException(String code, String reason);

    /** progress is the part done so far. */
    void onProgress(T data, int progress);
}
