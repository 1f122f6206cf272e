/*
 * Result callback: an ErrorVo on failure, or a list of VoiceVo objects on success.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.VoiceVo;

import java.util.List;

public interface CommonVoiceListener {
    void onErrorReceived(ErrorVo error);

    void onSucceedReceived(List<VoiceVo> soundVos);
}
