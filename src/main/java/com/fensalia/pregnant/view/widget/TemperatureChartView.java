/*
 * Draws a line chart over 35 numbered categories, with a data axis from 35.6 to 38 in 0.2 steps,
 * and reveals its lines one at a time on a background thread. setDataSet adds three cumulative
 * weight series to chartData, and addSpecialPoint adds a single marked point; neither touches the
 * chart itself. chartAnimation copies chartData and swaps it into the chart step by step, while
 * render draws the chart, and both lock on chart. Construction starts one pass, and
 * anminationAddLine starts another so that lines added since are shown.
 */
package com.fensalia.pregnant.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.fensalia.pregnant.model.vo.health.BmiWeekVo;
import com.fensalia.pregnant.util.LogTools;
import com.elvenor.widget.chart.xclchart.chart.CustomLineData;
import com.elvenor.widget.chart.xclchart.chart.LineChart;
import com.elvenor.widget.chart.xclchart.chart.LineData;
import com.elvenor.widget.chart.xclchart.common.DensityUtil;
import com.elvenor.widget.chart.xclchart.common.IFormatterDoubleCallBack;
import com.elvenor.widget.chart.xclchart.common.IFormatterTextCallBack;
import com.elvenor.widget.chart.xclchart.renderer.XEnum;
import com.elvenor.widget.chart.xclchart.view.GraphicalView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TemperatureChartView extends GraphicalView implements Runnable {

    private static final Context BmiController = null;
    private String            TAG = "BmiChartView";
    private LineChart         chart = new LineChart();
    private LinkedList<String>         labels = new LinkedList<String>();
    /**
     * Lines waiting to be shown. setDataSet and addSpecialPoint write it and the animation thread
     * copies it, so every access locks on it. Nothing clears it, so lines from earlier calls stay.
     */
    private LinkedList<LineData>       chartData = new LinkedList<LineData>();
    private List<CustomLineData>  mCustomLineDataset = new LinkedList<CustomLineData>();
    private List<BmiWeekVo>       bmiWeekVoList;
    /**
     * Running totals built by setDataSet. Only the context-only constructor creates them, but
     * setDataSet replaces all three before using them.
     */
    private LinkedList<Double> minWeightDataSeries;
    private LinkedList<Double> bestWeightDataSeries;
    private LinkedList<Double> maxWeightDataSeries;

    public TemperatureChartView(Context context) {
        super(context);
        minWeightDataSeries = new LinkedList<Double>();
        bestWeightDataSeries = new LinkedList<Double>();
        maxWeightDataSeries = new LinkedList<Double>();
        initView();
    }

    public TemperatureChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    public TemperatureChartView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
        initView();
    }

    private void initView() {
        chartLabels();
        chartRender();
        // This pass uses whatever chartData holds at that moment; lines added later need
        // anminationAddLine to appear.
        new Thread(this).start();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the chart's drawing area equal to the view's new size.
        chart.setChartRange(w, h);
    }


    public void chartRender() {
        try {
            // 设置图表的留白边距
            chart.setPadding(DensityUtil.dip2px(getContext(), 45), 20, 20, 20);
            chart.setCategories(labels);
            chart.setDesireLines(mCustomLineDataset);
            // 数据轴最大值
            chart.getDataAxis().setAxisMax(38d);
            // 数据轴起点值
            chart.getDataAxis().setAxisMin(35.6f);

            chart.getDataAxis().setAxisSteps(0.20f);
            // 细节模式的间隔
            chart.getDataAxis().setDetailModeSteps(1);
            chart.getPlotGrid().showHorizontalLines();
            chart.getPlotGrid().showVerticalLines();
            // 显示顶部轴
            chart.setTopAxisVisible(false);
            // 显示右边轴
            chart.setRightAxisVisible(false);
            chart.getDataAxis().setTickMarksVisible(false);
            // 数据轴标签线宽
            chart.getDataAxis().getAxisPaint().setStrokeWidth(1);
            // 数据轴刻度辅助线宽
            chart.getDataAxis().getTickMarksPaint().setStrokeWidth(1);
            // 数据轴刻度辅助线绘制
            chart.getDataAxis().setTickLabelVisible(true);
            // 标签轴刻度线宽
            chart.getCategoryAxis().getAxisPaint().setStrokeWidth(1);
            // 标签轴刻度设置
            chart.getCategoryAxis().setTickMarksVisible(false);
            // 数据轴刻度标签文本格式回调接口
            chart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack() {
                @Override
                public String textFormatter(String value) {
                    // Tick values arrive as text and "#0" rounds them to whole numbers, so 36.4
                    // shows as "36" and 36.6 as "37".
                    Double tickValue = Double.parseDouble(value);
                    DecimalFormat df = new DecimalFormat("#0");
                    String label = df.format(tickValue).toString();
                    return (label);
                }
            });
            // 设置标签显示格式回调接口
            chart.setItemLabelFormatter(new IFormatterDoubleCallBack() {
                @Override
                public String doubleFormatter(Double value) {
                    DecimalFormat df = new DecimalFormat("#0");
                    String label = df.format(value).toString();
                    return (label);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }


    private double calcAvg() {
        double total = 6230d;
        double yearNumber = 9d;
        return total / yearNumber;
    }


    public void addSpecialPoint(int x, final double y) {
        // pad with zeros so the point lands at position x
        List<Double> dataList = new ArrayList<Double>();
        // x = 3 gives [0.0, 0.0, y], which puts y at index 2 under category "3". An x of 1 or less
        // adds no zeros, so y falls under "1".
        for (int i = 0; i < x-1; i++) {
            dataList.add(0.0d);
        }
        dataList.add(y);
        LineData lineData1 = new LineData("", dataList, Color.rgb(255, 0, 0));
        lineData1.setDotStyle(XEnum.DotStyle.PRISMATIC);
        lineData1.setLabelVisible(false);
        lineData1.getLinePaint().setStrokeWidth(5);

        synchronized (chartData) {
            chartData.add(lineData1);
        }
    }
    
    
    

    public void setDataSet(List<BmiWeekVo> bmiWeekVoList) {
        minWeightDataSeries = new LinkedList<Double>();
        bestWeightDataSeries = new LinkedList<Double>();
        maxWeightDataSeries = new LinkedList<Double>();
        LogTools.e(this, "DataSet size:"+bmiWeekVoList.size());
        // deltas are accumulated and converted from grams to kilograms
        for(int i=0;i<bmiWeekVoList.size();i++){
            if(i>0){
                // Each value adds the previous total, so deltas of 500 and 300 give 0.5 and then
                // 0.8. An empty list leaves all three series empty but still adds three lines.
                minWeightDataSeries.add(bmiWeekVoList.get(i).getMinWeightDelta()/1000.0d + minWeightDataSeries.get(i-1));
                bestWeightDataSeries.add(bmiWeekVoList.get(i).getBestWeightDelta()/1000.0d + bestWeightDataSeries.get(i-1));
                maxWeightDataSeries.add(bmiWeekVoList.get(i).getMaxWeightDelta()/1000.0d + maxWeightDataSeries.get(i-1));
            }else{
                minWeightDataSeries.add(bmiWeekVoList.get(i).getMinWeightDelta()/1000.0d);
                bestWeightDataSeries.add(bmiWeekVoList.get(i).getBestWeightDelta()/1000.0d);
                maxWeightDataSeries.add(bmiWeekVoList.get(i).getMaxWeightDelta()/1000.0d);
            }
            
        }
        
        LineData lineData1 = new LineData("", minWeightDataSeries, Color.rgb(242,150,0));
        lineData1.setDotStyle(XEnum.DotStyle.HIDE);
        lineData1.setLabelVisible(false);
        lineData1.getLinePaint().setStrokeWidth(1);
        LineData lineData2 = new LineData("", bestWeightDataSeries, Color.rgb(29,32,139));
        lineData2.setDotStyle(XEnum.DotStyle.HIDE);
        lineData2.getPlotLine().getDotPaint().setColor(Color.rgb(234,142,43));
        lineData2.getDotLabelPaint().setColor(Color.rgb(234,142,43));
        lineData2.setLabelVisible(false);
        lineData2.getLinePaint().setStrokeWidth(1);
        lineData2.getDotLabelPaint().setTextAlign(Paint.Align.LEFT);
        LineData lineData3 = new LineData("", maxWeightDataSeries, Color.rgb(229,0,18));
        lineData3.setDotStyle(XEnum.DotStyle.HIDE);
        lineData3.setLabelVisible(false);
        lineData3.getLinePaint().setStrokeWidth(1);
        // Appended in min, best, max order, which is also the order in which the animation reveals
        // them.
        synchronized (chartData) {
            chartData.add(lineData1);
            chartData.add(lineData2);
            chartData.add(lineData3);
        }
    }

    public void anminationAddLine() {
        new Thread(this).start();
    }


    private void chartLabels() {

        // Labels "1" to "35". Series indexes and addSpecialPoint's x map onto these.
        for (int i = 0; i <35; i++)
            labels.add(""+(i+1));


    }


    @Override
    public void render(Canvas canvas) {
        try {
            LogTools.e(this, "render");
            // Locked on chart because the animation thread replaces its data source from another
            // thread.
            synchronized (chart) {
                chart.render(canvas);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }


    @Override
    public void run() {
        try {
            chartAnimation();
        } catch (Exception e) {
            // Any failure ends the pass: the thread marks itself interrupted and returns.
            Thread.currentThread().interrupt();
        }
    }


    private void chartAnimation() {
        try {
            List<Double> dataSeries = new LinkedList<Double>();
            dataSeries.add(0.0d);
            List<LineData> lines;
            synchronized (chartData) {
                // Copied under the lock so that lines added from other threads during the pass do
                // not disturb the loop.
                lines = new ArrayList<LineData>(chartData);
            }

           // reveal the lines one at a time, using empty placeholders for the rest
           for (int i = 0; i <lines.size(); i++) {
               // With three lines, step 0 shows [L0, empty, empty], step 1 shows [L0, L1, empty]
               // and step 2 shows all three. The empty placeholders keep the list length, and so
               // each line's position, the same at every step.
               LinkedList<LineData> animationData = new LinkedList<LineData>();
               for (int j = 0; j <lines.size(); j++) {
                   if (j > i) {
                       animationData.add(new LineData( ));
                   } else {
                       animationData.add(lines.get(j));
                   }
               }
               LogTools.e(this, "chartAnimation:"+lines.size());
                synchronized (chart) {
                    chart.setDataSource(animationData);
                }
                // postInvalidate is needed because this runs off the UI thread; it schedules a
                // redraw that goes through render.
                postInvalidate();

            }
        } catch (Exception e) {
            Thread.currentThread().interrupt();
        }
    }
}
