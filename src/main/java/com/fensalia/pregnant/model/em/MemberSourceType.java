package com.fensalia.pregnant.model.em;

/**
 * 成员来源类型
 */
public class MemberSourceType {
	/**匿名用户*/
	public static final int MEMBER_CATEGORY_ANONYMOUS = 0;
	/**注册用户*/
	public static final int MEMBER_CATEGORY_NORMAL = 1;
}
