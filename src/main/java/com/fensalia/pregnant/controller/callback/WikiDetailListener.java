package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.WikiVo;

/**<br />
 * Package: com.fensalia.pregnant.controller.callback<br />
 * ClassName: WikiDetailListener<br />
 * Description: Wiki详细回调<br />
 *               如果受访成功，返回 wiki<br />
 *               如果受访失败，返回 errorCode<br />
 */
public interface WikiDetailListener {

	/**
	 * Delivers one WikiVo, whereas WikiListener delivers a list of them.
	 */
	void onSucceedReceived(WikiVo wiki);
	
    void onErrorReceived(ErrorVo errorVo);

}
