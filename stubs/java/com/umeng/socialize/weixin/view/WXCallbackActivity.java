// Stand-in for the Umeng social SDK's WeChat callback screen (com.umeng.socialize), which no registry
// serves: WeChat would hand its results to this activity. Nothing is ever sent to WeChat, so there is
// no result to handle and the screen closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
