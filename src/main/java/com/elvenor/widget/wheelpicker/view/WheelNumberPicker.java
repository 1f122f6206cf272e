package com.elvenor.widget.wheelpicker.view;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvenor.widget.wheelpicker.core.AbstractWheel;
import com.elvenor.widget.wheelpicker.core.OnWheelChangedListener;

/**
 * Popup picker of one or two number wheels. Each wheel shows the labels of a value-to-label map
 * in the map's order (or the numbers min to max); confirming reports the chosen labels and
 * values, through onReceivedSingleResult for one wheel and onReceivedDoubleResult for two.
 */
public class WheelNumberPicker extends WheelPickerPanel {

	/** Receives the chosen item(s) when the confirm button is pressed. */
	public interface OnPositiveButtonClick {
		void onReceivedSingleResult(String label, int value);

		void onReceivedDoubleResult(String firstLabel, String secondLabel, int firstValue,
				int secondValue);
	}

	private final List<Integer> firstValues = new ArrayList<Integer>();
	private final List<String> firstLabels = new ArrayList<String>();
	private final List<Integer> secondValues = new ArrayList<Integer>();
	private final List<String> secondLabels = new ArrayList<String>();
	private int firstIndex, secondIndex;
	private String firstUnit, secondUnit;
	private AbstractWheel firstWheel, secondWheel;
	private TextView firstUnitView, secondUnitView;
	private OnPositiveButtonClick onPositiveButtonClick;

	/** One wheel with the entries of data (value to label). */
	public WheelNumberPicker(Context context, String title, LinkedHashMap<Integer, String> data) {
		this(context, title, data, null);
	}

	/** Two wheels side by side; secondData null gives one wheel. */
	public WheelNumberPicker(Context context, String title, LinkedHashMap<Integer, String> firstData,
			LinkedHashMap<Integer, String> secondData) {
		super(context, title);
		putAll(firstData, firstValues, firstLabels);
		if (secondData != null) {
			putAll(secondData, secondValues, secondLabels);
		}
	}

	/**
	 * One wheel with the numbers min, min + step, ... up to max, on current.
	 */
	public WheelNumberPicker(Context context, int step, String title, int min, int max, int current) {
		super(context, title);
		for (int value = min; value <= max; value += Math.max(step, 1)) {
			firstValues.add(value);
			firstLabels.add(String.valueOf(value));
		}
		setShowedData(current);
	}

	private static void putAll(Map<Integer, String> data, List<Integer> values, List<String> labels) {
		for (Map.Entry<Integer, String> entry : data.entrySet()) {
			values.add(entry.getKey());
			labels.add(entry.getValue());
		}
	}

	public void setOnPositiveButtonClick(OnPositiveButtonClick onPositiveButtonClick) {
		this.onPositiveButtonClick = onPositiveButtonClick;
	}

	/** Selects value on the (first) wheel; a value not offered is ignored. */
	public void setShowedData(int value) {
		int index = firstValues.indexOf(value);
		if (index >= 0) {
			firstIndex = index;
			if (firstWheel != null) {
				firstWheel.setCurrentItem(index);
			}
		}
	}

	/** Selects first and second on the two wheels; a value not offered is ignored. */
	public void setShowedData(int first, int second) {
		setShowedData(first);
		int index = secondValues.indexOf(second);
		if (index >= 0) {
			secondIndex = index;
			if (secondWheel != null) {
				secondWheel.setCurrentItem(index);
			}
		}
	}

	/** Unit texts shown right of the first and second wheel (e.g. "cm"); null shows none. */
	public void showLabelTitle(String firstUnit, String secondUnit) {
		this.firstUnit = firstUnit;
		this.secondUnit = secondUnit;
		showUnit(firstUnitView, firstUnit);
		showUnit(secondUnitView, secondUnit);
	}

	private static void showUnit(TextView unitView, String unit) {
		if (unitView != null) {
			unitView.setText(unit);
			unitView.setVisibility(unit == null ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	protected void addWheels(LinearLayout row) {
		OnWheelChangedListener listener = new OnWheelChangedListener() {

			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				if (wheel == firstWheel) {
					firstIndex = newValue;
				} else {
					secondIndex = newValue;
				}
			}
		};
		firstWheel = newWheel(firstLabels.toArray(new String[0]), firstIndex, false);
		firstWheel.addChangingListener(listener);
		firstUnitView = newText(null, Color.BLACK);
		row.addView(firstWheel);
		row.addView(firstUnitView);
		showUnit(firstUnitView, firstUnit);
		secondWheel = null;
		secondUnitView = null;
		if (!secondValues.isEmpty()) {
			secondWheel = newWheel(secondLabels.toArray(new String[0]), secondIndex, false);
			secondWheel.addChangingListener(listener);
			secondUnitView = newText(null, Color.BLACK);
			row.addView(secondWheel);
			row.addView(secondUnitView);
			showUnit(secondUnitView, secondUnit);
		}
	}

	@Override
	protected void onPositive() {
		if (onPositiveButtonClick == null) {
			return;
		}
		if (secondValues.isEmpty()) {
			onPositiveButtonClick.onReceivedSingleResult(firstLabels.get(firstIndex),
					firstValues.get(firstIndex));
		} else {
			onPositiveButtonClick.onReceivedDoubleResult(firstLabels.get(firstIndex),
					secondLabels.get(secondIndex), firstValues.get(firstIndex),
					secondValues.get(secondIndex));
		}
	}
}
