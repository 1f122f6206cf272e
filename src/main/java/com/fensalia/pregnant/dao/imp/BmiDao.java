/*
 * Reads per-week BMI rule rows from the BmiRule table into BmiWeekVo objects and adds up
 * weight-delta ranges across weeks. selectBmiDataByWeightType builds a query filtered by type and
 * hands it to select, which maps each row. slectSumWeightDelta runs one aggregate query of its
 * own. Both read paths close their cursor and then call the inherited close() in a finally block,
 * so each call finishes its own work before it returns.
 */
package com.fensalia.pregnant.dao.imp;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.fensalia.pregnant.dao.BaseDao;
import com.fensalia.pregnant.model.vo.health.BmiWeekVo;
import com.fensalia.pregnant.util.LogTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 体质指数相关数据库操作
 *
 */
public class BmiDao extends BaseDao{
	public static final String TABLE_NAME="BmiRule";
	
	public static final String TB_ID="id";
	public static final String TB_WEEK="week";
	public static final String TB_MINBMI="minBmi";
	public static final String TB_MAXBMI="maxBmi";
	public static final String TB_MIN_WEIGHT_DELTA="minWeightDelta";
	public static final String TB_BESTWEIGHTDELTA="bestWeightDelta";
	public static final String TB_MAX_WEIGHT_DELTA="maxWeightDelta";
	public static final String TB_TYPE="type";
	public static final String TB_BABYCOUNT="babyCount";
	
	public static final String SELECT_ALL="select * from "+TABLE_NAME;
	/**
	 * The string ends at the equals sign, so callers append a bare number: weightType 2 gives
	 * "select * from BmiRule where type =2".
	 */
	public static final String SELECT_ALL_FROM_TABLE_WHERE_TYPE=SELECT_ALL+" where "+TB_TYPE+" =";
	
	/**
	 * These aliases exist only so slectSumWeightDelta can read its two sums back by column name.
	 */
	public static final String TB_SUM_MIN_DELTA="sumMinDelta";
	public static final String TB_SUM_MAX_DELTA="sumMaxDelta";
	public BmiDao(Context context) {
		super(context);
	}
	/**
	 * 根据体重类型 查找体质指数结果 
	 * @param weightType 体重类型
	 */
	public List<BmiWeekVo> selectBmiDataByWeightType(int weightType) {
		String sql=SELECT_ALL_FROM_TABLE_WHERE_TYPE+weightType;
		return select(sql);
	}
	
	
	
	
	
	
	/**
	 * Maps every row to a BmiWeekVo and reads each column by name, so the query must return all
	 * BmiRule columns. Returns an empty list, never null, when baseSelect gives no cursor or the
	 * query matches no rows. If an SQLException stops the loop, the rows read before it are still
	 * returned.
	 */
	public List<BmiWeekVo> select(String sql){
		List<BmiWeekVo> list=new ArrayList<BmiWeekVo>();
		Cursor cursor=baseSelect(sql);
		if(cursor!=null){
			try {
				while(cursor!=null&&cursor.getCount()>0&&cursor.moveToNext()){
					BmiWeekVo bmiWeekVo=new BmiWeekVo();
					bmiWeekVo.setId(cursor.getLong(cursor.getColumnIndex(TB_ID)));
					bmiWeekVo.setWeekId(cursor.getInt(cursor.getColumnIndex(TB_WEEK)));
					bmiWeekVo.setMinBmi(cursor.getFloat(cursor.getColumnIndex(TB_MINBMI)));
					bmiWeekVo.setMaxBmi(cursor.getFloat(cursor.getColumnIndex(TB_MAXBMI)));
					bmiWeekVo.setMinWeightDelta(cursor.getFloat(cursor.getColumnIndex(TB_MIN_WEIGHT_DELTA)));
					bmiWeekVo.setBestWeightDelta(cursor.getFloat(cursor.getColumnIndex(TB_BESTWEIGHTDELTA)));
					bmiWeekVo.setMaxWeightDelta(cursor.getFloat(cursor.getColumnIndex(TB_MAX_WEIGHT_DELTA)));
					bmiWeekVo.setBmiType(cursor.getInt(cursor.getColumnIndex(TB_TYPE)));
					bmiWeekVo.setBabyCount(cursor.getInt(cursor.getColumnIndex(TB_BABYCOUNT)));
					list.add(bmiWeekVo);
				}
			} catch (SQLException e) {
				LogTools.e(this, e.toString());
			}finally{
				if(cursor!=null){
					cursor.close();
				}
				// Runs after the cursor is closed, on every path that obtained a cursor.
				this.close();
			}
		}
		return list;
	}
	
	/**
	 * 计算范围内的bar值之和
	 * @param type	体重类型
	 * @param week  指定周内
	 * @return float[]{minBarSum, maxBarSum}
	 */
	public float[] slectSumWeightDelta(int type,int week){
		// For type=1 and week=3 this sums minWeightDelta and maxWeightDelta over the rows with
		// type=1 and week<=3, which gives the cumulative range up to that week.
		String sql="select sum("+TB_MIN_WEIGHT_DELTA+")as "+TB_SUM_MIN_DELTA
				+" ,sum("+TB_MAX_WEIGHT_DELTA+")as "+TB_SUM_MAX_DELTA+""
				+" from "+TABLE_NAME+" where "+TB_TYPE+"="+type
				+" and "+TB_WEEK+"<="+week;
		Cursor cursor=baseSelect(sql);
		// Stays null only when baseSelect returns no cursor; otherwise index 0 holds the min sum
		// and index 1 the max sum.
		float[] sum=null;
		if(cursor!=null){
			try {
				// An aggregate without group by yields one row, so the first row holds the whole
				// answer.
				cursor.moveToFirst();
				sum=new float[2];
				sum[0]=cursor.getFloat(cursor.getColumnIndex(TB_SUM_MIN_DELTA));
				sum[1]=cursor.getFloat(cursor.getColumnIndex(TB_SUM_MAX_DELTA));
				
			} catch (SQLException e) {
				LogTools.e(this, e.toString());
			}finally{
				if(cursor!=null){
					cursor.close();
				}
				this.close();
			}
		}
		return sum;
	}
	
	
}
