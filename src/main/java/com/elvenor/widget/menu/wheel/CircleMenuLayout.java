package com.elvenor.widget.menu.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Circular menu: the children given in the layout sit in the middle as the centre button, and the
 * items of setMenuItemIconsAndTexts (icon over label) are placed evenly on a circle around it,
 * the first at the top, going clockwise. menuFarword spins the items out from the centre,
 * menuBackword draws them back in; the state listener hears the new state when either finishes.
 * The menu starts folded, with the items hidden.
 */
public class CircleMenuLayout extends ViewGroup {

	/**
	 * Taps on an item (its position in the arrays given) and on the centre.
	 */
	public interface OnMenuItemClickListener {
		void itemClick(View view, int pos);

		void itemCenterClick(View view);
	}

	/**
	 * Called when opening (true) or closing (false) has finished.
	 */
	public interface OnMenuStateChanedListener {
		void onChanged(boolean isOpen);
	}

	private static final long DURATION = 400;
	/** Degrees the items turn through while they spread out. */
	private static final float SPIN = 90f;
	private static final int DEFAULT_TEXT_COLOR = 0xFF333333;

	private final List<View> items = new ArrayList<View>();
	private final float density;
	private OnMenuItemClickListener onMenuItemClickListener;
	private OnMenuStateChanedListener onMenuStateChanedListener;
	private ValueAnimator animator;
	/** 0 folded into the centre, 1 spread on the circle. */
	private float openness;
	private boolean opened;
	private float radius;

	public CircleMenuLayout(Context context) {
		this(context, null);
	}

	public CircleMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// the children from the layout form the centre button
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onMenuItemClickListener != null) {
						onMenuItemClickListener.itemCenterClick(v);
					}
				}
			});
		}
	}

	public void setMenuItemIconsAndTexts(int[] icons, String[] texts) {
		setMenuItemIconsAndTexts(icons, texts, null);
	}

	/**
	 * Replaces the items. The arrays are read by the same position; textColors holds colour
	 * resource ids and may be null for dark grey labels.
	 */
	public void setMenuItemIconsAndTexts(int[] icons, String[] texts, int[] textColors) {
		for (View item : items) {
			removeView(item);
		}
		items.clear();
		int count = Math.max(icons == null ? 0 : icons.length, texts == null ? 0 : texts.length);
		for (int i = 0; i < count; i++) {
			LinearLayout item = new LinearLayout(getContext());
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER_HORIZONTAL);
			if (icons != null && i < icons.length) {
				ImageView icon = new ImageView(getContext());
				icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
				icon.setImageResource(icons[i]);
				int size = (int) (48 * density);
				item.addView(icon, new LinearLayout.LayoutParams(size, size));
			}
			if (texts != null && i < texts.length) {
				TextView text = new TextView(getContext());
				text.setText(texts[i]);
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				text.setGravity(Gravity.CENTER);
				text.setTextColor(textColors != null && i < textColors.length
						? getResources().getColor(textColors[i]) : DEFAULT_TEXT_COLOR);
				item.addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
			final int pos = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onMenuItemClickListener != null && !isCircleMoving()) {
						onMenuItemClickListener.itemClick(v, pos);
					}
				}
			});
			items.add(item);
			addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		placeItems();
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	public void setOnMenuStateChanedListener(OnMenuStateChanedListener onMenuStateChanedListener) {
		this.onMenuStateChanedListener = onMenuStateChanedListener;
	}

	/**
	 * Spreads the items out onto the circle. Does nothing if the menu is open already.
	 */
	public void menuFarword() {
		animateTo(true);
	}

	/**
	 * Folds the items back into the centre. Does nothing if the menu is folded already.
	 */
	public void menuBackword() {
		animateTo(false);
	}

	/**
	 * True while the items are spreading out or folding in.
	 */
	public boolean isCircleMoving() {
		return animator != null && animator.isRunning();
	}

	private void animateTo(final boolean open) {
		if (!isCircleMoving() && opened == open) {
			return;
		}
		if (animator != null) {
			animator.removeAllListeners();
			animator.cancel();
		}
		float target = open ? 1f : 0f;
		animator = ValueAnimator.ofFloat(openness, target);
		animator.setDuration((long) (DURATION * Math.abs(target - openness)));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				openness = (Float) animation.getAnimatedValue();
				placeItems();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				opened = open;
				if (onMenuStateChanedListener != null) {
					onMenuStateChanedListener.onChanged(open);
				}
			}
		});
		animator.start();
	}

	/**
	 * Moves each item from the centre towards its place on the circle by the current openness,
	 * turning the circle as it goes.
	 */
	private void placeItems() {
		int count = items.size();
		for (int i = 0; i < count; i++) {
			View item = items.get(i);
			double angle = Math.toRadians(-90 + 360.0 * i / count - SPIN * (1 - openness));
			item.setTranslationX((float) (radius * openness * Math.cos(angle)));
			item.setTranslationY((float) (radius * openness * Math.sin(angle)));
			item.setAlpha(openness);
			item.setVisibility(openness > 0 ? VISIBLE : INVISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = (int) (300 * density);
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// square unless the height is given
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(width, height) : width;
		}
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
				&& MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			width = Math.min(width, height);
		}
		setMeasuredDimension(width, height);
		measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cx = (r - l) / 2;
		int cy = (b - t) / 2;
		int itemSize = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
			if (items.contains(child)) {
				itemSize = Math.max(itemSize, Math.max(w, h));
			}
		}
		radius = Math.max(0, Math.min(r - l, b - t) / 2f - itemSize / 2f);
		placeItems();
	}
}
