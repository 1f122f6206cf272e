/*
 * Stores check-up reminders in the RemindPregnancyCalendar table. Each write builds a complete SQL
 * string by concatenation and hands it to the BaseDao helpers through the thin insert, update,
 * delete and select wrappers at the bottom of the class. Title, place and details pass through
 * escape before they are embedded; the other values are written as the getters return them. The
 * three read methods map each cursor row onto a PregnantRemindVo by column name. In their finally
 * blocks they close the cursor and then any open database held by getUseDatabase, so no read
 * leaves either one open.
 */
package com.fensalia.pregnant.dao.imp;

import android.content.Context;
import android.database.Cursor;

import com.fensalia.pregnant.dao.BaseDao;
import com.fensalia.pregnant.model.vo.PregnantRemindVo;
import com.garsatec.kit.box.JavaKit;

import java.util.ArrayList;
import java.util.List;

/**
 * 产检提醒数据库处理
 */
public class RemindCalendarDao extends BaseDao
{
    public static final String TABLE_NAME = "RemindPregnancyCalendar";
    public static final String DELETE_ALL_FROM = "delete from "+TABLE_NAME;
    public static final String SELECT_ALL = "select * from "+TABLE_NAME;
    /**
     * The column order here must match the value tuples built in insertStep and insertDateList:
     * date, before_time (from getRemindTime), select_id unquoted, then title, place, details,
     * is_today and remind quoted.
     */
    public static final String SQL_INSERT_INTO_TB_VALUES = "insert into " + TABLE_NAME
            + " (date,before_time,select_id,title,place,details,is_today,remind) values";
    /**
     * The inserts never write id; rows are addressed by it in deleteId, updateId, updateId2,
     * selectOneId and selectOne.
     */
    public static final String TB_ID = "id";
    public static final String TB_DATE = "date";
    public static final String TB_BEFORETIME = "before_time";
    public static final String TB_SELECTID = "select_id";
    public static final String TB_TITLE = "title";
    public static final String TB_PLACE = "place";
    public static final String TB_DETAILS = "details";
    public static final String TB_IS_TODAY = "is_today";
    public static final String TB_REMIND = "remind";
    
    public RemindCalendarDao(Context context)
    {
        super(context);
    }
    
    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escape(String value)
    {
        // Doubling each quote keeps it inside the literal, e.g. Tom's becomes Tom''s. A null stays
        // null, and string concatenation then writes it between the quotes as the four letters
        // null.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * 根据id删除表中一条数据
     * 
     * @param idNo
     */
    public void deleteId(int idNo)
    {
        // idNo is an int, so it goes in as a bare numeric literal with no quoting.
        String sql = "delete from " + TABLE_NAME + " where " + TB_ID + " = "
                + idNo;
        delete(sql);
    }
    
    /**
     * 插入一条提醒数据
     * 
     * @param pregnantRemindVo
     */
    public void insertStep(PregnantRemindVo pregnantRemindVo)
    {
        // selectId is concatenated without quotes as a number. A title of a'b becomes 'a''b' after
        // escape, while date, remind time, is_today and remind are quoted without escaping.
        String sql = SQL_INSERT_INTO_TB_VALUES + "('" + pregnantRemindVo.getDate() + "',"
                + "'" + pregnantRemindVo.getRemindTime() + "'," + pregnantRemindVo.getSelectId() + ","
                + "'" + escape(pregnantRemindVo.getTitle()) + "'," + "'" + escape(pregnantRemindVo.getPlace()) + "'," + "'"
                + escape(pregnantRemindVo.getDetails()) + "'," + "'" + pregnantRemindVo.getIs_today() + "'," + "'"
                + pregnantRemindVo.getRemind() + "')";
        insert(sql);
    }
    
    /**
     * 将list中的dateList批量插入数据库
     * 
     * @param dateList
     */
    public void insertDateList(List<PregnantRemindVo> dateList){
        // The statements are collected first and handed over in one baseInserMultiple call instead
        // of one insert per reminder.
        List<String> sqlList = new ArrayList<String>();
        // When JavaKit.isListEmpty reports the list empty, no statement is built, but the empty
        // sqlList is still passed on.
        if(!JavaKit.isListEmpty(dateList)){
            for(int i=0;i<dateList.size();i++){
                PregnantRemindVo vo = dateList.get(i);
                // Builds the same value tuple as insertStep, so both paths write identical rows
                // for the same PregnantRemindVo.
                String sql = SQL_INSERT_INTO_TB_VALUES + "('" + vo.getDate() + "',"
                        + "'" + vo.getRemindTime() + "'," + vo.getSelectId() + ","
                        + "'" + escape(vo.getTitle()) + "'," + "'" + escape(vo.getPlace()) + "'," + "'"
                        + escape(vo.getDetails()) + "'," + "'" + vo.getIs_today() + "'," + "'"
                        + vo.getRemind() + "')";
                sqlList.add(sql);
            }
        }
        baseInserMultiple(sqlList);
    }
    
    /**
     * 根据id,更新
     * 
     * @param pregnantRemindVo
     * @param IdNo
     */
    public void updateId(PregnantRemindVo pregnantRemindVo,int IdNo)
    {
        // Rewrites date, before_time, select_id, details, place, title and remind for the row with
        // this id, and leaves is_today as stored. Unlike in the inserts, select_id is written
        // inside quotes here.
        String sql = "update " + TABLE_NAME + " set " + TB_DATE + "='" + pregnantRemindVo.getDate() + "',"
                + TB_BEFORETIME + "='" + pregnantRemindVo.getRemindTime() + "'," + TB_SELECTID + "='" + pregnantRemindVo.getSelectId() + "',"
                + TB_DETAILS + "='" + escape(pregnantRemindVo.getDetails()) + "'," + TB_PLACE + "='" + escape(pregnantRemindVo.getPlace()) + "',"
                + TB_TITLE + "='" + escape(pregnantRemindVo.getTitle()) + "',"
                + TB_REMIND + "='" + pregnantRemindVo.getRemind() 
                + "' where id = " + IdNo;
        update(sql);
    }
    
    /**
     * 根据id,更新（不更新提醒字段）
     * 
     * @param pregnantRemindVo
     * @param IdNo
     */
    public void updateId2(PregnantRemindVo pregnantRemindVo,int IdNo)
    {
        // Same statement as updateId without the remind assignment, so both remind and is_today
        // keep their stored values.
        String sql = "update " + TABLE_NAME + " set " + TB_DATE + "='" + pregnantRemindVo.getDate() + "',"
                + TB_BEFORETIME + "='" + pregnantRemindVo.getRemindTime() + "'," + TB_SELECTID + "='" + pregnantRemindVo.getSelectId() + "',"
                + TB_DETAILS + "='" + escape(pregnantRemindVo.getDetails()) + "'," + TB_PLACE + "='" + escape(pregnantRemindVo.getPlace()) + "',"
                + TB_TITLE + "='" + escape(pregnantRemindVo.getTitle()) 
                + "' where id = " + IdNo;
        update(sql);
    }
    
    /**
     * 删除所有数据
     */
    public void deleteAll()
    {
        delete(DELETE_ALL_FROM);
    }


    /**
     * 选择表中一条
     * 
     * @param IdNo
     * @return
     */
    public  PregnantRemindVo selectOneId(int IdNo)
    {
        // Remains null when no row has this id or when the query throws, so callers must check for
        // null.
        PregnantRemindVo remindVo = null;
        Cursor cursor = null;
        try
        {
            cursor = (Cursor) select(SELECT_ALL + " where "+TB_ID+" = "+IdNo);
            // moveToNext from the position before the first row lands on the first row. Only that
            // row is mapped, even if several rows matched.
            if (cursor != null && cursor.moveToNext())
            {
                remindVo = new PregnantRemindVo();
                remindVo.setDetails(cursor.getString(cursor.getColumnIndex(TB_DETAILS)));
                remindVo.setPlace(cursor.getString(cursor.getColumnIndex(TB_PLACE)));
                remindVo.setTitle(cursor.getString(cursor.getColumnIndex(TB_TITLE)));
                remindVo.setDate(cursor.getString(cursor.getColumnIndex(TB_DATE)));
                // Unlike the other columns, a missing before_time column throws here. The catch
                // below then returns whatever remindVo holds, which is the new object with only
                // details, place, title and date set.
                remindVo.setRemindTime(cursor.getString(cursor.getColumnIndexOrThrow(TB_BEFORETIME)));
                remindVo.setSelectId(cursor.getInt(cursor.getColumnIndex(TB_SELECTID)));
                remindVo.setIs_today(cursor.getString(cursor.getColumnIndex(TB_IS_TODAY)));
                remindVo.setRemind(cursor.getString(cursor.getColumnIndex(TB_REMIND)));
                // The row id is copied into dateId so that the caller can later pass it to
                // updateId or deleteId.
                remindVo.setDateId(cursor.getInt(cursor.getColumnIndex(TB_ID)));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Returning from catch still runs the finally block, so the cursor and database are
            // closed on the error path too.
            return remindVo;
        }
        finally
        {
            if (cursor != null)
            {
                if(!cursor.isClosed()){
                    cursor.close();
                }
                
            }
            // Closes the database after each read, after the cursor is released, so this read
            // keeps no connection open.
            if(null!=getUseDatabase() && getUseDatabase().isOpen()){
                getUseDatabase().close();
            }
        }
        return remindVo;
    }

    /**
     * 根据id选择表中数据
     * 
     * @param IdNo
     * @return list
     */
    public  List<PregnantRemindVo> selectOne(int IdNo)
    {
        // Returns a list rather than a single object. It is empty, not null, when nothing matches.
        List<PregnantRemindVo> list = new ArrayList<PregnantRemindVo>();
        Cursor cursor = null;
        try
        {
            cursor = (Cursor) select(SELECT_ALL + " where "+TB_ID+" = "+IdNo);
            // moveToFirst positions the cursor before the loop, and the loop then advances with
            // moveToNext after mapping each row, so it runs exactly getCount times.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
            {
                for (int i = 0; i < cursor.getCount(); i++)
                {
                    PregnantRemindVo remindVo = new PregnantRemindVo();
                    remindVo.setDetails(cursor.getString(cursor.getColumnIndex(TB_DETAILS)));
                    remindVo.setPlace(cursor.getString(cursor.getColumnIndex(TB_PLACE)));
                    remindVo.setTitle(cursor.getString(cursor.getColumnIndex(TB_TITLE)));
                    remindVo.setDate(cursor.getString(cursor.getColumnIndex(TB_DATE)));
                    remindVo.setRemindTime(cursor.getString(cursor.getColumnIndexOrThrow(TB_BEFORETIME)));
                    remindVo.setSelectId(cursor.getInt(cursor.getColumnIndex(TB_SELECTID)));
                    remindVo.setIs_today(cursor.getString(cursor.getColumnIndex(TB_IS_TODAY)));
                    remindVo.setRemind(cursor.getString(cursor.getColumnIndex(TB_REMIND)));
                    remindVo.setDateId(cursor.getInt(cursor.getColumnIndex(TB_ID)));
                    
                    list.add(remindVo);
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception e)
        {
            // The exception is dropped without logging, and the rows mapped before the failure are
            // returned.
            return list;
        }
        finally
        {
            if (cursor != null)
            {
                if(!cursor.isClosed()){
                    cursor.close();
                }
                
            }
            if(null!=getUseDatabase() && getUseDatabase().isOpen()){
                getUseDatabase().close();
            }
        }
        return list;
    }

    /**
     * 选择表中所有数据
     * 
     * @return list
     */
    public  List<PregnantRemindVo> selectAll()
    {
        List<PregnantRemindVo> list = new ArrayList<PregnantRemindVo>();
        Cursor cursor = null;
        try
        {
            // There is no ORDER BY, so the rows come back in whatever order the database chooses.
            cursor = (Cursor) select(SELECT_ALL);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
            {
                for (int i = 0; i < cursor.getCount(); i++)
                {
                    PregnantRemindVo remindVo = new PregnantRemindVo();
                    remindVo.setDetails(cursor.getString(cursor.getColumnIndex(TB_DETAILS)));
                    remindVo.setPlace(cursor.getString(cursor.getColumnIndex(TB_PLACE)));
                    remindVo.setTitle(cursor.getString(cursor.getColumnIndex(TB_TITLE)));
                    remindVo.setDate(cursor.getString(cursor.getColumnIndex(TB_DATE)));
                    remindVo.setRemindTime(cursor.getString(cursor.getColumnIndexOrThrow(TB_BEFORETIME)));
                    remindVo.setSelectId(cursor.getInt(cursor.getColumnIndex(TB_SELECTID)));
                    remindVo.setIs_today(cursor.getString(cursor.getColumnIndex(TB_IS_TODAY)));
                    remindVo.setRemind(cursor.getString(cursor.getColumnIndex(TB_REMIND)));
                    remindVo.setDateId(cursor.getInt(cursor.getColumnIndex(TB_ID)));
                    
                    list.add(remindVo);
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception e)
        {
            // Unlike selectOne, this method prints the stack trace before returning the partly
            // filled list.
            e.printStackTrace();
            return list;
        }
        finally
        {
            if (cursor != null)
            {
                
                if(!cursor.isClosed()){
                    cursor.close();
                }
                
            }
            if(null!=getUseDatabase() && getUseDatabase().isOpen()){
                getUseDatabase().close();
            }
        }
        return list;
    }

    public void insert(String sql)
    {
        baseInsert(sql);
    }

    public void update(String sql)
    {
        baseUpdate(sql);
    }

    public void delete(String sql)
    {
        baseDelete(sql);
    }

    /**
     * Returns Object, so each read method casts the result to Cursor.
     */
    public Object select(String sql)
    {
        return baseSelect(sql);
    }
}
