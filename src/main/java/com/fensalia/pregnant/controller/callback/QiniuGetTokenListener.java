/*
 * Callback for fetching a Qiniu upload token: token object on success, ErrorVo on failure.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.QiniuTokenVo;

public interface QiniuGetTokenListener {
	void onSucceedReceived(QiniuTokenVo uploadToken);

	void onErrorReceived(ErrorVo error);
}
