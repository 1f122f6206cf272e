/*
 * Plain holder for one day's weight entry in a week: the day of week, the date, the weight, a
 * stage number, a week number and two flags. Each field is read and written through its own getter
 * and setter, with no checks.
 */
package com.fensalia.pregnant.view.widget.calendar.weight;

import java.util.Calendar;

public class WeekWeightVo {

    private int dayOfWeek; // 星期几
    private Calendar calendar; // 代表哪一天
    private float weight; // 体重
    private int sectionType; // 是第几阶段的体重
    private int weekId; // 第几周
    private boolean isPregnant = false; // 是否孕期体重
    /**
     * Has no initializer, so it is false by Java default until setNormal is called.
     */
    private boolean isNormal;

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public int getWeekId() {
        return weekId;
    }

    public void setWeekId(int weekId) {
        this.weekId = weekId;
    }

    public boolean isPregnant() {
        return isPregnant;
    }

    public void setPregnant(boolean isPregnant) {
        this.isPregnant = isPregnant;
    }

    public boolean isNormal() {
        return isNormal;
    }

    public void setNormal(boolean isNormal) {
        this.isNormal = isNormal;
    }

}
