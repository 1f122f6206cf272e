package com.fensalia.pregnant.model.em;

/**
 * 问题大的状态
 * 
 *
 */
public class IssueStatus {
//问题已创建
	public static final int  ISSUE_CREATE=1;
//问题处理无效，或已成功关闭
	public static final int ISSUE_CLOSE=2;
}
