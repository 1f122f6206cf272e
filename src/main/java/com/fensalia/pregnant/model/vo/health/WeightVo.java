/*
 * Holds one weight record: the record and member ids, the weight, a removed flag and the record
 * date. jsonToObject reads all five from JSON, while getSoaringParam sends only the weight and the
 * removed flag.
 */
package com.fensalia.pregnant.model.vo.health;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

public class WeightVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;
	private String WeightId;// 体重ID

	private String memberId;// 成员ID
	private float weight;// 体重
	private int IsRemoved;// 是否移除
	private long recordDate;// 体重记录日期
	
	public WeightVo() {
	}

	public WeightVo(JSONObject response) {
		super(response);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		setMemberId(jsonOfVo.optString("MemberId", ""));
		setWeightId(jsonOfVo.optString("WeightId", ""));
		// optDouble gives a double that is narrowed to float, so 62.35 becomes the nearest float,
		// about 62.35f; a missing key gives 0.
		setWeight((float) jsonOfVo.optDouble("Weight", 0));
		setIsRemoved(jsonOfVo.optInt("IsRemoved", 0));
		
		// The date key is spelled Record_Date with an underscore; a missing key gives 0.
		setRecordDate(jsonOfVo.optLong("Record_Date", 0));

	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam dataParams = new SoaringParam();
		// If either put throws, the trace is printed and the parameters come back with whatever
		// was added before the failure.
		try {
			dataParams.put("Weight", getWeight());// 当前体重
			dataParams.put("IsRemoved", getIsRemoved());// 移除标识
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataParams;
	}

	/**
	 * @return 体重
	 */
	public float getWeight() {
		return weight;
	}

	/**
	 * @param weight
	 *            体重
	 */
	public void setWeight(float weight) {
		this.weight = weight;
	}

	/**
	 * @return 移除标识
	 */
	public int getIsRemoved() {
		return IsRemoved;
	}

	/**
	 * @param isRemoved
	 *            移除标识
	 */
	public void setIsRemoved(int isRemoved) {
		IsRemoved = isRemoved;
	}

	/**
	 * @return 成员ID
	 */
	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	/**
	 * @return 体重测量时间
	 */
	public long getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(long recordDate) {
		this.recordDate = recordDate;
	}

	/**
	 * @return 体重id
	 */
	public String getWeightId() {
		return WeightId;
	}

	public void setWeightId(String weightId) {
		WeightId = weightId;
	}
}
