/*
 * Integer codes for the question-and-answer feature: answer, favorite and like flags, screen and
 * list markers, search modes, paging defaults, audit and question states, and how a question is
 * asked. The codes are plain ints reused across groups, so 1 and 2 each carry several meanings,
 * and a value is read by the group it is compared against.
 */
package com.fensalia.pregnant.model.em;

/**
 * In the self-issue constants, audit codes and question-status codes share values: audit 2 means
 * passed while question status 2 means needs help, and 1 means waiting in audit but open in
 * question status. Paging starts at page 1 with 10 items.
 */
public class IssueType {
	//最佳答案
	public static final int  ISSUE_ISBEST_ANSWER=1;
	//无最佳答案
	public static final int ISSUE_NOBEST_ANSWER=2;
	//是否收藏
	public static final int ISSUE_IS_COLLECT=1;
	//未收藏
	public static final int ISSUE_NO_COLLECT=0;
	//已经点赞
	public static final int ISSUE_IS_PRAISE=1;
	//未点赞
	public static final int ISSUE_NO_PRAISE=0;
	
	/**泵**/
	public static final int PUMP=1;
	/**提交**/
	public static final int SUBMIT=2;
	/**历史提问**/
	public static final int ISSUE_HISTORY=2;
	/**当前问题详情**/
	public static final int CHAT=3;
	/**搜索问题**/
	public static final int ISSUE_SEARCH=1;
	/**列表标识**/
	public static final int ISSUE_LIST_TAG=1;
	/**自问自答标识**/
	public static final int ISSUE_SELF_TAG=2;
	/**问题进行中**/
	public static final int ISSUE_LIST=3;
	/**搜所成功**/
	public static final int ISSUE_SEARCH_OK=1;
	
	
	//最大不关闭的数量
	public static final int NO_CLOSE_ISSUE_COUNT=5;
	
	/**搜索类型热度**/
	public static final int   ISSUE_SEARCHTYPE_HOT=1;
	/**搜索类型时间**/
	public static final int  ISSUE_SEARCHTYPE_TIME=2;
	
	/**已完成的问题类型（类型1 已完成的问题，类型2 未完成的问题）**/
	public static final int  SELF_ISSUE_FINISHED_TYPE=1;
	/**未完成的问题类型（类型1 已完成的问题，类型2 未完成的问题）**/
	public static final int  SELF_ISSUE_UNFINISHED_TYPE=2;
	/**默认的起始页数 1**/
	public static final int  SELF_ISSUE_PAGEINDEX=1;
	/**默认每页的个数 10**/
	public static final int  SELF_ISSUE_PAGESIZE= 10;
	/**已完成的问题的审核状态 已完成 1**/
	public static final int  SELF_ISSUE_COMPLETE=1;
	/**未完成的问题的审核状态 未审核，审核中 2**/
	public static final int  SELF_ISSUE_UN_COMPLETE= 2;
	/**审核通过 2**/
	public static final int  SELF_ISSUE_AUDITINGSTATUS_PASS=2;
	/**审核未通过 3**/
	public static final int  SELF_ISSUE_AUDITINGSTATUS_REFUSED=3;
	/**未审核，审核中 1**/
	public static final int  SELF_ISSUE_AUDITINGSTATUS_WAIT=1;
	/**未审核，需要帮助 2**/
	public static final int  SELF_ISSUE_QUESTIONSTATUS_HELP=2;
	/**未审核，已关闭 3**/
	public static final int  SELF_ISSUE_QUESTIONSTATUS_CLOSE=3;
	/**问题开启 1**/
	public static final int  SELF_ISSUE_QUESTIONSTATUS_OPEN=1;
	
	
	/**普通提问**/
	public static final int NORMAL_PUT_ISSUE = 1;
	/**模板提问**/
	public static final int NORMAL_TEMPLETE_ISSUE = 2;
			
}
