/*
 * Callback that delivers a single video's details to the caller.
 */
package com.fensalia.sdklordvideoservice.api.callback;

import com.fensalia.sdklordvideoservice.api.model.pojo.VideoJo;

public interface OnVideoDetailReceivedListener {

    void onReceived(VideoJo videoJo);
}
