/*
 * Callback delivering one SurveyVo on success; failure passes no details.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.SurveyVo;

public interface SurveyListner {
	
	void onSuccessRecived(SurveyVo survey);
	
	void onErrorRecived();

}
