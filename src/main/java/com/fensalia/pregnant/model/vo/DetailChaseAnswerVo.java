package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.garsatec.kit.box.DateKit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The dietitian's answer to a follow-up question: its text, when it was given and its images.
 */
public class DetailChaseAnswerVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 追答内容 */
	private String chaseContent;
	/** 追答时间 */
	private Date answerTime;
	/** 追答图片地址列表 */
	private List<String> imageList;

	public DetailChaseAnswerVo() {
		super();
	}

	public DetailChaseAnswerVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * AnswerTime is parsed with "yyyy-MM-dd HH:mm:ss"; an empty or "null" time leaves it unset.
	 * Without ImgList the image list stays null. Each ImgList element is an object whose ImageUrl
	 * becomes one entry, in array order.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setChaseContent(jsonOfVo.optString("ChaseContent", ""));
			String time = jsonOfVo.optString("AnswerTime", "");
			if (!time.equals("") && !time.equals("null")) {
				setAnswerTime(DateKit.stringConvertDateByPattern(time, "yyyy-MM-dd HH:mm:ss"));
			}
			JSONArray imageArray = jsonOfVo.optJSONArray("ImgList");
			if (imageArray != null) {
				List<String> imageUrls = new ArrayList<String>();
				for (int i = 0; i < imageArray.length(); i++) {
					JSONObject imageJson = imageArray.optJSONObject(i);
					if (imageJson != null) {
						imageUrls.add(imageJson.optString("ImageUrl"));
					}
				}
				setImageList(imageUrls);
			}
		}
	}

	public String getChaseContent() {
		return chaseContent;
	}

	public void setChaseContent(String chaseContent) {
		this.chaseContent = chaseContent;
	}

	public Date getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(Date answerTime) {
		this.answerTime = answerTime;
	}

	public List<String> getImageList() {
		return imageList;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}
}
