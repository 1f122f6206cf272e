/*
 * Holds one question from a question list: jsonToObject reads its id, own-question flag, title,
 * content, creation time as a Date, answer, praise and reply counts, asker nickname, three
 * portrait URLs, pregnancy status and deduction point. getSoaringParam sends only the question id,
 * under the same "QuestionId" key it was read from, so a parsed object yields a request for that
 * id with no extra setup.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;
import com.garsatec.kit.box.DateKit;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class IssueVo extends BaseJsonVo{

	private static final long serialVersionUID = 1L;
	
	/**问题index*/
	private String quetionId;
	/**是否是自己的提问*/
	private String isCreate;
	/** 问题头像url */
	private String PortraitUrl;
	/** 问题标题 */
	private String title;
	/** 问题内容 */
	private String content;
	/** 问题提问时间 */
	private Date creatTime;
	/** 专家答复数量 */
	private int answerCount;
	/** 点赞数量 */
	private int praiseCount;
	/** 提问人昵称 */
	private String nickName;
	/** 专家头像url */
	private String dietitianPortraitUrl;
	/** 个人头像url */
	private String memberPortraitUrl;
	/** 孕期状态 */
	private int pregnancyStatus;
	/** 折扣优惠 */
	private int deductionPoint;
	
	/**
	 * Read from "Count" with default 0; separate from answerCount and ReplyCount.
	 */
	private int count;
	
	/**
	 * Read from "ReplyCount", distinct from answerCount, which comes from "AnswerCount".
	 */
	private int ReplyCount;
	
	public IssueVo(){};
	
	public IssueVo(JSONObject jsonObject){
		super(jsonObject);
	};
	
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		
		// Missing string keys give "" and missing int keys 0 here, whether or not a default is
		// written out.
		setCount(jsonOfVo.optInt("Count", 0));
		setIsCreate(jsonOfVo.optString("IsCreate",""));
		setQuetionId(jsonOfVo.optString("QuestionId"));
		setTitle(jsonOfVo.optString("Title"));
		setContent(jsonOfVo.optString("Content"));
		// CreateTime is skipped when empty or the literal text "null", leaving creatTime as it
		// was, null on a new object; any other text goes to DateKit with yyyy-MM-dd HH:mm:ss.
		if(!jsonOfVo.optString("CreateTime").equals("") && !jsonOfVo.optString("CreateTime").equals("null"))
		{
			setCreatTime(DateKit.stringConvertDateByPattern(jsonOfVo.optString("CreateTime"), "yyyy-MM-dd HH:mm:ss"));
		}
		setAnswerCount(jsonOfVo.optInt("AnswerCount"));
		// The count comes from the key "Praise", not "PraiseCount".
		setPraiseCount(jsonOfVo.optInt("Praise"));
		setNickName(jsonOfVo.optString("NickName"));
		// Dietitian, member and question portrait URLs are three separate keys and fields.
		setDietitianPortraitUrl(jsonOfVo.optString("DietitianPortraitUrl"));
		setMemberPortraitUrl(jsonOfVo.optString("MemberPortraitUrl"));
		setPortraitUrl(jsonOfVo.optString("PortraitUrl",""));
		setPregnancyStatus(jsonOfVo.optInt("PregnancyStatus"));
		setDeductionPoint(jsonOfVo.optInt("DeductionPoint"));
		setReplyCount(jsonOfVo.optInt("ReplyCount",0));
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		
		try {
			// quetionId holds what jsonToObject read from "QuestionId", or "" when that key was
			// missing.
			param.put("QuestionId", getQuetionId());
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return param;
	}

	public String getQuetionId() {
		return quetionId;
	}

	public void setQuetionId(String quetionId) {
		this.quetionId = quetionId;
	}

	public String getPortraitUrl() {
		return PortraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		PortraitUrl = portraitUrl;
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

	public Date getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(Date creatTime) {
		this.creatTime = creatTime;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getMemberPortraitUrl() {
		return memberPortraitUrl;
	}

	public void setMemberPortraitUrl(String memberPortraitUrl) {
		this.memberPortraitUrl = memberPortraitUrl;
	}

	public String getDietitianPortraitUrl() {
		return dietitianPortraitUrl;
	}

	public void setDietitianPortraitUrl(String dietitianPortraitUrl) {
		this.dietitianPortraitUrl = dietitianPortraitUrl;
	}

	public int getPregnancyStatus() {
		return pregnancyStatus;
	}

	public void setPregnancyStatus(int pregnancyStatus) {
		this.pregnancyStatus = pregnancyStatus;
	}

	public int getDeductionPoint() {
		return deductionPoint;
	}

	public void setDeductionPoint(int deductionPoint) {
		this.deductionPoint = deductionPoint;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getIsCreate() {
		return isCreate;
	}

	public void setIsCreate(String isCreate) {
		this.isCreate = isCreate;
	}

	public int getReplyCount() {
		return ReplyCount;
	}

	public void setReplyCount(int replyCount) {
		ReplyCount = replyCount;
	}
}
