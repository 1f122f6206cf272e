package com.fensalia.pregnant.model.vo.health;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONObject;

/**
 * A per-week BMI range with minimum, best and maximum weight changes, and a baby count.
 * jsonToObject reads nothing, so all fields stay 0 until the setters fill them.
 */
public class BmiWeekVo extends BaseJsonVo {

	/**
	 * Fixed so that serialized instances stored earlier can still be read. Changing it makes those
	 * stored forms fail to deserialize.
	 */
	private static final long serialVersionUID = 6478034880905365149L;

	private int weekId;
	private float minBmi;
	private float maxBmi;
	private float minWeightDelta;
	private float bestWeightDelta;
	private float maxWeightDelta;
	private int bmiType;
	
	private int babyCount;
	
	public BmiWeekVo() {
		super();
	}
	public BmiWeekVo(JSONObject response) {
		super(response);
	}
	
	/**
	 * Intentionally empty. A JSON response passed to the constructor sets no field here.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		
	}

	/**
	 * Returns null, so this type is never sent as a request.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}
	/**
	 * @return the weekId
	 */
	public int getWeekId() {
		return weekId;
	}
	/**
	 * @param weekId the weekId to set
	 */
	public void setWeekId(int weekId) {
		this.weekId = weekId;
	}
	/**
	 * @return the minBmi
	 */
	public float getMinBmi() {
		return minBmi;
	}
	/**
	 * @param minBmi the minBmi to set
	 */
	public void setMinBmi(float minBmi) {
		this.minBmi = minBmi;
	}
	/**
	 * @return the maxBmi
	 */
	public float getMaxBmi() {
		return maxBmi;
	}
	/**
	 * @param maxBmi the maxBmi to set
	 */
	public void setMaxBmi(float maxBmi) {
		this.maxBmi = maxBmi;
	}
	/**
	 * @return the minWeightDelta
	 */
	public float getMinWeightDelta() {
		return minWeightDelta;
	}
	/**
	 * @param minWeightDelta the minWeightDelta to set
	 */
	public void setMinWeightDelta(float minWeightDelta) {
		this.minWeightDelta = minWeightDelta;
	}
	/**
	 * @return the bestWeightDelta
	 */
	public float getBestWeightDelta() {
		return bestWeightDelta;
	}
	/**
	 * @param bestWeightDelta the bestWeightDelta to set
	 */
	public void setBestWeightDelta(float bestWeightDelta) {
		this.bestWeightDelta = bestWeightDelta;
	}
	/**
	 * @return the maxWeightDelta
	 */
	public float getMaxWeightDelta() {
		return maxWeightDelta;
	}
	/**
	 * @param maxWeightDelta the maxWeightDelta to set
	 */
	public void setMaxWeightDelta(float maxWeightDelta) {
		this.maxWeightDelta = maxWeightDelta;
	}
	/**
	 * @return the bmiType
	 */
	public int getBmiType() {
		return bmiType;
	}
	/**
	 * @param bmiType the bmiType to set
	 */
	public void setBmiType(int bmiType) {
		this.bmiType = bmiType;
	}
	/**
	 * @return the babyCount
	 */
	public int getBabyCount() {
		return babyCount;
	}
	/**
	 * @param babyCount the babyCount to set
	 */
	public void setBabyCount(int babyCount) {
		this.babyCount = babyCount;
	}
}
