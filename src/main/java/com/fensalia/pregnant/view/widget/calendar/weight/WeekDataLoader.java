/*
 * Contract for supplying the weight records shown on a week page between a start calendar and an
 * end calendar.
 */
package com.fensalia.pregnant.view.widget.calendar.weight;

import com.fensalia.pregnant.model.vo.health.WeightVo;

import java.util.Calendar;
import java.util.List;

/**
 * 周页面数据载入器
 */
public interface WeekDataLoader {

    public List<WeightVo> getData(Calendar startCalendar, Calendar endCalendar);
}
