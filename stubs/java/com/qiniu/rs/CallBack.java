// Stand-in for the Qiniu upload SDK (com.qiniu), which no registry serves: told, on the main
// thread, how an upload goes.
package com.qiniu.rs;

public abstract class CallBack {

    /** Bytes sent so far out of the total. */
    public abstract void onProcess(long current, long total);

    /** The file is stored; the result carries its key. */
    public abstract void onSuccess(UploadCallRet ret);

    /** The upload failed: the server's status and reply, or the exception that stopped it. */
    public abstract void onFailure(CallRet ret);
}
