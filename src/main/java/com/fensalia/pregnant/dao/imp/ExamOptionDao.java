/*
 * Names the ExamOption table and its columns. ExamDao uses these names to read each question's
 * options and to build option inserts; this class runs no queries itself.
 */
package com.fensalia.pregnant.dao.imp;

import android.content.Context;

import com.fensalia.pregnant.dao.BaseDao;

/**
 * 测试题选项实体数据源
 *
 */
public class ExamOptionDao extends BaseDao{
	public static final String TABLE_NAME="ExamOption";
	public static final String TB_ID="id";
	/**题ID*/
	public static final String TB_TEST_ID="testId";
	public static final String TB_SELF_OPTION_ID="selfTestOptionId";
	public static final String TB_EXPLAIN="explain";
	public static final String TB_CONTENT="content";
	public static final String TB_TIPS="tips";
	public static final String TB_IS_CORRECT="isCorrectAnswer";
	public static final String DELETE_DB="delete from "+TABLE_NAME;
	/**
	 * Expands to "insert into ExamOption
	 * (testId,selfTestOptionId,explain,content,tips,isCorrectAnswer) values", and callers append
	 * one tuple in that order.
	 */
	public static final String INSERT_INTO_DB ="insert into "+TABLE_NAME+" ("+
			TB_TEST_ID+","+
			TB_SELF_OPTION_ID+","+
			TB_EXPLAIN+","+
			TB_CONTENT+","+
			TB_TIPS+","+
			TB_IS_CORRECT+")"+" values";
	
	public ExamOptionDao(Context context) {
		super(context);
	}
}
