/*
 * One success call hands over the survey, the posted answers and the comment list together, so a
 * screen can fill all three from a single reply.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.SurveyCommentVo;
import com.fensalia.pregnant.model.vo.SurveyPostVo;
import com.fensalia.pregnant.model.vo.SurveyVo;

import java.util.List;

/**<br />
 * Package: com.fensalia.pregnant.controller.callback<br />
 * ClassName: SurveyResultListener<br />
 * Description: 调查回调接口<br />
 *               如果受访成功，返回问卷实体，附带答案，和评论<br />
 *               如果受访失败，返回 errorCode<br />
 */
public interface SurveyResultListener {
	
	void onSucceedReceived(SurveyVo surveyVo, SurveyPostVo surveyPostVo, List<SurveyCommentVo> commentsList);
	
	/**
	 * Failure reports an ErrorVo instead of any survey data.
	 */
	void onErrorReceived(ErrorVo error);

}
