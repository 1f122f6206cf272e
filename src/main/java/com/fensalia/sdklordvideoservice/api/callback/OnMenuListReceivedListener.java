/*
 * Callback that delivers the received list of video menu items to the caller.
 */
package com.fensalia.sdklordvideoservice.api.callback;

import com.fensalia.sdklordvideoservice.api.model.pojo.VideoMenuItemJo;

import java.util.List;

public interface OnMenuListReceivedListener {

    void onReceived(List<VideoMenuItemJo> videoMenuItemJos);
}
