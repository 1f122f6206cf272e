package com.fensalia.pregnant.model.em;

/**
 * 
 * bmi体重指数
 * NB.该指数不能太高也不能太低，太高的人，他可能面临高血脂、高血压、糖尿病，以及心脏血管和脑血管疾病的风险就会增高。
 * 太低的人身体素质就较差，易患感冒、流感，
 * 还易出现贫血和营养不良。处于正常范围的人，就能够保持精力充沛，头脑清醒，是最佳状态
 */
public class BmiType {
	/** 瘦 */
	public static final int BMI_TYPE_THIN= 1;
	/** 普通 */
	public static final int BMI_TYPE_NORMAL = 2;
	/** 胖 */
	public static final int BMI_TYPE_FAT = 3;
	/** 超胖 */
	public static final int BMI_TYPE_ULTRA_FAT = 4;
}
