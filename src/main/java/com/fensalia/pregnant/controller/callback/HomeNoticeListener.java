/*
 * Result callback: an ErrorVo on failure, or a single HomeNoticeVo on success.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.HomeNoticeVo;

public interface HomeNoticeListener {
    void onErrorReceived(ErrorVo error);

    void onSucceedReceived(HomeNoticeVo homeNoticeVo);
}
