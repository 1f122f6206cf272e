/*
 * Base class for one bar in a chart. It keeps a start position relative to BarView, a height, a
 * width and a value of type T. Each subclass draws the bar in onDraw.
 */
package com.fensalia.superchart.bar;

import android.graphics.Canvas;

/**
 * 条布局。
 */
public abstract class BarItem<T> {
    private float left;                             // 相对于 BarView 的开始位置。
    private float height;                           // 对于的高度。
    private float wight;                            // 宽度，由 BarView 自行决定。

    private T value;                                // 对应服务器返回的值。

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    /**
     * 绘制内容
     */
    public abstract void onDraw(Canvas canvas);
}
