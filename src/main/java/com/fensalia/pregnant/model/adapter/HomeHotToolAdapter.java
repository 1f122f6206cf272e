/*
 * Lists pregnancy tools by name only, reusing the home_hot_item layout and hiding its date, count
 * and image views. Rows come from setList. Until then the list is null and getCount reports no
 * rows.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.PregnancyToolVo;

import java.util.List;

public class HomeHotToolAdapter extends BaseAdapter{
	private Context context;
	private List<PregnancyToolVo> list;
	
	public HomeHotToolAdapter(Context context) {
		super();
		this.context = context;
		// Reads the still-null field back into itself, so the list stays null until setList is
		// called.
		this.list = getList();
	}
	@Override
	public int getCount() {
		return (list==null?0:list.size());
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
			convertView = View.inflate(context, R.layout.home_hot_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.home_hot_item_image);
		
		TextView title = (TextView) convertView.findViewById(R.id.home_hot_item_title);
		TextView date = (TextView) convertView.findViewById(R.id.home_hot_item_date);
		// Looked up as a plain View because only its visibility is changed.
		View count = convertView.findViewById(R.id.home_hot_item_count);
		title.setText(getList().get(position).getToolName());
		// GONE takes the date and count out of the layout, while INVISIBLE keeps the image's
		// space.
		date.setVisibility(View.GONE);
		image.setVisibility(View.INVISIBLE);
		count.setVisibility(View.GONE);
		return convertView;
	}
	public List<PregnancyToolVo> getList() {
		return list;
	}
	public void setList(List<PregnancyToolVo> list) {
		this.list = list;
	}
	
	
}
