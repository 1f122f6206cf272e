// Stand-in for the Qiniu upload SDK (com.qiniu), which no registry serves: a finished upload,
// with the key the server stored the file under.
package com.qiniu.rs;

public class UploadCallRet extends CallRet {

    private final String key;

    public UploadCallRet(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
