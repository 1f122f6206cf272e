/*
 * Shows one two-option survey question with a banner image and reports the chosen answer to the
 * listener set by the host. findViews fills the title, text and option labels from the question.
 * It also highlights the icon matching the title, plus any categories marked in the stored survey
 * record. A tap saves the step position, disables both answers, fades the layout and starts a
 * one-second Timer whose task sends message 1 or 2 to handler. handler then re-enables the buttons
 * and calls the listener with the chosen option's id and score.
 */
package com.fensalia.pregnant.view.fragment.survey;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.AnimationController;
import com.fensalia.pregnant.model.vo.SurveyPostVo;
import com.fensalia.pregnant.model.vo.SurveyQuestionVo;
import com.fensalia.pregnant.model.vo.SurveyTypeRecordVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.widget.CommonDialog;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyIssueFragment extends BaseFragment {

	private TextView yesButton;
	private TextView noButton;
	private TextView physiologyView;
	private TextView lifeStyleView;
	private TextView bodyHealthView;
	private TextView bmiView;
	private Button goback;
	private TextView titleView;
	private TextView contentView;
	private int position;
	private String title;
	private ImageView bannerView;
	private AnimationController animationController;
	private LinearLayout layout;
	private SurveyQuestionVo questionVo;
	private OnNextViewClickListner onNextViewClickListner;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	/**
	 * Created with the fragment, so its messages are handled on that thread's looper. The Timer
	 * threads reach the UI only through this handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				yesButton.setEnabled(true);
				noButton.setEnabled(true);
				int score1 = 0;
				// The score is the question's test value only when the chosen option is marked
				// correct. With a test value of 5, a correct answer reports points 5 and score 5,
				// otherwise points 5 and score 0.
				if (questionVo.getOptionsList().get(0).isCorrectAnswer()) {
					score1 = questionVo.getTestValue();
				}
				// No null check here, because a message is only sent when the listener was
				// non-null at tap time.
				getOnNextViewClickListner().onClick(
						yesButton,
						position,
						null,
						questionVo.getTestValue(),
						score1,
						questionVo.getOptionsList().get(0)
								.getQuestionnaireTestOptionId(), title,
						questionVo.getTestId());
			}
				break;
			case 2: {
				yesButton.setEnabled(true);
				noButton.setEnabled(true);
				int score2 = 0;
				// Same as message 1, but for the second option, which backs the no button.
				if (questionVo.getOptionsList().get(1).isCorrectAnswer()) {
					score2 = questionVo.getTestValue();
				}
				getOnNextViewClickListner().onClick(
						noButton,
						position,
						null,
						questionVo.getTestValue(),
						score2,
						questionVo.getOptionsList().get(1)
								.getQuestionnaireTestOptionId(), title,
						questionVo.getTestId());
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Both constructors build the image options, since bindViews passes them to the image loader.
	 */
	public SurveyIssueFragment() {
		initImageOptions();
	}

	public SurveyIssueFragment(int position, String title,
			SurveyQuestionVo vo) {
		this.position = position;
		this.title = title;
		this.questionVo = vo;
		initImageOptions();
		// On recreation the system uses the empty constructor, and createView reads these back.
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putString("title", title);
		args.putSerializable("questionVo", vo);
		setArguments(args);
	}

	@Override
	public void findViews(View view) {
		yesButton = (TextView) view.findViewById(R.id.survey_issue_yes_button);
		noButton = (TextView) view.findViewById(R.id.survey_issue_no_button);
		titleView = (TextView) view.findViewById(R.id.survey_issue_title);
		contentView = (TextView) view.findViewById(R.id.survey_issue_text);
		physiologyView = (TextView) view
				.findViewById(R.id.survey_physiology_health);
		lifeStyleView = (TextView) view.findViewById(R.id.survey_life_style);
		bodyHealthView = (TextView) view.findViewById(R.id.survey_body_health);
		bmiView = (TextView) view.findViewById(R.id.suvey_bmi);
		bannerView = (ImageView) view.findViewById(R.id.survey_banner);
		goback = (Button) view.findViewById(R.id.survey_issue_goback);
		layout = (LinearLayout) view.findViewById(R.id.survey_issue_layout);
		// Uses title and questionVo, which createView restores from the arguments before the view
		// is built.
		titleView.setText(title);
		contentView.setText(questionVo.getTestContent());
		imageLoader = ImageLoader.getInstance();
		// Option 0 labels the yes button and option 1 the no button, so the question needs at
		// least two options.
		yesButton.setText(questionVo.getOptionsList().get(0).getContent());
		noButton.setText(questionVo.getOptionsList().get(1).getContent());
		// The title is compared with the lifestyle, body health and physiology category names to
		// light the current category's icon.
		if(title.equals("生活方式")){
			lifeStyleView.setBackgroundResource(R.drawable.survey_life_style_light);
		}else if(title.equals("身体健康")){
			bodyHealthView
			.setBackgroundResource(R.drawable.survey_body_health_light);
		}else if(title.equals("生理健康")){
			physiologyView
			.setBackgroundResource(R.drawable.survey_physiology_health_light);
		}
		// Runs after the title-based highlight and adds the icons of categories already recorded,
		// including BMI.
		initIcon();

		animationController = new AnimationController();
	}

	@Override
	public void bindViews() {
		// The options show the bundled banner while loading, on failure and for an empty URL, and
		// cache the image in memory and on disk.
		imageLoader.displayImage(questionVo.getTestImgUrl(),
				bannerView, options);
		
		yesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the position before the delay, so the step counts as reached even if the
				// activity closes during the fade.
				PreferenceKit.setSharedPreference(getActivity(),
						"survey_record_state", position + "");
				// Disabling both answers stops a second tap from scheduling another report.
				// handler re-enables them when it reports.
				yesButton.setEnabled(false);
				noButton.setEnabled(false);
				if (getOnNextViewClickListner() != null) {
					animationController.fadeOut(layout, 1000, 0);
					// Each tap gets its own Timer. The task cancels it after sending the message,
					// so its thread does not stay alive.
					final Timer timer = new Timer();
					TimerTask task = new TimerTask() {
						public void run() {
							handler.sendEmptyMessage(1);
							timer.cancel();
						}
					};
					timer.schedule(task, 1000);
				}
			}
		});

		noButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PreferenceKit.setSharedPreference(getActivity(),
						"survey_record_state", position + "");
				yesButton.setEnabled(false);
				noButton.setEnabled(false);
				if (getOnNextViewClickListner() != null) {
					animationController.fadeOut(layout, 1000, 0);
					final Timer timer = new Timer();
					TimerTask task = new TimerTask() {
						public void run() {
							handler.sendEmptyMessage(2);
							timer.cancel();
						}
					};
					timer.schedule(task, 1000);
				}
			}
		});

		goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogShow();
			}
		});
	}

	/**
	 * Reads survey_record_type as JSON. A missing or malformed value falls back to an empty
	 * record, so nothing extra is lit.
	 */
	public void initIcon() {
		SurveyTypeRecordVo vo = null;
		try {
			JSONObject object = new JSONObject(PreferenceKit.getSharedPreference(getActivity(),"survey_record_type",""));
			vo  = new SurveyTypeRecordVo(object);
		} catch (JSONException e) {
			e.printStackTrace();
			vo = new SurveyTypeRecordVo();
		}
		if (vo.getBmi() != null && vo.getBmi().length() > 0) {
			bmiView.setBackgroundResource(R.drawable.survey_weight_index_light);
			
		}
		if (vo.getBodyHealth() != null && vo.getBodyHealth().length() > 0) {
			setBodyHealthView(R.drawable.survey_body_health_light);
		}
		if (vo.getLifeStyle() != null && vo.getLifeStyle().length() > 0) {
			setLifeStyleView(R.drawable.survey_life_style_light);
		}
		if (vo.getPhysiology() != null && vo.getPhysiology().length() > 0) {
			setPhysiologyView(R.drawable.survey_physiology_health_light);
		}
	}

	/**
	 * Arguments are read before inflating so that findViews has the title and question after
	 * recreation.
	 */
	public View createView(LayoutInflater inflater, ViewGroup container) {
		position = getArguments().getInt("position");
		title = getArguments().getString("title");
		questionVo = (SurveyQuestionVo) getArguments().getSerializable("questionVo");
		View view = inflater.inflate(R.layout.survey_issue_fragment, container,
				false);
		return initView(view);
	}

	public OnNextViewClickListner getOnNextViewClickListner() {
		return onNextViewClickListner;
	}

	public void setOnNextViewClickListner(
			OnNextViewClickListner onNextViewClickListner) {
		this.onNextViewClickListner = onNextViewClickListner;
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

	public void setBmiView(int bmi) {
		bmiView.setBackgroundResource(bmi);
	}

	public void setPhysiologyView(int physiology) {
		this.physiologyView.setBackgroundResource(physiology);
	}

	public void setLifeStyleView(int lifeStyle) {
		this.lifeStyleView.setBackgroundResource(lifeStyle);
	}

	public void setBodyHealthView(int bodyHealth) {
		this.bodyHealthView.setBackgroundResource(bodyHealth);
	}

	/**
	 * Reads the title from the view, so it works only after findViews has run.
	 */
	public String getTitleText() {
		return titleView.getText().toString();
	}

	/**
	 * postVo is set only by the BMI step. point is the question's full value, score is what was
	 * earned, and optionUuid is the chosen option's id.
	 */
	public interface OnNextViewClickListner {
		public void onClick(View v, int position, SurveyPostVo postVo,
				int point, int score, String optionUuid, String title,
				String quetionId);
	}

	private void initImageOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.survey_banner)
				.showImageOnFail(R.drawable.survey_banner)
				.showImageForEmptyUri(R.drawable.survey_banner)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}

	/**
	 * "否" (no) dismisses the dialog and "是" (yes) finishes the activity. The dialog cannot be
	 * cancelled without choosing.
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

	public SurveyQuestionVo getQuestionVo() {
		return questionVo;
	}

	public void setQuestionVo(SurveyQuestionVo questionVo) {
		this.questionVo = questionVo;
	}
}
