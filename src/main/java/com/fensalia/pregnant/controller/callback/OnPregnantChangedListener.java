/*
 * Argument-free notification; the receiver has to read any new state itself.
 */
package com.fensalia.pregnant.controller.callback;

/**
 * 是否孕期
 */

public interface OnPregnantChangedListener {
    void onChange();
}
