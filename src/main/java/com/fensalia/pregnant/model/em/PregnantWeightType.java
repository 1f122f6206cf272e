package com.fensalia.pregnant.model.em;

/**
 * 孕前体重类型
 * 
 */
public enum PregnantWeightType {
	/** 超重 */
	OVER_HEAVY,
	/** 适中 */
	FIT,
	/** 过轻 */
	OVER_LIGHT,
	/** 未知 */
	UN_KNOW
}
