package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.PointVo;

/**<br />
 * Package: com.fensalia.pregnant.controller.callback<br />
 * ClassName: PointsListener<br />
 * Description: 积分回调<br />
 *               如果受访成功，返回 points<br />
 *               如果受访失败，返回 errorCode<br />
 */
public interface PointsListener {

	/**
	 * 积分访问成功
	 * @param point
	 */
	void onSucceedReceived(PointVo point);
	
	/**
	 * 积分访问错误
	 * @param error
	 */
	void onErrorReceived(ErrorVo error);
}
