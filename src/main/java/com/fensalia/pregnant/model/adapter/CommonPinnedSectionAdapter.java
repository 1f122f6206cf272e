/*
 * Feeds a PinnedSectionListView with rows built from PinnedSectionVo. Each entry's section type
 * serves both as its view type and as the test for rows that stay pinned at the top. Header rows
 * get a gray background with red text at size 16; item rows get a white background, dark text and
 * a switch set to the entry's open state. Switch changes reach the OnListItemClickListener with
 * the row position and the new checked state.
 */
package com.fensalia.pregnant.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.callback.OnListItemClickListener;
import com.fensalia.pregnant.model.em.PinnedSectionType;
import com.fensalia.pregnant.model.vo.PinnedSectionVo;
import com.elvenor.widget.listview.section.PinnedSectionListView;

import java.util.List;

public class CommonPinnedSectionAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{

	private Context context;
	private List<PinnedSectionVo> list;
	private OnListItemClickListener onListItemClickListener;
	
	public CommonPinnedSectionAdapter(Context context,List<PinnedSectionVo> list){
		this.context = context;
		this.list = list;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType==PinnedSectionType.PINNED_SECTION?true:false;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types means getSectionType must return values that ListView accepts as types
		// below this count. PINNED_SECTION marks the header rows.
		return 2;
	}

	
	@Override
	public int getItemViewType(int position) {
		return ((PinnedSectionVo)getItem(position)).getSectionType();
	}

	@Override
	public int getCount() {
		return list==null?0:getList().size();
	}

	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PinnedSectionVo vo = (PinnedSectionVo)getItem(position);
		
		// A fresh view is inflated on every call, so no switch state or colour carries over from
		// another row.
		View view = View.inflate(context, R.layout.common_pinned_section_list_item, null);
		RelativeLayout rootLayout = ((RelativeLayout)view.findViewById(R.id.pinned_section_layout));
		TextView name = (TextView)view.findViewById(R.id.pinned_section_name);
		SwitchButton openButton = (SwitchButton)view.findViewById(R.id.pinned_section_switch);
		//初始化字体的颜色及大小
		if(vo.getSectionType()==PinnedSectionType.PINNED_SECTION){
			rootLayout.setBackgroundColor(getContext().getResources().getColor(R.color.gray_light));
			name.setTextColor(getContext().getResources().getColor(R.color.red));
			name.setTextSize(16);
		}else{
			rootLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
			name.setTextColor(getContext().getResources().getColor(R.color.black_light));
		}
		//设置标题
		name.setText(vo.getSectionName());
		// Any section name starting with "胎儿B超" is replaced by this fixed title, overriding the
		// text set just above.
		if(vo.getSectionName().startsWith("胎儿B超"))
			name.setText("胎儿B超体重计算器");
		//设置提醒开关
		if(vo.getSectionType()==PinnedSectionType.PINNED_SECTION_ITEM){
			openButton.setVisibility(View.VISIBLE);
			openButton.setCheckedImmediately(vo.isSectionIsOpen());
		}
		else
			openButton.setVisibility(View.INVISIBLE);
		//注册通知点击监听
		openButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(getOnListItemClickListener()!=null)
					getOnListItemClickListener().onItemClick(position, isChecked);
			}
		});
		return view;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<PinnedSectionVo> getList() {
		return list;
	}

	public void setList(List<PinnedSectionVo> list) {
		this.list = list;
	}

	public OnListItemClickListener getOnListItemClickListener() {
		return onListItemClickListener;
	}

	public void setOnListItemClickListener(
			OnListItemClickListener onListItemClickListener) {
		this.onListItemClickListener = onListItemClickListener;
	}
}
