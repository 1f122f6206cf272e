/*
 * Holds one audio item parsed from JSON: id, title, subtitle, duration and URL. The type field is
 * never read from JSON; a caller sets it with setType, and getSoaringParam sends it as the only
 * request parameter.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceVo extends BaseJsonVo {

	private String voiceId;
	private String title;
	private String subTitle;// 副标题
	private long voiceTime;
	private String url;
	private int type;

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public VoiceVo() {
	}

	public VoiceVo(JSONObject response) {
		super(response);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		setTitle(jsonOfVo.optString("Title", ""));
		setUrl(jsonOfVo.optString("URL", ""));
		setVoiceId(jsonOfVo.optString("VoiceId", ""));
		// A missing VoiceTime becomes -1, while missing string keys become empty strings; keys are
		// matched case-sensitively, such as "URL" next to "VoiceId".
		setVoiceTime(jsonOfVo.optLong("VoiceTime", -1));
		setSubTitle(jsonOfVo.optString("SubTitle",""));
	}

	@Override
	public SoaringParam getSoaringParam() {
		// If put throws JSONException, the trace is printed and the parameters are returned
		// without the Type entry.
		SoaringParam dataParams = new SoaringParam();
		try {
			dataParams.put("Type", getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataParams;
	}

	public String getVoiceId() {
		return voiceId;
	}

	public void setVoiceId(String voiceId) {
		this.voiceId = voiceId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(long voiceTime) {
		this.voiceTime = voiceTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type){
		this.type = type;
	}

}
