package com.fensalia.pregnant.model.em;

/**
 * 请求类型码，主要统一管理请求码的编码
 * 
 */
public class RequestCode {
	//请求码基码：仅用作随意起始基码
	public static final int BASE_CODE =0x112f;
	/**退出应用请求码*/
	public static final int EXIT_APP_REQUEST = BASE_CODE + 1;
	/**退出应用返回成功码（如点击确认退出）*/
	public static final int EXIT_APP_REUSLT_OK = EXIT_APP_REQUEST + 1;
	/**退出应用返回失败码（如点击取消退出）*/
	public static final int EXIT_APP_REUSLT_FAIL = EXIT_APP_REQUEST + 2;
	
	//config-注册
	/**注册请求码*/
	public static final int REGISTER_REQUEST = BASE_CODE + 4;
	/**注册返回成功码*/
	public static final int REGISTER_RESULT_OK = REGISTER_REQUEST + 1;
	/**注册返回失败码*/
	public static final int REGISTER_RESULT_FAIL = REGISTER_REQUEST + 2;
	
	//config-登录
	/**登录请求码*/
	public static final int LOGIN_REQUEST = BASE_CODE + 7;
	/**登录返回成功码*/
	public static final int LOGIN_RESULT_OK = LOGIN_REQUEST + 1;
	/**登录返回失败码*/
	public static final int LOGIN_RESULT_FAIL = LOGIN_REQUEST + 2;
	
	//config-找回密码
	/**找回密码请求码*/
	public static final int PASSWORD_FIND_REQUEST = BASE_CODE + 10;
	/**找回密码返回成功码*/
	public static final int PASSWORD_FIND_RESULT_OK = PASSWORD_FIND_REQUEST + 1;
	/**找回密码返回失败码*/
	public static final int PASSWORD_FIND_RESULT_FAIL = PASSWORD_FIND_REQUEST + 2;
	
	//config-密码重置
	/**密码重置请求码*/
	public static final int PASSWORD_RESET_REQUEST = BASE_CODE + 13;
	/**密码重置返回成功码*/
	public static final int PASSWORD_RESET_RESULT_OK = PASSWORD_RESET_REQUEST + 1;
	/**密码重置返回失败码*/
	public static final int PASSWORD_RESET_RESULT_FAIL = PASSWORD_RESET_REQUEST + 2;
	
	//config-查询
	/**查询请求码*/
	public static final int SEARCH_REQUEST = BASE_CODE + 16;
	/**查询返回成功码*/
	public static final int SEARCH_RESULT_OK = SEARCH_REQUEST + 1;
	/**查询返回失败码*/
	public static final int SEARCH_RESULT_FAIL = SEARCH_REQUEST + 2;
	
	//config-选择城市
	/**选择城市请求码*/
	public static final int CITY_SELECT_REQUEST = BASE_CODE + 19;
	/**选择城市返回成功码*/
	public static final int CITY_SELECT_RESULT_OK = CITY_SELECT_REQUEST + 1;
	/**选择城市返回失败码*/
	public static final int CITY_SELECT_RESULT_FAIL = CITY_SELECT_REQUEST + 2;
	
	//config-选择省
	/**选择省请求码*/
	public static final int PROVINCE_SELECT_REQUEST = BASE_CODE + 22;
	/**选择省返回成功码*/
	public static final int PROVINCE_SELECT_RESULT_OK = PROVINCE_SELECT_REQUEST + 1;
	/**选择省返回失败码*/
	public static final int PROVINCE_SELECT_RESULT_FAIL = PROVINCE_SELECT_REQUEST + 2;
	
	//config-选择国家
	/**选择国家请求码*/
	public static final int NATION_SELECT_REQUEST = BASE_CODE + 25;
	/**选择国家返回成功码*/
	public static final int NATION_SELECT_RESULT_OK = NATION_SELECT_REQUEST + 1;
	/**选择国家返回失败码*/
	public static final int NATION_SELECT_RESULT_FAIL = NATION_SELECT_REQUEST + 2;
	
	//孕期改变
	/**状态改变请求码*/
	public static final int STATE_CHANGE_REQUEST = BASE_CODE + 28;
	/**改变成功码*/
	public static final int STATE_CHANGE_RESULT_OK = STATE_CHANGE_REQUEST + 1;
	/**返回码*/
	public static final int STATE_CHANGE_RESULT_FAIL = STATE_CHANGE_REQUEST + 2;
	
	//发通知
	/**发通知*/
	public static final int PUSH_REQUEST = BASE_CODE + 31;
	/**发通知*/
	public static final int PUSH_RESULT_OK = PUSH_REQUEST + 1;
	/**发通知返回失败码*/
	public static final int PUSH_RESULT_FAIL = PUSH_REQUEST + 2;
	
	//视屏返回
	/**搜索视屏*/
	public static final int VIDEO_SEARCH_REQUEST = BASE_CODE + 34;
	/**搜索成功*/
	public static final int VIDEO_SEARCH_OK = VIDEO_SEARCH_REQUEST + 1;
	/**搜索失败*/
	public static final int VIDEO_SEARCH_FAIL= VIDEO_SEARCH_REQUEST + 2;
}
