/*
 * Renders the follow-up answers attached to a question, each row showing the follow-up text, its
 * answer time and an optional image grid. The context must be a BaseActivity, because getView
 * casts it to format the time.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.DetailChaseAnswerVo;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.elvenor.widget.abslistview.NoScrollGridView;

import java.util.List;

public class SelfIssueDetailChaseAnswerAdapter extends BaseAdapter {

	private Context context;
	private List<DetailChaseAnswerVo> data;

	public SelfIssueDetailChaseAnswerAdapter(Context context, List<DetailChaseAnswerVo> data) {
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// getItem and getView index data directly, so they need a non-null list even though
		// getCount treats null as empty.
		DetailChaseAnswerVo chaseAnswerVo = data.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.self_issue_detail_chase_answer_item, null);
		}
		TextView chaseAnswerView = (TextView) convertView.findViewById(R.id.self_issue_detail_chase_answer_content), timeView = (TextView) convertView.findViewById(R.id.self_issue_detail_chase_answer_time);
		NoScrollGridView gridview = (NoScrollGridView) convertView.findViewById(R.id.self_issue_detail_chase_answer_gridview);
		chaseAnswerView.setText(chaseAnswerVo.getChaseContent());
		timeView.setText(((BaseActivity) context).showTime(chaseAnswerVo.getAnswerTime().getTime()));
		// Each bind builds a fresh ImageGridAdapter, and a null image list clears the grid so a
		// reused row shows no old images.
		if (chaseAnswerVo.getImageList() != null) {
			ImageGridAdapter adapter = new ImageGridAdapter(context, chaseAnswerVo.getImageList());
			gridview.setAdapter(adapter);
		} else {
			gridview.setAdapter(null);
		}
		return convertView;
	}

}
