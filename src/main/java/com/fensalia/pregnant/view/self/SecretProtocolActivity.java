/*
 * Displays a bundled HTML agreement page in a WebView, with a back button that closes the screen.
 * It reports page start and page end to Umeng analytics on resume and pause.
 */
package com.fensalia.pregnant.view.self;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class SecretProtocolActivity extends BaseActivity {

    private TextView back;
    private WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_layout);
        initStatuBar(getResources().getColor(R.color.orange));
        init();
    }

    @Override
    public void findViews() {
        wv = (WebView) findViewById(R.id.wv);
        back = (TextView) findViewById(R.id.tv_back);
    }

    @Override
    public void bindViews() {
        wv.loadUrl("file:///android_asset/agreement_content.html");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without setting a result.
                finish();
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Page end is recorded before the session pause, the reverse of the order in onResume.
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
        MobclickAgent.onResume(this);
    }
}
