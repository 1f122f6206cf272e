// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: the platforms
// the app shares to or logs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /** QQ. */
    QQ,
    /** WeChat, a chat with one friend. */
    WEIXIN,
    /** WeChat moments (朋友圈). */
    WEIXIN_CIRCLE,
    /** Sina Weibo. */
    SINA
}
