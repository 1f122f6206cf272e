// Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves: told the result
// of an update check.
package com.umeng.update;

public interface UmengUpdateListener {

    /**
     * updateStatus 0 means an update is available and 1 means there is none.
     */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
