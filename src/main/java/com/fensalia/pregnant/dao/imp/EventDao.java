/*
 * Keeps event rows (date, dtstart, dtend, event_id) in the Event table. Writers build SQL with
 * quoted values and pass it through the thin wrappers insert, update, delete and select, which
 * forward to the base class. Readers cast the Object from select back to a Cursor and map rows to
 * EventVo. In finally they close the cursor, then close the database from getUseDatabase when it
 * is open.
 */
package com.fensalia.pregnant.dao.imp;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.fensalia.pregnant.dao.BaseDao;
import com.fensalia.pregnant.model.vo.EventVo;
import com.garsatec.kit.box.JavaKit;

import java.util.ArrayList;
import java.util.List;

public class EventDao extends BaseDao {
	
	public static final String TABLE_NAME ="Event";
	public static final String TB_ID = "id";
	public static final String TB_EVENTID = "event_id";
	public static final String TB_DATE = "date";
	public static final String TB_DTSTART = "dtstart";
	public static final String TB_DTEND = "dtend";
	/**
	 * The values in every tuple must follow this column order: date, dtstart, dtend, event_id.
	 */
	public static final String SQL_INSERT_INTO_TB_VALUES = "insert into Event (date,dtstart,dtend,event_id) values";
	public static final String SELECT_ALL=  "select * from "+TABLE_NAME;
	public static final String DELETE_ALL_FROM ="delete from "+TABLE_NAME;
	
	

	public EventDao(Context context) {
		super(context);
	}
	
	/**
	 * Matches on the table id column, not on event_id.
	 */
	public void deleteId(int i){
		String sql="delete from "+TABLE_NAME+" where "+
					TB_ID+" = "+i;
		this.delete(sql);
	}
	/**
	 * Every value is quoted as text, including the numeric dtstart, dtend and event_id, so dtstart
	 * 1500 becomes '1500'.
	 */
	public void insertEventId(EventVo vo){
		String sql=SQL_INSERT_INTO_TB_VALUES+
				"("+quote(vo.getDate())+","+
				quote(vo.getDtstart())+","+
				quote(vo.getDtend())+","+
				quote(vo.getEventId())+")";
		this.insert(sql);
	}
	
	public void insertEventIdList(List<EventVo> list){
		List<String> sqlList=new ArrayList<String>();
		if(!JavaKit.isListEmpty(list)){
			for(int i=0;i<list.size();i++){
				EventVo eventVo=list.get(i);
				String sql=SQL_INSERT_INTO_TB_VALUES+
						"("+quote(eventVo.getDate())+","+
						quote(eventVo.getDtstart())+","+
						quote(eventVo.getDtend())+","+
						quote(eventVo.getEventId())+")";
			
				sqlList.add(sql);
			}
		}
		this.baseInserMultiple(sqlList);
		
	}
	/**
	 * Changes only the date column of the row whose table id is i; the other fields of vo are
	 * ignored.
	 */
	public void updateId(EventVo vo,int i){
		String sql="update "+TABLE_NAME
				+" set "+TB_DATE+"="+quote(vo.getDate())
				+ " where "+TB_ID +" = "+i;
		this.update(sql);
	}
	/**
	 * Returns null when no row matches or when any exception occurs; the exception is logged.
	 */
	public EventVo selectOneId(int id){
		Cursor cursor =null;
		EventVo mEventVo=null;
		try{
			String sql =SELECT_ALL+" where "+TB_ID+" = "+id;
			cursor =(Cursor)this.select(sql);
			if(cursor!=null){
				// From its starting position the cursor moves onto the first row; only that row is
				// read, even if more rows match.
				if(cursor.moveToNext()){
					mEventVo=new EventVo();
					mEventVo.setEventId(cursor.getInt(cursor.getColumnIndex(TB_EVENTID)));
					mEventVo.setDate(cursor.getString(cursor.getColumnIndex(TB_DATE)));
					mEventVo.setDtstart(cursor.getLong(cursor.getColumnIndex(TB_DTSTART)));
					mEventVo.setDtend(cursor.getLong(cursor.getColumnIndex(TB_DTEND)));
					// The table id is stored as dateId, separate from the eventId column.
					mEventVo.setDateId(cursor.getInt(cursor.getColumnIndex(TB_ID)));
				}
			}
		}catch (Exception e) {
			Log.e("EventDao", "selectOneId failed", e);
		}finally{
			if(cursor !=null&&!cursor.isClosed())
				cursor.close();
			// Closes the shared database handle whether or not the read succeeded.
			if(this.getUseDatabase()!=null&&this.getUseDatabase().isOpen())
				this.getUseDatabase().close();
		}
		return mEventVo;
	}
	
	/**
	 * Collects the rows with table id i. Returns an empty list when there is no cursor or no
	 * match, and keeps any rows read before an exception.
	 */
	public List<EventVo> selectOne(int i){
		Cursor cursor =null;
		List<EventVo> list=new ArrayList<EventVo>();
		try{
			String sql =SELECT_ALL+" where "+TB_ID+" = "+i;
			cursor =(Cursor)this.select(sql);
			EventVo mEventVo=null;
			if(cursor !=null&& cursor.getCount()>0 && cursor.moveToFirst()){
				// moveToFirst has already placed the cursor on row 0, so each pass reads the
				// current row and then advances, for getCount passes.
				for (int j = 0; j < cursor.getCount(); j++) {
					mEventVo=new EventVo();
					mEventVo.setEventId(cursor.getInt(cursor.getColumnIndex(TB_EVENTID)));
					mEventVo.setDate(cursor.getString(cursor.getColumnIndex(TB_DATE)));
					mEventVo.setDtstart(cursor.getLong(cursor.getColumnIndex(TB_DTSTART)));
					mEventVo.setDtend(cursor.getLong(cursor.getColumnIndex(TB_DTEND)));
					mEventVo.setDateId(cursor.getInt(cursor.getColumnIndex(TB_ID)));
					list.add(mEventVo);
				
					cursor.moveToNext();
				}
				}
			
		}catch (Exception e) {
		}finally{
			if(cursor !=null&&!cursor.isClosed())
				cursor.close();
			if(this.getUseDatabase()!=null&&this.getUseDatabase().isOpen())
				this.getUseDatabase().close();
		}
		return list;
	}

	/**
	 * Reads every Event row in cursor order and returns an empty list when there are none; a
	 * failure is logged and the rows read so far are returned.
	 */
	public List<EventVo> selectAll(){
		Cursor cursor =null;
		List<EventVo> list=new ArrayList<EventVo>();
		try{
			String sql =SELECT_ALL;
			cursor =(Cursor)this.select(sql);
			EventVo mEventVo=null;
			if(cursor !=null&& cursor.getCount()>0 && cursor.moveToFirst()){
				for (int j = 0; j < cursor.getCount(); j++) {
					mEventVo=new EventVo();
					mEventVo.setEventId(cursor.getInt(cursor.getColumnIndex(TB_EVENTID)));
					mEventVo.setDate(cursor.getString(cursor.getColumnIndex(TB_DATE)));
					mEventVo.setDtstart(cursor.getLong(cursor.getColumnIndex(TB_DTSTART)));
					mEventVo.setDtend(cursor.getLong(cursor.getColumnIndex(TB_DTEND)));
					mEventVo.setDateId(cursor.getInt(cursor.getColumnIndex(TB_ID)));
					list.add(mEventVo);
					cursor.moveToNext();
				}
			}
			
		}catch (Exception e) {
			Log.e("EventDao", "selectAll failed", e);
		}finally{
			if(cursor !=null&&!cursor.isClosed())
				cursor.close();
			if(this.getUseDatabase()!=null&&this.getUseDatabase().isOpen())
				this.getUseDatabase().close();
		}
		return list;
	}
	
	
	/**
	 * The builders above send their SQL through these wrappers rather than calling the base
	 * methods directly.
	 */
	public void insert(String sql) {
		this.baseInsert(sql);
	}

	public void update(String sql) {
		this.baseUpdate(sql);
	}

	public void delete(String sql) {
		this.baseDelete(sql);
	}

	/**
	 * Deletes every Event row, since the statement has no where clause.
	 */
	public void deleteAll() {
		this.delete(DELETE_ALL_FROM);
	}

	public Object select(String sql) {
		return this.baseSelect(sql);
	}

	private static String quote(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
}
