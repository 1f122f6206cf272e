package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.health.WeightVo;

/**<br />
 * Package: com.fensalia.pregnant.controller.callback<br />
 * ClassName:WeightListener <br />
 * Description: 体重回调<br />
 *               如果受访成功，返回 weight<br />
 *               如果受访失败，返回 errorCode<br />
 */
public interface WeightListener {

	/**
	 * 体重提交成功
	 * @param weight
	 */
	void onSucceedReceived(WeightVo weight);
	
	/**
	 * 体重提交失败
	 * @param error
	 */
	void onErrorReceived(ErrorVo error);
}
