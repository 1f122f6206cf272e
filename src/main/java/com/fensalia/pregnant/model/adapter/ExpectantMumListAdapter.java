/*
 * Renders BagsIustYetVo rows, each with a name, a detail line and a toggle whose checked state
 * mirrors the item's selected flag. A tap on the toggle is not applied to the item here. It is
 * reported through OnListItemClickListener with the requested new state, so the listener must
 * update the item and refresh the list for the change to stick.
 */
package com.fensalia.pregnant.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.callback.OnListItemClickListener;
import com.fensalia.pregnant.model.vo.BagsIustYetVo;

import java.util.List;

/**
 * 准妈妈adapter
 */
public class ExpectantMumListAdapter extends BaseAdapter {
	private Context context;
	private List<BagsIustYetVo> list;
	private OnListItemClickListener listItemClickListener;

	public ExpectantMumListAdapter(Context context, List<BagsIustYetVo> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return getList().size();
	}

	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift whenever the list changes.
		return position;
	}

	@SuppressLint({ "InflateParams", "UseSparseArrays" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BagsIustYetVo vo = (BagsIustYetVo) getItem(position);
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.bags_just_yet_item, null);
		}
		
		TextView title = (TextView) convertView.findViewById(R.id.expectant_title);
		TextView details = (TextView) convertView.findViewById(R.id.expectant_details);
		ToggleButton chooseButton = (ToggleButton) convertView.findViewById(R.id.expectant_choose_btn);
		
		title.setText(vo.getName());
		details.setText(vo.getDetial());
		
		// The click listener is replaced on every bind, so a recycled row reports the position and
		// item it currently shows. With no listener set, a tap flips only the button's own checked
		// look until the row is rebound.
		chooseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listItemClickListener != null) {
					listItemClickListener.onItemClick(position, !vo.isSelected());
				}
			}
		});
		
		// Reset from the model on each bind so that a recycled view does not keep the previous
		// row's checked state.
		chooseButton.setChecked(vo.isSelected());
		return convertView;
	}

	public OnListItemClickListener getListItemClickListener() {
		return listItemClickListener;
	}

	public void setListItemClickListener(OnListItemClickListener listItemClickListener) {
		this.listItemClickListener = listItemClickListener;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<BagsIustYetVo> getList() {
		return list;
	}

	public void setList(List<BagsIustYetVo> list) {
		this.list = list;
	}
}
