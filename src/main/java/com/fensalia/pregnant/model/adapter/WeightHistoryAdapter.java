/*
 * Backs a pinned-section list of weight history, where each WeekWeightVo is either a week header
 * or a day row according to its section type. getItemViewType reads that type from the item, and
 * getView inflates the matching layout. isItemViewTypePinned tells PinnedSectionListView which
 * type stays pinned. Day rows show a label built from the day index and the calendar weekday. They
 * also show either the weight formatted by WeightController or, when no weight is recorded, an add
 * icon. The list is set through setList and read on each call.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.WeightController;
import com.fensalia.pregnant.model.em.PinnedSectionType;
import com.fensalia.pregnant.view.widget.calendar.weight.WeekWeightVo;
import com.elvenor.widget.listview.section.PinnedSectionListView;

import java.util.Calendar;
import java.util.List;

public class WeightHistoryAdapter extends BaseAdapter implements
        PinnedSectionListView.PinnedSectionListAdapter {

    private Context context;
    private List<WeekWeightVo> list;
    private WeightController weightController;

    public WeightHistoryAdapter(Context context) {
        super();
        setContext(context);
        // Built from the same context and kept for formatting the weight of every day row.
        weightController = new WeightController(context);
    }

    @Override
    public int getCount() {
        return null == getList() ? 0 : getList().size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list getCount is 0, so no position is requested and this null branch only
        // guards direct callers.
        return null == getList() ? null : getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A new view is inflated on every call, so the background and visibility changes below
        // apply only to this row.
        View view = null;
        WeekWeightVo data = (WeekWeightVo) getItem(position);
        int type = getItemViewType(position);

        if (type == PinnedSectionType.PINNED_SECTION) {
            view = View.inflate(getContext(), R.layout.weight_section_item, null);
            TextView weekView = (TextView) view.findViewById(R.id.weight_week_id);
            TextView weight = (TextView) view.findViewById(R.id.weight_add_count);
            // The header shows the week number, so week 12 is labelled "第12周".
            String weekString = "第" + data.getWeekId() + "周";
            weekView.setText(weekString);
        } else {
            view = View.inflate(getContext(), R.layout.weight_day_detail_item, null);

            View action = view.findViewById(R.id.item_right_action);
            View unitView =  view.findViewById(R.id.kg_unit);
            View stateView = view.findViewById(R.id.state_flag);
            TextView dateView = (TextView) view.findViewById(R.id.weight_date);
            TextView weightView = (TextView) view.findViewById(R.id.weight_data);

            // For example, day index 0 falling on a Monday gives "第一天 星期一".
            dateView.setText(getDateString(getList().get(position)));
            // A weight of zero or less counts as not recorded: the row gets the add icon and the
            // kg unit is hidden.
            if (data.getWeight() > 0)
                weightView.setText(
                        weightController.getFormatWeightString(getList().get(position).getWeight()));
            else {
                action.setBackgroundResource(R.drawable.weight_day_add_icon);
                unitView.setVisibility(View.INVISIBLE);
            }

            // The state flag keeps its layout visibility for normal days and is hidden otherwise.
            if (!data.isNormal())
                stateView.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<WeekWeightVo> getList() {
        return list;
    }

    public void setList(List<WeekWeightVo> list) {
        this.list = list;
    }

    /**
     * Combines getDayName of the item's day index with getWeekDayName of its calendar, separated
     * by one space.
     */
    public String getDateString(WeekWeightVo weekWeightVo) {
        int day = weekWeightVo.getCalendar().get(Calendar.DAY_OF_WEEK);
        return getDayName(weekWeightVo.getDayOfWeek()) + " " + getWeekDayName(weekWeightVo.getCalendar());
    }

    /**
     * Maps Calendar.DAY_OF_WEEK to its Chinese weekday name, covering all seven values from Sunday
     * to Saturday.
     */
    public String getWeekDayName(Calendar cal) {
        int day = cal.get(Calendar.DAY_OF_WEEK);
        String weekDay = "";
        switch (day) {
            case Calendar.SUNDAY:
                weekDay = "星期日";
                break;
            case Calendar.MONDAY:
                weekDay = "星期一";
                break;
            case Calendar.TUESDAY:
                weekDay = "星期二";
                break;
            case Calendar.WEDNESDAY:
                weekDay = "星期三";
                break;
            case Calendar.THURSDAY:
                weekDay = "星期四";
                break;
            case Calendar.FRIDAY:
                weekDay = "星期五";
                break;
            case Calendar.SATURDAY:
                weekDay = "星期六";
                break;
        }
        return weekDay;
    }

    /**
     * Maps a zero-based day index to "第一天" through "第七天". Any index outside 0 to 6 gives an empty
     * string.
     */
    public String getDayName(int index) {
        String dayName = "";
        switch (index) {
            case 0:
                dayName = "第一天";
                break;
            case 1:
                dayName = "第二天";
                break;
            case 2:
                dayName = "第三天";
                break;
            case 3:
                dayName = "第四天";
                break;
            case 4:
                dayName = "第五天";
                break;
            case 5:
                dayName = "第六天";
                break;
            case 6:
                dayName = "第七天";
                break;
        }
        return dayName;
    }

    /**
     * PinnedSectionListView asks this for each view type. Only headers are pinned, so a week's
     * header stays at the top while that week's days scroll beneath it.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == PinnedSectionType.PINNED_SECTION;
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's own section type decides its layout, so headers and day rows can appear in
        // any order the list holds.
        return ((WeekWeightVo)this.getItem(position)).getSectionType();
    }
}
