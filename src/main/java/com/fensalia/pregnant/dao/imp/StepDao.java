/*
 * Keeps per-member step counts in the Steps table. Each row is identified by member_id together
 * with record_date, which holds the Date's epoch milliseconds from getTime. insertStep first calls
 * selectStepRecordDate for that member and timestamp and either inserts a new row or falls through
 * to updateStep. That keeps one row per member per exact millisecond. The isUpload column tracks
 * syncing: both updateStep variants set it to 0, updateUploadedStep sets it to 1, and
 * selectAllNotUploadPregrancyStep reads the rows still at 0. Read methods map rows onto StepVo,
 * close the cursor and database in finally, and return whatever was mapped if an exception occurs.
 */
package com.fensalia.pregnant.dao.imp;

import android.content.Context;
import android.database.Cursor;

import com.fensalia.pregnant.dao.BaseDao;
import com.fensalia.pregnant.model.vo.StepVo;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.JavaKit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StepDao extends BaseDao
{

    public static final String TABLE_NAME = "Steps";
    public static final String DELETE_ALL_FROM = "delete from " + TABLE_NAME;
    public static final String SELECT_ALL = "select * from " + TABLE_NAME;
    public static final String TA_STEP = "step";// 每一记录点的步数
    public static final String TA_RECORD_DATE = "record_date";
    public static final String TA_MEMBER_ID = "member_id";
    public static final String SELECT_ALL_TOP = "select top" + TABLE_NAME;
    public static final String TOP = "top";
    /**
     * Used by selectCalendarStep to cap how many rows come back.
     */
    public static final String LIMIT = "limit";
    /**
     * A value of 0 marks a row that still has to be synced, and 1 marks one that was sent.
     */
    public static final String TB_UPLOAD = "isUpload";/* 判断用户是否有上传 */

    public StepDao(Context context)
    {
        super(context);
    }

    /**
     * 插入一条步数数据
     * 
     * @param stepVo
     */
    public void insertStep(StepVo stepVo)
    {
        // 防止重复录入.
        if (JavaKit.isListEmpty(selectStepRecordDate(stepVo.getMemberId(),
                stepVo.getRecordDate())))
        {
            // Steps go in unquoted. record_date goes in as a quoted millisecond string, e.g. a
            // Date whose getTime is 1000 is written as '1000'. No isUpload value is written here.
            String sql = "insert into "
                    + TABLE_NAME
                    + "("
                    + TA_STEP
                    + ","
                    + TA_RECORD_DATE
                    + ","
                    + TA_MEMBER_ID
                    + ")"
                    + "values("
                    + stepVo.getSteps()
                    + ","
                    + "'"
                    + stepVo.getRecordDate().getTime()
                    + "'"
                    + "," + "'" + stepVo.getMemberId() + "'" 
                    + ")";

            insert(sql);
        }
        else
        {
            // An existing row is overwritten with the new count. This path also resets isUpload to
            // 0, so a changed count is queued for upload again.
            updateStep(stepVo);
        }
    }

    /**
     * 更新一条步数数据
     * 
     * @param newStepVo
     * @param oldStepVo
     */
    public void updateStep(StepVo newStepVo, StepVo oldStepVo)
    {
        // The WHERE clause uses the old value object's record date and member, while only the new
        // object's step count is written. The new object's date and member are not used.
        String sql = "update "
                + TABLE_NAME
                + " set "
                + TA_STEP
                + " = "
                + newStepVo.getSteps()
                + " ," 
                + "isUpload=0"
                + " where "
                + TA_RECORD_DATE
                + "='"
                + oldStepVo.getRecordDate().getTime()
                + "' and "
                + TA_MEMBER_ID
                + "='" + oldStepVo.getMemberId() + "'";
        update(sql);
    }
    
    /**
     * 更新一条步数数据
     * 
     * @param stepVo
     */
    public void updateStep(StepVo stepVo)
   {
   // The same statement as the two-argument form, matching on this object's own record date and
   // member.
   String sql = "update "
           + TABLE_NAME
           + " set "
           + TA_STEP
           + " = "
           + stepVo.getSteps()
           + " ," 
           + "isUpload=0" 
           + " where "
           + TA_RECORD_DATE
           + "='"
           + stepVo.getRecordDate().getTime()
           + "' and "
           + TA_MEMBER_ID
           + "='" + stepVo.getMemberId() + "'";
   update(sql);
   }

    /**
     * 将步数数据标记为已上传
     * 
     * @param stepVo
     */
    public void updateUploadedStep(StepVo stepVo)
    {
        // The member id is written into member_id and also bound to the ? in the WHERE clause, so
        // only that member's row at that exact timestamp is marked uploaded.
        String sql = "update "
                + TABLE_NAME
                + " set "
                + "isUpload = 1 "
                + ","
                + TA_MEMBER_ID
                + "='"
                + stepVo.getMemberId()
                + "'"
                + " where "
                + TA_RECORD_DATE + "='" + stepVo.getRecordDate().getTime() + "'"
                + " and " + TA_MEMBER_ID + "=?";
        // This method goes straight to the database, because the update wrapper takes only a SQL
        // string and cannot pass bind arguments to execSQL.
        setUseDatabase(getDataBase());
        try {
            getUseDatabase().execSQL(sql, new Object[] { stepVo.getMemberId() });
        } finally {
            // close runs even when execSQL throws.
            close();
        }
    }

    /**
     * 删除所有步数数据
     */
    public void deleteAll()
    {
        delete(DELETE_ALL_FROM);
    }

    /**
     * 选择指定用户所有步数数据
     * 
     * @param memberId
     * @return
     */
    public List<StepVo> selectMemberAllStep(String memberId)
    {
        List<StepVo> list = new ArrayList<StepVo>();
        Cursor cursor = null;
        try
        {
            // memberId is embedded as a quoted string literal without escaping.
            cursor = (Cursor) select(SELECT_ALL + " where " + TA_MEMBER_ID
                    + "='" + memberId + "'" );
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
            {
                for (int i = 0; i < cursor.getCount(); i++)
                {
                    StepVo stepVo = new StepVo();
                    stepVo.setMemberId(cursor.getString(cursor.getColumnIndex(TA_MEMBER_ID)));
                    Date date = new Date();
                    // Rebuilds the Date from the stored milliseconds read as a long.
                    date.setTime(cursor.getLong(cursor.getColumnIndex(TA_RECORD_DATE)));
                    stepVo.setRecordDate(date);
                    stepVo.setSteps(cursor.getLong(cursor.getColumnIndex(TA_STEP)));
                    list.add(stepVo);
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception e)
        {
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
     * 倒序选择指定条数的步数数据
     * 
     * @param date
     * @param dayCount
     * @return
     */
    public List<StepVo> selectCalendarStep(Date date,final int dayCount)
    {
        List<StepVo> list = new ArrayList<StepVo>();
        Cursor cursor = null;
        try
        {
            // The query has no member filter. It returns the newest dayCount rows of the whole
            // table by record_date, e.g. dayCount 7 yields at most 7 rows, newest first.
            cursor = (Cursor) select(SELECT_ALL + " order by " + TA_RECORD_DATE
                    + " desc " + LIMIT + " " + dayCount);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
            {
                for (int i = 0; i < cursor.getCount(); i++)
                {
                    StepVo stepVo = new StepVo();
                    stepVo.setMemberId(cursor.getString(cursor.getColumnIndex(TA_MEMBER_ID)));
                    // The stored long is turned back into a decimal string for
                    // DateKit.longStringConvertDate.
                    stepVo.setRecordDate(DateKit.longStringConvertDate(""
                            + cursor.getLong(cursor.getColumnIndex(TA_RECORD_DATE))));
                    stepVo.setSteps(cursor.getLong(cursor.getColumnIndex(TA_STEP)));
                    list.add(stepVo);
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception e)
        {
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
     * 获得用户没有同步的步数数据
     * 
     * @param pregnantId
     * @return
     */
    public List<StepVo> selectAllNotUploadPregrancyStep(String pregnantId)
    {
        List<StepVo> list = new ArrayList<StepVo>();
        Cursor cursor = null;
        try
        {
            // Combines the member filter with isUpload = 0, the flag value that both updateStep
            // variants write.
            cursor = (Cursor) select(SELECT_ALL + " where " + TA_MEMBER_ID
                    + "='" + pregnantId + "'" + " and " + TB_UPLOAD + "=" + 0);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
            {
                for (int i = 0; i < cursor.getCount(); i++)
                {
                    StepVo stepVo = new StepVo();
                    stepVo.setMemberId(cursor.getString(cursor.getColumnIndex(TA_MEMBER_ID)));
                    stepVo.setRecordDate(DateKit.longStringConvertDate(""
                            + cursor.getLong(cursor.getColumnIndex(TA_RECORD_DATE))));
                    stepVo.setSteps(cursor.getLong(cursor.getColumnIndex(TA_STEP)));
                    list.add(stepVo);
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception e)
        {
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
     * 根据用户ID和日期，查找步数数据
     * 
     * @param memberId
     * @param date
     * @return
     */
    public List<StepVo> selectStepRecordDate(String memberId, Date date)
    {
        List<StepVo> list = new ArrayList<StepVo>();
        Cursor cursor = null;
        try
        {
            // The match is on exact milliseconds, so two Dates that differ by 1 ms are different
            // rows. insertStep depends on this lookup to decide between inserting and updating.
            cursor = (Cursor) select(SELECT_ALL + " where " + TA_RECORD_DATE
                    + "='" + date.getTime() + "'" + " and " + TA_MEMBER_ID
                    + "='" + memberId + "'");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
            {
                for (int i = 0; i < cursor.getCount(); i++)
                {
                    StepVo stepVo = new StepVo();
                    stepVo.setMemberId(cursor.getString(cursor.getColumnIndex(TA_MEMBER_ID)));
                    // The argument date is reused instead of reading the column, because the WHERE
                    // clause already fixes record_date to date.getTime().
                    stepVo.setRecordDate(date);
                    stepVo.setSteps(cursor.getLong(cursor.getColumnIndex(TA_STEP)));
                    list.add(stepVo);
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception e)
        {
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
     * 选择表中所有步数数据
     * 
     * @return
     */
    public List<StepVo> selectAllStep()
    {
        List<StepVo> list = new ArrayList<StepVo>();
        Cursor cursor = null;
        try
        {
            cursor = (Cursor) select(SELECT_ALL);
            // moveToNext from the position before the first row drives the loop, so no separate
            // moveToFirst is needed and an empty result skips the body.
            while (cursor != null && cursor.getCount() > 0 && cursor.moveToNext())
            {
                StepVo stepVo = new StepVo();
                stepVo.setMemberId(cursor.getString(cursor.getColumnIndex(TA_MEMBER_ID)));
                stepVo.setRecordDate(DateKit.longStringConvertDate(""
                        + cursor.getLong(cursor.getColumnIndex(TA_RECORD_DATE))));
                stepVo.setSteps(cursor.getLong(cursor.getColumnIndex(TA_STEP)));
                list.add(stepVo);
            }
        }
        catch (Exception e)
        {
            // Any exception returns the rows mapped so far, without logging.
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

    public Object select(String sql)
    {
        return baseSelect(sql);
    }
}
