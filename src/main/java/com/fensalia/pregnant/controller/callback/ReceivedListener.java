package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;

/**
 * 
 *         Description: <br />
 *               -万能接受接口
 *               -用于批量接受数据的情况
 */
public interface ReceivedListener {

	/**
	 *           成功访问
	 * @param data
	 */
	void onReceived(Object data);

	/**
	 *           访问错误
	 * @param error
	 */
	void onError(ErrorVo error);
}
