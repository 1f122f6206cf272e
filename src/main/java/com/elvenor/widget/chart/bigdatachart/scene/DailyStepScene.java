package com.elvenor.widget.chart.bigdatachart.scene;

import android.content.Context;
import android.graphics.Color;

import com.elvenor.widget.chart.bigdatachart.point.ChartDatePoint;

import java.util.List;

/**
 * The daily step chart: seven days a page, whole steps. The scale runs from 0 to the page's
 * highest count plus a quarter, rounded up to a thousand (at least 1000). Read only.
 */
public class DailyStepScene extends DailyScene {

    private static final int PAGE_COUNT = 7;

    public DailyStepScene(Context context) {
        super(context, PAGE_COUNT);
    }

    @Override
    protected float[] getValueRange(List<ChartDatePoint> page) {
        float max = 0;
        for (ChartDatePoint point : page) {
            if (point.isHasData()) {
                max = Math.max(max, point.getY());
            }
        }
        float top = (float) Math.ceil(max * 1.25f / 1000f) * 1000f;
        return new float[] { 0, Math.max(top, 1000f) };
    }

    @Override
    protected String formatValue(float value) {
        return String.valueOf((int) value);
    }

    @Override
    protected int getChartColor() {
        return Color.rgb(0x3D, 0xA5, 0xFF);
    }

    @Override
    protected boolean isRecorded(ChartDatePoint point) {
        return point.getY() > 0;
    }
}
