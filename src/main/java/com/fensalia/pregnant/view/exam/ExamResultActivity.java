/*
 * Shows the outcome of a finished self-test and submits it. The score, correct count and answer
 * list arrive as intent extras, and the wrong count is derived from them. bindViews posts the
 * answers with the question count through the controller and shows a toast only on failure. Clicks
 * open the ranking, close the screen, or share a text summary to one of three targets.
 */
package com.fensalia.pregnant.view.exam;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.ExamController;
import com.fensalia.pregnant.controller.callback.IssueCountListener;
import com.fensalia.pregnant.model.param.ExamParam;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.ExamVo;
import com.fensalia.pregnant.model.vo.IssueVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.rank.RankActivity;
import com.elvenor.umeng.share.ShareHelper;
import com.elvenor.umeng.share.SoaringShareContent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ExamResultActivity extends BaseActivity implements View.OnClickListener {
	private ExamController examCotroller;
	private TextView statisticsView;
	private TextView finishView;
	private TextView rightViwe;
	private TextView wrongView;
	private TextView scoreView;
	private View weixin;
	private View friends;
	private View sina;
	private ShareHelper shareHelper;
	private SoaringShareContent shareContent;
	private List<ExamParam> postList;
	/**
	 * These keys must match the extra names ExamActivity puts when it starts this screen.
	 */
	protected static final String EXAM_LIST_KEY = "examList";
	protected static final String EXAM_CORRECT_COUNT_KEY = "correctCount";
	protected static final String EXAM_SCORE_KEY = "score";
	private int score;
	private int correctCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_result_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
	}

	@Override
	public void findViews() {
		statisticsView = (TextView) findViewById(R.id.exam_result_statistics_view);
		finishView = (TextView) findViewById(R.id.exam_result_goback);
		rightViwe = (TextView) findViewById(R.id.exam_result_answer_right);
		wrongView = (TextView) findViewById(R.id.exam_result_answer_wrong);
		scoreView = (TextView) findViewById(R.id.exam_result_score_textview);
		weixin = findViewById(R.id.exam_result_share_weixin);
		friends = findViewById(R.id.exam_result_share_weixinfriends);
		sina = findViewById(R.id.exam_result_share_sina);
		shareHelper = new ShareHelper(this);
		shareContent = new SoaringShareContent();
		weixin.setOnClickListener(this);
		friends.setOnClickListener(this);
		sina.setOnClickListener(this);
		statisticsView.setOnClickListener(this);
		finishView.setOnClickListener(this);
		examCotroller = new ExamController(this);
		// The extra may be absent, leaving postList null; questionCount then falls back to a fixed
		// count.
		postList = (List<ExamParam>) getIntent().getSerializableExtra(EXAM_LIST_KEY);
		correctCount = getIntent().getIntExtra(EXAM_CORRECT_COUNT_KEY, 0);
		score = getIntent().getIntExtra(EXAM_SCORE_KEY, 0);
		rightViwe.setText(correctCount + "");
		// The wrong count is the number of submitted questions minus the correct ones.
		wrongView.setText((questionCount() - correctCount) + "");
		scoreView.setText(score + "");

	}

	@Override
	public void bindViews() {
		ExamVo examVo = new ExamVo();
		// The test count is the number of submitted questions.
		examVo.setTestCount(questionCount());
		examVo.setPostExamList(postList);
		// A successful submit needs no action here; only a failure is reported, by toast.
		examCotroller.postExam(examVo.getSoaringParam(), new IssueCountListener() {
			@Override
			public void onSucceedReceived(IssueVo entity) {
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				Toast.makeText(ExamResultActivity.this, "问题提交失败", Toast.LENGTH_SHORT).show();

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Clicked views are matched by identity against the fields set up in findViews.
		if (v == (statisticsView)) {
			Intent itIntent = new Intent(this, RankActivity.class);
			startActivity(itIntent);

		} else if (v == finishView) {
			finish();
		} else {
			// The share text is rebuilt on every share click: score 70 with 7 of 10 correct
			// reports 3 wrong.
			shareContent.setContent("总分：" + score + "正确数：" + correctCount + "错误数：" + (questionCount() - correctCount));
			shareContent.setTitle("总分：" + score + "正确数：" + correctCount + "错误数：" + (questionCount() - correctCount));
			shareContent.setContentUrl("http://www.pregnancy-app.example/");
			shareContent.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.share_icon));
			// The content must be set on the helper before the platform-specific share call.
			shareHelper.setShareContent(shareContent);
			if (v == (weixin)) {
				shareHelper.weixin();
			} else if (v == friends) {
				shareHelper.weixinFriends();
			} else if (v == sina) {
				shareHelper.sinaShare();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics page tracking is keyed by this object's name and paired with the onPageStart
		// in onResume.
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
		MobclickAgent.onResume(this);
	}

	/**
	 * Counts the submitted answers; with no list it assumes 10.
	 */
	private int questionCount() {
		return postList != null ? postList.size() : 10;
	}
}
