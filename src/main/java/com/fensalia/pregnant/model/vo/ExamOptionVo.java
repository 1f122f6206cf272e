package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;

import org.json.JSONObject;

/**
 * 测试题选项, one entry of an ExamVo's optionList; also a row of the ExamOption table.
 */
public class ExamOptionVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/**
	 * 选项ID
	 */
	private String optionId;

	/**
	 * 自测题选项ID, sent back as the chosen answer
	 */
	private String selfTestOptionId;

	/**
	 * 选项序号
	 */
	private String seqNo;

	/**
	 * 选项内容
	 */
	private String content;

	/**
	 * 答案解析
	 */
	private String explain;

	/**
	 * 提示
	 */
	private String tip;

	/**
	 * 是否正确答案, 1 for the correct option and 0 otherwise
	 */
	private int isCorrectAnswer;

	public ExamOptionVo() {
	}

	public ExamOptionVo(JSONObject json) {
		super(json);
	}

	/**
	 * A null object leaves every field unchanged. Missing text keys give "". IsCorrectAnswer may
	 * come as a number or a boolean; true becomes 1 and false 0.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setOptionId(jsonOfVo.optString("OptionId", ""));
			setSelfTestOptionId(jsonOfVo.optString("SelfTestOptionId", ""));
			setSeqNo(jsonOfVo.optString("SeqNo", ""));
			setContent(jsonOfVo.optString("Content", ""));
			setExplain(jsonOfVo.optString("Explain", ""));
			setTip(jsonOfVo.optString("Tip", ""));
			Object correct = jsonOfVo.opt("IsCorrectAnswer");
			if (correct instanceof Boolean) {
				setIsCorrectAnswer(((Boolean) correct).booleanValue() ? 1 : 0);
			} else {
				setIsCorrectAnswer(jsonOfVo.optInt("IsCorrectAnswer", 0));
			}
		}
	}

	public String getOptionId() {
		return optionId;
	}

	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	public String getSelfTestOptionId() {
		return selfTestOptionId;
	}

	public void setSelfTestOptionId(String selfTestOptionId) {
		this.selfTestOptionId = selfTestOptionId;
	}

	public String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public int getIsCorrectAnswer() {
		return isCorrectAnswer;
	}

	public void setIsCorrectAnswer(int isCorrectAnswer) {
		this.isCorrectAnswer = isCorrectAnswer;
	}
}
