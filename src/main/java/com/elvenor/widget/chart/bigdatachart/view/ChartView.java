/*
 * Hosts a chart scene on a SurfaceView and drives it from its own drawing thread. surfaceCreated
 * starts a DrawThread, and each frame that thread reads the volatile scene field, locks the
 * surface canvas, lets the scene draw and posts the canvas. It then sleeps for the rest of
 * ChartSettings.TIME_IN_FRAME. surfaceDestroyed stops and joins the thread before the surface goes
 * away. Touch and key events reach the same scene through the view's callbacks, so the scene is
 * shared with the draw thread. A DailyScene is given the view's size when it is set and again on
 * every size change.
 */
package com.elvenor.widget.chart.bigdatachart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elvenor.widget.chart.bigdatachart.scene.DailyScene;
import com.elvenor.widget.chart.bigdatachart.scene.ISurfaceView;
import com.elvenor.widget.chart.bigdatachart.util.ChartSettings;

/**
 * Surface that shows a scene (its adapter): while the surface exists a thread draws the scene
 * every ChartSettings.TIME_IN_FRAME ms; touches and keys go to the scene.
 */
public class ChartView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Volatile so that a scene set through setSceneAdapter becomes visible to the draw thread,
     * which reads it once per frame.
     */
    private volatile ISurfaceView scene;
    /**
     * Null while no surface exists. It is set in surfaceCreated and cleared in surfaceDestroyed
     * only after the thread has ended.
     */
    private DrawThread drawThread;

    public ChartView(Context context) {
        super(context);
        init();
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * All three constructors end here, so every instance registers for surface callbacks and can
     * take focus, which onKeyDown needs in order to receive keys.
     */
    private void init() {
        getHolder().addCallback(this);
        setFocusable(true);
    }

    /**
     * Shows the scene, starting it afresh.
     */
    public void setSceneAdapter(ISurfaceView scene) {
        // If this runs before layout, getWidth and getHeight are 0; onSizeChanged passes the real
        // size once it is known.
        this.scene = scene;
        if (scene instanceof DailyScene) {
            ((DailyScene) scene).setSceneSize(getWidth(), getHeight());
        }
        // The scene must not be null: it is dereferenced here without a check.
        scene.initScene();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (scene instanceof DailyScene) {
            ((DailyScene) scene).setSceneSize(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a scene, the view's default touch handling applies.
        if (scene == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // the chart pages by itself; a scrolling parent must not take the gesture
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scene.onTouch(event);
        // Returning true claims the whole gesture, so the later MOVE and UP events also come to
        // this view.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (scene != null) {
            scene.onKeyDown(keyCode, event);
        }
        // The scene sees every key, but the result reported back is the default handling's, not
        // the scene's.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each new surface gets a new thread, since a Thread that has finished cannot be started
        // again.
        drawThread = new DrawThread(holder);
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (drawThread != null) {
            // Clearing running ends the loop after the current frame. The interrupt wakes the
            // thread from its sleep at once, so join does not wait out a frame.
            drawThread.running = false;
            drawThread.interrupt();
            try {
                // Waiting here means no lockCanvas can happen after this callback returns, when
                // the surface is no longer valid.
                drawThread.join();
            } catch (InterruptedException e) {
                // Keeps the caller's interrupt status instead of swallowing it.
                Thread.currentThread().interrupt();
            }
            drawThread = null;
        }
    }

    /**
     * Draws the current scene on the surface once a frame until stopped.
     */
    private class DrawThread extends Thread {
        private final SurfaceHolder holder;
        private volatile boolean running = true;

        DrawThread(SurfaceHolder holder) {
            super("ChartView-draw");
            this.holder = holder;
        }

        @Override
        public void run() {
            while (running) {
                long start = System.currentTimeMillis();
                // A local copy, so a scene swapped in mid-frame cannot change between the null
                // check and the draw.
                ISurfaceView current = scene;
                if (current != null) {
                    // lockCanvas can give null, for instance when the surface is not ready; that
                    // frame is then skipped.
                    Canvas canvas = holder.lockCanvas();
                    if (canvas != null) {
                        try {
                            current.onDrawScene(canvas);
                        } finally {
                            // In finally so the canvas is posted even if the scene throws, which
                            // keeps the surface from staying locked.
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
                // Frame pacing: if TIME_IN_FRAME were 30 and drawing took 12 ms, the thread sleeps
                // 18 ms. A frame that overran gets no sleep at all.
                long rest = ChartSettings.TIME_IN_FRAME - (System.currentTimeMillis() - start);
                if (rest > 0) {
                    try {
                        Thread.sleep(rest);
                    } catch (InterruptedException e) {
                        // The interrupt from surfaceDestroyed lands here and ends the thread.
                        return;
                    }
                }
            }
        }
    }
}
