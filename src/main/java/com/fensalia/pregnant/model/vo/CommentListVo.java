package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;
import com.garsatec.kit.box.DateKit;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One comment on an article. The same object also builds the requests for the comment list
 * (article, category and paging) and for posting a comment (article, category and content).
 */
public class CommentListVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 文章ID */
	private String articleId;
	/** 分类ID */
	private String categoryId;
	/** 评论内容 */
	private String content;
	/** 评论人昵称 */
	private String nickName;
	/** 评论人头像地址 */
	private String portraitUrl;
	/** 评论时间，毫秒 */
	private long createTime;
	/** 当前页码 */
	private int pageIndex;
	/** 每页条数 */
	private int pageSize;

	public CommentListVo() {
		super();
	}

	public CommentListVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * CreateTime is taken as milliseconds when it is a number, or parsed with
	 * "yyyy-MM-dd HH:mm:ss" when it is text. An empty or "null" time leaves 0.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setArticleId(jsonOfVo.optString("ArticleId", ""));
			setCategoryId(jsonOfVo.optString("CategoryId", ""));
			setContent(jsonOfVo.optString("Content", ""));
			setNickName(jsonOfVo.optString("NickName", ""));
			setPortraitUrl(jsonOfVo.optString("PortraitUrl", ""));
			Object rawTime = jsonOfVo.opt("CreateTime");
			if (rawTime instanceof Number) {
				setCreateTime(((Number) rawTime).longValue());
			} else {
				String time = jsonOfVo.optString("CreateTime", "");
				if (!time.equals("") && !time.equals("null")) {
					Date date = DateKit.stringConvertDateByPattern(time, "yyyy-MM-dd HH:mm:ss");
					if (date != null) {
						setCreateTime(date.getTime());
					}
				}
			}
		}
	}

	/**
	 * Sends ArticleId, CategoryId and Content when set. PageIndex and PageSize are sent only once
	 * a page size has been set, so a comment being posted carries no paging.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try {
			param.put("ArticleId", getArticleId());
			param.put("CategoryId", getCategoryId());
			param.put("Content", getContent());
			if (getPageSize() > 0) {
				param.put("PageIndex", getPageIndex());
				param.put("PageSize", getPageSize());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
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
