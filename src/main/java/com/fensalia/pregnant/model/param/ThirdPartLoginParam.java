package com.fensalia.pregnant.model.param;

import com.fensalia.pregnant.model.BaseParam;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;

/**
 * Logs in with a third-party account (Sina, WeChat or QQ) and its platform profile.
 */
public class ThirdPartLoginParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/** 第三方平台用户id */
	private String thirdPartId;
	/** 来源：2新浪，3微信，4QQ */
	private int sourceType;
	/** 第三方昵称 */
	private String name;
	/** 第三方头像url */
	private String portraitUrl;
	/** 第三方平台返回的原始资料，JSON文本 */
	private String sourceData;

	/**
	 * The paging keys of BaseParam plus this request's own keys. A null string is left out.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = super.getSoaringParam();
		try {
			param.put("ThirdPartId", thirdPartId);
			param.put("SourceType", sourceType);
			param.put("Name", name);
			param.put("PortraitUrl", portraitUrl);
			param.put("SourceData", sourceData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public void setThirdPartId(String thirdPartId) {
		this.thirdPartId = thirdPartId;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public void setSourceData(String sourceData) {
		this.sourceData = sourceData;
	}
}
