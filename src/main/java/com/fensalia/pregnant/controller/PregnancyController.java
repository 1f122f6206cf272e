/*
 * Works out pregnancy and pre-pregnancy week and day numbers, and reads the user's body data and
 * state from shared preferences. The four calendar getters read a stored start time (the LMP under
 * "pregnancy_lmp", or the preparation start under "pre_pregnant_time"). They pass it, with the
 * given calendar's millis, to calculateLogicWeek or calculateDayOfLogicWeek, which count whole
 * days between the two noons. isPregnancyComplete joins the stored user state with the LMP week.
 */
package com.fensalia.pregnant.controller;

import android.content.Context;

import com.garsatec.kit.box.PreferenceKit;

import java.util.Calendar;

public class PregnancyController extends BaseController {

    public PregnancyController(Context context) {
        super(context);
    }

    @Override
    protected void init() {

    }

    /**
     * With no LMP stored, the default 0 reaches calculateLogicWeek, which returns 0 for a zero
     * start, so an unset LMP reads as week 0.
     */
    public int getPregnancyWeekId(Calendar calendar){
        return calculateLogicWeek(getLmpDateTime(),calendar.getTimeInMillis());
    }

    /**
     * The preparation start defaults to the current time, so with nothing stored a calendar on
     * today's date gives week 0: both noons are equal and the later-than test fails.
     */
    public int getPrepareWeekId(Calendar calendar){
        return calculateLogicWeek(getPrepareDateTime(),calendar.getTimeInMillis());
    }

    public int getPregnancyDayOfWeek(Calendar calendar){
        return calculateDayOfLogicWeek(getLmpDateTime(),calendar.getTimeInMillis());
    }

    public int getPrepareDayOfWeek(Calendar calendar){
        return calculateDayOfLogicWeek(getPrepareDateTime(),calendar.getTimeInMillis());
    }

    /**
     * 返回逻辑周，一周七天，最低是0，代表LMP的第一周
     */
    public int calculateLogicWeek(long calendarLMP,long calendarNow) {
        // Both moments are set to 12:00:00.000 so the time of day of either input does not
        // shift the whole-day count. Example: LMP on the 1st and now on the 21st gives 20 days, so
        // week 2 (20/7), day 6 (20%7).
        Calendar CalendarLMP = Calendar.getInstance();
        CalendarLMP.setTimeInMillis(calendarLMP);
        CalendarLMP.set(Calendar.HOUR_OF_DAY,12);
        CalendarLMP.set(Calendar.MINUTE,0);
        CalendarLMP.set(Calendar.SECOND,0);
        CalendarLMP.set(Calendar.MILLISECOND,0);
        Calendar CalendarNow = Calendar.getInstance();
        CalendarNow.setTimeInMillis(calendarNow);
        CalendarNow.set(Calendar.HOUR_OF_DAY,12);
        CalendarNow.set(Calendar.MINUTE,0);
        CalendarNow.set(Calendar.SECOND,0);
        CalendarNow.set(Calendar.MILLISECOND,0);
        
        long timeLMP=CalendarLMP.getTimeInMillis();
        long timeNow=CalendarNow.getTimeInMillis();

        long dayCount=0;
        long distDayCount=0;
        // The zero test uses the raw argument, not the noon-adjusted time. Any now on or before
        // the start day returns 0, so days 0 to 6 and all earlier dates share week 0.
        if(calendarLMP!=0 && timeNow>timeLMP){
            distDayCount=timeNow - timeLMP;
            int daySec=24*60*60*1000;
            // Adding half a day before dividing rounds to the nearest day, which absorbs a
            // daylight-saving shift: a 23-hour gap between noons gives (23+12)/24 = 1 day, not 0.
            dayCount = (int)((distDayCount + daySec/2)/daySec);
        }else{
            return 0;
        }
        return (int) (dayCount/7);
    }
    
    public int calculateDayOfLogicWeek(long calendarLMP,long calendarNow) {
        Calendar CalendarLMP = Calendar.getInstance();
        CalendarLMP.setTimeInMillis(calendarLMP);
        CalendarLMP.set(Calendar.HOUR_OF_DAY,12);
        CalendarLMP.set(Calendar.MINUTE,0);
        CalendarLMP.set(Calendar.SECOND,0);
        CalendarLMP.set(Calendar.MILLISECOND,0);
        Calendar CalendarNow = Calendar.getInstance();
        CalendarNow.setTimeInMillis(calendarNow);
        CalendarNow.set(Calendar.HOUR_OF_DAY,12);
        CalendarNow.set(Calendar.MINUTE,0);
        CalendarNow.set(Calendar.SECOND,0);
        CalendarNow.set(Calendar.MILLISECOND,0);
        
        long timeLMP=CalendarLMP.getTimeInMillis();
        long timeNow=CalendarNow.getTimeInMillis();

        long dayCount=0;
        long distDayCount=0;
        if(calendarLMP!=0 && timeNow>timeLMP){
            distDayCount=timeNow - timeLMP;
            int daySec=24*60*60*1000;
            dayCount = (int)((distDayCount + daySec/2)/daySec);
        }else{
            return 0;
        }
        // Same day count as calculateLogicWeek, reduced modulo 7, so the result runs 0 to 6 and is
        // 0 when the start is unset or not earlier.
        return (int) (dayCount%7);
    }
    
    
    public long getLmpDateTime(){
        return PreferenceKit.getSharedPreferenceAsLong(getContext(), "pregnancy_lmp", 0L);
    }
    
    public long getPrepareDateTime(){
        return PreferenceKit.getSharedPreferenceAsLong(getContext(), "pre_pregnant_time", System.currentTimeMillis());
    }
    
    public int getBodyHeight(){
        String height=PreferenceKit.getSharedPreference(getContext(), "member_height", "0");
        // Null or blank text becomes 0; any other text must be a whole number, or Integer.parseInt
        // throws NumberFormatException.
        if(height==null || height.trim().equals("")){
            height="0";
        }
        return Integer.parseInt(height);
    }
    
    public float getBodyLMPWeight(){
        // Unlike getBodyHeight, there is no blank check, so a stored empty string makes
        // Float.parseFloat throw NumberFormatException.
        return Float.parseFloat(PreferenceKit.getSharedPreference(getContext(), "member_lmp_weight", "0"));
    }
    
    public int getPregnantState(){
        return Integer.parseInt(PreferenceKit.getSharedPreference(getContext(), "member_user_state", "1"));
    }
    
    /**
     * 判断当前用户是否孕产期
     */
    public boolean isPregnant(){
        String userState = PreferenceKit.getSharedPreference(getContext(), "member_user_state", "1");
        // Only the stored value "2" counts as pregnant; the default "1", used when nothing is
        // stored, gives false.
        if(userState.equals("2")){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * 判断是否到达临产期
     */
    public boolean isPregnancyComplete(Calendar calendar){
        // Week 40 starts 280 days after the LMP. The && short-circuits, so the week is computed
        // only for a pregnant user.
        if(isPregnant() && getPregnancyWeekId(calendar)>=40){
            return true;
        }
        return false;
    }
}
