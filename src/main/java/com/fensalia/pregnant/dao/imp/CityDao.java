/*
 * Stores and looks up cities in the City table, keyed by cityId and grouped by provinceId. Every
 * write and filter builds SQL text and wraps its values through quote. The SQL then goes to a
 * base-class method: baseInsert, baseInserMultiple, baseDelete or baseSelect. Reads go through
 * select, which maps rows to CityVo and closes the cursor and the DAO afterwards.
 */
package com.fensalia.pregnant.dao.imp;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.fensalia.pregnant.dao.BaseDao;
import com.fensalia.pregnant.model.vo.CityVo;
import com.fensalia.pregnant.util.LogTools;
import com.garsatec.kit.box.JavaKit;

import java.util.ArrayList;
import java.util.List;

public class CityDao extends BaseDao{
	public static final String TABLE_NAME="City";
	
	public static final String TB_ID="id";
	/**市*/
	public static final String TB_CITY_ID="cityId";
	public static final String TB_CITY_NAME="cityName";
	public static final String TB_PROVINCE_ID="provinceId";
	
	public static final String SQL_SELECT_ALL="select * from City";
	public static final String SQL_DELETE_ALL="delete from City";
	/**
	 * Each builder appends one parenthesised tuple in the order cityId, cityName, provinceId.
	 */
	public static final String SQL_INSERT_INTO_TB_VALUES="insert into City (cityId,cityName,provinceId) values";
	

	public CityDao(Context context) {
		super(context);
	}
	/**
	 * 查询省份下的所有城市
	 * @param provinceId 省份ID
	 * @return 城市列表
	 */
	public List<CityVo> selectCitysInProvince(String provinceId){
		// Example: provinceId 13 gives "where provinceId='13'".
		String sql=SQL_SELECT_ALL+" where "+TB_PROVINCE_ID+"="+quote(provinceId);
		return select(sql);
	}
	/**
	 * 插入一个城市记录
	 * @param cityVo 城市记录对应的实体类
	 */
	public void insertCity(CityVo cityVo){
		String sql=SQL_INSERT_INTO_TB_VALUES+
				"("+quote(cityVo.getCityId())+","+
				quote(cityVo.getCityName())+","+
				quote(cityVo.getProvinceId())+")";
		baseInsert(sql);
	}
	/**
	 * 插入一个城市表
	 * @param cityList
	 */
	public void insertCityList(List<CityVo> cityList){
		List<String> sqlList=new ArrayList<String>();
		// When the list is judged empty, baseInserMultiple is still called, with an empty
		// statement list.
		if(!JavaKit.isListEmpty(cityList)){
			for (int i = 0; i < cityList.size(); i++) {
				CityVo cityVo=cityList.get(i);
				String sql=SQL_INSERT_INTO_TB_VALUES+
						"("+quote(cityVo.getCityId())+","+
						quote(cityVo.getCityName())+","+
						quote(cityVo.getProvinceId())+")";
				sqlList.add(sql);
			}
		}
		baseInserMultiple(sqlList);
	}
	/**
	 * 清除同一省份下的城市记录
	 * @param provinceId 会清除同省份下的所有城市记录
	 */
	public void deleteCitysInProvince(String provinceId){
		String sql=SQL_DELETE_ALL+" where "+TB_PROVINCE_ID+"="+quote(provinceId);
		baseDelete(sql);
	}
	
	/**
	 * Returns only the first matching row, or null when the lookup finds nothing.
	 */
	public CityVo selectCity(String cityId){
		String sql=SQL_SELECT_ALL+" where "+TB_CITY_ID+"="+quote(cityId);
		List<CityVo> list=select(sql);
		return JavaKit.isListEmpty(list)?null:list.get(0);
	}
	
	/**
	 * Turns any value into a single-quoted SQL literal with inner quotes doubled, so a'b becomes
	 * 'a''b'. A null value becomes the literal 'null', because String.valueOf yields "null".
	 */
	private static String quote(Object value){
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	
	
	/**
	 * Unlike BmiDao.select, this returns null when baseSelect gives no cursor, but an empty list
	 * when the query matches nothing.
	 */
	protected List<CityVo> select(String sql){
		List<CityVo> list=new ArrayList<CityVo>();
		Cursor cursor=baseSelect(sql);
		if(cursor!=null){
			try {
				while(cursor!=null&&cursor.getCount()>0&&cursor.moveToNext()){
					CityVo cityVo=new CityVo();
					cityVo.setId(cursor.getLong(cursor.getColumnIndex(TB_ID)));
					cityVo.setCityId(cursor.getString(cursor.getColumnIndex(TB_CITY_ID)));
					cityVo.setCityName(cursor.getString(cursor.getColumnIndex(TB_CITY_NAME)));
					cityVo.setProvinceId(cursor.getString(cursor.getColumnIndex(TB_PROVINCE_ID)));
					list.add(cityVo);
				}
			} catch (SQLException e) {
				LogTools.e(this, e.toString());
			}finally{
				if(cursor!=null){
					cursor.close();
				}
				this.close();
			}
		}else{
			return null;
		}
		return list;
	}
}
