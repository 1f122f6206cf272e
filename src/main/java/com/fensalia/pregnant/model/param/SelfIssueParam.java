package com.fensalia.pregnant.model.param;

import com.fensalia.pregnant.model.BaseParam;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;

/**
 * Pages through questions: the member's own by status, a keyword search, or one dietitian's
 * answered questions, ordered by search type (1 by heat, 2 by time).
 */
public class SelfIssueParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/** 问题状态：1已完成，2未完成 */
	private int status;
	/** 搜索关键字 */
	private String keyword;
	/** 排序方式：1按热度，2按时间 */
	private int searchType;
	/** 营养师id */
	private String dietitianId;

	/**
	 * The paging keys of BaseParam plus this request's own keys. A null string is left out.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = super.getSoaringParam();
		try {
			param.put("Status", status);
			param.put("KeyWord", keyword);
			param.put("SearchType", searchType);
			param.put("DietitianId", dietitianId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public void setDietitianId(String dietitianId) {
		this.dietitianId = dietitianId;
	}
}
