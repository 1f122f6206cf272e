package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;

import java.util.Date;

/**
 * One point on the chart's time axis. The chart list reads its date directly from the public
 * field ca.
 */
public class CoordinateVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 该点的日期 */
	public Date ca;

	public CoordinateVo() {
		super();
	}
}
