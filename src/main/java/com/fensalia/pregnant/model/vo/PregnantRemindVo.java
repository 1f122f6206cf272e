/*
 * Holds one check-up reminder row, filled and read only through setters and getters. It overrides
 * neither jsonToObject nor getSoaringParam. toString prints every field.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;

/**
 * 产检提醒, a row of the local RemindPregnancyCalendar table.
 */
public class PregnantRemindVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/**
	 * 表中的行id
	 */
	private int dateId;

	/**
	 * 产检日期
	 */
	private String date;

	/**
	 * 提前提醒时间
	 */
	private String remindTime;

	/**
	 * 所选提前提醒时间的序号
	 */
	private int selectId;

	/**
	 * 主题
	 */
	private String title;

	/**
	 * 地点
	 */
	private String place;

	/**
	 * 详情
	 */
	private String details;

	/**
	 * 是否当天
	 */
	private String isToday;

	/**
	 * 是否提醒, "1" on and "0" off
	 */
	private String remind;

	/**
	 * Until set, dateId and selectId are 0 and every string is null.
	 */
	public PregnantRemindVo() {
	}

	public int getDateId() {
		return dateId;
	}

	public void setDateId(int dateId) {
		this.dateId = dateId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
	}

	/**
	 * The chosen lead time is kept both as the selectId index and as the remindTime text. Setting
	 * one does not change the other, so callers keep them in step.
	 */
	public int getSelectId() {
		return selectId;
	}

	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	/**
	 * These accessors use the names getIs_today and setIs_today for the isToday field, and
	 * toString labels it is_today.
	 */
	public String getIs_today() {
		return isToday;
	}

	public void setIs_today(String isToday) {
		this.isToday = isToday;
	}

	public String getRemind() {
		return remind;
	}

	/**
	 * Any text is stored as given. Only "1" and "0" carry the documented meaning.
	 */
	public void setRemind(String remind) {
		this.remind = remind;
	}

	@Override
	public String toString() {
		return "PregnantRemindVo [dateId=" + dateId + ", date=" + date + ", remindTime="
				+ remindTime + ", selectId=" + selectId + ", title=" + title + ", place=" + place
				+ ", details=" + details + ", is_today=" + isToday + ", remind=" + remind + "]";
	}
}
