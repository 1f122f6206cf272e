/*
 * Holds one article from a hot list. jsonToObject copies string fields with "" for missing keys,
 * turns PublishTime into a Date with the pattern yyyy-MM-dd HH:mm:ss, and reads CategoryType and
 * CommentCount as ints. getSoaringParam sends CategoryType and PageSize, so a caller sets these
 * before building a request; PageSize is never filled by parsing.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.JavaKit;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HotWikiVo extends BaseJsonVo {

	private int CommentCount;
	/**
	 * Stays null when PublishTime is missing or empty.
	 */
	private Date PublishTime;
	private String CategoryId;
	private int CategoryType;
	private String ArticleId;
	private String Content;
	private String SeqNo;
	private String ShowType;
	private String Title;
	/**
	 * A String, sent as is in the request.
	 */
	private String PageSize;
	private String SourceName;
	private String WapUrl;
	private String SourceUrl;
	private String ImageUrl;
    
	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int replyCount) {
		CommentCount = replyCount;
	}

	public Date getPublishTime() {
		return PublishTime;
	}

	public void setPublishTime(Date publishTime) {
		PublishTime = publishTime;
	}

	public HotWikiVo()
	{
		super();
	}

	public HotWikiVo(JSONObject jsonObject)
	{
		super(jsonObject);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo)
	{
		// Each string field gets "" when its key is missing.
		setArticleId(jsonOfVo.optString("ArticleId",""));
		setContent(jsonOfVo.optString("Content", ""));
		setSeqNo(jsonOfVo.optString("SeqNo", ""));
		setShowType(jsonOfVo.optString("ShowType", ""));
		setTitle(jsonOfVo.optString("Title", ""));
		setSourceName(jsonOfVo.optString("SourceName", ""));
		setWapUrl(jsonOfVo.optString("WapUrl", ""));
		setSourceUrl(jsonOfVo.optString("SourceUrl", ""));
		setImageUrl(jsonOfVo.optString("ImageUrl", ""));
		setCategoryId(jsonOfVo.optString("CategoryId", ""));
				
		// The empty check means DateKit is only called with a non-empty string, together with the
		// pattern yyyy-MM-dd HH:mm:ss.
		if (!JavaKit.isStringEmpty(jsonOfVo.optString("PublishTime", "")))
		{
			setPublishTime(DateKit.stringConvertDateByPattern(jsonOfVo.optString("PublishTime", ""),"yyyy-MM-dd HH:mm:ss"));
		}
		// A missing or non-numeric CategoryType gives -1, so it can be told apart from a sent 0; a
		// missing CommentCount simply gives 0.
		setCategoryType(jsonOfVo.optInt("CategoryType", -1));
		setCommentCount(jsonOfVo.optInt("CommentCount", 0));
	}

	@Override
	public SoaringParam getSoaringParam()
	{
		SoaringParam param = new SoaringParam();
		try
		{
			// This is 0 on an object built without JSON, and -1 on a parsed one that lacked the
			// key.
			param.put("CategoryType", getCategoryType());
			// PageSize is null unless setPageSize was called.
			param.put("PageSize", getPageSize());
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return param;
	}

	public int getCategoryType()
	{
		return CategoryType;
	}

	public void setCategoryType(int categoryType)
	{
		CategoryType = categoryType;
	}

	public String getPageSize()
	{
		return PageSize;
	}

	public void setPageSize(String pageSize)
	{
		PageSize = pageSize;
	}

	public String getArticleId()
	{
		return ArticleId;
	}

	public void setArticleId(String articleId)
	{
		ArticleId = articleId;
	}

	public String getContent()
	{
		return Content;
	}

	public void setContent(String content)
	{
		Content = content;
	}

	public String getSeqNo()
	{
		return SeqNo;
	}

	public void setSeqNo(String seqNo)
	{
		SeqNo = seqNo;
	}

	public String getShowType()
	{
		return ShowType;
	}

	public void setShowType(String showType)
	{
		ShowType = showType;
	}

	public String getTitle()
	{
		return Title;
	}

	public void setTitle(String title)
	{
		Title = title;
	}

	public String getSourceName()
	{
		return SourceName;
	}

	public void setSourceName(String sourceName)
	{
		SourceName = sourceName;
	}

	public String getWapUrl()
	{
		return WapUrl;
	}

	public void setWapUrl(String wapUrl)
	{
		WapUrl = wapUrl;
	}

	public String getSourceUrl()
	{
		return SourceUrl;
	}

	public void setSourceUrl(String sourceUrl)
	{
		SourceUrl = sourceUrl;
	}

	public String getImageUrl()
	{
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		ImageUrl = imageUrl;
	}

	public String getCategoryId()
	{
		return CategoryId;
	}

	public void setCategoryId(String categoryId)
	{
		CategoryId = categoryId;
	}
}
