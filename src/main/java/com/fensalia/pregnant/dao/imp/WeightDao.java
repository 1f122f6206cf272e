/*
 * Stores weight readings per member in the Weight table, with record_date held as a long. Each
 * query builds its SQL and goes through select(String), which maps the rows onto WeightVo, prints
 * any exception, and closes the cursor and this dao before returning. updateWeight rewrites the
 * weight of every row in an inclusive time window and resets isUpload to 0 so the change is synced
 * again. selectLatestWeight returns a list with at most one entry.
 */
package com.fensalia.pregnant.dao.imp;

import android.content.Context;
import android.database.Cursor;

import com.fensalia.pregnant.dao.BaseDao;
import com.fensalia.pregnant.model.vo.health.WeightVo;

import java.util.ArrayList;
import java.util.List;

public class WeightDao extends BaseDao
{

    public static final String TABLE_NAME = "Weight";
    public static final String SELECT_ALL_FROM_TABLE = "select * from "
            + TABLE_NAME;
    public static final String DELETE_ALL_FROM_TABLE = "delete from "
            + TABLE_NAME;
    public static final String UPDATE_TABLE = "update " + TABLE_NAME;
    /**
     * The column order weight, record_date, member_id must match the value tuple built in
     * insertWeight.
     */
    public static final String INSERT_ONE = "insert into " + TABLE_NAME
            + "(weight,record_date,member_id)values";
    public static final String TB_RECORD_DATE = "record_date";
    public static final String TB_WEIGHT = "weight";
    public static final String TB_MEMBER_ID = "member_id";
    public static final String TB_UPLOAD = "isUpload";/* 判断用户是否有上传 */

    public WeightDao(Context context)
    {
        super(context);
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

    public void deleteAll()
    {
        delete(DELETE_ALL_FROM_TABLE);
    }

    public List<WeightVo> select(String sql)
    {
        List<WeightVo> list = new ArrayList<WeightVo>();
        // For a null cursor, the method returns the empty list without entering the mapping and
        // closing block.
        Cursor cursor = baseSelect(sql);
        if (null != cursor){
            try
            {
                // The result of moveToFirst is not checked. The loop runs getCount times, which is
                // zero for an empty result, so no row is read in that case.
                cursor.moveToFirst();
                WeightVo weightVo = null;
                for (int i = 0; i < cursor.getCount(); i++){
                    weightVo = new WeightVo();
                    weightVo.setWeight(cursor.getFloat(cursor.getColumnIndex(TB_WEIGHT)));
                    weightVo.setMemberId(cursor.getString(cursor.getColumnIndex(TB_MEMBER_ID)));
                    weightVo.setRecordDate(cursor.getLong(cursor.getColumnIndex(TB_RECORD_DATE)));
                    list.add(weightVo);
                    cursor.moveToNext();
                }
            }
            catch (Exception e)
            {
                // After a failure, the rows mapped so far are returned.
                e.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                this.close();
            }
        }
        return list;
    }

    public void insertWeight(WeightVo weightVo)
    {
        // Weight and date are unquoted numbers, and only the member id is quoted, e.g. weight
        // 55.5, date 1000 and member m1 give values(55.5,1000,'m1').
        String sql = INSERT_ONE + "(" + weightVo.getWeight() + "," + weightVo.getRecordDate() + ",'" + weightVo.getMemberId()+"'"
                + ")";
        insert(sql);
    }

    public void updateWeight(WeightVo weightVo, long startTime, long endTime)
    {
        // Both bounds are inclusive, so with startTime 1000 and endTime 2000 the member's rows at
        // 1000, 1500 and 2000 all receive the same new weight and isUpload 0.
        String sql = UPDATE_TABLE + " set " + TB_WEIGHT + "=" + weightVo.getWeight()
                +","+TB_UPLOAD+"=0 where " +TB_RECORD_DATE + "<=" + endTime + " and " + TB_RECORD_DATE
                + ">=" + startTime + " and " + TB_MEMBER_ID + "='"+weightVo.getMemberId()+"'";
        update(sql);
    }

    /**
     * Returns rows of every member, with no ordering.
     */
    public List<WeightVo> select()
    {
        String sql = SELECT_ALL_FROM_TABLE;
        return select(sql);
    }

    public List<WeightVo> selectAllByMemberId(String aMembersId)
    {
        String sql = SELECT_ALL_FROM_TABLE + " where " + TB_MEMBER_ID + "='" + aMembersId+"'";
        return select(sql);
    }

    public List<WeightVo> selectAllByMemberIdASC(String aMembersId)
    {
        // Ascending record_date puts the oldest reading first.
        String sql = SELECT_ALL_FROM_TABLE + " where " + TB_MEMBER_ID
                + "='" + aMembersId + "' ORDER BY " + TB_RECORD_DATE + " ASC";
        return select(sql);
    }

    public List<WeightVo> selectWeightByDate(String aMembersId, long aDate)
    {
        // Matches only a record_date exactly equal to aDate.
        String sql = SELECT_ALL_FROM_TABLE + " where " + TB_MEMBER_ID + "='"
                + aMembersId + "' and " + TB_RECORD_DATE + "=" + aDate;
        return select(sql);
    }

    public List<WeightVo> selectWeightByRange(String aMembersId, long start,
            long end)
    {
        // The range is inclusive at both ends, the same window rule updateWeight uses.
        String sql = SELECT_ALL_FROM_TABLE + " where " + TB_MEMBER_ID + "='"
                + aMembersId + "' and " + TB_RECORD_DATE + "<=" + end + " and "
                + TB_RECORD_DATE + ">=" + start;
        return select(sql);
    }

    /**
     * 根据给定的日期（直到该日期）查找最近的一条体重记录
     * @param aMembersId
     * @param aDate 给定日期之前
     * @return
     */
    public List<WeightVo> selectLatestWeight(String aMembersId, long aDate)
    {
        // Sorting descending and limiting to 1 picks the newest reading at or before aDate. The
        // list is empty when the member has nothing that early.
        String sql = SELECT_ALL_FROM_TABLE + " where " 
                + TB_MEMBER_ID+"='"+aMembersId+"'"
                + " and " + TB_RECORD_DATE + "<="+aDate+" order by " + TB_RECORD_DATE + " desc Limit 1";
        return select(sql);
    }
}
