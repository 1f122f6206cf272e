/*
 * Holds paging and sorting settings for a list request, together with the id inherited from
 * BaseJsonVo. jsonToObject reads them from a JSON object, and getSoaringParam writes them out as
 * request parameters under the same keys. A new instance starts at page 1 with 25 rows, sorted by
 * time in descending order.
 */
package com.fensalia.pregnant.model;

import com.elvenor.io.http.net.SoaringParam;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseParam extends BaseJsonVo implements Serializable {

	/** 正序 */
	public static final int SORT_MODE_ASCEND = 2;
	/** 逆序 */
	public static final int SORT_MODE_DESCEND = 1;
	
	/** 按发表时间排序 */
	public static final int SORT_TYPE_TIME = 1;
	/** 按点赞数排序 */
	public static final int SORT_TYPE_PRAISE = 2;
	
	private static final long serialVersionUID = 4721525578725930655L;
	
	/** 当前页码 */
	private int pageIndex = 1;
	/** 每页条数 */
	private int pageSize = 25;
	/** 排序规则：1按时间，2按喜欢数 */
	private int sortType = SORT_TYPE_TIME;
	/** 排列规则：1从大到小，2从小到大 */
	private int sortMode = SORT_MODE_DESCEND;

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		setId(jsonOfVo.optLong("id", 0L));
		
		// The keys are case-sensitive and must match those in getSoaringParam: "PageIndex" and
		// "PageSize" are capitalised, "sortMode" and "sortType" are not. A missing key yields 0,
		// which overwrites the field defaults instead of keeping them.
		setPageIndex(jsonOfVo.optInt("PageIndex", 0));
		setPageSize(jsonOfVo.optInt("PageSize", 0));
		setSortMode(jsonOfVo.optInt("sortMode", 0));
		setSortType(jsonOfVo.optInt("sortType", 0));
	}

	@Override
	public SoaringParam getSoaringParam(){
		SoaringParam param = new SoaringParam();
		// A JSONException from put is only printed. The param is still returned, holding whatever
		// keys were put before the failure.
		try {
			param.put("id", getId());
			param.put("sortMode", getSortMode());
			param.put("sortType", getSortType());
			param.put("PageIndex", getPageIndex());
			param.put("PageSize", getPageSize());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}
	
	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public int getSortMode() {
		return sortMode;
	}

	public void setSortMode(int sortMode) {
		this.sortMode = sortMode;
	}
}
