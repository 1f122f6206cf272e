package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.garsatec.kit.box.DateKit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The comments page of an article: the article's title, category, date and comment count, and
 * one page of its comments.
 */
public class CommentVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 文章标题 */
	private String title;
	/** 分类名称 */
	private String categoryName;
	/** 文章发布时间 */
	private Date createTime;
	/** 评论数 */
	private int commentCount;
	/** 本页评论 */
	private List<CommentListVo> listVos;

	public CommentVo() {
		super();
	}

	public CommentVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * The comment list is always replaced, and is empty, not null, when CommentList is missing.
	 * An empty or "null" CreateTime leaves the date unchanged.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setTitle(jsonOfVo.optString("Title", ""));
			setCategoryName(jsonOfVo.optString("CategoryName", ""));
			String time = jsonOfVo.optString("CreateTime", "");
			if (!time.equals("") && !time.equals("null")) {
				setCreateTime(DateKit.stringConvertDateByPattern(time, "yyyy-MM-dd HH:mm:ss"));
			}
			setCommentCount(jsonOfVo.optInt("CommentCount", 0));
			List<CommentListVo> comments = new ArrayList<CommentListVo>();
			JSONArray commentArray = jsonOfVo.optJSONArray("CommentList");
			if (commentArray != null) {
				for (int i = 0; i < commentArray.length(); i++) {
					JSONObject commentJson = commentArray.optJSONObject(i);
					if (commentJson != null) {
						comments.add(new CommentListVo(commentJson));
					}
				}
			}
			setListVos(comments);
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public List<CommentListVo> getListVos() {
		return listVos;
	}

	public void setListVos(List<CommentListVo> listVos) {
		this.listVos = listVos;
	}
}
