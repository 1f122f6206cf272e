/*
 * Shows the member's name, avatar and total walked distance, and lets the user pick a daily step
 * goal from a wheel and save it to shared preferences. findViews looks up the views and builds the
 * image options and the controller; bindViews reads those fields, so it depends on findViews
 * having run first. The picked goal lives only in stepCountGoal until the save button writes it to
 * "pedometer_goal_step_count_key"; going back drops it. The distance comes from summing every
 * stored step record and converting the sum through PedometerHelper settings and UnitKit.
 */
package com.fensalia.pregnant.view.common;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.PedometerController;
import com.fensalia.pregnant.model.vo.StepVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.elvenor.widget.imageview.customer.core.CustomShapeImageView;
import com.elvenor.widget.pedometer.PedometerHelper;
import com.elvenor.widget.wheelpicker.view.WheelNumberPicker;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.UnitKit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PedometerGoalActivity extends BaseActivity {

	private TextView memberNameView, distanceView, goalStepCountView,
			saveButton, gobackButton;
	private RelativeLayout goalLayout;
	private CustomShapeImageView headIcon;
	private WheelNumberPicker wheelDataPicker;
	private PedometerController controller;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Goal shown on screen: it is loaded from preferences, replaced by each confirmed wheel
	 * choice, and persisted only by the save button.
	 */
	private int stepCountGoal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pedometer_goal_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
	}

	@Override
	public void findViews() {
		gobackButton = (TextView) findViewById(R.id.pedometer_goal_goback_btn);
		saveButton = (TextView) findViewById(R.id.pedometer_goal_save_btn);
		memberNameView = (TextView) findViewById(R.id.pedometer_personal_name);
		distanceView = (TextView) findViewById(R.id.pedometer_accumulative_distance);
		goalStepCountView = (TextView) findViewById(R.id.pedometer_goal_step_count);
		headIcon = (CustomShapeImageView) findViewById(R.id.pedometer_personal_head);
		goalLayout = (RelativeLayout) findViewById(R.id.pedometer_goal_layout);

		imageLoader=ImageLoader.getInstance();
		// The options must be built here, because bindViews passes them to displayImage.
		initImageOptions();

		controller = new PedometerController(this);

	}

	@Override
	public void bindViews() {
		memberNameView.setText(PreferenceKit.getSharedPreference(this,
				"member_name", "游客"));
		imageLoader.displayImage(bomaApplication.getUserAgent().getUserHead(), headIcon, options, new SimpleImageLoadingListener());
		LogTools.e(this,"++++++++++"+bomaApplication.getUserAgent().getNickName()+bomaApplication.getUserAgent().getUserHead());
		// A missing key gives 6000, which is one of the wheel's entries (2000 to 30000), so the
		// picker can show it.
		stepCountGoal = PreferenceKit.getSharedPreferenceAsInt(this,
				"pedometer_goal_step_count_key", 6000);
		goalStepCountView.setText(String.format(
				getString(R.string.pedometer_goal_step_count), stepCountGoal));

		// LinkedHashMap keeps insertion order, so the wheel lists 29 ascending goals: 2000, 3000,
		// … 30000, each with its own number as label.
		LinkedHashMap<Integer, String> budgetData = new LinkedHashMap<Integer, String>();
		for (int i = 2; i <= 30; i++) {
			budgetData.put(1000 * i, (1000 * i) + "");
		}
		wheelDataPicker = new WheelNumberPicker(this, "", budgetData);
		wheelDataPicker.generatePicker();
		wheelDataPicker.setShowedData(stepCountGoal);
		gobackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves whatever stepCountGoal holds, so saving without picking rewrites the
				// loaded value.
				PreferenceKit.setSharedPreferenceAsInt(
						PedometerGoalActivity.this,
						"pedometer_goal_step_count_key", stepCountGoal);
				finish();
			}
		});

		goalLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wheelDataPicker.showPicker(v);
			}
		});

		wheelDataPicker
				.setOnPositiveButtonClick(new WheelNumberPicker.OnPositiveButtonClick() {

					@Override
					public void onReceivedSingleResult(String name, int value) {
						// Updates only memory and the label; nothing is stored until save is
						// tapped.
						stepCountGoal = value;
						goalStepCountView.setText(String.format(
								getString(R.string.pedometer_goal_step_count),
								stepCountGoal));
					}

					// Left empty: this wheel is built with a single column of data.
					@Override
					public void onReceivedDoubleResult(String name1,
							String name2, int value1, int value2) {

					}
				});

		getAllStepCount();

	}

	private void getAllStepCount() {
		// Copies the controller's records into a new list; ArrayList.addAll throws if it is given
		// null.
		List<StepVo> stepList = new ArrayList<StepVo>();
		stepList.addAll(controller.getMemberStepList());
		// Sum of getSteps over all records; an empty list gives 0 and a distance of 0.
		long stepTotal = 0;
		for (int i = 0; i < stepList.size(); i++) {
			stepTotal = stepTotal + stepList.get(i).getSteps();
		}
		
		
		// The helper's settings are overwritten with fixed weight 50, step length 45 and unit
		// "imperial" on every call, and stepLength and isMetric are then read back from those
		// settings.
		PedometerHelper helper=new PedometerHelper(this);
		helper.onCreate();
		helper.getPedometerSettings().setBodyWeight(50);
		helper.getPedometerSettings().setStepLength(45);
		helper.getPedometerSettings().setUnit("imperial");
		float stepLength = helper.getPedometerSettings().getStepLength();
		LogTools.e(this,"stepLength"+stepLength);
		LogTools.e(this,"stepTotal"+stepTotal);
		boolean isMetric = helper.getPedometerSettings().isMetric();
		float distance=UnitKit.getStepCountToDistance(isMetric, stepTotal, stepLength);

		// Values in [0, 1) are scaled by 1000 and shown with the metre string, for example 0.35
		// becomes 350.0; values of 1 or more use the kilometre string. A negative or NaN distance
		// matches neither branch and leaves the view's text as it was.
		if (distance < 1 && distance >= 0) {
			distance = distance * 1000;
			distanceView.setText(String.format(
					getString(R.string.pedometer_distance_metre), distance));
		} else if (distance >= 1) {
			distanceView.setText(String.format(
					getString(R.string.pedometer_distance_kilometre), distance));
		}

	}
	
	private void initImageOptions()
	 {
		 // One drawable serves as the placeholder for an empty URI, a failed load and loading in
		 // progress. Images are cached in memory and on disk, and the Handler is bound to the
		 // thread calling this method, which is findViews.
		 options=new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.personal_information_icon)
				  .showImageOnFail(R.drawable.personal_information_icon)
				  .showImageOnLoading(R.drawable.personal_information_icon)
				  .cacheInMemory(true)
				  .cacheOnDisk(true)
				  .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				  .displayer(new SimpleBitmapDisplayer())
				  .handler(new Handler()).build();
	 }

}
