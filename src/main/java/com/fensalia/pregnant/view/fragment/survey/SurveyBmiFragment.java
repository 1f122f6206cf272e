/*
 * Collects height and weight for one survey step, computes a BMI and a BMI-weighted score, and
 * hands the result to the listener set by the host. bindViews prefills both fields from shared
 * preferences and wires the buttons. A tap on next waits one second, then range-checks the values,
 * fades the layout out, saves them and reports them. The score is the sum of the test values of
 * the given survey type's questions, scaled by BMI band. The back button asks for confirmation
 * before finishing the activity.
 */
package com.fensalia.pregnant.view.fragment.survey;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.AnimationController;
import com.fensalia.pregnant.model.vo.SurveyPostVo;
import com.fensalia.pregnant.model.vo.SurveyTypeRecordVo;
import com.fensalia.pregnant.model.vo.SurveyTypeVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.widget.CommonDialog;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyBmiFragment extends BaseFragment {

	private Button nextButton;
	private EditText heightEdit, weightEdit;
	private ImageView gobackButton;
	/**
	 * Step index, saved as survey_record_state and passed to the listener.
	 */
	private int position;
	private TextView lifeStyleView, bodyHealthView, physiologyView;
	private RelativeLayout layout;
	private AnimationController animationController;
	private SurveyIssueFragment.OnNextViewClickListner onNextViewClickListner;
	private SurveyTypeVo surveyTypeVo;
	/**
	 * True from a tap on next until its delayed check runs, so further taps in that second
	 * schedule nothing.
	 */
	private boolean pending;

	public SurveyIssueFragment.OnNextViewClickListner getOnNextViewClickListner() {
		return onNextViewClickListner;
	}

	public void setOnNextViewClickListner(
			SurveyIssueFragment.OnNextViewClickListner nextViewClickListner) {
		this.onNextViewClickListner = nextViewClickListner;
	}

	public SurveyBmiFragment() {
	}

	public SurveyBmiFragment(int position, SurveyTypeVo typeVo) {
		this.position = position;
		this.surveyTypeVo = typeVo;
		// On recreation the system uses the empty constructor, and createView reads these back.
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putSerializable("surveyTypeVo", typeVo);
		setArguments(args);
	}

	@Override
	public void bindViews() {
		initIcon();
		animationController = new AnimationController();
		String height = PreferenceKit.getSharedPreference(getActivity(),
				"member_height", "");
		// A stored height of "0" is not shown, while any non-empty stored weight is.
		if (height.length() > 0 && !height.equals("0")) {
			heightEdit.setText("" + height);
		}
		String weight = PreferenceKit.getSharedPreference(getActivity(),
				"member_weight", "");
		if (weight.length() > 0) {
			weightEdit.setText("" + weight);
		}
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final String heightString = heightEdit.getText().toString()
						.trim();
				final String weightString = weightEdit.getText().toString()
						.trim();
				// This check rejects only blank input, exactly "0" or a weight of a lone ".".
				// Other values are range-checked after the one-second delay.
				if (heightString.trim().equals("0")
						|| weightString.trim().equals("0")
						|| weightString.trim().equals(".")
						|| weightString.trim().equals("")
						|| heightString.trim().equals("")) {
					ViewKit.showToast(getActivity(), "输入信息有误");
				} else if (!pending) {
					pending = true;
					// The Handler binds to the thread running onClick, so the delayed check runs
					// on that thread and can touch views and show toasts.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							pending = false;

							int height = Integer.parseInt(heightString);
							float weight = (float) Double
									.parseDouble(weightString);
							// Both bounds are exclusive, so a weight of 150 or a height of 250 is
							// rejected with a toast and nothing is saved.
							if (weight > 0 && weight < 150 && height > 0
									&& height < 250) {

								animationController.fadeOut(layout, 1000, 0);
								PreferenceKit.setSharedPreference(
										getActivity(),
										"member_weight",
										weightEdit.getText()
												.toString());
								PreferenceKit.setSharedPreference(
										getActivity(),
										"member_height",
										heightEdit.getText()
												.toString());
								// Records this step's position as the latest answered step, the
								// same key each question step writes.
								PreferenceKit.setSharedPreference(
										getActivity(),
										"survey_record_state", position
												+ "");
								if (getOnNextViewClickListner() != null) {
									SurveyPostVo postVo = new SurveyPostVo();
									// The multiply applies before the cast, so 62.7 is sent as
									// 62700.
									postVo.setWeight((int) (weight * 1000));
									postVo.setHeight(height);
									// Height is divided by 100 before squaring, so 62.7 and 165
									// give 62.7 / (1.65 * 1.65) ≈ 23.03.
									float fbmi = weight
											/ ((height / 100f) * (height / 100f));
									// Sent scaled by ten, so 23.03 becomes about 230.3.
									postVo.setBmi(fbmi * 10);
									int score = 0;
									// The raw score is the sum of every question's test value, and
									// it is sent as the total score.
									for (int i = 0; i < surveyTypeVo
											.getQuestionList().size(); i++) {
										score += surveyTypeVo.getQuestionList()
												.get(i).getTestValue();
									}
									postVo.setBmiTotalScore(score);
									int bmiScore = score;
									// Bands: below 18 and above 25 up to 30 keep two thirds, 18 to
									// 25 keeps all, above 30 keeps a third. Integer division runs
									// after the multiply, so a score of 10 gives 6 or 3.
									if(fbmi < 18){
										bmiScore = score * 2/3;
									}else if(fbmi >25&&fbmi<=30){
										bmiScore = score * 2/3;
									}else if(fbmi >=18&&fbmi <=25){
									}else{
										bmiScore = score/3;
									}
									postVo.setBmiScore(bmiScore);
									// Takes the questionnaire id from the first question, so the
									// question list must not be empty.
									postVo.setQuestionId(surveyTypeVo
											.getQuestionList().get(0)
											.getQuestionnaireId());
									// The BMI step passes its post object, the raw score as
									// points, zero as score, no option id or question id, and
									// "bmi" as title.
									getOnNextViewClickListner()
											.onClick(v, position, postVo,
													score, 0, null, "bmi",null);
								}
							} else {
								ViewKit.showToast(getActivity(), "参数有误");
							}
						}
					}, 1000);
				}

			}
		});

		gobackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogShow();

			}
		});
	}

	/**
	 * Highlights the icon of each category that has a non-empty entry in the stored survey record.
	 * A missing or malformed record parses into an empty one, so no icons are highlighted.
	 */
	private void initIcon() {
		SurveyTypeRecordVo vo = null;
		try {
			JSONObject object = new JSONObject(PreferenceKit
					.getSharedPreference(getActivity(), "survey_record_type",
							""));
			vo = new SurveyTypeRecordVo(object);
		} catch (JSONException e) {
			e.printStackTrace();
			vo = new SurveyTypeRecordVo();
		}
		if (vo.getBodyHealth() != null && vo.getBodyHealth().length() > 0) {
			bodyHealthView
					.setBackgroundResource(R.drawable.survey_body_health_light);
		}
		if (vo.getLifeStyle() != null && vo.getLifeStyle().length() > 0) {
			lifeStyleView
					.setBackgroundResource(R.drawable.survey_life_style_light);
		}

		if (vo.getPhysiology() != null && vo.getPhysiology().length() > 0) {
			physiologyView
					.setBackgroundResource(R.drawable.survey_physiology_health_light);
		}
	}

	@Override
	public void findViews(View view) {
		nextButton = (Button) view.findViewById(R.id.common_bmi_next);
		weightEdit = (EditText) view.findViewById(R.id.common_bmi_weight);
		heightEdit = (EditText) view.findViewById(R.id.common_bmi_height);
		gobackButton = (ImageView) view.findViewById(R.id.common_bmi_goback);
		bodyHealthView = (TextView) view.findViewById(R.id.survey_bmi_bodyhealth);
		physiologyView = (TextView) view.findViewById(R.id.survey_bmi_physiology);
		lifeStyleView = (TextView) view.findViewById(R.id.survey_bmi_lifestyle);
		layout = (RelativeLayout) view.findViewById(R.id.survey_bmi_layout);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		// Restores position and survey type from the arguments before the view is built, so the
		// click handlers see them after recreation.
		position = getArguments().getInt("position");
		surveyTypeVo = (SurveyTypeVo) getArguments().getSerializable("surveyTypeVo");
		View view = inflater.inflate(R.layout.survey_bmi_fragment, container,
				false);
		return initView(view);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
	}

	/**
	 * The positive button "否" (no) only dismisses the dialog. The negative button "是" (yes) closes
	 * the activity. setCancelable(false) forces a choice.
	 */
	private void dialogShow() {
		CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
		builder.setMessage("").setTitle("你确定要放弃数据吗?")
				.setPositiveButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setNegativeButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						getActivity().finish();
					}
				});
		CommonDialog alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
}
