package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.WikiCategoryVo;

import java.util.List;

/**<br />
 * Package: com.fensalia.pregnant.controller.callback<br />
 * ClassName: WikiCategoryListener<br />
 * Description: Wiki分类回调<br />
 *               如果受访成功，list<br />
 *               如果受访失败，返回 errorCode<br />
 */
public interface WikiCategoryListener {

	/**
	 * The whole category list arrives in one call rather than item by item.
	 */
	void onSucceedReceived(List<WikiCategoryVo> list);
	
    void onErrorReceived(ErrorVo error);

}
