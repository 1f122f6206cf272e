package com.fensalia.pregnant.model.param;

import com.fensalia.pregnant.model.BaseParam;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;

/**
 * Limits survey records to a date range; empty dates mean no limit.
 */
public class SurveyParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/** 开始日期 */
	private String beginDate;
	/** 结束日期 */
	private String endDate;

	/**
	 * The paging keys of BaseParam plus this request's own keys. A null string is left out.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = super.getSoaringParam();
		try {
			param.put("BeginDate", beginDate);
			param.put("EndDate", endDate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
