package com.elvenor.widget.wheelpicker.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.elvenor.widget.wheelpicker.core.AbstractWheel;
import com.elvenor.widget.wheelpicker.core.OnWheelChangedListener;

/**
 * Popup picker of a decimal number as two wheels, the whole part and the digits after the point
 * (e.g. 1..300 and 0..9 for a weight like 62.5). Confirming reports both parts as labels and as
 * ints.
 */
public class WheelFloatNumberPicker extends WheelPickerPanel {

	/** Receives the two parts when the confirm button is pressed. */
	public interface OnFloatNumberPositiveButtonClick {
		void onReceivedDoubleResult(String firstLabel, String secondLabel, int firstValue,
				int secondValue);
	}

	private final int firstMin, firstMax, secondMin, secondMax;
	private int firstValue, secondValue;
	private AbstractWheel firstWheel, secondWheel;
	private OnFloatNumberPositiveButtonClick onPositiveButtonClick;

	/**
	 * The whole part runs firstMin..firstMax starting on firstCurrent, the fraction secondMin..
	 * secondMax starting on secondCurrent.
	 */
	public WheelFloatNumberPicker(Context context, String title, int firstMin, int firstMax,
			int firstCurrent, int secondMin, int secondMax, int secondCurrent) {
		super(context, title);
		this.firstMin = firstMin;
		this.firstMax = Math.max(firstMax, firstMin);
		this.secondMin = secondMin;
		this.secondMax = Math.max(secondMax, secondMin);
		setShowedData(firstCurrent, secondCurrent);
	}

	public void setOnPositiveButtonClick(OnFloatNumberPositiveButtonClick onPositiveButtonClick) {
		this.onPositiveButtonClick = onPositiveButtonClick;
	}

	/** Selects first and second, each clamped to its wheel's range. */
	public void setShowedData(int first, int second) {
		firstValue = Math.min(Math.max(first, firstMin), firstMax);
		secondValue = Math.min(Math.max(second, secondMin), secondMax);
		if (firstWheel != null) {
			firstWheel.setCurrentItem(firstValue - firstMin);
			secondWheel.setCurrentItem(secondValue - secondMin);
		}
	}

	@Override
	protected void addWheels(LinearLayout row) {
		firstWheel = newWheel(numberLabels(firstMin, firstMax, "%d"), firstValue - firstMin, false);
		secondWheel = newWheel(numberLabels(secondMin, secondMax, "%d"), secondValue - secondMin,
				false);
		OnWheelChangedListener listener = new OnWheelChangedListener() {

			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				if (wheel == firstWheel) {
					firstValue = firstMin + newValue;
				} else {
					secondValue = secondMin + newValue;
				}
			}
		};
		firstWheel.addChangingListener(listener);
		secondWheel.addChangingListener(listener);
		row.addView(firstWheel);
		row.addView(newText(".", Color.BLACK));
		row.addView(secondWheel);
	}

	@Override
	protected void onPositive() {
		if (onPositiveButtonClick != null) {
			onPositiveButtonClick.onReceivedDoubleResult(String.valueOf(firstValue),
					String.valueOf(secondValue), firstValue, secondValue);
		}
	}
}
