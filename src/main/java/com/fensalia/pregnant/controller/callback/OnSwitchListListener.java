/*
 * Result callback: an ErrorVo on failure, or one PinnedSectionSwitchVo (not a list) on success.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.PinnedSectionSwitchVo;

public interface OnSwitchListListener {

    void onErrorReceived(ErrorVo error);

    void onSucceedReceived(PinnedSectionSwitchVo switchVos);

}
