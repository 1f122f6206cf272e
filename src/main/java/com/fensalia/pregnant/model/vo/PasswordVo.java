/*
 * Carries the fields of a password request. jsonToObject fills the mobile number and the three
 * password strings from JSON, and getSoaringParam writes all six fields as request parameters,
 * including MobileType and CheckNum.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordVo extends BaseJsonVo {
	private String MobileNum;
	private String Npw;
	private String NewPassword;
	private String OldPassword;
	/**
	 * MobileType and CheckNum are never read from JSON. They reach getSoaringParam only through
	 * their setters, and MobileType is 0 until set.
	 */
	private int MobileType;
	private String CheckNum;


	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// A null object leaves every field unchanged, and missing keys become empty strings.
		if (jsonOfVo != null) {
			setMobileNum(jsonOfVo.optString("MobileNum", ""));
			setNpw(jsonOfVo.optString("Npw", ""));
			setOldPassword(jsonOfVo.optString("OldPassword", ""));
			setNewPassword(jsonOfVo.optString("NewPassword", ""));

		}

	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam checkInvokeParam = new SoaringParam();
		// All puts share one try block, so a JSONException stops the remaining puts and the partly
		// filled parameters are still returned.
		try {
			checkInvokeParam.put("MobileNum", getMobileNum());
			checkInvokeParam.put("Npw", getNpw());
			checkInvokeParam.put("NewPassword", getNewPassword());
			checkInvokeParam.put("OldPassword", getOldPassword());
			checkInvokeParam.put("MobileType", getMobileType());
			checkInvokeParam.put("CheckNum", getCheckNum());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return checkInvokeParam;
	}

	public int getMobileType() {
		return MobileType;
	}

	public void setMobileType(int mobileType) {
		MobileType = mobileType;
	}

	public String getCheckNum() {
		return CheckNum;
	}

	public void setCheckNum(String checkNum) {
		CheckNum = checkNum;
	}

	public String getOldPassword() {
		return OldPassword;
	}

	public void setOldPassword(String oldPassword) {
		OldPassword = oldPassword;
	}

	public String getNewPassword() {
		return NewPassword;
	}

	public void setNewPassword(String newPassword) {
		NewPassword = newPassword;
	}

	public String getNpw() {
		return Npw;
	}

	public void setNpw(String npw) {
		Npw = npw;
	}

	public String getMobileNum() {
		return MobileNum;
	}

	public void setMobileNum(String mobileNum) {
		MobileNum = mobileNum;
	}

}
