package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;
import com.garsatec.kit.box.DateKit;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One of the member's comments on an article: the commenter, the text and time, and the article
 * it belongs to. The same object builds the paged request for the member's comments.
 */
public class DiscussVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 评论人昵称 */
	private String nickName;
	/** 评论人头像地址 */
	private String portraitUrl;
	/** 评论内容 */
	private String content;
	/** 评论时间 */
	private Date createTime;
	/** 原文标题 */
	private String title;
	/** 原文ID */
	private String articleId;
	/** 原文分类ID */
	private String categoryId;
	/** 当前页码 */
	private int pageIndex;
	/** 每页条数 */
	private int pageSize;

	public DiscussVo() {
		super();
	}

	public DiscussVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * CreateTime is parsed with "yyyy-MM-dd HH:mm:ss"; an empty or "null" time leaves it null.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setNickName(jsonOfVo.optString("NickName", ""));
			setPortraitUrl(jsonOfVo.optString("PortraitUrl", ""));
			setContent(jsonOfVo.optString("Content", ""));
			String time = jsonOfVo.optString("CreateTime", "");
			if (!time.equals("") && !time.equals("null")) {
				setCreateTime(DateKit.stringConvertDateByPattern(time, "yyyy-MM-dd HH:mm:ss"));
			}
			setTitle(jsonOfVo.optString("Title", ""));
			setArticleId(jsonOfVo.optString("ArticleId", ""));
			setCategoryId(jsonOfVo.optString("CategoryId", ""));
		}
	}

	/**
	 * Sends PageIndex and PageSize.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try {
			param.put("PageIndex", getPageIndex());
			param.put("PageSize", getPageSize());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
