package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;

/**
 * A row of the local Event table, linking a remind row (dateId) to the id of the event written
 * into the system calendar, with its date and start/end times in milliseconds.
 */
public class EventVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/**
	 * 表中的行id
	 */
	private int dateId;

	/**
	 * 系统日历中的事件id
	 */
	private int eventId;

	/**
	 * 提醒日期
	 */
	private String date;

	/**
	 * 事件开始时间(毫秒)
	 */
	private long dtstart;

	/**
	 * 事件结束时间(毫秒)
	 */
	private long dtend;

	public EventVo() {
	}

	public int getDateId() {
		return dateId;
	}

	public void setDateId(int dateId) {
		this.dateId = dateId;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public long getDtstart() {
		return dtstart;
	}

	public void setDtstart(long dtstart) {
		this.dtstart = dtstart;
	}

	public long getDtend() {
		return dtend;
	}

	public void setDtend(long dtend) {
		this.dtend = dtend;
	}

	@Override
	public String toString() {
		return "EventVo [dateId=" + dateId + ", eventId=" + eventId + ", date=" + date
				+ ", dtstart=" + dtstart + ", dtend=" + dtend + "]";
	}
}
