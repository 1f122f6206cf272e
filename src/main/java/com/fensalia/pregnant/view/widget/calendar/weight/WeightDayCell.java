/*
 * Paints one day of the weight month calendar at its row and column: a white square, the day
 * number in a top-left circle area, a gray border and, when the day has a record, the weight in
 * kilograms along the bottom. Today gets a red-light circle behind a white day number and a 今天
 * label beside it. Other days use black text inside the current month and gray text outside it. A
 * recorded day with a fitting weight, other than today, gets a red-light triangle and a heart. The
 * constructor stores the context before init, because init's unit conversions read it.
 */
package com.fensalia.pregnant.view.widget.calendar.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.chinababyface.supercalendar.day.BaseDayCell;
import com.chinababyface.supercalendar.em.DayType;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.WeightController;
import com.fensalia.pregnant.model.vo.health.WeightMonthDayVo;
import com.garsatec.kit.box.CanvasKit;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.DisplayKit;

import java.util.Calendar;

/**
 * 体重页面日期的格子
 */
public class WeightDayCell extends BaseDayCell<WeightMonthDayVo> {

    private Context context;
    private Paint mainPaint;

    private DayType dateType;
    private int dateTextSize;
    private int weightTextSize;
    /**
     * Decoded the first time a fitting day is drawn and then reused by this cell.
     */
    private Bitmap heart;
    /**
     * The day number sits in a square 2 x radius wide, offset by dayNumberBgMargin from the cell's
     * top-left corner.
     */
    private int dayNumberBgRadius;
    private int dayNumberBgMargin;
    private int heartMargin;
    /**
     * Used only to format the weight text; each cell creates its own instance.
     */
    private WeightController weightController;

    public WeightDayCell(Context context, Calendar date, DayType dateType,
                         WeightMonthDayVo dDate,
                         int r, int c, float cellSize) {
        super(date, dDate, r, c, cellSize);
        setContext(context);
        setDayType(dateType);

        weightController = new WeightController(context);

        init();
    }

    public void init() {
        mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        dateTextSize = DisplayKit.sp2px(getContext(), 14); // 将 sp 转换为 px
        weightTextSize = DisplayKit.sp2px(getContext(), 12); // 将 sp 转换为 px
        dayNumberBgRadius = DisplayKit.dip2px(getContext(), 10); // 将 dip 转换为 px
        dayNumberBgMargin = DisplayKit.dip2px(getContext(), 1); // 将 dip 转换为 px
        heartMargin = DisplayKit.dip2px(getContext(), (int)3f); // 将 dip 转换为 px
    }

    @Override
    public void onDraw(Canvas canvas) {

        mainPaint.setColor(Color.WHITE); // 日期底色

        // The cell origin comes from its grid position: column 3, row 2 with cellSize 100 gives
        // left 300 and top 200.
        float left = getCol() * getCellSize();
        float top = getRow() * getCellSize();

        float right = left + getCellSize();
        float bottom = top + getCellSize();

        canvas.drawRect(left, top, right, bottom, mainPaint);

        mainPaint.setTextAlign(Paint.Align.LEFT);
        mainPaint.setTextSize(dateTextSize);

        // 判断下是不是今天
        Calendar today = Calendar.getInstance();
        // Today is matched on year, month and date separately, so time of day does not matter.
        if (getCalendar().get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                getCalendar().get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                getCalendar().get(Calendar.DATE) == today.get(Calendar.DATE)) {
            mainPaint.setColor(getContext().getResources().getColor(R.color.red_light)); // 背景色
            // The 今天 label fills the strip to the right of the circle, at the same height as the
            // circle.
            CanvasKit.drawTextInCenter(canvas, left + dayNumberBgRadius * 2 + dayNumberBgMargin, top + dayNumberBgMargin, right, top + dayNumberBgRadius * 2 + dayNumberBgMargin, mainPaint, "今天");
            canvas.drawCircle(left + dayNumberBgRadius + dayNumberBgMargin, top + dayNumberBgRadius + dayNumberBgMargin, dayNumberBgRadius, mainPaint); // 背景色
            // Set to white after the circle is drawn, so the day number drawn next shows on the
            // red background.
            mainPaint.setColor(Color.WHITE); // 今天的日期数字用白色
        } else {
            mainPaint.setColor(getContext().getResources().getColor(getDayType() == DayType.THIS_MONTH_DAY ? R.color.weight_calendar_black : R.color.weight_calendar_gray));
        }

        // At a density of 3, radius 10 dp is 30 px and margin 1 dp is 3 px, so for left 300 the
        // number is centered between x 303 and 363.
        CanvasKit.drawTextInCenter(canvas, left + dayNumberBgMargin, top + dayNumberBgMargin, left + dayNumberBgRadius * 2 + dayNumberBgMargin, top + dayNumberBgRadius * 2 + dayNumberBgMargin, mainPaint, getCalendar().get(Calendar.DATE) + ""); // 日期数字

        // 画爱心
        if (getDayData() != null && !DateKit.isSameDay(getDayData().getCalendar(), Calendar.getInstance()) && getDayData().isWeightFit()) {
            if (heart == null) {
                heart = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.weight_fit_heart);
            }
            mainPaint.setColor(getContext().getResources().getColor(R.color.red_light)); // 爱心底色

            // The triangle starts on the top edge just right of the number circle, goes down the
            // right edge to 2 x radius + margin above the bottom, and closes at the top-right
            // corner.
            Path path = new Path();
            path.moveTo(left + dayNumberBgRadius * 2 + dayNumberBgMargin, top);
            path.lineTo(right, bottom - (dayNumberBgRadius * 2 + dayNumberBgMargin));
            path.lineTo(right, top);
            path.close();
            canvas.drawPath(path, mainPaint);
            // The heart is inset inside the triangle: it starts 3 x radius + margin + heartMargin
            // from the left and ends the same distance above the bottom.
            canvas.drawBitmap(
                    heart, null,
                    new RectF(
                            left + dayNumberBgRadius * 3 + dayNumberBgMargin + heartMargin,
                            top + heartMargin,
                            right - heartMargin,
                            bottom - (dayNumberBgRadius * 3 + dayNumberBgMargin + heartMargin)),
                    mainPaint);
        }

        // 画线框
        mainPaint.setColor(getContext().getResources().getColor(R.color.weight_calendar_gray));
        mainPaint.setStrokeWidth(1);
        mainPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, right, bottom, mainPaint);
        // The style goes back to FILL so the weight text and the next frame's square are filled,
        // not outlined.
        mainPaint.setStyle(Paint.Style.FILL);

        // 绘制体重数据
        if (getDayData() != null) {
            mainPaint.setColor(getContext().getResources().getColor(R.color.weight_calendar_blue));
            mainPaint.setTextSize(weightTextSize);
            // The weight box spans the full cell width and two text heights up from the bottom:
            // with cellSize 100, row 0 and text size 36, it covers y 28 to 100.
            CanvasKit.drawTextInCenter(canvas, getCol() * getCellSize(), (getRow() + 1) * getCellSize() - weightTextSize * 2, (getCol() + 1) * getCellSize(), (getRow() + 1) * getCellSize(), mainPaint, weightController.getFormatWeightString(getDayData().getWeight()) + "kg");
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public DayType getDayType() {
        return dateType;
    }

    public void setDayType(DayType dateType) {
        this.dateType = dateType;
    }
}
