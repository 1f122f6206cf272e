/*
 * Paints one week of weight records as a chart page. It fills the background, then for each of
 * seven days draws a week-name label, a translucent bar whose top maps the day's weight between
 * bottomWeight and topWeight, a heart for a fitting weight, a gradient strip under the baseline
 * and a month/day label. After the bars it draws the white baseline and dashed lines at minValue
 * and maxValue. Callers set the four weight bounds and the list before the view draws, because
 * onDraw reads them all. Each constructor calls init to prepare the paint, an empty list and the
 * heart margin.
 */
package com.fensalia.pregnant.view.widget.calendar.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.health.WeightVo;
import com.fensalia.pregnant.model.vo.health.WeightWeekDayVo;
import com.fensalia.superchart.bar.BarPageView;
import com.garsatec.kit.box.CanvasKit;
import com.garsatec.kit.box.DisplayKit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 每周图表页面
 */
public class WeekPageView extends BarPageView<WeekBarItem>{

    private static int BAR_ITEM_COUNT = 7; // 每个页面展示 7 个 bar
    private float topWeight; // 坐标系上方 bar 最高点代表的体重
    private float bottomWeight; // 坐标系下边 bar 零点代表的体重

    /**
     * Decoded the first time a day with a fitting weight is drawn, then kept for later frames.
     */
    private Bitmap heart;
    private Paint mainPaint;
    /**
     * Inset in px on every side of the heart inside its bar; init sets it to 4 dp.
     */
    private int heartMargin;
    /**
     * These pixel sizes come from field initializers, which run after the superclass constructor
     * has stored the context, so getContext already works here.
     */
    private int barItemGap = DisplayKit.dip2px(this.getContext(), 13); // bar 之间间隔
    private int barBottomHeight = DisplayKit.dip2px(this.getContext(), 40); // 我们要画的是线上缘去掉这个高度的坐标系
    private int barBottomDateHeight = DisplayKit.dip2px(this.getContext(), 18); // bar 下方日期的高度
    private int barTopHeight = DisplayKit.dip2px(this.getContext(), 30); // 最上方星期名称区域的高度
    private int weekTextSize = DisplayKit.sp2px(this.getContext(), 15); // 星期名称的大小
    private int dateTextSize = DisplayKit.sp2px(this.getContext(), 13); // 日期的大小
    private float barWidth; // 根据此页面要展示的 bar 的数量和 barItemGap 换算出来的 bar 宽度
    private int barColor = Color.argb(75, 255, 255, 255); // bar 颜色
    private int dateColor = Color.WHITE; // 星期名称和日期的颜色
    private int mainColor =  getResources().getColor(R.color.orange); // 页面背景色
    private float minValue; // 最小值虚线对应的体重
    private float maxValue; // 最大值虚线对应的体重
    private int maxTagColor = getResources().getColor(R.color.red_light); // 最大值的颜色
    private int minTagColor = getResources().getColor(R.color.weight_calendar_blue); // 最小值的颜色
    /**
     * onDraw reads entries by index 0 to 6, so list order sets the left-to-right order of the
     * bars.
     */
    private List<WeightWeekDayVo> weightList;

    public WeekPageView(Context context) {
        super(context);
        init();
    }

    public WeekPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeekPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Draws seven bars from weightList, so the list must hold at least seven entries; the empty
     * list set in init fails on the first get. topWeight must differ from bottomWeight, because every
     * bar top and tag line divides by their difference. barWidth uses integer division: a 1080 px width with a 39 px gap
     * gives (1080 - 273) / 7 = 115.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // 绘制页面背景
        mainPaint.setColor(mainColor);
        // The style is set back to FILL because the same paint also draws the text, the bars and
        // the gradient strip.
        mainPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mainPaint);

        // 算出本页面里 bar 的宽度
        barWidth = (getWidth() - barItemGap * BAR_ITEM_COUNT) / BAR_ITEM_COUNT;

        // bar 区域的高度，最高点代表 topWeight
        float barAreaHeight = getHeight() - barBottomHeight - barTopHeight;

        // 最大最小值纵坐标
        float maxTagAxisY = (1 - (maxValue - bottomWeight) / (topWeight - bottomWeight)) * barAreaHeight + barTopHeight;
        // A weight maps linearly into the bar area below the week-name band. With bottomWeight 0,
        // topWeight 80 and minValue 60, the line sits a quarter of barAreaHeight below barTopHeight.
        float minTagAxisY = (1 - (minValue - bottomWeight) / (topWeight - bottomWeight)) * barAreaHeight + barTopHeight;

        // Bars start half a gap from the left edge and then step by one gap plus one width: with
        // gap 39 and width 115, bar 0 spans 19.5 to 134.5 and bar 1 starts at 173.5.
        for (int i = 0; i < BAR_ITEM_COUNT; i++) {

            // Each entry needs a calendar, because it feeds both the week-name label and the
            // month/day label below.
            Calendar date = weightList.get(i).getCalendar();

            // 每个 bar 的左切线 = bar 前面 bar 间隔的长度 + bar 数量导致的 bar 间间隔数量 * 每个 bar 宽度
            float left = barItemGap / 2.0F + i * barItemGap + i * barWidth;

            // 每个 bar 的右切线 = 左切线 + bar 自己的宽度
            float right = left + barWidth;

            // bar 的底部切线
            float bottom = getHeight() - barBottomHeight;

            // bar 的顶部切线
            float top = 0 + (1 - (weightList.get(i).getWeight() - bottomWeight) / (topWeight - bottomWeight))
                    * (getHeight() - barBottomHeight - barTopHeight) + barTopHeight;

            // 先绘制星期名称
            mainPaint.setTextSize(weekTextSize);
            mainPaint.setColor(dateColor);
            // The week name is centered over its bar in the strip from y 0 to barTopHeight.
            CanvasKit.drawTextInCenter(canvas, left, 0, right, barTopHeight, mainPaint, getWeekDayName(date));

            // 绘制背景色柱子
            mainPaint.setColor(barColor);
            // barColor has alpha 75, so the orange background shows through the bar, which runs
            // from the mapped top down to the baseline.
            canvas.drawRect(left, top, right, bottom, mainPaint);

            // 绘制爱心
            if (weightList.get(i).isWeightFit()) {
                if (heart == null) {
                    heart = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.weight_fit_heart);
                }
                // The heart box starts at the bar top and is barWidth tall, inset by heartMargin:
                // with width 115 and margin 12 it spans x left+12 to right-12 and y top+12 to
                // top+103.
                canvas.drawBitmap(heart, null, new RectF(
                        left + heartMargin,
                        top + heartMargin,
                        right - heartMargin,
                        (top + barWidth - heartMargin)), mainPaint);
            }

            // 绘制渐变色
            Shader lg = new LinearGradient(left, bottom, right,
                    getHeight() - barBottomDateHeight, Color.WHITE, mainColor, Shader.TileMode.MIRROR); // 线性渐变
            // The gradient runs diagonally from white at (left, baseline) to the page color at
            // (right, date-row top), fading the strip between the bar and its date.
            mainPaint.setShader(lg);
            canvas.drawRect(left, bottom, right, getHeight() - barBottomDateHeight, mainPaint);
            // The shader is cleared so that the date text and the baseline drawn later use plain
            // colors.
            mainPaint.setShader(null);

            // 底部日期数字
            mainPaint.setColor(dateColor);
            mainPaint.setTextSize(dateTextSize);
            // Calendar.MONTH counts from 0, hence the +1: the fifth day of the third month shows
            // as 3/5.
            CanvasKit.drawTextInCenter(canvas, left, getHeight() - barBottomDateHeight, right, getHeight(), mainPaint, (date.get(Calendar.MONTH) + 1) + "/" + date.get(Calendar.DATE));
        }

        // 绘制白色坐标系下方位置的线
        mainPaint.setColor(Color.WHITE);
        mainPaint.setStrokeWidth(2);
        // The baseline sits at the bars' bottom edge and spans the full view width.
        canvas.drawLine(0, getHeight() - barBottomHeight, getWidth(), getHeight() - barBottomHeight, mainPaint);

        float[] a = {5, 5, 5, 5};// 点划线效果
        // Dashes of 5 px on and 5 px off, with the pattern shifted by a phase of 2.
        PathEffect effects = new DashPathEffect(a, 2);
        // A separate paint keeps the dash effect off mainPaint, which fills shapes and draws text
        // again on the next frame.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);// 画笔

        paint.setStyle(Paint.Style.STROKE);// 虚线
        paint.setStrokeWidth(2);
        paint.setPathEffect(effects); // 按照上面效果

        paint.setColor(minTagColor);

        Path path = new Path();
        path.moveTo(0, minTagAxisY);
        path.lineTo(getWidth(), minTagAxisY);
        path.close();

        canvas.drawPath(path, paint);


        // The same dashed paint is recolored for the maximum line.
        paint.setColor(maxTagColor);

        Path path2 = new Path();
        path2.moveTo(0, maxTagAxisY);
        path2.lineTo(getWidth(), maxTagAxisY);
        path2.close();

        canvas.drawPath(path2, paint);
    }

    @Override
    public void init() {
        // Because each constructor calls init, weightList starts empty rather than null.
        mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        weightList = new ArrayList<WeightWeekDayVo>();
        heartMargin = DisplayKit.dip2px(getContext(), 4);
    }

    /**
     * 生成随机体重的默认数据
     */
    public List<WeightVo> getDefaultData () {
        // Builds seven records with random weights from 0 up to 100; this method sets no calendar
        // on them.
        List<WeightVo> list = new ArrayList<WeightVo>();
        for (int i = 0; i < BAR_ITEM_COUNT; i++) {
            WeightVo weightVo = new WeightVo();
            weightVo.setWeight((float) (100 * Math.random()));
            list.add(weightVo);
        }
        return list;
    }

    public float getBottomWeight() {
        return bottomWeight;
    }

    public void setBottomWeight(float bottomWeight) {
        this.bottomWeight = bottomWeight;
    }

    public List<WeightWeekDayVo> getWeightList() {
        return weightList;
    }

    /**
     * Stores the list as given; nothing here requests a redraw, and onDraw reads the first seven
     * entries the next time it runs.
     */
    public void setWeightList(List<WeightWeekDayVo> weightList) {
        this.weightList = weightList;
    }

    public String getWeekDayName(Calendar calendar) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value maps to its
        // one-character Chinese day name; any other value gives an empty string.
        switch (calendar.get(Calendar.DAY_OF_WEEK)){
            case 1: return "日";
            case 2: return "一";
            case 3: return "二";
            case 4: return "三";
            case 5: return "四";
            case 6: return "五";
            case 7: return "六";
        }
        return "";
    }

    public float getTopWeight() {
        return topWeight;
    }

    /**
     * A bar whose weight equals topWeight reaches up to barTopHeight.
     */
    public void setTopWeight(float topWeight) {
        this.topWeight = topWeight;
    }

    public float getMinValue() {
        return minValue;
    }

    /**
     * A value outside the bottomWeight to topWeight range places the dashed line outside the bar
     * area.
     */
    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }
}
