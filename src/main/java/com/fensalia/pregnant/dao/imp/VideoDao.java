/*
 * Keeps a local record of videos in the VideoRecord table. insertVideoRecord first queries by
 * videoId and adds a row only when none exists yet. getVideoLatestRecordList returns the newest
 * records by recordTime through select. select maps each row onto a VideoLocalRecordVo and closes
 * both the cursor and this dao when it is done. Text values pass through escape before they are
 * embedded in SQL.
 */
package com.fensalia.pregnant.dao.imp;

import android.content.Context;
import android.database.Cursor;

import com.fensalia.pregnant.dao.BaseDao;
import com.fensalia.pregnant.model.vo.VideoLocalRecordVo;

import java.util.ArrayList;
import java.util.List;

public class VideoDao extends BaseDao
{

    public static final String TABLE_NAME = "VideoRecord";
    public static final String F_VIDEO_ID = "videoId";
    public static final String F_VIDEO_NAME = "videoName";
    public static final String F_VIDEO_URL = "videoUrl";
    public static final String F_VIDEO_THUMB = "videoThumb";
    public static final String F_PAUSE_POSITION = "pausePosition";
    public static final String F_VIDEO_DESC = "videoDesc";
    public static final String F_RECORD_TIME = "recordTime";
    public static final String F_VIDEO_DURATION = "videoDuration";

    public VideoDao(Context context)
    {
        super(context);
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escape(String value)
    {
        // e.g. it's becomes it''s; a null stays null and is written as the text null inside the
        // quotes.
        return value == null ? null : value.replace("'", "''");
    }

    public void insertVideoRecord(VideoLocalRecordVo videoRecordVo)
    {

        String sqlSelect = "select * from " + TABLE_NAME + " where "
                + F_VIDEO_ID + " = '" + escape(videoRecordVo.getVideoId()) + "'";
        // baseSelect returns a Cursor here, which is closed on both branches before any insert
        // runs.
        Cursor cursor = baseSelect(sqlSelect);
        // If a row with this videoId already exists, nothing is written, so its pause position,
        // record time and other fields keep their stored values.
        if (cursor.getCount() > 0)
            cursor.close();
        else
        {
            cursor.close();
            // getTotalDuration is stored in videoDuration and getVideoImg in videoThumb. The
            // numeric pause position, record time and duration are written as quoted literals.
            String sql = "insert into " + TABLE_NAME + "(" + F_VIDEO_ID + ","
                    + F_VIDEO_NAME + "," + F_VIDEO_URL + "," + F_PAUSE_POSITION
                    + "," + F_VIDEO_DESC + "," + F_RECORD_TIME + ","
                    + F_VIDEO_DURATION + "," + F_VIDEO_THUMB + ") " + "values('"
                    + escape(videoRecordVo.getVideoId()) + "'," + "'"
                    + escape(videoRecordVo.getVideoName()) + "'," + "'"
                    + escape(videoRecordVo.getVideoUrl()) + "'," + "'"
                    + videoRecordVo.getPausePosition() + "'," + "'"
                    + escape(videoRecordVo.getVideoDesc()) + "'," + "'"
                    + videoRecordVo.getRecordTime() + "'," + "'"
                    + videoRecordVo.getTotalDuration() + "'," + "'"
                    + escape(videoRecordVo.getVideoImg()) + "'" + ")";
            baseInsert(sql);
        }
    }

    public List<VideoLocalRecordVo> getVideoLatestRecordList(int recordNumber)
    {
        // e.g. recordNumber 5 returns at most the five rows with the largest recordTime, newest
        // first.
        String sql = "select * from " + TABLE_NAME + " order by "
                + F_RECORD_TIME + " desc limit " + recordNumber;
        return select(sql);
    }

    public List<VideoLocalRecordVo> select(String sql)
    {
        List<VideoLocalRecordVo> list = new ArrayList<VideoLocalRecordVo>();
        // Nothing here catches exceptions, so any error propagates to the caller after the finally
        // block has closed the cursor and the dao.
        Cursor cursor = baseSelect(sql);
        if (null != cursor)
            try
            {
                // moveToNext starts from the position before the first row, so every row is
                // visited once and an empty result adds nothing.
                while (cursor != null && cursor.getCount() > 0
                        && cursor.moveToNext())
                {
                    VideoLocalRecordVo videoRecordVo = new VideoLocalRecordVo();
                    videoRecordVo.setVideoId(cursor.getString(cursor.getColumnIndex(F_VIDEO_ID)));
                    videoRecordVo.setVideoName(cursor.getString(cursor.getColumnIndex(F_VIDEO_NAME)));
                    videoRecordVo.setVideoUrl(cursor.getString(cursor.getColumnIndex(F_VIDEO_URL)));
                    videoRecordVo.setVideoImg(cursor.getString(cursor.getColumnIndex(F_VIDEO_THUMB)));
                    videoRecordVo.setVideoDesc(cursor.getString(cursor.getColumnIndex(F_VIDEO_DESC)));
                    videoRecordVo.setTotalDuration(cursor.getInt(cursor.getColumnIndex(F_VIDEO_DURATION)));
                    videoRecordVo.setPausePosition(cursor.getInt(cursor.getColumnIndex(F_PAUSE_POSITION)));
                    // recordTime is read as a long, and duration and pause position as ints.
                    videoRecordVo.setRecordTime(cursor.getLong(cursor.getColumnIndex(F_RECORD_TIME)));
                    list.add(videoRecordVo);
                }
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                this.close();
            }
        return list;
    }

}
