// Stand-in for the Qiniu upload SDK (com.qiniu), which no registry serves: the custom "x:" values
// sent along with an upload, for the server to tie the file to what it belongs to.
package com.qiniu.rs;

import java.util.HashMap;

public class PutExtra {

    /** Custom values by name, each name starting with "x:", e.g. "x:Id". */
    public HashMap<String, String> params = new HashMap<String, String>();
}
