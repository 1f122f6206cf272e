package com.fensalia.pregnant.model.param;

import com.fensalia.pregnant.model.BaseParam;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;

/**
 * Asks for a Qiniu upload token for one member and one kind of upload (the screens use 3 for
 * question images).
 */
public class QiniuParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/** 上传来源类型 */
	private int sourceType;
	/** 会员id */
	private String memberId;

	/**
	 * The paging keys of BaseParam plus this request's own keys. A null string is left out.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = super.getSoaringParam();
		try {
			param.put("SourceType", sourceType);
			param.put("MemberId", memberId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
}
