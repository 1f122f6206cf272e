/*
 * Holds one member's quiz statistics from a JSON object: scores, correct and finished counts,
 * completed sets and items, rank id, nickname and portrait. Only the rank id is written back when
 * request parameters are built. Two JSON keys are named differently from their fields:
 * "TotalTestCount" fills totalExamCout, and "TotalTestItemCount" fills totalExamItemCout.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticVo extends BaseJsonVo {
    private static final long serialVersionUID = 1L;
    /**
     * 平均分
     */
    private int avgScore;
    /**
     * 最高分
     */
    private int bestScore;
    /**
     * 总正确题数
     */
    private int totalCorrectCount;
    /**
     * 总完成题数
     */
    private int totalFinishCount;
    /**
     * 总完成套数
     */
    private int totalExamCout;
    /**
     * 总完成题目数
     */
    private int totalExamItemCout;

    /**
     * 排名标识
     */
    private int rankListId;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 头像路径
     */
    private String portraitUrl;

    public StatisticVo() {

    }

    public StatisticVo(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * A null object leaves every field at its default. Missing numeric keys give 0, and a missing
     * "NickName" gives "".
     */
    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        if (jsonOfVo != null) {
            this.setAvgScore(jsonOfVo.optInt("AvgScore"));
            this.setBestScore(jsonOfVo.optInt("BestScore"));
            this.setTotalCorrectCount(jsonOfVo.optInt("TotalCorrectCount"));
            this.setTotalFinishCount(jsonOfVo.optInt("TotalFinishCount"));
            // The key "TotalTestCount" fills the field totalExamCout.
            this.setTotalExamCout(jsonOfVo.optInt("TotalTestCount"));
            // The key "TotalTestItemCount" fills the field totalExamItemCout.
            this.setTotalExamItemCout(jsonOfVo.optInt("TotalTestItemCount"));
            this.setNickName(jsonOfVo.optString("NickName"));
            this.setRankListId(jsonOfVo.optInt("RankListId"));
            // The explicit "" default gives the same result as the no-default optString call used
            // for NickName.
            this.setPortraitUrl(jsonOfVo.optString("PortraitUrl", ""));
        }

    }

    /**
     * Sends only "RankListId". For example, with rankListId 3 the parameter holds just
     * RankListId=3, and no scores or counts are included.
     */
    @Override
    public SoaringParam getSoaringParam() {
        SoaringParam param = new SoaringParam();
        try {
            param.put("RankListId", this.getRankListId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    public int getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    public int getBestScore() {
        return bestScore;
    }

    public void setBestScore(int bestScore) {
        this.bestScore = bestScore;
    }

    public int getTotalCorrectCount() {
        return totalCorrectCount;
    }

    public void setTotalCorrectCount(int totalCorrectCount) {
        this.totalCorrectCount = totalCorrectCount;
    }

    public int getTotalFinishCount() {
        return totalFinishCount;
    }

    public void setTotalFinishCount(int totalFinishCount) {
        this.totalFinishCount = totalFinishCount;
    }

    public int getTotalExamCout() {
        return totalExamCout;
    }

    public void setTotalExamCout(int totalExamCout) {
        this.totalExamCout = totalExamCout;
    }

    public int getTotalExamItemCout() {
        return totalExamItemCout;
    }

    public void setTotalExamItemCout(int totalExamItemCout) {
        this.totalExamItemCout = totalExamItemCout;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getRankListId() {
        return rankListId;
    }

    public void setRankListId(int rankListId) {
        this.rankListId = rankListId;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

}
