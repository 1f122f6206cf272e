/*
 * Success comes through a data-free onComplete; failure comes through onSoaringException with an
 * ErrorVo.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;

public interface IssueSubmitListner {
    void onComplete();

    void onSoaringException(ErrorVo vo);
}
