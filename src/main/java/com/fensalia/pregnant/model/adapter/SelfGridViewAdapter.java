package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import com.fensalia.pregnant.R;

/**
 * The "me" tab's grid of entries: each cell shows one drawable (a selector with the entry's icon
 * and name) from the list, in the list's order, which the tab's click positions follow.
 */
public class SelfGridViewAdapter extends BaseAdapter {

	private List<Integer> list;
	private LayoutInflater inflater;

	public SelfGridViewAdapter(List<Integer> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.self_gridview_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.self_grid_item_image);
		image.setImageResource(list.get(position));
		return convertView;
	}
}
