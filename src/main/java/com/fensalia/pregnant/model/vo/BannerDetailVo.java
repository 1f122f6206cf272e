package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Article behind a banner or announcement. The request sends the article id; the reply fills the
 * title, content and the addresses used for sharing.
 */
public class BannerDetailVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 文章ID */
	private String articleId;
	/** 标题 */
	private String title;
	/** 文章内容 */
	private String content;
	/** 图片地址 */
	private String imageUrl;
	/** 分享用的wap地址 */
	private String wapUrl;

	public BannerDetailVo() {
		super();
	}

	public BannerDetailVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setArticleId(jsonOfVo.optString("ArticleId", ""));
			setTitle(jsonOfVo.optString("Title", ""));
			setContent(jsonOfVo.optString("Content", ""));
			setImageUrl(jsonOfVo.optString("ImageUrl", ""));
			setWapUrl(jsonOfVo.optString("WapUrl", ""));
		}
	}

	/**
	 * Sends only ArticleId, set with setArticleId before the request.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try {
			param.put("ArticleId", getArticleId());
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

	public String getWapUrl() {
		return wapUrl;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}
}
