/*
 * Lets the user type feedback and sends it as a reply in the Umeng feedback agent's default
 * conversation. The agent and the conversation are created in findViews and used in bindViews,
 * which also turns on feedback push and runs one sync before any input is sent.
 */
package com.fensalia.pregnant.view.self;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * 意见反馈
 *
 */
public class FeedBackActivity extends BaseActivity {
	private TextView back;
	private EditText feedback;
	private Button send;
	private Conversation defaultConversation;
	private FeedbackAgent agent;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
	}

	@Override
	public void findViews() {
		this.back = (TextView) this.findViewById(R.id.tv_back);
		this.feedback = (EditText) this.findViewById(R.id.et_feedback);
		this.send = (Button) this.findViewById(R.id.btn_send);

		// The agent must exist before bindViews runs, because bindViews calls it directly.
		agent = new FeedbackAgent(this);
		defaultConversation = agent.getDefaultConversation();
	}

	@Override
	public void bindViews() {
		agent.openFeedbackPush();
		agent.sync();
		this.back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		this.send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Trimming makes whitespace-only input count as empty, so it is rejected with a
				// toast and nothing is sent.
				String content = feedback.getEditableText().toString().trim();
				if (content.equals("")) {
					Toast.makeText(FeedBackActivity.this, "输入的内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// The text is added to the conversation and synced with a listener that
					// ignores both sent and received replies.
					defaultConversation.addUserReply(content);
					defaultConversation.sync(new SyncListener() {
						@Override
						public void onSendUserReply(List<Reply> arg0) {
						}

						@Override
						public void onReceiveDevReply(List<Reply> arg0) {
						}
					});
					// The field is cleared and the confirmation toast is shown right after the
					// sync call, without waiting for its result.
					feedback.getEditableText().clear();
					Toast.makeText(FeedBackActivity.this, "我们收到您的意见啦", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}


	@Override
	protected void onPause() {
		super.onPause();
		// onPageEnd here balances onPageStart in onResume, both keyed by the activity's object
		// name.
		MobclickAgent.onPageEnd(""+LogTools.getObjectName(this));
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(""+LogTools.getObjectName(this));
		MobclickAgent.onResume(this);
	}
}
