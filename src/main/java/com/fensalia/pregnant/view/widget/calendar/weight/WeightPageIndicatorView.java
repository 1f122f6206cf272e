/*
 * Custom view that paints a vertical weight scale for one calendar page: an orange background, a
 * top bar with the week number, and three arrow-shaped tags for the maximum, minimum and zero
 * weights, each with a line running to the right edge. Callers set the min, max, scale top and
 * week through the setters. onDraw maps each value to a y position on every draw, and
 * WeightController only formats the tag labels.
 */
package com.fensalia.pregnant.view.widget.calendar.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.WeightController;
import com.garsatec.kit.box.CanvasKit;
import com.garsatec.kit.box.DisplayKit;
import com.garsatec.kit.box.LogKit;

/**
 * 	Weight page indicator. Shows the week, the max value, the min value and the zero tag.
 *
 */
public class WeightPageIndicatorView extends View{
	/**
	 * Colors are read from resources while the instance is built; zeroTagColor is the white used
	 * for the max and min label text and for the zero tag shape.
	 */
	private int mainColor=getResources().getColor(R.color.orange);
	private int maxTagColor=getResources().getColor(R.color.red_light);
	private int minTagColor=getResources().getColor(R.color.weight_calendar_blue);
	private int zeroTagColor=Color.WHITE;
	
	/**
	 * Pixel sizes computed once from the context; the two bars reserve space above and below the
	 * plotting area.
	 */
	private int barTopHeight=DisplayKit.dip2px(getContext(), 30.0F);
	private int barBottomHeight=DisplayKit.dip2px(getContext(), 40.0F);
	private int leftGap=DisplayKit.dip2px(getContext(), 10.0F);
	private float tagWidth=DisplayKit.dip2px(getContext(), 20.0F);
	private float tagHeight=DisplayKit.dip2px(getContext(), 16.0F);
	
	private float tagTextSize=DisplayKit.sp2px(getContext(), 12);
	private float weekTextSize=DisplayKit.sp2px(getContext(),14);
	
	private float minValue;
	private float maxValue;
	private float topValue;
	
	private float tagLeft;
	private float tagRight;
	private float areaTopY;
	private float areaBottomY;
	
	private int currentWeekId;
	
	private Paint mainPaint;
	
	private WeightController weightController;
	
	public WeightPageIndicatorView(Context context) {
		super(context);
		init();
	}
	
	public WeightPageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public WeightPageIndicatorView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	/**
	 * Every constructor calls this; it creates the single paint reused for the fills and text, and
	 * the controller that formats tag labels.
	 */
	public void init(){
		mainPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		
		weightController=new WeightController(getContext());
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint dashPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		
		tagLeft=leftGap;
		tagRight=tagLeft+tagWidth;
		// A value v sits at areaHeight*(1 - v/topValue) below the top bar. Example: height 400 and
		// bars of 30 and 40 give areaHeight 330; with maxValue 8 and topValue 10 the max tag is at
		// 330*0.2+30 = 96, and v = 0 lands at 360, the zero line. A topValue of 0 makes the float
		// division infinite or NaN.
		float areaHeight=getHeight()-barTopHeight-barBottomHeight;
		float maxTagAxisY=areaHeight*(1-maxValue/topValue)+barTopHeight;
		float minTagAxisY=areaHeight*(1-minValue/topValue)+barTopHeight;
		// Measured up from the bottom edge, unlike the other two axes.
		float zeroTagAxisY=barBottomHeight;
		
		
		// set background
		mainPaint.setColor(mainColor);
		// mainPaint still has its default fill style here, so this covers the whole view.
		canvas.drawRect(0,0, getWidth(),getHeight(), mainPaint);
		

		
		//draw top bar
		mainPaint.setStyle(Paint.Style.FILL);
		mainPaint.setColor(Color.WHITE);
		mainPaint.setTextSize(weekTextSize);
		// Week number plus a fixed suffix character, centered in the top bar; the text size is
		// switched to the tag size after this call.
		CanvasKit.drawTextInCenter(canvas, 0, 0, getWidth(), barTopHeight, mainPaint, getCurrentWeekId()+"\u5468");

		
		// Only dashPaint uses this effect, so the max and min lines are dashed and the zero line
		// is solid.
		PathEffect effects = new DashPathEffect(new float[]{5,5,5,5},2);   
		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setStrokeWidth(2);
		dashPaint.setPathEffect(effects); 
		mainPaint.setStrokeWidth(2);
		mainPaint.setTextSize(tagTextSize);
		
		
		//draw max value background
		mainPaint.setColor(maxTagColor);
		// Arrow: a tagWidth by tagHeight rectangle centered on the axis, with a point 20 px right
		// of tagRight.
		Path maxTagPath=new Path();
		maxTagPath.moveTo(tagLeft,maxTagAxisY-tagHeight/2);
		maxTagPath.lineTo(tagRight, maxTagAxisY-tagHeight/2);
		maxTagPath.lineTo(tagRight+20, maxTagAxisY-0);
		maxTagPath.lineTo(tagRight, maxTagAxisY+tagHeight/2);
		maxTagPath.lineTo(tagLeft, maxTagAxisY+tagHeight/2);
		maxTagPath.close();
		canvas.drawPath(maxTagPath, mainPaint);
		
		
		// draw max value dash line
		Path maxTagPath2=new Path();
		// Starts at the arrow tip so the line continues the tag.
		maxTagPath2.moveTo(tagRight+20,maxTagAxisY);
		maxTagPath2.lineTo(getWidth(),maxTagAxisY);
		maxTagPath2.close();
		dashPaint.setColor(maxTagColor);
		canvas.drawPath(maxTagPath2, dashPaint);
		
		//draw max value tag
		mainPaint.setColor(zeroTagColor);
		CanvasKit.drawTextInCenter(canvas, tagLeft,maxTagAxisY-tagHeight/2,tagRight,maxTagAxisY+tagHeight/2, mainPaint,
				weightController.getFormatWeightString(maxValue));
		
		//draw min value background
		mainPaint.setColor(minTagColor);
		Path minTagPath=new Path();
		minTagPath.moveTo(tagLeft,minTagAxisY-tagHeight/2);
		minTagPath.lineTo(tagRight, minTagAxisY-tagHeight/2);
		minTagPath.lineTo(tagRight+20, minTagAxisY-0);
		minTagPath.lineTo(tagRight, minTagAxisY+tagHeight/2);
		minTagPath.lineTo(tagLeft, minTagAxisY+tagHeight/2);
		minTagPath.close();
		canvas.drawPath(minTagPath, mainPaint);
		
		// draw min value dash line
		Path minTagPath2=new Path();
		minTagPath2.moveTo(tagRight+20,minTagAxisY);
		minTagPath2.lineTo(getWidth(),minTagAxisY);
		minTagPath2.close();
		dashPaint.setColor(minTagColor);
		canvas.drawPath(minTagPath2, dashPaint);
		
		//draw min value tag
		mainPaint.setColor(zeroTagColor);
		CanvasKit.drawTextInCenter(canvas, tagLeft,minTagAxisY-tagHeight/2,tagRight,minTagAxisY+tagHeight/2, mainPaint,
				weightController.getFormatWeightString(minValue));
		
		LogKit.e(this,"MaxValue:"+maxValue+",MinValue:"+minValue);
		//draw zero tag
		mainPaint.setColor(zeroTagColor);
		Path path=new Path();
		path.moveTo(tagLeft,getHeight()-zeroTagAxisY-tagHeight/2);
		path.lineTo(tagRight, getHeight()-zeroTagAxisY-tagHeight/2);
		path.lineTo(tagRight+20, getHeight()-zeroTagAxisY-0);
		path.lineTo(tagRight, getHeight()-zeroTagAxisY+tagHeight/2);
		path.lineTo(tagLeft, getHeight()-zeroTagAxisY+tagHeight/2);
		path.close();
		canvas.drawPath(path, mainPaint);
		
		// Solid zero line, drawn in white at the zero axis.
		canvas.drawLine(tagRight+20, getHeight()-barBottomHeight, getWidth(), getHeight()-barBottomHeight, mainPaint);
		// The zero label uses the background color so it shows on the white tag.
		mainPaint.setColor(mainColor);
		CanvasKit.drawTextInCenter(canvas, tagLeft,getHeight()-zeroTagAxisY-tagHeight/2,tagRight,getHeight()-zeroTagAxisY+tagHeight/2, mainPaint,
				"0");
	}
	


	public float getMinValue() {
		return minValue;
	}

	/**
	 * Setters only store the value; it shows on the next draw.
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

	public float getTopValue() {
		return topValue;
	}

	public void setTopValue(float topValue) {
		this.topValue = topValue;
	}

	public int getCurrentWeekId() {
		return currentWeekId;
	}

	public void setCurrentWeekId(int currentWeekId) {
		this.currentWeekId = currentWeekId;
	}

	
	
}
