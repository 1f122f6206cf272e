/*
 * Search entry screen: cancel closes it, and the keyboard's search action with non-empty text
 * opens ChatSearchResultAcitity with that text under "key" and then closes this screen.
 */
package com.fensalia.pregnant.view.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.view.base.BaseActivity;

public class ChatSearchActivity extends BaseActivity {

	private TextView cancel;
	private EditText input;

	/**
	 * Builds the explicit intent so callers need only a Context.
	 */
	public static final void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, ChatSearchActivity.class);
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
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (input.getText().toString().length() > 0) {
						startActivity(new Intent(ChatSearchActivity.this, ChatSearchResultAcitity.class).putExtra("key", input.getText().toString()));
						finish();
					}
				}
				// Returning false leaves the editor action to the default handling.
				return false;
			}

		});
	}

}
