/*
 * Collects the fields of a password-reset request and flattens them into a SoaringParam under
 * fixed capitalized keys for sending. It is write-only: jsonToObject is empty, so nothing is read
 * back from a response. String fields left unset go out as null, and int fields as 0.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordVo extends BaseVo {
    private static final long serialVersionUID = 1L;
    /**
     * Held as a double because ResetPassWordFragment fills it from Double.parseDouble of the
     * stored mobile text; it is therefore sent as a number, not a string.
     */
    private double mobileNum;
    private String npw;
    private String NewPassword;
    private String OldPassword;
    private int MobileType;
    private int CheckNum;

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
    }

    @Override
    public SoaringParam getSoaringParam() {
        SoaringParam soaringParam = new SoaringParam();
        try {
            soaringParam.put("MobileNum", getMobileNum());
            soaringParam.put("Npw", getNpw());
            soaringParam.put("NewPassword", getNewPassword());
            soaringParam.put("OldPassword", getOldPassword());
            soaringParam.put("MobileType", getMobileType());
            soaringParam.put("CheckNum", getCheckNum());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return soaringParam;
    }

    public int getMobileType() {
        return MobileType;
    }

    public void setMobileType(int mobileType) {
        MobileType = mobileType;
    }

    public int getCheckNum() {
        return CheckNum;
    }

    public void setCheckNum(int checkNum) {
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
        return npw;
    }

    public void setNpw(String npw) {
        this.npw = npw;
    }

    public double getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(double mobileNum) {
        this.mobileNum = mobileNum;
    }

}
