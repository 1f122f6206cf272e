package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;

import org.json.JSONObject;

/**
 * One chat message between the member and the dietitian. A received message is either text
 * (type 1) or an article link. Messages the member types are built locally and carry a send
 * status while they are being sent.
 */
public class ChatMyMessageVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 消息ID */
	private String messageId;
	/** 消息类型：1文字，其他为文章链接 */
	private int type;
	/** 文字内容 */
	private String content;
	/** 文章内容 */
	private String articleContent;
	/** 文章图片地址 */
	private String articleImg;
	/** 1为自己发出的消息，其他为收到的消息 */
	private int sendOrReceive;
	/** 发送状态（仅本地）：1发送中，2发送失败，3已发送 */
	private int sendStatus;
	/** 创建时间，秒或毫秒 */
	private long createTime;
	/** 消息时间文本，格式 yyyy-MM-dd HH:mm:ss */
	private String time;

	public ChatMyMessageVo() {
		super();
	}

	public ChatMyMessageVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * The send status is not read; it only tracks messages sent from this device.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setMessageId(jsonOfVo.optString("MessageId", ""));
			setType(jsonOfVo.optInt("Type", 0));
			setContent(jsonOfVo.optString("Content", ""));
			setArticleContent(jsonOfVo.optString("ArticleContent", ""));
			setArticleImg(jsonOfVo.optString("ArticleImg", ""));
			setSendOrReceive(jsonOfVo.optInt("SendOrReceive", 0));
			setCreateTime(jsonOfVo.optLong("CreateTime", 0));
			setTime(jsonOfVo.optString("Time", ""));
		}
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getArticleContent() {
		return articleContent;
	}

	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}

	public String getArticleImg() {
		return articleImg;
	}

	public void setArticleImg(String articleImg) {
		this.articleImg = articleImg;
	}

	public int getSendOrReceive() {
		return sendOrReceive;
	}

	public void setSendOrReceive(int sendOrReceive) {
		this.sendOrReceive = sendOrReceive;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
