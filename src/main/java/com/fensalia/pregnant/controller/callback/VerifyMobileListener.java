package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.VerifyMobileVo;

/**<br />
 * Package: com.fensalia.pregnant.controller.callback<br />
 * ClassName: VerifyMobileListener<br />
 * Description: 验证手机号回调<br />
 *               如果受访成功，返回 verifyMobile<br />
 *               如果受访失败，返回 errorCode<br />
 */
public interface VerifyMobileListener {

	/**
	 * Receives the result of a mobile verification request; failures arrive with an ErrorVo.
	 */
	void onSucceedReceived(VerifyMobileVo verifyMobile);
	
	void onErrorReceived(ErrorVo errorVo);
}
