/*
 * Single callback that delivers one boolean result through onResult.
 */
package com.fensalia.pregnant.controller.callback;

public interface BoolListener {
    public void onResult(boolean isDown);
}
