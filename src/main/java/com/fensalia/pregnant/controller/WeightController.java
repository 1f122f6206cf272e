/*
 * Stores and reads the current member's weight records through WeightDao, and derives day ranges,
 * fitness flags and rounded values from them. Several reads turn a Calendar into a millisecond
 * range, mostly widened to whole days with DateKit, and query selectWeightByRange with the member
 * id from the application's user agent. getMonthWeightList also asks PregnancyController whether
 * the user is pregnant and BmiController whether each weight fits, choosing the pregnancy check or
 * the plain one. The formatting methods round a weight to one decimal place, half up. The DAO and
 * both controllers are only created in init, so the methods depend on init having run.
 */
package com.fensalia.pregnant.controller;

import android.content.Context;

import com.fensalia.pregnant.dao.imp.WeightDao;
import com.fensalia.pregnant.model.vo.health.WeightMonthDayVo;
import com.fensalia.pregnant.model.vo.health.WeightVo;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.LogKit;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeightController extends BaseController {
    private WeightDao weightDao;
    private PregnancyController pregnancyController;
    private BmiController bmiController;

    public WeightController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        weightDao = new WeightDao(getContext());
        pregnancyController = new PregnancyController(getContext());
        bmiController = new BmiController(getContext());
    }

    /**
     * 每天只保留一条体重记录，当天已存在则更新
     */
    public void saveWeight(WeightVo vo) {
        // Both bounds below are copies, so the caller's record date is not changed; they are the
        // day's first and last millisecond.
        Calendar cd = Calendar.getInstance();
        cd.setTimeInMillis(vo.getRecordDate());
        Calendar calendarStart = DateKit.getDayMinTimeCalendar(cd);
        Calendar calendarEnd = DateKit.getDayMaxCalendar(cd);
        List<WeightVo> list = weightDao.selectWeightByRange(getApplication().getUserAgent().getMemberId(), calendarStart.getTimeInMillis(), calendarEnd.getTimeInMillis());
        // A non-empty result means the member already has a record on that day, so that record is
        // updated within the same day bounds instead of a second row being inserted.
        if (!JavaKit.isListEmpty(list)) {
            weightDao.updateWeight(vo, calendarStart.getTimeInMillis(), calendarEnd.getTimeInMillis());
        } else {
            weightDao.insertWeight(vo);
        }
    }

    public List<WeightVo> selectAllWeight() {
        return weightDao.selectAllByMemberId(getApplication().getUserAgent().getMemberId());
    }

    public List<WeightVo> selectAllWeightASC() {
        return weightDao.selectAllByMemberIdASC(getApplication().getUserAgent().getMemberId());
    }

    /**
     * 获取当月的体重、日期集合（两个参数必须为同同一月份，或者calendarStart为当月第一天calendarEnd为当月最后一天）
     */
    public List<WeightMonthDayVo> getMonthWeightList(Calendar calendarStart, Calendar calendarEnd) {
        List<WeightMonthDayVo> mList = new ArrayList<>();
        // 设置开始值
        Calendar dayMinTimeCalendar = DateKit.getDayMinTimeCalendar(calendarStart);
        // The range runs from the start of calendarStart's day to the end of calendarEnd's day;
        // nothing here checks the same-month rule in the javadoc.
        Calendar dayMaxCalendar = DateKit.getDayMaxCalendar(calendarEnd);
        List<WeightVo> list = weightDao.selectWeightByRange(getApplication().getUserAgent().getMemberId(), dayMinTimeCalendar.getTimeInMillis(), dayMaxCalendar.getTimeInMillis());
        // When the query finds nothing, an empty list is returned.
        if (!JavaKit.isListEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                WeightMonthDayVo monthDayVo = new WeightMonthDayVo();
                monthDayVo.setWeight(list.get(i).getWeight());
                Calendar cd = Calendar.getInstance();
                cd.setTimeInMillis(list.get(i).getRecordDate());
                monthDayVo.setCalendar(cd);
                // isPregnant is asked again for each record. When pregnant, the week id for the
                // record's date is raised by one before the check, so an id of 11 is passed as 12.
                if (pregnancyController.isPregnant()) {
                    monthDayVo.setWeightFit(bmiController.isPregnantWeightFit(pregnancyController.getPregnancyWeekId(monthDayVo.getCalendar()) + 1, monthDayVo.getWeight()));
                } else {
                    monthDayVo.setWeightFit(bmiController.isWeightFit(monthDayVo.getWeight()));
                }
                mList.add(monthDayVo);
            }
        }
        return mList;
    }

    /**
     * 获取calendarStart到calendarEnd的体重集合，注意第一个入参应在第二个入参之前
     */
    public List<WeightVo> getRangeWeightList(Calendar calendarStart, Calendar calendarEnd) {
        // The check only logs; the query still runs with the bounds exactly as given, and unlike
        // the other range reads they are not widened to whole days.
        if (calendarStart.getTimeInMillis() > calendarEnd.getTimeInMillis()) {
            LogKit.e(this, "第一个入参的时间不得晚于第二个入参！！！");
        }
        return weightDao.selectWeightByRange(getApplication().getUserAgent().getMemberId(), calendarStart.getTimeInMillis(), calendarEnd.getTimeInMillis());
    }

    public List<WeightVo> getWeightByCalendar(Calendar cd) {
        // The range is the whole day. Example: 09:15 on day D gives 00:00:00.000 on D and
        // 23:59:59.999 on D.
        Calendar calendarStart = DateKit.getDayMinTimeCalendar(cd);
        Calendar calendarEnd = DateKit.getDayMaxCalendar(cd);
        return weightDao.selectWeightByRange(getApplication().getUserAgent().getMemberId(), calendarStart.getTimeInMillis(), calendarEnd.getTimeInMillis());
    }

    /**
     * 获取当天之前最近的一个体重记录,NULL为无记录
     */
    public WeightVo getLatestWeight() {
        Calendar today = Calendar.getInstance();
        // With the default lenient Calendar, hour 24 rolls over to midnight starting the next day,
        // so a record made today still falls before the cutoff. Example: at 15:40 on day D the
        // cutoff becomes 00:00:00 on D+1, keeping the current milliseconds.
        today.set(Calendar.HOUR_OF_DAY, 24);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        List<WeightVo> list = weightDao.selectLatestWeight(getApplication().getUserAgent().getMemberId(), today.getTimeInMillis());
        // Returns the first entry in the order the DAO gives, or null when nothing lies before the
        // cutoff.
        return JavaKit.isListEmpty(list) ? null : list.get(0);
    }

    /**
     * 保留一位小数
     */
    public String getFormatWeightString(float weight) {
        // The float goes through String.valueOf so rounding works on its short decimal text rather
        // than its exact binary value: 62.45f gives "62.45", which rounds to 62.5. NaN or infinity
        // makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal b = new BigDecimal(String.valueOf(weight)).setScale(1,
                RoundingMode.HALF_UP);
        return b.toString();
    }

    public float getFormatWeight(float weight) {
        // Parses the rounded text back, so 62.45f comes out as 62.5f, the float nearest that
        // one-decimal value.
        return Float.parseFloat(getFormatWeightString(weight));
    }
}
