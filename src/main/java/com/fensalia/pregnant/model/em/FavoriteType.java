package com.fensalia.pregnant.model.em;

//收藏类型
public class FavoriteType {
	/**问题类型*/
	public static final int FAVORITE_TYPE_ISSUE = 1;
	/**百科类型*/
	public static final int FAVORITE_TYPE_WIKI = 2;
}
