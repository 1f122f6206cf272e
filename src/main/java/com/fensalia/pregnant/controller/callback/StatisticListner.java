/*
 * Callback for a statistics request: a StatisticVo on success, an ErrorVo on failure.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.StatisticVo;

public interface StatisticListner {
	void onSucceedRecived(StatisticVo statisticVo);
	void onErrorRecived(ErrorVo errorVo);
}
