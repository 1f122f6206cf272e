/*
 * Represents one row of point-usage detail together with the paging values of its request.
 * jsonToObject reads the row, including a date parsed through DateKit, and getSoaringParam writes
 * every field back. The id goes through the base class accessors.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;
import com.garsatec.kit.box.DateKit;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分使用明细
 */
public class PointDetailVo extends BaseJsonVo{

	private static final long serialVersionUID = 6104319853939370894L;
	private int PageIndex;
	private int PageSize;
	private String Description;
	private String Point;
	/**
	 * Kept as an int flag read from IsPositiveNumber, and 0 when the key is absent. Point itself
	 * stays a string.
	 */
	private int IsPositiveNumber;
	private Date PointUsedDate;
	
	public PointDetailVo(){}
	
	public PointDetailVo(JSONObject json){
		super(json);
	}
	
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if(jsonOfVo != null){
			// The id is stored through the base class setter and is 0 when missing.
			setId(jsonOfVo.optLong("id",0));
			setPageIndex(jsonOfVo.optInt("PageIndex",0));
			setPageSize(jsonOfVo.optInt("PageSize",0));
			setDescription(jsonOfVo.optString("Description",""));
			setPoint(jsonOfVo.optString("Point",""));
			setIsPositiveNumber(jsonOfVo.optInt("IsPositiveNumber",0));
			// The date is read with the day-only pattern yyyy-MM-dd. What a missing key yields
			// depends on DateKit.
			setPointUsedDate(DateKit.stringConvertDateByPattern(jsonOfVo.optString("PointUsedDate",""),"yyyy-MM-dd"));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam checkInvokeParam = new SoaringParam();
		try{
			checkInvokeParam.put("id",getId());
			checkInvokeParam.put("PageIndex",getPageIndex());
			checkInvokeParam.put("PageSize",getPageSize());
			checkInvokeParam.put("Description",getDescription());
			checkInvokeParam.put("Point",getPoint());
			checkInvokeParam.put("IsPositiveNumber",getIsPositiveNumber());
			// Writing uses yyyy-MM-dd HH:mm:ss, a longer pattern than the one used for reading, so
			// the sent text carries a time part the parsed text did not have.
			checkInvokeParam.put("PointUsedDate", DateKit.dateConvertStringByPattern(getPointUsedDate(),"yyyy-MM-dd HH:mm:ss"));
		}catch(JSONException e){
			e.printStackTrace();
		}
		return checkInvokeParam;
	}

	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getPoint() {
		return Point;
	}

	public void setPoint(String point) {
		Point = point;
	}

	public int getIsPositiveNumber() {
		return IsPositiveNumber;
	}

	public void setIsPositiveNumber(int isPositiveNumber) {
		IsPositiveNumber = isPositiveNumber;
	}

	public Date getPointUsedDate() {
		return PointUsedDate;
	}

	public void setPointUsedDate(Date pointUsedDate) {
		PointUsedDate = pointUsedDate;
	}

}
