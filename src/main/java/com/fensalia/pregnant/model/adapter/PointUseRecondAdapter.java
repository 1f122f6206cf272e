/*
 * Lists point transactions, with each row showing a description, a signed point amount and the day
 * the points were used or gained. The list is given at construction or replaced with setList. Rows
 * are recycled views of a shared record layout.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.PointDetailVo;
import com.garsatec.kit.box.DateKit;

import java.util.List;

public class PointUseRecondAdapter extends BaseAdapter {

	private List<PointDetailVo> list;

	private Context context;
	
	public PointUseRecondAdapter(Context context, List<PointDetailVo> list) {
		this.context = context;
		this.list = list;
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
		// The item is read through getItem, so a null list or an out-of-range position throws here
		// before any view work is done.
		PointDetailVo pointDetailVo = (PointDetailVo) getItem(position);

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.common_obtain_use_record_listview_item, null);
		}
		TextView description = (TextView) convertView.findViewById(R.id.tv_title);
		TextView point = (TextView) convertView.findViewById(R.id.tv_score);
		TextView pointUsedDate = (TextView) convertView.findViewById(R.id.tv_time);
		//设置积分描述
		description.setText(""+pointDetailVo.getDescription());
		
		// A flag of 0 marks a deduction and any other value a gain. For example, point 20 with
		// flag 0 shows "-20", and with flag 1 shows "+20".
		if (pointDetailVo.getIsPositiveNumber() == 0) {
			point.setText("-"+pointDetailVo.getPoint());
		}else{
			point.setText("+"+pointDetailVo.getPoint());
		}
		// The yyyy-MM-dd pattern drops the time of day, so several records from one day show the
		// same date.
		pointUsedDate.setText(""+DateKit.dateConvertStringByPattern(pointDetailVo.getPointUsedDate(), "yyyy-MM-dd"));
		
		return convertView;
	}

	public List<PointDetailVo> getList() {
		return list;
	}

	public void setList(List<PointDetailVo> list) {
		this.list = list;
	}
}
