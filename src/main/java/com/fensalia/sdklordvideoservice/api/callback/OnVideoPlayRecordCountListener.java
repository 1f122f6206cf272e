/*
 * Callback that delivers a video play record count result.
 */
package com.fensalia.sdklordvideoservice.api.callback;

import com.fensalia.sdklordvideoservice.api.model.pojo.VideoRecordCountJo;

public interface OnVideoPlayRecordCountListener {

    void onReceived(VideoRecordCountJo recordCountJo);
}
