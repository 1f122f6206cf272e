/*
 * Holds one home notice parsed from JSON: id, creation time, propaganda text, URL, content, title,
 * image URL and a share image link. The request side sends only "Type", which parsing does not
 * read, so it must be set through setType first.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeNoticeVo extends BaseJsonVo {
	private String homeNoticeId;
	/**
	 * Defaults to 0 and is sent as "Type" by getSoaringParam.
	 */
	private int type;
	private String content;
	private String url;
	private String imageUrl;
	/**
	 * Kept as the server's raw string; no date conversion is done.
	 */
	private String createTime;
	private String title;
	private String propaganda;
	
	//推广的图片分享link
	private String sharingUrl;
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public HomeNoticeVo(){
		super();
	}
	
	public HomeNoticeVo(JSONObject jsonObject){
		super(jsonObject);
	}
	
	/**
	 * Each key maps to the setter of the same meaning, except "ShareImage", which fills
	 * sharingUrl; every missing key becomes "", the last one through optString's own default.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		setHomeNoticeId(jsonOfVo.optString("HomeNoticeId", ""));
		setCreateTime(jsonOfVo.optString("CreateTime",""));
		setPropaganda(jsonOfVo.optString("Propaganda",""));
		setUrl(jsonOfVo.optString("Url",""));
		setContent(jsonOfVo.optString("Content",""));
		setTitle(jsonOfVo.optString("Title",""));
		setImageUrl(jsonOfVo.optString("ImageUrl",""));
		//设置推广图片分享Link
		setSharingUrl(jsonOfVo.optString("ShareImage"));
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try{
			// Only the type goes into the request; every parsed field is ignored here.
			param.put("Type", getType());
		}catch(JSONException e){
			e.printStackTrace();
		}
		return param;
	}

	public String getHomeNoticeId() {
		return homeNoticeId;
	}

	public void setHomeNoticeId(String homeNoticeId) {
		this.homeNoticeId = homeNoticeId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPropaganda() {
		return propaganda;
	}

	public void setPropaganda(String propaganda) {
		this.propaganda = propaganda;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getSharingUrl()
	{
		return sharingUrl;
	}

	public void setSharingUrl(String sharingUrl)
	{
		this.sharingUrl = sharingUrl;
	}


}
