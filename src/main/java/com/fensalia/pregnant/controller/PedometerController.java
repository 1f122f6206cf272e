/*
 * Stores and reads daily step counts through StepDao, tagging each saved record with the member id
 * from the application's user agent. saveStep parses a "yyyy-MM-dd" date string before inserting,
 * getMemberStepList reads every record stored for the current member, and getCalendarStepList
 * passes a date and day count straight to the DAO.
 */
package com.fensalia.pregnant.controller;

import android.content.Context;

import com.fensalia.pregnant.dao.imp.StepDao;
import com.fensalia.pregnant.model.vo.StepVo;
import com.garsatec.kit.box.DateKit;

import java.util.Date;
import java.util.List;

public class PedometerController extends BaseController {
    private StepDao stepDao;

    public PedometerController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        stepDao = new StepDao(getContext());
    }

    public void saveStep(String stepDate, int step) {
        StepVo stepVo = new StepVo();
        stepVo.setMemberId(getApplication().getUserAgent().getMemberId());
        stepVo.setSteps(step);
        stepVo.setRecordDate(DateKit.stringConvertDateByPattern(stepDate, "yyyy-MM-dd"));
        stepDao.insertStep(stepVo);

    }

    public List<StepVo> getMemberStepList() {
        return stepDao.selectMemberAllStep(getApplication().getUserAgent().getMemberId());
    }

    public List<StepVo> getCalendarStepList(Date currentDate, int dayCount) {
        return stepDao.selectCalendarStep(currentDate, dayCount);
    }
}
