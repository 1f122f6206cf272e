// Stand-in for AndroidViewAnimations (com.daimajia.androidanimations.library), which no registry
// serves here: YoYo.with(technique).duration(ms).playOn(view) runs the technique's property
// animation on the view.
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.view.View;

public class YoYo {

	public static AnimationComposer with(Techniques technique) {
		return new AnimationComposer(technique);
	}

	/**
	 * Collects the settings of one animation; playOn starts it.
	 */
	public static class AnimationComposer {

		private final Techniques technique;
		private long duration = 1000;

		private AnimationComposer(Techniques technique) {
			this.technique = technique;
		}

		public AnimationComposer duration(long duration) {
			this.duration = duration;
			return this;
		}

		public void playOn(View target) {
			Animator animator = technique.getAnimator(target);
			animator.setDuration(duration);
			animator.start();
		}
	}
}
