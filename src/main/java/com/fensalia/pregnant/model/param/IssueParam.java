package com.fensalia.pregnant.model.param;

import com.fensalia.pregnant.model.BaseParam;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;

/**
 * Question request: posts a new question or a follow-up to an answer, or favorites a question.
 */
public class IssueParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/** 问题标题 */
	private String title;
	/** 问题内容 */
	private String content;
	/** 孕期状态：1备孕，2怀孕 */
	private int pregnancyStatus;
	/** 是否公开：0公开，1不公开 */
	private int isPublic;
	/** 追问的回答id */
	private String answerId;
	/** 收藏类型，1为问题 */
	private int type;
	/** 收藏对象id */
	private String sourceId;

	/**
	 * The paging keys of BaseParam plus this request's own keys. A null string is left out.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = super.getSoaringParam();
		try {
			param.put("Title", title);
			param.put("Content", content);
			param.put("PregnancyStatus", pregnancyStatus);
			param.put("IsPublic", isPublic);
			param.put("AnswerId", answerId);
			param.put("Type", type);
			param.put("SourceId", sourceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPregnancyStatus(int pregnancyStatus) {
		this.pregnancyStatus = pregnancyStatus;
	}

	public void setIsPublic(int isPublic) {
		this.isPublic = isPublic;
	}

	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
}
