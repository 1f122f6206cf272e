/*
 * Holds one bar's date, weight record and horizontal position, and paints the bar as a solid blue
 * rectangle. The rectangle spans from left to left plus width and from the top of the canvas down
 * to height. The constructor fills every field through the setters before it creates the paint, so
 * onDraw can run as soon as the item exists.
 */
package com.fensalia.pregnant.view.widget.calendar.weight;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fensalia.pregnant.model.vo.health.WeightVo;
import com.fensalia.pregnant.model.vo.health.WeightWeekDayVo;
import com.fensalia.superchart.bar.BarItem;

import java.util.Calendar;

/**
 * 每周数据 bar 子项
 */
public class WeekBarItem extends BarItem<WeightWeekDayVo> {

    private Calendar calendar;
    private float left;
    private WeightVo weightVo;
    private float width;
    private float height;

    /**
     * Created once in the constructor and reused on every draw; onDraw only changes its color.
     */
    private Paint mainPaint;

    public WeekBarItem(Calendar calendar, WeightVo weightVo, float width, float height, float left) {
        setCalendar(calendar);
        setWeightVo(weightVo);
        setHeight(height);
        setWidth(width);
        setLeft(left);

        mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {

        mainPaint.setColor(Color.BLUE);

        float left = getLeft();
        float right = getLeft() + getWidth();
        // The bar is anchored at y 0 and grows downward, so height is a distance from the top:
        // with left 20, width 50 and height 120 the rectangle covers x 20 to 70 and y 0 to 120.
        float bottom = height;
        float top = 0;

        canvas.drawRect(left, top, right, bottom, mainPaint);

    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public WeightVo getWeightVo() {
        return weightVo;
    }

    public void setWeightVo(WeightVo weightVo) {
        this.weightVo = weightVo;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
