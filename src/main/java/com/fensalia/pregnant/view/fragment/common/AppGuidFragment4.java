/*
 * Last guide page, where one text view slides in from the right, and only after that slide ends
 * does the start button turn red with white text and accept taps. A tap is forwarded to the
 * listener given to setOnStartButtonClickListener, so the hosting code decides what starting does.
 * isAnimOver is cleared in findViews and set in the animation's end callback. onResume starts no
 * animation, so until startAnimation runs to its end, taps do nothing.
 */
package com.fensalia.pregnant.view.fragment.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.common.IAnimation;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class AppGuidFragment4 extends BaseFragment implements IAnimation{

	private TextView cat1;
	private Button startButton;
	private View.OnClickListener onStartButtonClickListener;
	/**
	 * False until the entrance animation finishes; the button's click handler reads it.
	 */
	private boolean isAnimOver;
	
	@Override
	public void findViews(View fragmentView) {
		isAnimOver = false;
		cat1 = (TextView) fragmentView.findViewById(R.id.cat1);
		startButton = (Button) fragmentView.findViewById(R.id.button1);
	}

	@Override
	public void bindViews() {
		startButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Drops the tap if the slide has not finished or no listener is set; the listener
				// is read at tap time, so it may be set after binding.
				if(isAnimOver && getOnStartButtonClickListener() != null) {
					getOnStartButtonClickListener().onClick(v);
				}
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.guid_layout_4, container, false));
	}

	@Override
	public void startAnimation() {
		TranslateAnimation animation1 = new TranslateAnimation(500, 0, 0, 0);
		animation1.setDuration(500);
		animation1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Setting the flag here, not when the slide starts, means taps during the 500 ms
				// slide are ignored.
				isAnimOver = true;
				startButton.setBackgroundResource(R.drawable.red_corner_bg);
				startButton.setTextColor(getResources().getColor(R.color.white));
			}
		});
		cat1.startAnimation(animation1);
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

	public View.OnClickListener getOnStartButtonClickListener() {
		return onStartButtonClickListener;
	}

	public void setOnStartButtonClickListener(View.OnClickListener onStartButtonClickListener) {
		this.onStartButtonClickListener = onStartButtonClickListener;
	}
}
