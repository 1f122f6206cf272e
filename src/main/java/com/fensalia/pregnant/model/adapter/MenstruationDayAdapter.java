/*
 * Backs the cycle-length spinner with a list of day counts. Each row is inflated once and then
 * reused, and its text is rebuilt on every bind from the menstruation_day_format string.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensalia.pregnant.R;

import java.util.List;

/**
 * @Category menstrual cycle length spinner
 */
public class MenstruationDayAdapter extends BaseAdapter {

    /**
     * Shows each cycle length in days, e.g. 28 as "28天", both in the spinner and in its drop-down.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<Integer> listDay;

    public MenstruationDayAdapter(Context context, List<Integer> listDay) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listDay = listDay;
    }

    @Override
    public int getCount() {
        // A null list gives no rows. Once the count is positive, getItem and getView need a list.
        return listDay == null ? 0 : listDay.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed Integer, so a caller casts to Integer to read the chosen length.
        return listDay.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.menstruation_day_item, parent, false);
        }
        TextView dayText = (TextView) convertView.findViewById(R.id.menstruation_day_text);
        // The day count fills the format string's placeholder, so the string resource decides the
        // wording.
        dayText.setText(context.getString(R.string.menstruation_day_format, listDay.get(position)));
        return convertView;
    }
}
