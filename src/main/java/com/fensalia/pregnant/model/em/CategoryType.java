/*
 * Integer codes for kinds of content category; they run 1 to 4 and then 6, and no kind uses 5.
 */
package com.fensalia.pregnant.model.em;

public class CategoryType {
	/**栏目类型，banner*/
	public static final int CATEGORYTYPE_BANNER = 1;
	/**百科*/
	public static final int CATEGORYTYPE_WIKI = 2;
	/**指导*/
	public static final int CATEGORYTYPE_GUIDE = 3;
	/**测试*/
	public static final int CATEGORYTYPE_TEST = 4;
	/**营养师*/
	public static final int CATEGORYTYPE_NUTRITION = 6;
}
