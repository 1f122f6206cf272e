package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.garsatec.kit.box.DateKit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A follow-up question the member asked on an answer: its text, time and images, and the
 * dietitian's answers to it.
 */
public class DetailChaseQuestionVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 追问内容 */
	private String chaseContent;
	/** 追问时间 */
	private Date chaseCreateTime;
	/** 追问图片地址列表 */
	private List<String> imageList;
	/** 追问的回答列表 */
	private List<DetailChaseAnswerVo> chaseAnswerList;

	public DetailChaseQuestionVo() {
		super();
	}

	public DetailChaseQuestionVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * ChaseCreateTime is parsed with "yyyy-MM-dd HH:mm:ss"; an empty or "null" time leaves it
	 * unset. Without ImgList or ChaseAnswerList the matching list stays null. Each ImgList element
	 * is an object whose ImageUrl becomes one entry.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setChaseContent(jsonOfVo.optString("ChaseContent", ""));
			String time = jsonOfVo.optString("ChaseCreateTime", "");
			if (!time.equals("") && !time.equals("null")) {
				setChaseCreateTime(DateKit.stringConvertDateByPattern(time, "yyyy-MM-dd HH:mm:ss"));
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
			JSONArray answerArray = jsonOfVo.optJSONArray("ChaseAnswerList");
			if (answerArray != null) {
				List<DetailChaseAnswerVo> chaseAnswers = new ArrayList<DetailChaseAnswerVo>();
				for (int i = 0; i < answerArray.length(); i++) {
					JSONObject answerJson = answerArray.optJSONObject(i);
					if (answerJson != null) {
						chaseAnswers.add(new DetailChaseAnswerVo(answerJson));
					}
				}
				setChaseAnswerList(chaseAnswers);
			}
		}
	}

	public String getChaseContent() {
		return chaseContent;
	}

	public void setChaseContent(String chaseContent) {
		this.chaseContent = chaseContent;
	}

	public Date getChaseCreateTime() {
		return chaseCreateTime;
	}

	public void setChaseCreateTime(Date chaseCreateTime) {
		this.chaseCreateTime = chaseCreateTime;
	}

	public List<String> getImageList() {
		return imageList;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}

	public List<DetailChaseAnswerVo> getChaseAnswerList() {
		return chaseAnswerList;
	}

	public void setChaseAnswerList(List<DetailChaseAnswerVo> chaseAnswerList) {
		this.chaseAnswerList = chaseAnswerList;
	}
}
