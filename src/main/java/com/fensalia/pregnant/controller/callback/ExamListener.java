/*
 * Failure arrives through onSoaringException with an ErrorVo; success delivers a list of ExamVo.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.ExamVo;

import java.util.List;

public interface ExamListener {
    void onSoaringException(ErrorVo error);

    void onSucceedReceived(List<ExamVo> list);
}
