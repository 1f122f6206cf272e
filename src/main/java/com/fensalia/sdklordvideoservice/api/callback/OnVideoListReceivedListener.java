/*
 * Callback that delivers a received list of videos to the caller.
 */
package com.fensalia.sdklordvideoservice.api.callback;

import com.fensalia.sdklordvideoservice.api.model.pojo.VideoJo;

import java.util.List;

public interface OnVideoListReceivedListener {

    void onReceived(List<VideoJo> videos);
}
