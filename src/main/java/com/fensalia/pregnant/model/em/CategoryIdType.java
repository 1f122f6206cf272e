/*
 * Fixed integer ids for content categories, split into one group for users preparing for pregnancy
 * and one for users already pregnant. Ids 1 to 7 each appear once across both groups, so an id
 * also tells which audience it belongs to.
 */
package com.fensalia.pregnant.model.em;

public class CategoryIdType {
	//待孕人群专用
	/**待孕人群banner栏目类型id*/
	public static final  int PREGNANT_PRE_BANNER_CATEGORYID = 2;
	/**待孕注意栏目类型id*/
	public static final  int PREGNANT_PRE_ATTENTION_CATEGORYID = 6;
	/**待孕测试栏目类型id*/
	public static final  int PREGNANT_PRE_TEST_CATEGORYID = 5;
	/**待孕指导栏目类型id*/
	public static final  int PREGNANT_PRE_GUIDE_CATEGORYID = 3;
	
	
	
	
	//孕期人群专用	
	/**孕期banner栏目类型id*/
	public static final  int PREGNANT_BANNER_CATEGORYID = 1;
	/**孕期注意事项栏目类型id*/
	public static final  int PREGNANT_ATTENTION_CATEGORYID = 7;
	/**孕期指导栏目类型id*/
	public static final  int PREGNANT_GUIDE_CATEGORYID = 4;
}
