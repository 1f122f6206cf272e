package com.fensalia.pregnant.model.em;

/**
 * 
 * 体重指导
 */
public class SurveyType {
	/**调查问卷通过的分数*/
	public static final int SURVEY_TRUE_POSITION = 0;
	/**调查问卷未过的分数*/
	public static final int SURVEY_FALSE_POSITION = 1; 
	/**调查问卷答题位置*/
	public static final int SURVEY_FAST = 0;
	/**问卷调查顺利得完成*/	
	public static final int SURVEY_COMPLETE = 1;
    
	
	//题型  1.选择题 2.判断题
	/**选择题**/
	public static final int OPTION_TYPE_SELECT=1;
	/**判断题**/
	public static final int OPTION_TYPE_JUDG=2;
	/**填空题**/
	public static final int OPTION_TYPE_FILL=3;
	/**问卷调查**/
	public static final int OPTION_TYPE_SURVEY=4;
	
	/**生理健康**/
	public static final String PHYSIOLOGY="生理健康";
	/**身体健康**/
	public static final String BODYHEALTH="身体健康";
	/**生活方式**/
	public static final String LIFESTYLE="生活方式";
	/**BMI**/
	public static final String BMI="bmi";
	
	
}
