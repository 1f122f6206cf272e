/*
 * Search entry screen: the cancel label closes it, and the keyboard's search action with non-empty
 * text passes the keyword on. The keyword travels in a "search" extra on an intent aimed at
 * VideoAreaActivity. When no caller is waiting for a result, that intent is started directly. In
 * both cases it is also set as the result before the screen finishes. Empty text and other editor
 * actions change nothing.
 */
package com.fensalia.pregnant.view.wiki;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.em.RequestCode;
import com.fensalia.pregnant.view.base.BaseActivity;

/**
 * 类描述：VideoSearchActivity 功能描述：搜索默认页
 */
public class VideoSearchActivity extends BaseActivity {
    /**
     * 搜索输入框
     */
    private EditText input;

    /**
     * 取消
     */
    private TextView cancel;

    /**
     * Starts with startActivity, so a search opens VideoAreaActivity itself.
     */
    public static final void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, VideoSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_search_layout);
        initStatuBar(getResources().getColor(R.color.orange));
        init();
    }

    @Override
    public void findViews() {
        cancel = (TextView) findViewById(R.id.chat_search_cancel);
        input = (EditText) findViewById(R.id.chat_search_input);
    }

    @Override
    public void bindViews() {
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false below leaves the action unconsumed, so the default editor
                // handling still runs after a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (input.getText().toString().length() > 0) {
                        Intent data = new Intent(VideoSearchActivity.this, VideoAreaActivity.class);
                        data.putExtra("search", input.getText().toString());
                        // Result code 4434 and the "search" extra must match what the receiving
                        // screen checks. Opened through start(), no screen waits for the result,
                        // so VideoAreaActivity is opened with the keyword instead.
                        if (getCallingActivity() == null) {
                            startActivity(data);
                        }
                        // The result is set even when VideoAreaActivity was started directly,
                        // though then no screen reads it.
                        setResult(RequestCode.VIDEO_SEARCH_OK, data);
                        finish();
                    }
                }
                return false;
            }
        });
    }

}
