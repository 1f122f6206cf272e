package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.garsatec.kit.box.DateKit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Detail of one question: the question itself, its images, its answers, and the current member's
 * praise and favorite state. It is only read from JSON.
 */
public class SelfIssueDetailVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 问题标识 */
	private String questionId;
	/** 标题 */
	private String title;
	/** 内容 */
	private String content;
	/** 提问时间 */
	private Date createTime;
	/** 回答数量 */
	private int answerCount;
	/** 提问人昵称 */
	private String nickName;
	/** 提问人头像路径 */
	private String memberPortraitUrl;
	/** 审核状态，1为审核未通过 */
	private int auditingStatus;
	/** 问题状态，2为申诉中，3为已结束 */
	private int questionStatus;
	/** 积分 */
	private int point;
	/** 点赞数量 */
	private int praiseCount;
	/** 是否已点赞，1是0否 */
	private int isPraise;
	/** 收藏数量 */
	private int favoriteCount;
	/** 是否已收藏，1是0否 */
	private int isFavorite;
	/** 收藏标识，取消收藏时使用 */
	private String favoriteId;
	/** 问题图片列表 */
	private List<String> imageList;
	/** 回答列表 */
	private List<DetailAnswerVo> answerList;

	public SelfIssueDetailVo() {
	}

	public SelfIssueDetailVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * A null object, as from a reply without "data", leaves every field unset. Missing strings
	 * give "" and missing numbers 0.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo == null) {
			return;
		}
		setQuestionId(jsonOfVo.optString("QuestionId", ""));
		setTitle(jsonOfVo.optString("Title", ""));
		setContent(jsonOfVo.optString("Content", ""));
		// "" and a JSON null (read back as "null") leave createTime null.
		String time = jsonOfVo.optString("CreateTime", "");
		if (!time.equals("") && !time.equals("null")) {
			setCreateTime(DateKit.stringConvertDateByPattern(time, "yyyy-MM-dd HH:mm:ss"));
		}
		setAnswerCount(jsonOfVo.optInt("AnswerCount", 0));
		setNickName(jsonOfVo.optString("NickName", ""));
		setMemberPortraitUrl(jsonOfVo.optString("MemberPortraitUrl", ""));
		setAuditingStatus(jsonOfVo.optInt("AuditingStatus", 0));
		setQuestionStatus(jsonOfVo.optInt("QuestionStatus", 0));
		setPoint(jsonOfVo.optInt("Point", 0));
		setPraiseCount(jsonOfVo.optInt("PraiseCount", 0));
		setIsPraise(jsonOfVo.optInt("IsPraise", 0));
		setFavoriteCount(jsonOfVo.optInt("FavoriteCount", 0));
		setIsFavorite(jsonOfVo.optInt("IsFavorite", 0));
		setFavoriteId(jsonOfVo.optString("FavoriteId", ""));
		// Without ImgList the image list stays null, and the screens then show no image grid.
		// Each element is an object whose ImageUrl becomes one entry.
		JSONArray imageArray = jsonOfVo.optJSONArray("ImgList");
		if (imageArray != null) {
			List<String> images = new ArrayList<String>();
			for (int i = 0; i < imageArray.length(); i++) {
				JSONObject image = imageArray.optJSONObject(i);
				if (image != null) {
					images.add(image.optString("ImageUrl", ""));
				}
			}
			setImageList(images);
		}
		// The answer list is never null after parsing; without AnswerList it is empty.
		List<DetailAnswerVo> answers = new ArrayList<DetailAnswerVo>();
		JSONArray answerArray = jsonOfVo.optJSONArray("AnswerList");
		for (int i = 0; answerArray != null && i < answerArray.length(); i++) {
			JSONObject answer = answerArray.optJSONObject(i);
			if (answer != null) {
				answers.add(new DetailAnswerVo(answer));
			}
		}
		setAnswerList(answers);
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

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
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

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public int getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public int getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(int isFavorite) {
		this.isFavorite = isFavorite;
	}

	public String getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(String favoriteId) {
		this.favoriteId = favoriteId;
	}

	public List<String> getImageList() {
		return imageList;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}

	public List<DetailAnswerVo> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(List<DetailAnswerVo> answerList) {
		this.answerList = answerList;
	}
}
