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
 * Rows of the question search screen: type 1 lists the hot tags (orange), type 2 the member's
 * search history (dark text). The list passed in is shown as it is, so changes to it show after
 * notifyDataSetChanged.
 */
public class IssueSearchAdapter extends BaseAdapter {

	/** 热门标签 */
	public static final int TYPE_TAG = 1;
	/** 搜索历史 */
	public static final int TYPE_HISTORY = 2;

	private Context context;
	private LayoutInflater inflater;
	private List<String> data;
	private int type;

	public IssueSearchAdapter(Context context, List<String> data, int type) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.type = type;
	}

	public List<String> getData() {
		return data;
	}

	public void setData(List<String> data) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.issue_search_item, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.issue_search_item_text);
		text.setText(data.get(position));
		text.setTextColor(context.getResources().getColor(type == TYPE_TAG ? R.color.orange : R.color.text_dark));
		return convertView;
	}
}
