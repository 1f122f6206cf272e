package com.fensalia.pregnant.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.fensalia.pregnant.model.vo.health.BmiWeekVo;
import com.garsatec.kit.box.CanvasKit;
import com.garsatec.kit.box.DisplayKit;

import java.util.ArrayList;
import java.util.List;

/**
 * BMI 孕期增重曲线图。
 * X is the pregnancy week (0 to 40), Y the weight gained since before pregnancy in kg. The weekly
 * gains of the BMI rule rows (grams) are summed week by week into a lower, best and upper curve,
 * the band between lower and upper is the healthy range, and the user's own gain is marked as a
 * point coloured by where it stands: blue below the range, green inside, red above.
 */
public class BmiChartView extends View {

    private static final int MAX_WEEK = 40;
    private static final float MIN_TOP_GAIN = 20f;  // Y axis reaches at least 20 kg
    private static final int ANIMATION_DURATION = 1000;

    private static final int RANGE_COLOR = Color.argb(60, 255, 138, 61);
    private static final int MIN_LINE_COLOR = Color.rgb(242, 150, 0);
    private static final int BEST_LINE_COLOR = Color.rgb(29, 32, 139);
    private static final int MAX_LINE_COLOR = Color.rgb(229, 0, 18);
    private static final int AXIS_COLOR = Color.rgb(204, 204, 204);
    private static final int LABEL_COLOR = Color.rgb(136, 136, 136);
    private static final int POINT_BELOW_COLOR = Color.rgb(52, 120, 246);
    private static final int POINT_FIT_COLOR = Color.rgb(46, 160, 67);
    private static final int POINT_ABOVE_COLOR = Color.rgb(229, 0, 18);

    private List<BmiWeekVo> dataSet;
    /**
     * Summed gains in kg by week, index 0 being the start of pregnancy (0 kg). Weeks without a
     * rule row add nothing.
     */
    private float[] minGain = new float[MAX_WEEK + 1];
    private float[] bestGain = new float[MAX_WEEK + 1];
    private float[] maxGain = new float[MAX_WEEK + 1];
    private int lastWeek;                           // last week that has a rule row

    private boolean hasSpecialPoint;
    private int specialWeek;
    private double specialValue;

    private float lineProgress = 1f;                // share of the weeks drawn, for the animation
    private ValueAnimator lineAnimator;

    private Paint mainPaint;
    private int leftGap;
    private int bottomGap;
    private int topGap;
    private int rightGap;
    private int pointRadius;

    public BmiChartView(Context context) {
        super(context);
        init();
    }

    public BmiChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BmiChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dataSet = new ArrayList<BmiWeekVo>();
        leftGap = DisplayKit.dip2px(getContext(), 32);
        bottomGap = DisplayKit.dip2px(getContext(), 22);
        topGap = DisplayKit.dip2px(getContext(), 12);
        rightGap = DisplayKit.dip2px(getContext(), 16);
        pointRadius = DisplayKit.dip2px(getContext(), 5);
    }

    /**
     * Takes the weekly rule rows of one BMI type (any order). Null or an empty list leaves all
     * curves at 0.
     */
    public void setDataSet(List<BmiWeekVo> bmiWeekVoList) {
        dataSet = bmiWeekVoList == null ? new ArrayList<BmiWeekVo>() : bmiWeekVoList;
        float[] minDelta = new float[MAX_WEEK + 1];
        float[] bestDelta = new float[MAX_WEEK + 1];
        float[] maxDelta = new float[MAX_WEEK + 1];
        lastWeek = 0;
        for (int i = 0; i < dataSet.size(); i++) {
            BmiWeekVo vo = dataSet.get(i);
            int week = vo.getWeekId();
            if (week < 1 || week > MAX_WEEK) {
                continue;
            }
            minDelta[week] += vo.getMinWeightDelta() / 1000f;
            bestDelta[week] += vo.getBestWeightDelta() / 1000f;
            maxDelta[week] += vo.getMaxWeightDelta() / 1000f;
            lastWeek = Math.max(lastWeek, week);
        }
        minGain = new float[MAX_WEEK + 1];
        bestGain = new float[MAX_WEEK + 1];
        maxGain = new float[MAX_WEEK + 1];
        for (int week = 1; week <= MAX_WEEK; week++) {
            minGain[week] = minGain[week - 1] + minDelta[week];
            bestGain[week] = bestGain[week - 1] + bestDelta[week];
            maxGain[week] = maxGain[week - 1] + maxDelta[week];
        }
        invalidate();
    }

    /**
     * Marks the user's gain (kg) at the given pregnancy week; a later call replaces the point.
     * Weeks outside 0 to 40 are drawn at the nearest end.
     */
    public void addSpecialPoint(int week, double value) {
        hasSpecialPoint = true;
        specialWeek = week;
        specialValue = value;
        invalidate();
    }

    /**
     * Where the marked gain stands against the range of its week: -1 below, 0 inside, 1 above
     * (0 as well when no point was added).
     */
    private int getSpecialPointStanding() {
        if (!hasSpecialPoint) {
            return 0;
        }
        int week = clampWeek(specialWeek);
        if (specialValue < minGain[week]) {
            return -1;
        }
        if (specialValue > maxGain[week]) {
            return 1;
        }
        return 0;
    }

    /**
     * Draws the curves again from week 0 to the last week over one second.
     */
    public void anminationAddLine() {
        if (lineAnimator != null) {
            lineAnimator.cancel();
        }
        lineAnimator = ValueAnimator.ofFloat(0f, 1f);
        lineAnimator.setDuration(ANIMATION_DURATION);
        lineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lineProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        lineAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (lineAnimator != null) {
            lineAnimator.cancel();
            lineAnimator = null;
            lineProgress = 1f;
        }
        super.onDetachedFromWindow();
    }

    private int clampWeek(int week) {
        return Math.max(0, Math.min(MAX_WEEK, week));
    }

    /**
     * Top of the Y axis: 20 kg, or the next multiple of 5 above a larger curve or point.
     */
    private float getTopGain() {
        float top = Math.max(MIN_TOP_GAIN, maxGain[MAX_WEEK]);
        if (hasSpecialPoint) {
            top = Math.max(top, (float) specialValue);
        }
        return (float) Math.ceil(top / 5f) * 5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = leftGap;
        float right = getWidth() - rightGap;
        float top = topGap;
        float bottom = getHeight() - bottomGap;
        if (right <= left || bottom <= top) {
            return;
        }
        float topGain = getTopGain();
        float weekWidth = (right - left) / MAX_WEEK;
        float kgHeight = (bottom - top) / topGain;
        float labelSize = DisplayKit.sp2px(getContext(), 10);

        // 坐标网格与刻度：每 5 公斤一条横线，每 4 周一条竖线
        mainPaint.setStyle(Paint.Style.STROKE);
        mainPaint.setStrokeWidth(1);
        mainPaint.setTextSize(labelSize);
        for (int kg = 0; kg <= topGain; kg += 5) {
            float y = bottom - kg * kgHeight;
            mainPaint.setColor(AXIS_COLOR);
            canvas.drawLine(left, y, right, y, mainPaint);
            mainPaint.setColor(LABEL_COLOR);
            mainPaint.setStyle(Paint.Style.FILL);
            CanvasKit.drawTextInCenter(canvas, 0, y - labelSize, left, y + labelSize, mainPaint, kg + "");
            mainPaint.setStyle(Paint.Style.STROKE);
        }
        for (int week = 0; week <= MAX_WEEK; week += 4) {
            float x = left + week * weekWidth;
            mainPaint.setColor(AXIS_COLOR);
            canvas.drawLine(x, top, x, bottom, mainPaint);
            mainPaint.setColor(LABEL_COLOR);
            mainPaint.setStyle(Paint.Style.FILL);
            CanvasKit.drawTextInCenter(canvas, x - weekWidth * 2, bottom, x + weekWidth * 2, getHeight(), mainPaint, week + "");
            mainPaint.setStyle(Paint.Style.STROKE);
        }

        // 健康增重范围与三条曲线，动画时只画到 lineProgress 对应的周
        int drawWeeks = Math.round(lastWeek * lineProgress);
        if (drawWeeks > 0) {
            Path band = new Path();
            band.moveTo(left, bottom - maxGain[0] * kgHeight);
            for (int week = 1; week <= drawWeeks; week++) {
                band.lineTo(left + week * weekWidth, bottom - maxGain[week] * kgHeight);
            }
            for (int week = drawWeeks; week >= 0; week--) {
                band.lineTo(left + week * weekWidth, bottom - minGain[week] * kgHeight);
            }
            band.close();
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setColor(RANGE_COLOR);
            canvas.drawPath(band, mainPaint);

            mainPaint.setStyle(Paint.Style.STROKE);
            mainPaint.setStrokeWidth(DisplayKit.dip2px(getContext(), 1.5f));
            drawCurve(canvas, minGain, drawWeeks, left, bottom, weekWidth, kgHeight, MIN_LINE_COLOR);
            drawCurve(canvas, bestGain, drawWeeks, left, bottom, weekWidth, kgHeight, BEST_LINE_COLOR);
            drawCurve(canvas, maxGain, drawWeeks, left, bottom, weekWidth, kgHeight, MAX_LINE_COLOR);
        }

        // 用户自己的增重点
        if (hasSpecialPoint) {
            int standing = getSpecialPointStanding();
            float x = left + clampWeek(specialWeek) * weekWidth;
            float gain = (float) Math.max(0, Math.min(topGain, specialValue));
            float y = bottom - gain * kgHeight;
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setColor(standing < 0 ? POINT_BELOW_COLOR : (standing > 0 ? POINT_ABOVE_COLOR : POINT_FIT_COLOR));
            canvas.drawCircle(x, y, pointRadius, mainPaint);
            CanvasKit.drawTextInCenter(canvas, x - leftGap, y - pointRadius - labelSize * 1.5f, x + leftGap,
                    y - pointRadius, mainPaint, Math.round(specialValue * 10) / 10.0 + "kg");
        }
    }

    private void drawCurve(Canvas canvas, float[] gain, int drawWeeks, float left, float bottom,
                           float weekWidth, float kgHeight, int color) {
        Path path = new Path();
        path.moveTo(left, bottom - gain[0] * kgHeight);
        for (int week = 1; week <= drawWeeks; week++) {
            path.lineTo(left + week * weekWidth, bottom - gain[week] * kgHeight);
        }
        mainPaint.setColor(color);
        canvas.drawPath(path, mainPaint);
    }
}
