package com.elvenor.widget.calender.em;

/**
 * One value per calendar cell; switches over it should handle all six.
 */
public enum CellState {

    TODAY,              // 今日（ 正常状态）
    CURRENT_MONTH_DAY,  // 正常日期
    PAST_MONTH_DAY,     // 之前月份的日期
    NEXT_MONTH_DAY,     // 以后月份的日期
    UNREACH_DAY,        // 未到的日期
    CURRENT_TODAY       // 未到的日期（当前）
}
