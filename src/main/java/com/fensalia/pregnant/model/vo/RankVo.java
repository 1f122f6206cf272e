/*
 * One ranking entry, holding a member id, nickname, portrait URL, gained score and rank id, filled
 * from a JSON object. No fields are sent back: getSoaringParam always returns an empty parameter
 * object.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONObject;

public class RankVo extends BaseJsonVo {

    private static final long serialVersionUID = 1L;
    /**
     * 会员标识
     */
    private String memberId;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 头像路径
     */
    private String portraitUrl;
    /**
     * 获得的分数
     */
    private int gainScore;
    /**
     * 排名标识
     */
    private int rankListID;

    public RankVo() {

    }

    public RankVo(JSONObject json) {
        super(json);

    }

    /**
     * There is no null check, and every read dereferences jsonOfVo, so it must be non-null.
     * Missing string keys give "" and missing int keys give 0. For example, a record without
     * "GainScore" ranks with a score of 0.
     */
    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        this.setMemberId(jsonOfVo.optString("MemberId"));
        this.setGainScore(jsonOfVo.optInt("GainScore"));
        this.setNickName(jsonOfVo.optString("NickName"));
        // The JSON key "RankListId" is stored in the field spelled rankListID, and it is read back
        // through getRankListID.
        this.setRankListID(jsonOfVo.optInt("RankListId"));
        this.setPortraitUrl(jsonOfVo.optString("PortraitUrl"));
    }

    /**
     * Always returns a new, empty parameter object, never null.
     */
    @Override
    public SoaringParam getSoaringParam() {
        return new SoaringParam();
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getGainScore() {
        return gainScore;
    }

    public void setGainScore(int gainScore) {
        this.gainScore = gainScore;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getRankListID() {
        return rankListID;
    }

    public void setRankListID(int rankListID) {
        this.rankListID = rankListID;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    /**
     * Returns the constant 1L declared at the top of the class.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
