/*
 * Computes body mass index and judges pregnancy weight. getBmi turns a weight and a height divided
 * by 100 into a BMI, and getBmiType buckets it into types 1 to 4. Those types key the BmiDao
 * queries for chart data and for cumulative gain bounds per week. Height, pre-pregnancy weight and
 * pregnancy state are read from a PregnancyController built in init(), so every weight check
 * reflects what that controller holds at call time.
 */
package com.fensalia.pregnant.controller;

import android.content.Context;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.dao.imp.BmiDao;
import com.fensalia.pregnant.model.em.PregnantWeightType;
import com.fensalia.pregnant.model.vo.MemberVo;
import com.fensalia.pregnant.model.vo.health.BmiWeekVo;
import com.garsatec.kit.box.LogKit;

import java.util.List;

public class BmiController extends BaseController {

	private BmiDao bmiDao;
	private PregnancyController pregnancyController;

	public BmiController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		bmiDao = new BmiDao(getContext());
		pregnancyController = new PregnancyController(getContext());
	}
	
	/**
	 * 按照体重类型，获取本类型对应的数据图表
	 * 
	 */
	public List<BmiWeekVo> getBmiChartData(int weightType){
		return bmiDao.selectBmiDataByWeightType(weightType);
	}
	
	/**
	 * 按照值获取图表数据，先获取BMI的类型，在获取对应的数据集合
	 */
	public List<BmiWeekVo> getBmiChartDataByBmi(float bmi){
		// Example: a bmi of 22.0 is type 2, so this returns the same list as getBmiChartData(2).
		return bmiDao.selectBmiDataByWeightType(getBmiType(bmi));
	}
	
	/**
	 * 获取BMI类型名称
	 */
	public String getBmiTypeName(int type){
		// Any type outside 1 to 4, including the 0 that getBmiType gives for negative input,
		// returns an empty name.
		String name = "";
		switch (type) {
			case 1:name = getContext().getResources().getString(R.string.bmi_pregnancy_weight_thin);;break;
			case 2:name = getResources().getString(R.string.bmi_pregnancy_weight_normal);break;
			case 3:name = getResources().getString(R.string.bmi_pregnancy_weight_overweight);break;
			case 4:name = getResources().getString(R.string.bmi_pregnancy_weight_obesity);break;
		}
		return name;
	}

	/**
	 * 获取BMI值对应的类型
	 * 
	 * @param bmiValue -- BMI值
	 */
	public int getBmiType(float bmiValue) {
		// Bands are below 18.5 as 1, 18.5 to below 24 as 2, 24 to 28 inclusive as 3 and above 28
		// as 4; e.g. 28.0 gives 3 and 28.01 gives 4. Negative values and NaN match no test and
		// stay 0.
		int type = 0;
		if (0.0F <= bmiValue && bmiValue < 18.5) { // 过轻
			type = 1;
		}
		if (18.5 <= bmiValue && bmiValue < 24.0F) { // 正常
			type = 2;
		}
		if (24.0F <= bmiValue && bmiValue <= 28.0F) { // 超重
			type = 3;
		}
		if (bmiValue > 28.0F) { // 肥胖
			type = 4;
		}
		return type;
	}

	/**
	 * 计算BMI的值
	 * 
	 * @param weight -- 体重
	 * @param height -- 身高
	 */
	public float getBmi(float weight, int height) {
		// Height is divided by 100 before squaring; e.g. weight 60 and height 165 give 60 /
		// 2.7225, about 22.04. A height of 0 gives an infinite BMI, which getBmiType classes as 4.
		float bmiValue = weight / ((height / 100.0f) * (height / 100.0f));
		return bmiValue;
	}

	/**
	 * 计算BMI的值
	 * 
	 * @param vo -- 用户信息类
	 */
	public float getBim(MemberVo vo) {
		// A null member yields 0, which getBmiType maps to type 1.
		if(vo == null) {
			return 0;
		}
		// Uses the pre-pregnancy weight, not a current weight, with the same height scaling as
		// getBmi.
		float bmiValue = (float) vo.getPrePregnancyWeight() / ((vo.getHeight() / 100.0f) * (vo.getHeight() / 100.0f));
		return bmiValue;
	}
	
	/**
	 * 计算该孕妇至少需要多少千卡能量
	 */
	public int getCalorIntakeValue(int weeks, int curWeight, int minHeat) {
		// Before week 13 the result is weight times minHeat, e.g. 60 × 30 = 1800; from week 13 on
		// both remaining branches add 200, giving 2000.
		int result = 0;
		if (weeks < 13) {
			result = curWeight * minHeat;
		} else if (weeks < 21) {
			 result = curWeight * minHeat + 200;
		} else {
			result = curWeight * minHeat + 200;
		}
		return result;
	}

	/**
	 * 根据传进来的时间戳计算当前日期是孕几周
	 * 
	 * @param lmpTimeStamp -- 末次月经时间戳
	 * @return 周数
	 */
	public int getPregnancyWeeks(long lmpTimeStamp){
		int pregnancyWeek = 0;
		long curTimeStamp = System.currentTimeMillis();
		// An LMP of 0 means unset and gives week 0. Any partial day counts as a full day, then
		// only whole weeks are kept: 10 days and 3 hours becomes 11 days, which is week 1.
		if(lmpTimeStamp != 0){
			final long time = curTimeStamp - lmpTimeStamp;
			int days = (int) (time / (24 * 60 * 60 * 1000));
			if(time % (24 * 60 * 60 * 1000) > 0) {
				days++;
			}
			final int weeks = days / 7;
			final int reDays = days % 7;
			pregnancyWeek = weeks;
		}
		return pregnancyWeek;
	}
	
	/**
	 * 计算当前体重的增减情况
	 */
	public PregnantWeightType getPregnantWeightType(int weekId, float curWeight) {
		// The BMI type comes from the given current weight and the stored height. The band is the
		// LMP weight plus the DAO's two deltas divided by 1000; e.g. LMP 55 with deltas 1000 and
		// 3000 gives 56 to 58, so 57 is FIT and 58.5 is OVER_HEAVY. Not pregnant, or a null DAO
		// result, leaves UN_KNOW.
		PregnantWeightType weightType = PregnantWeightType.UN_KNOW;
		final float bmiValue = getBmi(curWeight, pregnancyController.getBodyHeight());
		final int type = getBmiType(bmiValue);
		if (pregnancyController.isPregnant()) {
			final float lmpWeight = pregnancyController.getBodyLMPWeight();
			final float[] increaseWeight = bmiDao.slectSumWeightDelta(type, weekId);
			if(increaseWeight !=null) {
				if(curWeight < (lmpWeight + (increaseWeight[0] / 1000.0f))) {
					weightType = PregnantWeightType.OVER_LIGHT;
				}
				if(curWeight > (lmpWeight + (increaseWeight[1] / 1000.0f))) {
					weightType = PregnantWeightType.OVER_HEAVY;
				}
				if (curWeight >= (lmpWeight + (increaseWeight[0] / 1000.0f)) && curWeight <= (lmpWeight + (increaseWeight[1] / 1000.0f))) {
					weightType = PregnantWeightType.FIT;
				}
			}
		}
		return weightType;
	}

	/**
	 * 获取孕期体重类型名称
	 */
	public String getPregnantWeightTypeName(final PregnantWeightType preWeightType){
		String weightTypeName = "";
		// UN_KNOW maps to an empty name; a null argument throws NullPointerException at the
		// switch.
		switch (preWeightType) {
			case OVER_LIGHT:
				weightTypeName = "偏瘦";
				break;
			case OVER_HEAVY:
				weightTypeName = "偏胖";
				break;
			case FIT:
				weightTypeName = "标准";
				break;
		}
		return weightTypeName;
	}

	/**
	 * 当前孕周体重是否标准
	 * 
	 * @param lmpWeeks -- 孕周
	 * @param weight -- 体重
	 * @return true/false
	 */
	public boolean isPregnantWeightFit(int lmpWeeks, float weight) {
		boolean result = false;
		// Only FIT counts, so UN_KNOW, including the not-pregnant case, returns false.
		final PregnantWeightType preWeightType = getPregnantWeightType(lmpWeeks, weight);
		if (preWeightType == PregnantWeightType.FIT) {
			result = true;
		}
		return result;
	}
	
	/**
	 * 检测标准体重(正常体重)是否标准
	 */
	public boolean isWeightFit(float weight) {
		final float bmiValue = getBmi(weight, pregnancyController.getBodyHeight());
		int type = getBmiType(bmiValue); // 当前应该属于的类型
		return type == 2;
	}

	/**
	 * 根据身高、体重、孕周信息计算体重范围
	 */
	public float[] getWeightRange(int weeks, float weight){
		// When not pregnant the bounds are BMI 18.5 and 24.9 at the stored height, e.g. 165 gives
		// about 50.37 and 67.79; the weight argument then only affects the logged BMI.
		float[] bmiRange = {0,0};
		final float bmiValue = getBmi(weight, pregnancyController.getBodyHeight());
		final int type = getBmiType(bmiValue);
		if(pregnancyController.isPregnant()){// 怀孕情况
			final float[] increaseWeight = bmiDao.slectSumWeightDelta(type, weeks);
			// bmiRange is filled with absolute weights computed from the deltas returned by the DAO;
			// it stays {0,0} when the DAO returns null (its query failed).
			if (increaseWeight != null) {
				bmiRange[0] = pregnancyController.getBodyLMPWeight() + increaseWeight[0] / 1000.0f;
				bmiRange[1] = pregnancyController.getBodyLMPWeight() + increaseWeight[1] / 1000.0f;
			}
		}else{ // 追求的是正常
			bmiRange[0] = getWeightByBMI(18.5F, pregnancyController.getBodyHeight() / 100.0f); // 下限
			bmiRange[1] = getWeightByBMI(24.9F, pregnancyController.getBodyHeight() / 100.0f); // 上限
		}
		LogKit.e(this, "BMI:" + bmiValue + ",Min:" + bmiRange[0] + ",Max:" + bmiRange[1]);
		return bmiRange;
	}

	/**
	 * 根据指定的BMI值和身高计算合适体重
	 */
	public float getWeightByBMI(float BMI, float height) {
		// Height here is already in metres, unlike getBmi, which divides its height by 100.
		float weight = BMI * height * height;
		return weight;
	}
}
