package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;
import com.garsatec.kit.box.DateKit;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A wiki article, read from article lists and from the article detail. Sent, it asks for one
 * article's detail by its article id and category id.
 */
public class WikiVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 文章id */
	private String articalId;
	/** 分类id */
	private String categoryId;
	/** 标题 */
	private String title;
	/** 内容摘要 */
	private String content;
	/** 图片url */
	private String imageUrl;
	/** 来源名称 */
	private String sourceName;
	/** 发布时间 */
	private Date publishTime;
	/** 分享用的wap页面url */
	private String wapUrl;
	/** 详情页面url */
	private String dataUrl;
	/** 评论数 */
	private int commentCount;
	/** 当前用户是否已收藏 */
	private boolean isFavorite;
	/** 收藏id，取消收藏时使用 */
	private String favoriteId;

	public WikiVo() {
		super();
	}

	public WikiVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * A null object leaves every field unset. Missing strings give "" and a missing comment count
	 * 0. PublishTime is parsed only when it is neither "" nor "null", otherwise it stays null.
	 * IsFavorite may come as a boolean or as a number, non-zero meaning favorited.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo == null) {
			return;
		}
		setArticalId(jsonOfVo.optString("ArticleId", ""));
		setCategoryId(jsonOfVo.optString("CategoryId", ""));
		setTitle(jsonOfVo.optString("Title", ""));
		setContent(jsonOfVo.optString("Content", ""));
		setImageUrl(jsonOfVo.optString("ImageUrl", ""));
		setSourceName(jsonOfVo.optString("SourceName", ""));
		String time = jsonOfVo.optString("PublishTime", "");
		if (!time.equals("") && !time.equals("null")) {
			setPublishTime(DateKit.stringConvertDateByPattern(time, "yyyy-MM-dd HH:mm:ss"));
		}
		setWapUrl(jsonOfVo.optString("WapUrl", ""));
		setDataUrl(jsonOfVo.optString("DataUrl", ""));
		setCommentCount(jsonOfVo.optInt("CommentCount", 0));
		Object favorite = jsonOfVo.opt("IsFavorite");
		if (favorite instanceof Number) {
			setFavorite(((Number) favorite).intValue() != 0);
		} else {
			setFavorite(jsonOfVo.optBoolean("IsFavorite", false));
		}
		setFavoriteId(jsonOfVo.optString("FavoriteId", ""));
	}

	/**
	 * Only the article id and category id are sent; a null one is left out.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try {
			param.put("ArticleId", getArticalId());
			param.put("CategoryId", getCategoryId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public String getArticalId() {
		return articalId;
	}

	public void setArticalId(String articalId) {
		this.articalId = articalId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public Date getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Date publishTime) {
		this.publishTime = publishTime;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}

	public String getDataUrl() {
		return dataUrl;
	}

	public void setDataUrl(String dataUrl) {
		this.dataUrl = dataUrl;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public String getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(String favoriteId) {
		this.favoriteId = favoriteId;
	}
}
