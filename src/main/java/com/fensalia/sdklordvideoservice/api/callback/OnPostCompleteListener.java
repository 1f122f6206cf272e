/*
 * Callback reporting whether a post request succeeded or failed.
 */
package com.fensalia.sdklordvideoservice.api.callback;

public interface OnPostCompleteListener {

    void onCompleted(boolean succeed);
}
