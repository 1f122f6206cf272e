/*
 * Holds a member's point account as strings: total, available, used, invalid and consumed points,
 * plus ids, a removal flag and timestamps. jsonToObject reads ten keys, and getSoaringParam writes
 * nine of them back under the same names. The consumed value is read but not written.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户积分信息
 */
public class PointVo extends BaseJsonVo {

	private static final long serialVersionUID = 2833587437389220753L;
	/**
	 * All amounts are kept as text, so callers must parse them before doing arithmetic.
	 */
	private String memberPointId;
	private String memberId;
	private String totalPoint;
	private String availablePoint;
	private String usedPoint;
	private String invalidPoint;
	/**
	 * IsRemoved is a string here, unlike the boolean of the same name in PregnancyVo.
	 */
	private String isRemoved;
	private String createTime;
	private String modifyTime;
	private String consumePoint ;
	
	public PointVo() {
	}

	public PointVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// A null object leaves every field at its previous value, which is null for an instance
		// built with the no-argument constructor.
		if (jsonOfVo != null) {
			setMemberPointId(jsonOfVo.optString("MemberPointId", ""));
			setMemberId(jsonOfVo.optString("MemberId", ""));
			setTotalPoint(jsonOfVo.optString("TotalPoint", ""));
			setAvailablePoint(jsonOfVo.optString("AvailablePoint", ""));
			setUsedPoint(jsonOfVo.optString("UsedPoint", ""));
			setInvalidPoint(jsonOfVo.optString("InvalidPoint", ""));
			setIsRemoved(jsonOfVo.optString("IsRemoved", ""));
			setCreateTime(jsonOfVo.optString("CreateTime", ""));
			setModifyTime(jsonOfVo.optString("ModifyTime", ""));
			// The key is spelled ConsumePonit. The one-argument optString returns an empty string
			// when the key is absent, which matches the other fields' default.
			setConsumePoint(jsonOfVo.optString("ConsumePonit"));
		}

	}

	@Override
	public SoaringParam getSoaringParam() {
		// ConsumePoint has no put below, so a value set through setConsumePoint is never sent.
		SoaringParam checkInvokeParam = new SoaringParam();
		// All nine puts share one try block, so a failure stops the rest and the partial
		// parameters are returned.
		try {
			checkInvokeParam.put("MemberPointId", getMemberPointId());
			checkInvokeParam.put("MemberId", getMemberId());
			checkInvokeParam.put("TotalPoint", getTotalPoint());
			checkInvokeParam.put("AvailablePoint", getAvailablePoint());
			checkInvokeParam.put("UsedPoint", getUsedPoint());
			checkInvokeParam.put("InvalidPoint", getInvalidPoint());
			checkInvokeParam.put("IsRemoved", getIsRemoved());
			checkInvokeParam.put("CreateTime", getCreateTime());
			checkInvokeParam.put("ModifyTime", getModifyTime());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return checkInvokeParam;
	}

	public String getMemberPointId() {
		return memberPointId;
	}

	public void setMemberPointId(String memberPointId) {
		this.memberPointId = memberPointId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(String totalPoint) {
		this.totalPoint = totalPoint;
	}

	public String getAvailablePoint() {
		return availablePoint;
	}

	public void setAvailablePoint(String availablePoint) {
		this.availablePoint = availablePoint;
	}

	public String getUsedPoint() {
		return usedPoint;
	}

	public void setUsedPoint(String usedPoint) {
		this.usedPoint = usedPoint;
	}

	public String getInvalidPoint() {
		return invalidPoint;
	}

	public void setInvalidPoint(String invalidPoint) {
		this.invalidPoint = invalidPoint;
	}

	public String getIsRemoved() {
		return isRemoved;
	}

	public void setIsRemoved(String isRemoved) {
		this.isRemoved = isRemoved;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getConsumePoint() {
		return consumePoint;
	}

	public void setConsumePoint(String consumePoint) {
		this.consumePoint = consumePoint;
	}

}
