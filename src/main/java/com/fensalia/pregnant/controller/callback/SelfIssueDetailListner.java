/*
 * Callback delivering one SelfIssueDetailVo on success; the error callback passes no error object.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.SelfIssueDetailVo;

public interface SelfIssueDetailListner {
	
	void onSuccessRecived(SelfIssueDetailVo selfIssue);
	
	void onErrorRecived();

}
