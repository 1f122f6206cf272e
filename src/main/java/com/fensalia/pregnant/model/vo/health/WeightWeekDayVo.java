package com.fensalia.pregnant.model.vo.health;

import com.fensalia.pregnant.model.BaseVo;

import java.util.Calendar;

/**
 * One day in a weekly weight view: its date, pregnancy week, weekday position, weight and whether
 * that weight fits the standard. Built in code, never from JSON; weight is 0 for a day without a
 * record.
 */
public class WeightWeekDayVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private int weekId; // 孕周
	private int dayOfWeek; // 一周中的第几天，从1开始
	private float weight; // 体重
	private Calendar calendar; // 日期
	private boolean isWeightFit; // 体重是否符合标准

	public WeightWeekDayVo() {
		isWeightFit = false;
	}

	public int getWeekId() {
		return weekId;
	}

	public void setWeekId(int weekId) {
		this.weekId = weekId;
	}

	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	/**
	 * Keeps the given Calendar itself, so callers pass a clone when they keep moving theirs.
	 */
	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	public boolean isWeightFit() {
		return isWeightFit;
	}

	public void setWeightFit(boolean isWeightFit) {
		this.isWeightFit = isWeightFit;
	}
}
