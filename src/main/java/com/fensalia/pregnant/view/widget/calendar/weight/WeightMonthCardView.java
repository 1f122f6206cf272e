/*
 * Builds the day cells of a weight month card and gives each cell its day type and the weight
 * record for its date. getDayCell ranks the date's month against the card's current calendar to
 * mark it past, this or next month, then looks up the day's record in dataList by year, month and
 * day. getRow allocates an empty cell array for each row. Records reach a cell only if setDataList
 * has been called before that cell is built, because the lookup runs inside getDayCell.
 */
package com.fensalia.pregnant.view.widget.calendar.weight;

import android.content.Context;
import android.util.AttributeSet;

import com.chinababyface.supercalendar.em.DayType;
import com.chinababyface.supercalendar.month.MonthCardView;
import com.chinababyface.supercalendar.month.MonthDayRow;
import com.fensalia.pregnant.model.vo.health.WeightMonthDayVo;
import com.garsatec.kit.box.JavaKit;

import java.util.Calendar;
import java.util.List;

/**
 * 体重月份的卡片页
 */
public class WeightMonthCardView extends MonthCardView<WeightDayCell> {

    private List<WeightMonthDayVo> dataList; // 体重数据

    public WeightMonthCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeightMonthCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeightMonthCardView(Context context) {
        super(context);
    }

    @Override
    public WeightDayCell getDayCell(Calendar date, int r, int c, float cellSize) {
        DayType dayType = DayType.THIS_MONTH_DAY;

        // Year and month are compared together. Days in an earlier month are past, days in a later
        // month are next, and the rest belong to this month.
        int dayMonth = date.get(Calendar.YEAR) * 12 + date.get(Calendar.MONTH);
        // Flattening to year x 12 + month keeps the order across a year change: month 11 of year Y
        // gives 12Y+11, and month 0 of year Y+1 gives 12Y+12.
        int currentMonth = getCurrentCalendar().get(Calendar.YEAR) * 12 + getCurrentCalendar().get(Calendar.MONTH);
        if (dayMonth < currentMonth)
            dayType = DayType.PAST_MONTH_DAY;
        if (dayMonth > currentMonth)
            dayType = DayType.NEXT_MONTH_DAY;

        return new WeightDayCell(getContext(), date, dayType, getWeightVoByDate(date), r, c, cellSize);
    }

    @Override
    public MonthDayRow<WeightDayCell> getRow(int row, int colNum)  {
        // Allocates colNum empty slots for this row's cells.
        return new MonthDayRow<WeightDayCell>(row, new WeightDayCell[colNum]);
    }

    public List<WeightMonthDayVo> getDataList() {
        return dataList;
    }

    public void setDataList(List<WeightMonthDayVo> dataList) {
        this.dataList = dataList;
    }

    public WeightMonthDayVo getWeightVoByDate(Calendar calendar) {
        // When JavaKit judges the list empty, null is returned, and WeightDayCell then draws no
        // weight and no heart.
        if (!JavaKit.isListEmpty(getDataList())) {
            for (int i = 0; i < getDataList().size(); i++) {
                // The first record that matches on year, month and date is returned, so later
                // duplicates for the same day are never shown; time of day is not compared.
                if (calendar.get(Calendar.YEAR) == getDataList().get(i).getCalendar().get(Calendar.YEAR) &&
                    calendar.get(Calendar.MONTH) == getDataList().get(i).getCalendar().get(Calendar.MONTH) &&
                    calendar.get(Calendar.DATE) == getDataList().get(i).getCalendar().get(Calendar.DATE) ){
                        return getDataList().get(i);
                }
            }
        }
        return null;
    }
}
