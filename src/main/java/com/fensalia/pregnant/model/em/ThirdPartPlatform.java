package com.fensalia.pregnant.model.em;

/**
 * 第三方登录凭证
 */
public class ThirdPartPlatform {
	//微博
	public static final int WEIBO = 2;
	//微信
	public static final int WECHAT = 3;
	//QQ
	public static final int QQ = 4;
}
