/*
 * Binds answered questions to rows inflated from dietitian_answer_item, reusing a recycled row
 * when one is passed in as convertView. The list is held by reference and can be swapped with
 * setData; getCount treats a null list as zero rows.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.DietitianAnswerVo;

import java.util.List;

/**
 * Rows of a dietitian's page: each question the dietitian answered, with the start of the answer
 * and when it was given.
 */
public class DietitianAnswerAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<DietitianAnswerVo> data;

	public DietitianAnswerAdapter(Context context, List<DietitianAnswerVo> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	public List<DietitianAnswerVo> getData() {
		return data;
	}

	/**
	 * Only swaps the list; the rows change after notifyDataSetChanged.
	 */
	public void setData(List<DietitianAnswerVo> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order, not the answers.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dietitian_answer_item, parent, false);
		}
		// The answer time is cut to its first 10 characters: a 19-character time keeps characters
		// 0 to 9, a null time shows empty, and one of 10 or fewer is shown whole.
		DietitianAnswerVo vo = data.get(position);
		((TextView) convertView.findViewById(R.id.dietitian_answer_item_title)).setText(vo.getTitle());
		((TextView) convertView.findViewById(R.id.dietitian_answer_item_content)).setText(vo.getAnswerContent());
		// "yyyy-MM-dd HH:mm:ss": the date is enough here.
		String time = vo.getAnswerTime() == null ? "" : vo.getAnswerTime();
		((TextView) convertView.findViewById(R.id.dietitian_answer_item_time)).setText(
				time.length() > 10 ? time.substring(0, 10) : time);
		return convertView;
	}
}
