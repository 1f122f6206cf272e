/*
 * Manages the Province table, which holds each province's id, name and version. Writers build
 * insert or delete SQL, quoting the text values, and pass it to baseInsert, baseInserMultiple or
 * baseDelete. Reads go through select, which maps rows to ProvinceVo and closes the cursor and the
 * DAO afterwards.
 */
package com.fensalia.pregnant.dao.imp;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.fensalia.pregnant.dao.BaseDao;
import com.fensalia.pregnant.model.vo.ProvinceVo;
import com.fensalia.pregnant.util.LogTools;
import com.garsatec.kit.box.JavaKit;

import java.util.ArrayList;
import java.util.List;

public class ProvinceDao extends BaseDao{
	public static final String TABLE_NAME="Province";
	
	public static final String TB_ID="id";
	public static final String TB_PROVINCE_ID="provinceId";
	public static final String TB_PROVINCE_NAME="provinceName";
	public static final String TB_PROVINCE_VERSION="provinceVersion";
	
	public static final String SQL_SELECT_ALL="select * from Province";
	public static final String SQL_DELETE_ALL="delete from "+TABLE_NAME;
	/**
	 * The version column is the only one whose value is appended unquoted.
	 */
	public static final String SQL_INSERT_INTO_TB_VALUES="insert into Province"+
			" ("+TB_PROVINCE_ID+","+TB_PROVINCE_NAME+","+TB_PROVINCE_VERSION+") values";

	public ProvinceDao(Context context) {
		super(context);
	}
	public List<ProvinceVo> selectAllProvince(){
		String sql=SQL_SELECT_ALL;
		return select(sql);
	}
	
	public void insertProvince(ProvinceVo provinceVo){
		// The id and name are quoted, while the version integer is appended as is, so version 3
		// gives "...,3)".
		String sql=SQL_INSERT_INTO_TB_VALUES+
				"("+quote(provinceVo.getProvinceId())+","+
				quote(provinceVo.getProvinceName())+","+
				""+provinceVo.getVersion()+")";
		baseInsert(sql);
	}
	
	public void insertProvinceList(List<ProvinceVo> provinceList){
		List<String> sqlList=new ArrayList<String>();
		// Builds one insert per province. When the list is judged empty, baseInserMultiple is
		// still called, with no statements.
		if(!JavaKit.isListEmpty(provinceList)){
			for (int i = 0; i < provinceList.size(); i++) {
				ProvinceVo provinceVo=provinceList.get(i);
				String sql=SQL_INSERT_INTO_TB_VALUES+
						"("+quote(provinceVo.getProvinceId())+","+
						quote(provinceVo.getProvinceName())+","+
						""+provinceVo.getVersion()+")";
				sqlList.add(sql);
			}
		}
		baseInserMultiple(sqlList);
	}
	
	/**
	 * Removes every province row, since the statement has no where clause.
	 */
	public void deleteAllProvince(){
		String sql=SQL_DELETE_ALL;
		baseDelete(sql);
	}
	
	private static String quote(Object value){
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	/**
	 * Returns null when baseSelect gives no cursor, but an empty list when no rows match, so
	 * callers must handle both.
	 */
	protected List<ProvinceVo> select(String sql){
		List<ProvinceVo> list=new ArrayList<ProvinceVo>();
		Cursor cursor=baseSelect(sql);
		if(cursor!=null){
			try {
				while(cursor!=null&&cursor.getCount()>0&&cursor.moveToNext()){
					ProvinceVo provinceVo=new ProvinceVo();
					provinceVo.setId(cursor.getLong(cursor.getColumnIndex(TB_ID)));
					provinceVo.setProvinceId(cursor.getString(cursor.getColumnIndex(TB_PROVINCE_ID)));
					provinceVo.setProvinceName(cursor.getString(cursor.getColumnIndex(TB_PROVINCE_NAME)));
					provinceVo.setVersion(cursor.getInt(cursor.getColumnIndex(TB_PROVINCE_VERSION)));
					list.add(provinceVo);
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
