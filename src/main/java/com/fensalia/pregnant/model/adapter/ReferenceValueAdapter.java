/*
 * Shows a table of reference values, one row per ReferenceValueVo with its week, BPD, AC and FL
 * texts. The row at position 0 has all four cells painted with the pink_shallow color and every
 * other row is white. getCount and getView read the list with no null check, so setList must be
 * called before the adapter is attached to a list view.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.ReferenceValueVo;

import java.util.List;

/**
 * @category 参考值表的切换适配器类
 */
public class ReferenceValueAdapter extends BaseAdapter {
	private Context context;
	private List<ReferenceValueVo> list;

	public List<ReferenceValueVo> getList() {
		return list;
	}

	public void setList(List<ReferenceValueVo> list) {
		this.list = list;
	}

	public ReferenceValueAdapter(Context activity) {
		super();
		context = activity;
		list = getList();
	}

	@Override
	public int getCount() {
		// No null guard: a list view querying the count before setList would throw here.
		return getList().size();
	}

	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.reference_listview_item, null);
		}
		View layout1 = convertView.findViewById(R.id.reference_layout1);
		View layout2 = convertView.findViewById(R.id.reference_layout2);
		View layout3 = convertView.findViewById(R.id.reference_layout3);
		View layout4 = convertView.findViewById(R.id.reference_layout4);
		// Both branches color all four cells, so a recycled row never keeps the first row's color.
		if (position == 0) {
			layout1.setBackgroundColor(context.getResources().getColor(
					R.color.pink_shallow));
			layout2.setBackgroundColor(context.getResources().getColor(
					R.color.pink_shallow));
			layout3.setBackgroundColor(context.getResources().getColor(
					R.color.pink_shallow));
			layout4.setBackgroundColor(context.getResources().getColor(
					R.color.pink_shallow));
		} else {
			layout1.setBackgroundColor(context.getResources().getColor(
					R.color.white));
			layout2.setBackgroundColor(context.getResources().getColor(
					R.color.white));
			layout3.setBackgroundColor(context.getResources().getColor(
					R.color.white));
			layout4.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}
		TextView week = (TextView) convertView
				.findViewById(R.id.re_pregnant_week);
		TextView bpd = (TextView) convertView.findViewById(R.id.re_bpd);
		TextView ac = (TextView) convertView.findViewById(R.id.re_ac);
		TextView fl = (TextView) convertView.findViewById(R.id.re_fl);
		// Each value is shown as stored, with no unit or formatting added.
		week.setText(getList().get(position).getWeek());
		bpd.setText(getList().get(position).getBpd());
		ac.setText(getList().get(position).getAc());
		fl.setText(getList().get(position).getFl());
		return convertView;
	}
}
