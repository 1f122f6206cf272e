/*
 * Callback that delivers one video record result to the caller.
 */
package com.fensalia.sdklordvideoservice.api.callback;

import com.fensalia.sdklordvideoservice.api.model.pojo.VideoRecordJo;

public interface OnGetVideoRecordListener {

    void onReceived(VideoRecordJo recordJo);
}
