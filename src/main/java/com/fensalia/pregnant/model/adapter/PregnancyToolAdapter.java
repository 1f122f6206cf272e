/*
 * Feeds a grid of pregnancy tools, where each cell is a bundled drawable icon with the tool's
 * name. The tool list is required at construction and must be non-null, because getCount reads its
 * size without a check. getCount, getItem and getView go through the getters, so a list or context
 * swapped in with the setters is used on the next redraw.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.PregnancyToolVo;
import com.elvenor.widget.imageview.customer.core.CustomShapeImageView;

import java.util.List;

/**
 * @category 工具栏（孕期工具）适配器
 */
public class PregnancyToolAdapter extends BaseAdapter{
	private Context context;
	private List<PregnancyToolVo> toolList;
	
	public PregnancyToolAdapter(Context context,List<PregnancyToolVo> toolList) {
		this.context = context;
		this.toolList = toolList;
	}
	
	@Override
	public int getCount() {
		// A null tool list throws here, because size is read directly.
		return getToolList().size();
	}

	@Override
	public Object getItem(int position) {
		return getToolList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PregnancyToolVo  toolVo = (PregnancyToolVo) getItem(position);
		if (convertView == null) {
			// Inflating through getContext means a context replaced with setContext is used for
			// new cells.
			convertView = View.inflate(getContext(), R.layout.pregnancy_tool_gridview_item, null);
		}
		CustomShapeImageView toolIcon = (CustomShapeImageView) convertView.findViewById(R.id.pregnancy_tool_icon);
		// Icons are drawable resource ids bundled with the app, set as the view's background
		// rather than loaded from a URL.
		toolIcon.setBackgroundResource(toolVo.getToolResourcesId());
		TextView  toolName = (TextView) convertView.findViewById(R.id.pregnancy_tool_name);
		toolName.setText(toolVo.getToolName());
		return convertView;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<PregnancyToolVo> getToolList() {
		return toolList;
	}

	public void setToolList(List<PregnancyToolVo> toolList) {
		this.toolList = toolList;
	}
	
}
