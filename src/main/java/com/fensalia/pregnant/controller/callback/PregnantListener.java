package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.PregnancyVo;

/**<br />
 * Package: com.fensalia.pregnant.controller.callback<br />
 * ClassName: PregnantListener<br />
 * Description: 孕期情况回调<br />
 *               如果受访成功，返回 pregnancy<br />
 *               如果受访失败，返回 errorCode<br />
 */
public interface PregnantListener {

	/**
	 * 孕期情况访问成功
	 * @param pregnancy
	 */
	void onSucceedReceived(PregnancyVo pregnancy);
	
	/**
	 * 孕期情况访问错误
	 * @param error
	 */
	void onErrorReceived(ErrorVo error);
}
