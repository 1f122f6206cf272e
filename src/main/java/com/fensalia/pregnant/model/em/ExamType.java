/*
 * Fixed quiz settings: ten questions per quiz, an answer flag of 1 for right and 0 for wrong, and
 * button position 0 for the right option and 1 for the wrong one.
 */
package com.fensalia.pregnant.model.em;

public class ExamType {
   //题的数量
   public static final int EXAM_COUNT = 10;
   //试题版本
   public static final int EXAM_VERSION = 1;
   //正确答案
   public static final int EXAM_IS_TRUE = 1;
   //错误答案
   public static final int EXAM_IS_FALSE = 0;
   //能正确占的分数
   public static final int EXAM_SCORE = 100;
   //正确目的选项
   public static final int EXAM_TRUE_BUTTON_POSITION = 0;
   //错误选项
   public static final int EXAM_FALSE_BUTTON_POSITION = 1; 
   
   //每个部分分成几个部分动画
   public static final int AINIMITIONTIME=1000;
   
 //如果分数节节高，下次分数成绩会比上次多多少
   public static final int SCORE_ADD=30;
}
