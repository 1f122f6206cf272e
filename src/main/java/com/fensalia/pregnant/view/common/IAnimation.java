/*
 * Declares a single callback for types that start their own animation.
 */
package com.fensalia.pregnant.view.common;

public interface IAnimation {
	public void startAnimation();
}
