package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.WikiVo;

import java.util.List;

/**<br />
 * Package: com.fensalia.pregnant.controller.callback<br />
 * ClassName: WikiListener<br />
 * Description: Wiki回调<br />
 *               如果受访成功，返回 list<br />
 *               如果受访失败，返回 errorCode<br />
 */
public interface WikiListener {
	
	/**
	 * Delivers all WikiVo entries in one call; a single entry goes through WikiDetailListener.
	 */
	void onSucceedReceived(List<WikiVo> wikiList);
    
	void onErrorReceived(ErrorVo errorVo);

}
