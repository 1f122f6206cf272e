package com.elvenor.widget.wheelpicker.view;

import java.util.Locale;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvenor.widget.wheelpicker.core.AbstractWheel;

/**
 * Common part of the wheel pickers: a panel with a title bar (cancel, title, confirm) over a row
 * of wheels, shown in a PopupWindow at the bottom of the screen. Subclasses add their wheels in
 * {@link #addWheels(LinearLayout)} and report the choice in {@link #onPositive()}; the confirm
 * button calls it and closes the popup, the cancel button only closes it.
 */
abstract class WheelPickerPanel extends LinearLayout {

	/** Text of the cancel button in the title bar. */
	static final String NEGATIVE_TEXT = "取消";
	/** Text of the confirm button in the title bar. */
	static final String POSITIVE_TEXT = "确定";

	private final String title;
	private PopupWindow popupWindow;
	private boolean outsideTouchable = true;
	private boolean popupFocusable;
	private boolean generated;

	WheelPickerPanel(Context context, String title) {
		super(context);
		this.title = title == null ? "" : title;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
	}

	/** Adds the wheels (and their unit labels) to the horizontal row. */
	protected abstract void addWheels(LinearLayout row);

	/** Reports the current choice to the listener; called by the confirm button. */
	protected abstract void onPositive();

	/**
	 * Builds the panel from the picker's current values; calling it again rebuilds it.
	 */
	public void generatePicker() {
		removeAllViews();
		LinearLayout titleBar = new LinearLayout(getContext());
		titleBar.setOrientation(HORIZONTAL);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
		TextView negative = newText(NEGATIVE_TEXT, Color.GRAY);
		negative.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPicker();
			}
		});
		TextView titleView = newText(title, Color.BLACK);
		titleView.setGravity(Gravity.CENTER);
		TextView positive = newText(POSITIVE_TEXT, Color.rgb(0xFF, 0x80, 0x00));
		positive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPicker();
				onPositive();
			}
		});
		titleBar.addView(negative);
		titleBar.addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		titleBar.addView(positive);
		addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		addWheels(row);
		addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		generated = true;
	}

	/**
	 * Shows the picker at the bottom of the window that holds parent. Does nothing while it is
	 * already showing.
	 */
	public void showPicker(View parent) {
		if (!generated) {
			generatePicker();
		}
		if (popupWindow == null) {
			popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		if (popupWindow.isShowing()) {
			return;
		}
		popupWindow.setOutsideTouchable(outsideTouchable);
		popupWindow.setFocusable(popupFocusable);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	/**
	 * Whether a touch outside the picker closes it (true by default). Applies from the next
	 * {@link #showPicker(View)}.
	 */
	public void setOutSideTouchble(boolean touchable) {
		outsideTouchable = touchable;
	}

	/**
	 * Besides the panel itself, makes the popup focusable (so the back key closes it). Applies
	 * from the next {@link #showPicker(View)}.
	 */
	@Override
	public void setFocusable(boolean focusable) {
		super.setFocusable(focusable);
		popupFocusable = focusable;
	}

	boolean isGenerated() {
		return generated;
	}

	void dismissPicker() {
		if (isShowing()) {
			popupWindow.dismiss();
		}
	}

	/** A new wheel showing labels, on current, wrapping around if cyclic. */
	AbstractWheel newWheel(String[] labels, int current, boolean cyclic) {
		AbstractWheel wheel = new AbstractWheel(getContext());
		wheel.setItems(labels);
		wheel.setCyclic(cyclic);
		wheel.setCurrentItem(current);
		return wheel;
	}

	TextView newText(String text, int color) {
		TextView textView = new TextView(getContext());
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		textView.setPadding(padding, padding, padding, padding);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setTextColor(color);
		textView.setText(text);
		return textView;
	}

	/** Labels for the numbers min to max, each written with format (e.g. "%d年"). */
	static String[] numberLabels(int min, int max, String format) {
		String[] labels = new String[Math.max(max - min + 1, 1)];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = String.format(Locale.US, format, min + i);
		}
		return labels;
	}
}
