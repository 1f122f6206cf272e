/*
 * Result callback: an ErrorVo on failure, or a single MemberVo on success.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.MemberVo;

public interface MemberListener {
    void onErrorReceived(ErrorVo error);

    void onSucceedReceived(MemberVo memberVo);

}
