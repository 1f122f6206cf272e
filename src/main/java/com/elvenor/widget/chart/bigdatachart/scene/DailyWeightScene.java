package com.elvenor.widget.chart.bigdatachart.scene;

import android.content.Context;
import android.graphics.Color;

import com.elvenor.widget.chart.bigdatachart.point.ChartDatePoint;

import java.util.List;
import java.util.Locale;

/**
 * The daily weight chart: five days a page, weights in kg with one decimal. The scale spans the
 * base (pre-pregnancy) weight and the page's weights with 5 kg to spare on each side. A day up to
 * today is changed by dragging it up or down (0.1 kg steps); the new weight, marked recorded
 * (data type 1), goes to the {@link OnChartDatePointChangedListener}.
 */
public class DailyWeightScene extends DailyScene {

    /**
     * Receives a day whose weight was changed on the chart.
     */
    public interface OnChartDatePointChangedListener {
        void onChartDatePointChanged(ChartDatePoint point);
    }

    private static final int PAGE_COUNT = 5;

    private final float baseValue;
    private OnChartDatePointChangedListener onChartDatePointChangedListener;

    public DailyWeightScene(Context context, float baseValue) {
        super(context, PAGE_COUNT);
        this.baseValue = baseValue;
    }

    public void setOnChartDatePointChangedListener(OnChartDatePointChangedListener listener) {
        this.onChartDatePointChangedListener = listener;
    }

    @Override
    protected float[] getValueRange(List<ChartDatePoint> page) {
        float min = baseValue;
        float max = baseValue;
        for (ChartDatePoint point : page) {
            if (point.isHasData()) {
                min = Math.min(min, point.getY());
                max = Math.max(max, point.getY());
            }
        }
        return new float[] { (float) Math.floor(min - 5), (float) Math.ceil(max + 5) };
    }

    @Override
    protected String formatValue(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    @Override
    protected int getChartColor() {
        return Color.rgb(0xFF, 0x8A, 0x3D);
    }

    @Override
    protected boolean isRecorded(ChartDatePoint point) {
        return point.getDataType() == 1;
    }

    @Override
    protected boolean isPointEditable(ChartDatePoint point) {
        return point.isHasData();
    }

    @Override
    protected float roundValue(float value) {
        return Math.round(value * 10) / 10f;
    }

    @Override
    protected void onPointValueChanged(ChartDatePoint point) {
        point.setDataType(1);
        if (onChartDatePointChangedListener != null) {
            onChartDatePointChangedListener.onChartDatePointChanged(point);
        }
    }

    @Override
    public synchronized void recycleScene() {
        super.recycleScene();
        onChartDatePointChangedListener = null;
    }
}
