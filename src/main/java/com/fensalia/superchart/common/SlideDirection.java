/*
 * Lists three slide outcomes: right, left, and no slide at all.
 */
package com.fensalia.superchart.common;

/**
 * 按下缩略图后的绘制类型
 */
public enum SlideDirection {
    RIGHT, LEFT, NO_SILDE
}
