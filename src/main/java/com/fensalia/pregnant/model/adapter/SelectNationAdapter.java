/*
 * Lists nation names in the order given. It borrows the city rows' layout and its tv_name text. A
 * null list shows an empty picker.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.fensalia.pregnant.R;

/**
 * The nations to pick from, one name a row. getItem gives the name, which the picker returns.
 */
public class SelectNationAdapter extends BaseAdapter {

	private List<String> nationList;
	private LayoutInflater inflater;

	public SelectNationAdapter(Context context, List<String> nationList) {
		this.inflater = LayoutInflater.from(context);
		this.nationList = nationList;
	}

	@Override
	public int getCount() {
		return nationList == null ? 0 : nationList.size();
	}

	@Override
	public Object getItem(int position) {
		// The position must be below getCount.
		return nationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// This layout is shared with the city rows, so editing it changes this picker too.
			convertView = inflater.inflate(R.layout.city_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_name);
		name.setText(nationList.get(position));
		return convertView;
	}
}
