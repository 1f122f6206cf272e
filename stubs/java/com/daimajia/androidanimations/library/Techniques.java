// Stand-in for AndroidViewAnimations (com.daimajia.androidanimations.library), which no registry
// serves here: the techniques the app plays, built from android.animation property animators.
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The animations YoYo can play on a view; each leaves the view as it found it.
 */
public enum Techniques {

	/** Grows by a tenth and back. */
	Pulse {
		@Override
		Animator getAnimator(View target) {
			AnimatorSet set = new AnimatorSet();
			set.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.1f, 1f),
					ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.1f, 1f));
			return set;
		}
	},
	/** Shakes sideways, dying down. */
	Shake {
		@Override
		Animator getAnimator(View target) {
			return ObjectAnimator.ofFloat(target, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
		}
	},
	/** Jumps up twice, the second time lower. */
	Bounce {
		@Override
		Animator getAnimator(View target) {
			return ObjectAnimator.ofFloat(target, "translationY", 0, 0, -30, 0, -15, 0, 0);
		}
	};

	abstract Animator getAnimator(View target);
}
