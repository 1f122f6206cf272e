/*
 * One answer option of a questionnaire item, read from a JSON object. It holds the option and item
 * ids, a sequence number, a label, a correct-answer flag, the content, and a separate option id
 * under "QuestionnaireTestOptionId". Only the JSON constructor exists, and getSoaringParam returns
 * null, so the object is read-only input.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONObject;

public class SurveyOptionsVo extends BaseJsonVo {

    private static final long serialVersionUID = 1L;
    /**
     * 答案选项ID
     */
    private String optionId;
    /**
     * 试题ID
     */
    private String testId;
    /**
     * 选项序号
     */
    private int seqNo;
    /**
     * 选项标签
     */
    private String optionLabel;
    /**
     * 是否正确答案
     */
    private boolean isCorrectAnswer;
    
    /**
     * 内容
     */
    private String content;

    /**
     * 试题答案标识
     */
    private String questionnaireTestOptionId;

    public SurveyOptionsVo(JSONObject jsonObject) {
        super(jsonObject);
        
    }

    /**
     * jsonOfVo must be non-null, because every read dereferences it. Missing string keys give "".
     */
    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        
            this.setOptionId(jsonOfVo.optString("OptionId"));
            this.setTestId(jsonOfVo.optString("TestId"));
            this.setSeqNo(jsonOfVo.optInt("SeqNo"));
            this.setOptionLabel(jsonOfVo.optString("OptionLabel"));
            // optBoolean gives false when the key is missing or not a boolean. It also accepts the
            // strings "true" and "false" in any letter case.
            this.setCorrectAnswer(jsonOfVo.optBoolean("IsCorrectAnswer"));
            this.setContent(jsonOfVo.optString("Content"));
            // This id is read from its own key, independently of "OptionId", so the two can
            // differ.
            this.setQuestionnaireTestOptionId(jsonOfVo.optString("QuestionnaireTestOptionId"));
        


    }

    /**
     * Returns null, so callers must not build requests from this object.
     */
    @Override
    public SoaringParam getSoaringParam() {
        return null;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public String getOptionLabel() {
        return optionLabel;
    }

    public void setOptionLabel(String optionLabel) {
        this.optionLabel = optionLabel;
    }

    public boolean isCorrectAnswer() {
        return isCorrectAnswer;
    }

    public void setCorrectAnswer(boolean isCorrectAnswer) {
        this.isCorrectAnswer = isCorrectAnswer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQuestionnaireTestOptionId() {
        return questionnaireTestOptionId;
    }

    public void setQuestionnaireTestOptionId(String questionnaireTestOptionId) {
        this.questionnaireTestOptionId = questionnaireTestOptionId;
    }

    
}
