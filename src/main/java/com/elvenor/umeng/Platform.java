package com.elvenor.umeng;

/**
 * 平台常量
 */
public class Platform {

    // 微信分享 app id
    public static final String WECHAT_SOCIAL_APP_ID = "WECHAT_SOCIAL_APP_ID";
    // 微信分享 app secret
    public static final String WECHAT_SOCIAL_APP_SECRET = "WECHAT_SOCIAL_APP_SECRET";
    // QQ 分享 APP ID
    public static final String QQ_SOCIAL_APP_ID = "QQ_SOCIAL_APP_ID";
    // QQ 分享  key
    public static final String QQ_SOCIAL_APP_KEY = "QQ_SOCIAL_APP_KEY";


}
