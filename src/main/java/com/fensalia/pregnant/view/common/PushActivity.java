/*
 * Acts as a short-lived landing screen for push notifications: onCreate reads the intent extras
 * and uses the "ShowType" value to open the announcement, question-detail or chat screen, each
 * preceded by HomeActivity. It also opens any "WapUrl" with an ACTION_VIEW intent, then finishes
 * itself on every path. Starting HomeActivity first puts it beneath the target screen in the task,
 * assuming default launch modes. The onResume and onPause pair reports the page to MobclickAgent
 * analytics.
 */
package com.fensalia.pregnant.view.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.chat.ChatMyActivity;
import com.fensalia.pregnant.view.self.SelfIssueDetailActivity;
import com.garsatec.kit.box.JavaKit;
import com.umeng.analytics.MobclickAgent;

/**
 * Description : Umenng Push启动过度Activity
 */
public class PushActivity extends BaseActivity {

	private String showType;
	private String articleId;
	private String questionId;
	private Bundle bun;
	private String url;

	/**
	 * ShowType codes; each check calls equals on the constant, so a missing ShowType (null)
	 * matches no branch instead of throwing.
	 */
	private String BANNER_KEY = "1";
	private String QUESTION_KEY = "2";
	private String CHAT_KEY = "3";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.push_layout);
		bun = getIntent().getExtras();
		LogTools.e(this, "我d的bundle为空===");

		// Extras are null when the activity is started with no extras at all; it then closes
		// without opening anything.
		if (bun != null) {
			url = bun.getString("WapUrl");
			LogTools.e(this, "我d的bundle不是空===");

			showType = bun.getString("ShowType");
			//公告
			if (BANNER_KEY.equals(showType)) {
				LogTools.e(this, "我是公告===" + showType);
				articleId = bun.getString("ArticleId");
				Intent intent = new Intent(this, CommonAnnouncementActivity.class);
				intent.putExtra("articleId", articleId);
				startActivity(new Intent(this, HomeActivity.class));
				startActivity(intent);
			}
			//问题
			if (QUESTION_KEY.equals(showType)) {
				LogTools.e(this, "我是问题===" + showType);
				questionId = bun.getString("QuestionId");
				LogTools.e(this, "questionId*********" + questionId);

				Intent intent = new Intent(this, SelfIssueDetailActivity.class);
				intent.putExtra("questionId", questionId);
				startActivity(new Intent(this, HomeActivity.class));
				
				startActivity(intent);
			}
			if (CHAT_KEY.equals(showType)) {
				startActivity(new Intent(this, HomeActivity.class));
				startActivity(new Intent(this, ChatMyActivity.class));
			}

			// Evaluated after the ShowType branches, so a push carrying both a ShowType and a
			// WapUrl opens the screen and also hands the URL to whatever app handles ACTION_VIEW
			// for it.
			if (!JavaKit.isStringEmpty(url)) {
				LogTools.e(this, "我是url===" + url);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);
			}
			// Finishing right after launching keeps this screen out of the back stack.
			finish();
		} else {
			finish();
		}

	}

	@Override
	public void findViews() {

	}

	@Override
	public void bindViews() {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Concatenating with "" always yields a String, giving "null" rather than a null argument
		// if getObjectName returns null.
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
