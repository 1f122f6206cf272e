package com.fensalia.pregnant.model.param;

import com.fensalia.pregnant.model.BaseParam;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;

/**
 * Asks for the exam questions of a data version, or carries one answered question inside the
 * exam result (ExamVo sends a list of them).
 */
public class ExamParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/** 题库数据版本 */
	private String dataVersion;
	/** 题目id */
	private String testId;
	/** 所选选项id */
	private String selfTestOptionId;
	/** 是否答对 */
	private boolean isCorrect;
	/** 题目序号 */
	private int seqNo;
	/** 得分 */
	private int gainScore;
	/** 剩余时间，秒 */
	private int remainingTime;

	/**
	 * The paging keys of BaseParam plus this request's own keys. A null string is left out.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = super.getSoaringParam();
		try {
			param.put("DataVersion", dataVersion);
			param.put("TestId", testId);
			param.put("SelfTestOptionId", selfTestOptionId);
			param.put("IsCorrect", isCorrect);
			param.put("SeqNo", seqNo);
			param.put("GainScore", gainScore);
			param.put("RemainingTime", remainingTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public void setDataVersion(String dataVersion) {
		this.dataVersion = dataVersion;
	}

	public void setTestId(String testId) {
		this.testId = testId;
	}

	public void setSelfTestOptionId(String selfTestOptionId) {
		this.selfTestOptionId = selfTestOptionId;
	}

	public void setCorrect(boolean isCorrect) {
		this.isCorrect = isCorrect;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}

	public void setGainScore(int gainScore) {
		this.gainScore = gainScore;
	}

	public void setRemainingTime(int remainingTime) {
		this.remainingTime = remainingTime;
	}
}
