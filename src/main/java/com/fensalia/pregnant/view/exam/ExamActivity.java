/*
 * Runs a self-test quiz for one question category, chosen by the typeId extra. Questions come from
 * local storage through the controller. When none are stored, it downloads them, saves them and
 * keeps those of the category. Up to ten are drawn at random without repeats, and each becomes a
 * page fragment in the ViewPager, with a row of dots tracking progress. Each fragment's
 * next-button callback adds to the shared score, correct count and answer list, then either pages
 * forward or hands the totals to the result screen.
 */
package com.fensalia.pregnant.view.exam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.ExamController;
import com.fensalia.pregnant.controller.callback.ExamListener;
import com.fensalia.pregnant.model.adapter.ExamAdapter;
import com.fensalia.pregnant.model.param.ExamParam;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.ExamVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.fragment.pregnancy.exam.ExamFragment;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ExamActivity extends BaseActivity {
	public static final String TYPE_ID_KEY = "typeId";
	private ViewPager viewPager;
	private List<ExamFragment> fragments;
	private ExamAdapter examAdapter;
	private LinearLayout pointButtonLayout;
	private ImageView[] imageViews;
	private List<ExamVo> examList;
	private ExamController examCotroller;
	private ExamParam examParam;
	private int typeId;
	private List<ExamVo> examTotalList;// 所有题目
	private static final int EXAM_LIST_SIZE = 10;// 每次显示题目的个数
	private int resource;
	private ArrayList<ExamParam> postExamList;
	/**
	 * Both this array and mItemImgs2 are indexed by typeId - 1, so their orders must match and
	 * typeId must lie in 1..7.
	 */
	private String[] types = new String[] { "生活", "医疗", "饮食", "心理", "营养", "运动", "孕婴" };
	private int[] mItemImgs2 = new int[] { R.drawable.exam_type_livel_orange, R.drawable.exam_type_hospital_orange,
			                               R.drawable.exam_type_diet_orange, R.drawable.exam_type_mental_orange, 
			                               R.drawable.exam_type_nutrition_orange,R.drawable.exam_type_sport_orange, 
			                               R.drawable.exam_type_baby_orange };
	private int selfScore;// 每次测试成绩
	private int correctCount;// 每次测试题正确个数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_self_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		selfScore = 0;
		correctCount = 0;
		init();
	}

	@Override
	public void findViews() {
		viewPager = (ViewPager) findViewById(R.id.self_test_viewpager);
		fragments = new ArrayList<>();
		examTotalList = new ArrayList<>();
		// A missing extra falls back to category 1.
		typeId = getIntent().getIntExtra(TYPE_ID_KEY, 1);
		resource = mItemImgs2[typeId - 1];
		// examList is still null here, so no fragment is created yet; the pages are added in
		// bindViews once questions are chosen.
		createExamFragmentList();
		examAdapter = new ExamAdapter(getSupportFragmentManager(), fragments);
		pointButtonLayout = (LinearLayout) findViewById(R.id.self_exam_point_button_layout);
		examCotroller = new ExamController(this);
		examParam = new ExamParam();
		postExamList = new ArrayList<>();
	}

	@Override
	public void bindViews() {
		// A stored version above zero is sent as is; zero or a negative value is sent as "1".
		int dataVersion = PreferenceKit.getSharedPreferenceAsInt(this, "exam_version", 1);
		examParam.setDataVersion(dataVersion > 0 ? dataVersion + "" : 1 + "");
		// Local lookup by category; an empty result triggers the network download below.
		examList = examCotroller.selectExamVoList(typeId);

		if (JavaKit.isListEmpty(examList)) {			
			showLoadingView();
			examCotroller.getExamList(examParam.getSoaringParam(), new ExamListener() {
				@Override
				public void onSucceedReceived(List<ExamVo> entities) {
					if (!JavaKit.isListEmpty(entities)) {
						// The whole download is stored, all categories included, before it is
						// filtered down to typeId.
						examCotroller.insertExamVoList(entities);
						examTotalList.clear();
						for (int i = 0; i < entities.size(); i++) {
							if (entities.get(i).getSelfTestingCategory() == typeId) {
								examTotalList.add(entities.get(i));
							}
						}
						examList = new ArrayList<>();
						// Draws without repeats: with 25 candidates the first pick is an index in
						// 0..24 and is removed, so the next pick comes from 24. With only 4
						// candidates the later passes find the pool empty, and the quiz has 4
						// questions.
						for (int i = 0; i < EXAM_LIST_SIZE; i++) {
							if (!JavaKit.isListEmpty(examTotalList)) {
								int listIndex = (int) (Math.random() * examTotalList.size());
								examList.add((examTotalList.get(listIndex)));
								examTotalList.remove(listIndex);
							}
						}
						// Dots are built before the fragments and the adapter refresh, so there is
						// one dot per page.
						createIndicators();
						createExamFragmentList();
						examAdapter.notifyDataSetChanged();
					} else {
						// An empty download leaves nothing to ask, so the screen closes with an
						// error toast.
						ExamActivity.this.finish();
						Toast.makeText(ExamActivity.this, "请求数据出错", Toast.LENGTH_SHORT).show();
					}
					dismissLoadingView();
				}

				@Override
				public void onSoaringException(ErrorVo errorVo) {
					dismissLoadingView();
					ExamActivity.this.finish();
					Toast.makeText(ExamActivity.this, "请求数据出错", Toast.LENGTH_SHORT).show();
				}
			});

		} else {
			// The stored list is copied into the pool so that draws remove from the copy, not from
			// the controller's result.
			examTotalList.clear();
			examTotalList.addAll(examList);
			examList = new ArrayList<>();
			for (int i = 0; i < EXAM_LIST_SIZE && !JavaKit.isListEmpty(examTotalList); i++) {
				int listIndex = (int) (Math.random() * examTotalList.size());
				examList.add(examTotalList.remove(listIndex));
			}
			createIndicators();
			createExamFragmentList();
			examAdapter.notifyDataSetChanged();
		}

		examAdapter.setOnNextButtonClickListener(new ExamFragment.OnNextButtonClickListener() {
			@Override
			public void onClcik(View v, int position, ExamParam param, boolean flag, int score, boolean havaTime) {
				// A position of -1 closes the quiz without recording an answer or showing results.
				if (position == -1) {
					ExamActivity.this.finish();
				} else {

					correctCount += flag ? 1 : 0;
					postExamList.add(param);
					selfScore += score;
					// Any page but the last: colour the answered dot green or red, mark the next
					// one orange, page forward and start its timer.
					if (position + 1 != examList.size()) {

						if (flag) {
							imageViews[position].setBackgroundResource(R.drawable.common_point_green);
						} else {
							imageViews[position].setBackgroundResource(R.drawable.common_point_red);
						}
						imageViews[position + 1].setBackgroundResource(R.drawable.common_point_orange);
						viewPager.setCurrentItem(position + 1, true);
						// Without time the next fragment gets progress -1; otherwise it gets 30.
						// The countdown starts in both cases.
						if (!havaTime) {
							fragments.get(position + 1).setProgress(-1);
						} else {
							fragments.get(position + 1).setProgress(30);
						}
						fragments.get(position + 1).progressCountDown(); 
					} else {
						// After the last answer, the totals go to the result screen under the keys
						// it reads, and this screen closes.
						Intent it = new Intent(ExamActivity.this, ExamResultActivity.class);
						it.putExtra("examList", postExamList);
						it.putExtra("score", selfScore);
						it.putExtra("correctCount", correctCount);
						startActivity(it);
						finish();
					}
				}
			}
		});
		// The adapter is attached only after the listener is set, so every page it serves reports
		// back here.
		viewPager.setAdapter(examAdapter);

	}

	/**
	 * Appends one fragment per chosen question, passing its index, the category label and the
	 * category icon. It does not clear earlier entries.
	 */
	private void createExamFragmentList() {
		if (examList != null) {
			for (int i = 0; i < examList.size(); i++) {
				fragments.add(new ExamFragment(i, examList.get(i), types[typeId - 1], resource));
			}
		}

	}

	/**
	 * Builds one 11dp dot per question: the first is orange and the rest are white. The left
	 * margin of 10 is in raw pixels, not dp.
	 */
	private void createIndicators() {
		imageViews = new ImageView[examList.size()];// 父容器每次增加时候创建一个新的下标小圆圈
		for (int i = 0; i < examList.size(); i++) {
			ImageView iv = new ImageView(this);// 下标小圆点
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(11), dip2px(11));
			params.setMargins(10, 0, 0, 0);
			iv.setLayoutParams(params);
			if (i == 0) {
				iv.setBackgroundResource(R.drawable.common_point_orange);
			} else {
				iv.setBackgroundResource(R.drawable.common_point_white);
			}
			imageViews[i] = iv;
			pointButtonLayout.addView(iv);
		}
	}

	/**
	 * Rounds to the nearest pixel: 11dp at density 1.5 gives 16.5 + 0.5 = 17.
	 */
	private int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 
	 * 描述：截取指定键的消息(禁用系统返回键)
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the base handling of a first back press, so
		// the quiz is not left by it; repeated presses still reach super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
			/***** 监控/拦截/屏蔽返回键 *****/
		}
		return super.onKeyDown(keyCode, event);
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
}
