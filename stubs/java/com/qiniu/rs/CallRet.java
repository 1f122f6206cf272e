// Stand-in for the Qiniu upload SDK (com.qiniu), which no registry serves: the outcome of one
// upload request.
package com.qiniu.rs;

public class CallRet {
}
