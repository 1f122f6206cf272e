package com.elvenor.widget.wheelpicker.core;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * A vertical wheel of text items built on {@link NumberPicker}. Items are addressed by index
 * (0 to count - 1); every change of the current item, by the user or by
 * {@link #setCurrentItem(int)}, is reported to the {@link OnWheelChangedListener}s.
 */
public class AbstractWheel extends NumberPicker {

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public AbstractWheel(Context context) {
		super(context);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				notifyChangingListeners(oldVal, newVal);
			}
		});
	}

	/**
	 * Replaces the items. The current item stays where it was, moved to the last item if the new
	 * list is shorter (listeners are told of that move).
	 */
	public void setItems(String[] labels) {
		int old = getValue();
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(Math.max(labels.length - 1, 0));
		setDisplayedValues(labels.length > 0 ? labels : new String[] { "" });
		if (old != getValue()) {
			notifyChangingListeners(old, getValue());
		}
	}

	public int getItemsCount() {
		return getMaxValue() - getMinValue() + 1;
	}

	public int getCurrentItem() {
		return getValue();
	}

	/**
	 * Selects the item at index, clamped to the items, and tells the listeners if it changed.
	 */
	public void setCurrentItem(int index) {
		int old = getValue();
		setValue(index);
		if (old != getValue()) {
			notifyChangingListeners(old, getValue());
		}
	}

	public void setCyclic(boolean cyclic) {
		setWrapSelectorWheel(cyclic);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}
}
