/*
 * Defines the callbacks a chart scene answers: setup, drawing onto a Canvas, notice of changed
 * data, release of off-scene data, and touch and key input.
 */
package com.elvenor.widget.chart.bigdatachart.scene;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * ListViewAdapter 处理对应关系
 */
public interface ISurfaceView {
    /**
     * 数据发生改变时候
     */
    void notifyDataSetChanged();

    /**
     * new ISurfaceView
     */
    void initScene();

    /**
     * @param canvas
     */
    void onDrawScene(Canvas canvas);

    /**
     * 处理场景以外的数据
     */
    void recycleScene();

    void onTouch(MotionEvent event);

    void onKeyDown(int keyCode, KeyEvent event);
}
