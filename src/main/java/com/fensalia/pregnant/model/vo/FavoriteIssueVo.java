package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;

import org.json.JSONObject;

/**
 * One favorited question in the user's favorites list (FavoritType 1). It is only read from the
 * list reply; deleting it sends its favorite id through FavoriteVo.
 */
public class FavoriteIssueVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 问题标识 */
	private String questionId;
	/** 问题标题 */
	private String title;
	/** 问题内容 */
	private String content;
	/** 头像url */
	private String portraitUrl;
	/** 收藏标识 */
	private String favoriteId;

	public FavoriteIssueVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * A null object leaves every field null. Missing keys give "". The favorite id key is spelled
	 * "FavoritId", as in the rest of the favorites reply.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo == null) {
			return;
		}
		setQuestionId(jsonOfVo.optString("QuestionId", ""));
		setTitle(jsonOfVo.optString("Title", ""));
		setContent(jsonOfVo.optString("Content", ""));
		setPortraitUrl(jsonOfVo.optString("PortraitUrl", ""));
		setFavoriteId(jsonOfVo.optString("FavoritId", ""));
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

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public String getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(String favoriteId) {
		this.favoriteId = favoriteId;
	}
}
