/*
 * Integer flags for chat: how a chat was entered, message and content kinds, send state,
 * recording, sender direction and read state. Values repeat between groups (1 means SEND,
 * MESSAGE_TEXT, LEFT_IMG, FLAG_UP and more), so a value only has meaning next to constants from
 * the group it was compared with.
 */
package com.fensalia.pregnant.model.em;

/**
 * 聊天进来的类别
 */
public class ChatType {
	//聊天中
	public static final int SEDDING = 3;
	//发送消息广播
	public static final int SEND = 1;
	//离线
	public static final int OFFLINE = 2;
	//聊天时切换图文类型
	//普通文本
	public static final int MESSAGE_TEXT = 1;
	//文章
	public static final int MESSAGE_ARTICLE = 2;
	
    // 聊天内容接受类型
    public static final int LEFT_IMG = 1;

    public static final int LEFT_VOICE = 2;

    public static final int LEFT_TEXT = 3;

    // 聊天内容发送类型
    public static final int RIGHT_TEXT = 4;

    public static final int RIGHT_IMG = 5;

    // 录制语音结束
    public static final int ANIMATION_STOP = 1;

    public static final int FLAG_UP = 1;
 
    public static final int FLAG_DOWN = 2;

    // XMPP消息
    public static final int TEXT = 2;

    /**
     * In this group voice is 1, text 2 and image 3, an order unlike the LEFT_ codes above, so the
     * two sets cannot be swapped for each other.
     */
    public static final int IMG = 3;

    public static final int VOICE = 1;

    //发送消息类型
    public static final int VOICE_NEXT = 2;

    public static final int VOICE_PRE = 3;

    // 判断Adapter的类型
    public static final int TAG_ADAPTER = 1;

    public static final int TAG_ACTIVITY = 2;

    public static final int SEND_SENDING = 1;

    public static final int SEND_OFFLINE = 2;

    public static final int SEND_SUCCESS = 3;

    // 消息接受类型
    public static final int FROM_OTHERS = 0;

    public static final int FROM_SELF = 1;

    // 收取消息标志
    public static final int IS_READ = 1;

    public static final int UN_READ = 2;


}
