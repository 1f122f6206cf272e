package com.fensalia.pregnant.model.em;

/**
 * 孕期功能类型
 * 
 *
 */
public class PregnancyToolType {
	/**孕妈招募*/
	public static final int PREGNANT_MOTHER_RECRUIT = 0;
	/**孕期基因调查问卷测试*/
	public static final int QUESTIONNAIRE_TEST = 1;
	/**预产期推算*/
	public static final int COMPUTE_DUE_DATE = 2;
	/**孕期检查提醒*/
	public static final int PREGNANCY_TEST_REMIND = 3;
	/**计算BMI*/
	public static final int COMPUTE_BMI = 4;
	/**记录步数*/
	public static final int RECORD_STEP = 5;
	/**胎儿成长规律*/
	public static final int FETUS_UPGROWTH = 6;
	/**排卵期计算*/
	public static final int COMPUTE_OVULATION = 7;
	/**孕期理论体重/胎儿成长－Ｂ超数值计算*/
	public static final int COMPUTE_WEIGHT_FETUS_B_ULTRASONIC = 8;
	/**安全期测算*/
	public static final int COMPUTE_SAFE_PERIOD = 12;
	/**兴趣测试*/
	public static final int INTEREST_TEST = 13;
	/**胎动测试*/
	public static final int QUICKENING_TEST = 14;
	/**维C测试*/
	public static final int VITAMIN_C_TEST = 15;
}
