package com.fensalia.pregnant.model.param;

import com.fensalia.pregnant.model.BaseParam;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;

/**
 * Chat request: pages through messages around a time, or sends a keyword question.
 */
public class ChatParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/** 取消息的方向：1取早于time的消息，2取晚于time的消息 */
	private int flag;
	/** 分页基准时间，毫秒时间戳 */
	private long time;
	/** 提问关键字；键名与聊天搜索所用的 "KeyWord" 一致 */
	private String keyword;

	/**
	 * The paging keys of BaseParam plus this request's own keys. A null string is left out.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = super.getSoaringParam();
		try {
			param.put("Flag", flag);
			param.put("Time", time);
			param.put("KeyWord", keyword);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
