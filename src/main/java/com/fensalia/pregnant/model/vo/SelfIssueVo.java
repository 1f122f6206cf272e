/*
 * Builds one question posted by the member from a JSON object: text fields, counts, statuses, two
 * timestamps and a list of image URLs. Only the JSON constructor exists, so every instance is
 * filled through jsonToObject, and getSoaringParam returns null.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;
import com.garsatec.kit.box.DateKit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelfIssueVo extends BaseJsonVo {
	private static final long serialVersionUID = 1L;

	/**
	 * 问题标识
	 */
	private String questionId;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 内容
	 */
	private String content;

	/**
	 * 回答数量
	 */
	private int answerCount;

	/**
	 * 会员头像路径
	 */
	private String memberPortraitUrl;

	/**
	 * 审核状态
	 */
	private int auditingStatus;

	/**
	 * 问题状态
	 */
	private int questionStatus;

	/**
	 * 提问时间
	 */
	private Date createTime;

	/**
	 * 有效时间
	 */
	private Date validTime;

	/**
	 * 扣分
	 */
	private int deductionPoint;
	
	/**
	 * 问题图片列表
	 */
	private List<String> imageList;

	/**
	 * This is the only constructor, so there is no way to create an empty instance and fill it
	 * through the setters alone.
	 */
	public SelfIssueVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// jsonOfVo must be non-null, since every read dereferences it. Missing string keys give ""
		// and missing int keys give 0.
		this.setQuestionId(jsonOfVo.optString("QuestionId"));
		this.setTitle(jsonOfVo.optString("Title"));
		this.setContent(jsonOfVo.optString("Content"));
		// The date is parsed only when the string is neither empty nor the literal text "null".
		// For either of those, createTime stays null instead of being passed to the parser.
		if (!jsonOfVo.optString("CreateTime", "").equals("")
				&& !jsonOfVo.optString("CreateTime", "").equals("null"))
			this.setCreateTime(DateKit.stringConvertDateByPattern(
					jsonOfVo.optString("CreateTime"), "yyyy-MM-dd HH:mm:ss"));
		this.setAnswerCount(jsonOfVo.optInt("AnswerCount"));
		this.setMemberPortraitUrl(jsonOfVo.optString("MemberPortraitUrl"));
		this.setAuditingStatus(jsonOfVo.optInt("AuditingStatus"));
		this.setQuestionStatus(jsonOfVo.optInt("QuestionStatus"));
		// Uses the same guard and the same pattern as CreateTime. When the guard skips the value,
		// validTime stays null.
		if (!jsonOfVo.optString("ValidTime", "").equals("")
				&& !jsonOfVo.optString("ValidTime", "").equals("null"))
			this.setValidTime(DateKit.stringConvertDateByPattern(
					jsonOfVo.optString("ValidTime", ""), "yyyy-MM-dd HH:mm:ss"));
		this.setDeductionPoint(jsonOfVo.optInt("DeductionPoint"));
		// When "ImgList" is absent or is not an array, imageList is left null rather than set to
		// an empty list.
		JSONArray optJSONArray = jsonOfVo.optJSONArray("ImgList");
		if (optJSONArray != null) {
			List<String> imageList = new ArrayList<String>();
			for (int i = 0; i < optJSONArray.length(); i++) {
				// Each element must be a JSON object. optJSONObject returns null for any other
				// element, and calling optString on that null would throw. An object without
				// "ImageUrl" adds "" to the list.
				imageList.add(optJSONArray.optJSONObject(i).optString(
						"ImageUrl"));
			}
			this.setImageList(imageList);
		}

	}

	@Override
	public SoaringParam getSoaringParam() {
		// Returns null, so callers must not expect request parameters from this object.
		return null;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}

	public String getMemberPortraitUrl() {
		return memberPortraitUrl;
	}

	public void setMemberPortraitUrl(String memberPortraitUrl) {
		this.memberPortraitUrl = memberPortraitUrl;
	}

	public int getAuditingStatus() {
		return auditingStatus;
	}

	public void setAuditingStatus(int auditingStatus) {
		this.auditingStatus = auditingStatus;
	}

	public int getQuestionStatus() {
		return questionStatus;
	}

	public void setQuestionStatus(int questionStatus) {
		this.questionStatus = questionStatus;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getValidTime() {
		return validTime;
	}

	public void setValidTime(Date validTime) {
		this.validTime = validTime;
	}

	public int getDeductionPoint() {
		return deductionPoint;
	}

	public void setDeductionPoint(int deductionPoint) {
		this.deductionPoint = deductionPoint;
	}

	public List<String> getImageList() {
		return imageList;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}

	
}
