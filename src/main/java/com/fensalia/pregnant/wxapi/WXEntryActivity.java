/*
 * WeChat callback entry point; all behaviour comes from WXCallbackActivity.
 */
package com.fensalia.pregnant.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
