package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.PointDetailVo;

import java.util.List;

/**<br />
 * Package: com.fensalia.pregnant.controller.callback<br />
 * ClassName: PointsDetailListener<br />
 * Description: 积分明细回调<br />
 *               如果受访成功，返回 list<br />
 *               如果受访失败，返回 errorCode<br />
 */
public interface PointsDetailListener {

	/**
	 * 积分明细访问成功
	 * @param list
	 */
	void onSucceedReceived(List<PointDetailVo> list);
	
	/**
	 * 积分明细访问错误
	 * @param errorVo
	 */
	void onErrorReceived(ErrorVo errorVo);
}
