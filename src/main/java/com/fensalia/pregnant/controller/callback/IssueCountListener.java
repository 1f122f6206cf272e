/*
 * Result callback: an ErrorVo on failure, or a single IssueVo on success.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.IssueVo;

public interface IssueCountListener {
    void onErrorReceived(ErrorVo errorVo);

    void onSucceedReceived(IssueVo issueVo);
}
