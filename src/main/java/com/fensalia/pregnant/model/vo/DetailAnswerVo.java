/*
 * Turns one answer object from a reply into plain fields, a list of image addresses and a list of
 * DetailChaseQuestionVo. Each DetailChaseQuestionVo parses its own DetailChaseAnswerVo list, so a
 * single parse builds the whole answer thread: answer, follow-up questions and their answers. For
 * the outgoing request, getSoaringParam uses answerId and nothing else. An object parsed from a
 * reply can therefore be sent back as is.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;
import com.garsatec.kit.box.DateKit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A dietitian's answer to a question, with the dietitian, the answer's images, whether it is the
 * best answer and the follow-up questions asked on it. Its request marks it as the best answer.
 */
public class DetailAnswerVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 回答ID */
	private String answerId;
	/** 回答内容 */
	private String answerContent;
	/** 回答时间 */
	private Date answerTime;
	/** 营养师ID */
	private String dietitianId;
	/** 营养师姓名 */
	private String dietitianName;
	/** 营养师资质 */
	private String aptitudeName;
	/** 营养师头像地址 */
	private String dietitianPortraitUrl;
	/** 是否最佳答案：1是 */
	private int isBestAnswer;
	/** 回答图片地址列表 */
	private List<String> imageList;
	/** 追问列表 */
	private List<DetailChaseQuestionVo> chaseQuestionList;

	public DetailAnswerVo() {
		super();
	}

	public DetailAnswerVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * AnswerTime is parsed with "yyyy-MM-dd HH:mm:ss"; an empty or "null" time leaves it unset.
	 * Without ImgList or ChaseQuestionList the matching list stays null. Each ImgList element is
	 * an object whose ImageUrl becomes one entry.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// A null object leaves every field as it was.
		if (jsonOfVo != null) {
			setAnswerId(jsonOfVo.optString("AnswerId", ""));
			setAnswerContent(jsonOfVo.optString("AnswerContent", ""));
			String time = jsonOfVo.optString("AnswerTime", "");
			// The "null" check catches a JSON null, which optString returns as the text "null".
			// Any other text goes to DateKit, and its result is stored without a null check.
			if (!time.equals("") && !time.equals("null")) {
				setAnswerTime(DateKit.stringConvertDateByPattern(time, "yyyy-MM-dd HH:mm:ss"));
			}
			setDietitianId(jsonOfVo.optString("DietitianId", ""));
			setDietitianName(jsonOfVo.optString("DietitianName", ""));
			setAptitudeName(jsonOfVo.optString("AptitudeName", ""));
			setDietitianPortraitUrl(jsonOfVo.optString("DietitianPortraitUrl", ""));
			// A missing or non-numeric IsBestAnswer gives 0.
			setIsBestAnswer(jsonOfVo.optInt("IsBestAnswer", 0));
			// Elements that are not objects are skipped, so the list can be shorter than the
			// array. An object without ImageUrl adds "". For example, [{"ImageUrl":"a"}, "b", {}]
			// gives ["a", ""].
			JSONArray imageArray = jsonOfVo.optJSONArray("ImgList");
			if (imageArray != null) {
				List<String> imageUrls = new ArrayList<String>();
				for (int i = 0; i < imageArray.length(); i++) {
					JSONObject imageJson = imageArray.optJSONObject(i);
					if (imageJson != null) {
						imageUrls.add(imageJson.optString("ImageUrl"));
					}
				}
				// Only set when ImgList is an array. On a reused object, an earlier list is kept,
				// not cleared, when a later reply lacks ImgList.
				setImageList(imageUrls);
			}
			// Each follow-up object is parsed by its own DetailChaseQuestionVo, which also reads
			// that question's answers. Elements that are not objects are skipped.
			JSONArray chaseArray = jsonOfVo.optJSONArray("ChaseQuestionList");
			if (chaseArray != null) {
				List<DetailChaseQuestionVo> chaseQuestions = new ArrayList<DetailChaseQuestionVo>();
				for (int i = 0; i < chaseArray.length(); i++) {
					JSONObject chaseJson = chaseArray.optJSONObject(i);
					if (chaseJson != null) {
						chaseQuestions.add(new DetailChaseQuestionVo(chaseJson));
					}
				}
				setChaseQuestionList(chaseQuestions);
			}
		}
	}

	/**
	 * Sends only AnswerId, the answer to accept as the best one.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		// Built fresh instead of from super, so only the answer id is sent.
		SoaringParam param = new SoaringParam();
		try {
			param.put("AnswerId", getAnswerId());
		} catch (JSONException e) {
			// The exception is only printed, and the param is returned anyway, possibly empty.
			e.printStackTrace();
		}
		return param;
	}

	public String getAnswerId() {
		return answerId;
	}

	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}

	public String getAnswerContent() {
		return answerContent;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}

	public Date getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(Date answerTime) {
		this.answerTime = answerTime;
	}

	public String getDietitianId() {
		return dietitianId;
	}

	public void setDietitianId(String dietitianId) {
		this.dietitianId = dietitianId;
	}

	public String getDietitianName() {
		return dietitianName;
	}

	public void setDietitianName(String dietitianName) {
		this.dietitianName = dietitianName;
	}

	public String getAptitudeName() {
		return aptitudeName;
	}

	public void setAptitudeName(String aptitudeName) {
		this.aptitudeName = aptitudeName;
	}

	public String getDietitianPortraitUrl() {
		return dietitianPortraitUrl;
	}

	public void setDietitianPortraitUrl(String dietitianPortraitUrl) {
		this.dietitianPortraitUrl = dietitianPortraitUrl;
	}

	public int getIsBestAnswer() {
		return isBestAnswer;
	}

	public void setIsBestAnswer(int isBestAnswer) {
		this.isBestAnswer = isBestAnswer;
	}

	/**
	 * Null until a reply containing ImgList is parsed, so callers must check before iterating.
	 */
	public List<String> getImageList() {
		return imageList;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}

	/**
	 * Null until a reply containing ChaseQuestionList is parsed. An empty array gives an empty
	 * list instead.
	 */
	public List<DetailChaseQuestionVo> getChaseQuestionList() {
		return chaseQuestionList;
	}

	public void setChaseQuestionList(List<DetailChaseQuestionVo> chaseQuestionList) {
		this.chaseQuestionList = chaseQuestionList;
	}
}
