package com.fensalia.pregnant.controller;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * View animations of the question pages: fading an answered page or a wrong answer out of sight.
 */
public class AnimationController {

	/**
	 * Fades the view from opaque to transparent over durationMillis, starting after delayMillis,
	 * and hides it (GONE) when the fade ends.
	 */
	public void fadeOut(final View view, long durationMillis, long delayMillis) {
		AlphaAnimation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(durationMillis);
		animation.setStartOffset(delayMillis);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		view.startAnimation(animation);
	}
}
