package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.PregnantRemindContentVo;
import com.fensalia.pregnant.model.vo.PregnantRemindTitleVo;

import java.util.List;

/**
 * @Category 孕期提醒
 * Prenatal check notes: each group is a topic (head picture and title) and its children are the
 * topic's text.
 */
public class PregnantRemindAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private List<PregnantRemindTitleVo> pregnantRemindVoList;

	/**
	 * The list starts null, so the adapter shows nothing until setPregnantRemindVoList is called.
	 */
	public PregnantRemindAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Every title must carry a non-null content list. The setter does not notify; set the list
	 * before the adapter is attached, or call notifyDataSetChanged.
	 */
	public void setPregnantRemindVoList(List<PregnantRemindTitleVo> pregnantRemindVoList) {
		this.pregnantRemindVoList = pregnantRemindVoList;
	}

	@Override
	public int getGroupCount() {
		return pregnantRemindVoList == null ? 0 : pregnantRemindVoList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return pregnantRemindVoList.get(groupPosition).getContentList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return pregnantRemindVoList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return pregnantRemindVoList.get(groupPosition).getContentList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return pregnantRemindVoList.get(groupPosition).getRemindId();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return pregnantRemindVoList.get(groupPosition).getContentList().get(childPosition)
				.getRemindContentId();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pregnant_remind_group_item, parent, false);
		}
		ImageView head = (ImageView) convertView.findViewById(R.id.remind_head);
		TextView title = (TextView) convertView.findViewById(R.id.remind_title);
		TextView arrow = (TextView) convertView.findViewById(R.id.remind_arrow);
		PregnantRemindTitleVo titleVo = pregnantRemindVoList.get(groupPosition);
		head.setImageResource(titleVo.getHeadId());
		title.setText(titleVo.getRemindTitle());
		// The arrow is set on every bind because group views are reused.
		arrow.setText(isExpanded ? R.string.pregnant_remind_fold : R.string.pregnant_remind_unfold);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pregnant_remind_child_item, parent, false);
		}
		TextView content = (TextView) convertView.findViewById(R.id.remind_content);
		PregnantRemindContentVo contentVo = pregnantRemindVoList.get(groupPosition).getContentList()
				.get(childPosition);
		content.setText(contentVo.getRemindContent());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
