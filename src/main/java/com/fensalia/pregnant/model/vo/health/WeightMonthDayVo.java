package com.fensalia.pregnant.model.vo.health;

import com.fensalia.pregnant.model.BaseVo;

import java.util.Calendar;

/**
 * One day in a monthly weight view. weight defaults to 0 and calendar to null until they are set.
 */
public class WeightMonthDayVo extends BaseVo {

	private float weight;
	private Calendar calendar;
	private boolean isWeightFit; // 体重是否符合标准
	
	public WeightMonthDayVo() {
		isWeightFit=false;
	}

	/**
	 * @return the weight
	 */
	public float getWeight() {
		return weight;
	}

	/**
	 * @param weight
	 *            the weight to set
	 */
	public void setWeight(float weight) {
		this.weight = weight;
	}

	/**
	 * @return the date
	 */
	public Calendar getCalendar() {
		return calendar;
	}

	/**
	 * @param calendar
	 *            the date to set
	 */
	public void setCalendar(Calendar calendar) {
		// Keeps the given Calendar itself, so mutating it elsewhere moves this day too.
		this.calendar = calendar;
	}

	public boolean isWeightFit() {
		return isWeightFit;
	}

	public void setWeightFit(boolean isWeightFit) {
		this.isWeightFit = isWeightFit;
	}
}
