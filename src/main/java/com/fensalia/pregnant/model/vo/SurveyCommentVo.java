/*
 * Carries one questionnaire's category and its notes on points gained and points lost, read from a
 * JSON object. Only the JSON constructor exists, so values come from jsonToObject, and
 * getSoaringParam returns null.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONObject;

public class SurveyCommentVo extends BaseJsonVo {

    private static final long serialVersionUID = 1L;
    /**
     * 调查问卷Id
     */
    private String questionnaireId;
    /**
     * 问卷分类
     */
    private String questionnaireTestCategory;
    /**
     * 得分点备注
     */
    private String gainScoreComment;
    /**
     * 失分点备注
     */
    private String loseScoreComment;

    /**
     * This is the only constructor, so instances exist only as parsed from JSON.
     */
    public SurveyCommentVo(JSONObject jsonObject) {
        super(jsonObject);
        

    }

    /**
     * There is no null check, so jsonOfVo must be non-null. Each missing key leaves its field as
     * "" rather than null. For example, a record with no "LoseScoreComment" yields an empty note.
     */
    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        
            this.setQuestionnaireId(jsonOfVo.optString("QuestionnaireId"));
            this.setQuestionnaireTestCategory(jsonOfVo.optString("QuestionnaireTestCategory"));
            this.setGainScoreComment(jsonOfVo.optString("GainScoreComment"));
            this.setLoseScoreComment(jsonOfVo.optString("LoseScoreComment"));
        

    }

    /**
     * Returns null, so this object supplies no request parameters, and callers must handle the
     * null.
     */
    @Override
    public SoaringParam getSoaringParam() {
        return null;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public String getQuestionnaireTestCategory() {
        return questionnaireTestCategory;
    }

    public void setQuestionnaireTestCategory(String questionnaireTestCategory) {
        this.questionnaireTestCategory = questionnaireTestCategory;
    }

    public String getGainScoreComment() {
        return gainScoreComment;
    }

    public void setGainScoreComment(String gainScoreComment) {
        this.gainScoreComment = gainScoreComment;
    }

    public String getLoseScoreComment() {
        return loseScoreComment;
    }

    public void setLoseScoreComment(String loseScoreComment) {
        this.loseScoreComment = loseScoreComment;
    }

}
