/*
 * Holds a step count, a record time and a member id, all set through the setters. jsonToObject
 * reads nothing from the JSON object. getSoaringParam sends only the id inherited from the base
 * class, not the step data.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 运动数据实体
 */
public class StepVo extends BaseJsonVo {
    private static final long serialVersionUID = 2558509253352096934L;

    /**
     * 步数
     */
    private long steps;

    /**
     * 记录时间
     */
    private Date recordDate;

    /**
     * 会员id
     */
    private String memberId;

    public StepVo() {

    }

    public StepVo(JSONObject json) {
        super(json);

    }

    /**
     * The body is empty, so an instance built from JSON keeps steps at 0 and recordDate and
     * memberId at null until the setters are called.
     */
    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {

    }

    @Override
    public SoaringParam getSoaringParam() {
        SoaringParam param = new SoaringParam();
        try {
            // getId comes from BaseJsonVo. None of this class's own fields are put into the
            // parameter.
            param.put("id", this.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    public long getSteps() {
        return steps;
    }

    public void setSteps(long steps) {
        this.steps = steps;
    }

    public Date getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(Date recordDate) {
        this.recordDate = recordDate;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    

}
