/*
 * Two modes for listing favorites: one pregnancy state only, or all states.
 */
package com.fensalia.pregnant.model.em;

public class FavoriteShowType {
	/**显示收藏某个孕期状态下的所有内容*/
	public static final int SHOW_FAVORITE_BY_PREGNANCY_STATE = 1;
	/**显示收藏某个孕期以及过去已经确定孕期的所有数据*/
	public static final int SHOW_FAVORITE_ALL = 2;
}
