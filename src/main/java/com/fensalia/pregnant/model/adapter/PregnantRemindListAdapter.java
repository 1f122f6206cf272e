/*
 * Builds the rows of a reminder list, each showing a formatted date, a title and an on/off switch;
 * edit mode swaps the switch and arrow for a delete control. Host code installs two
 * AdapterView.OnItemClickListener callbacks, one fired by delete taps and one by switch taps, and
 * both receive the row position plus the item's date id as the id argument. getDbDate turns a
 * "yyyy-MM-dd" string into year/month/day text, keeping the parsed parts in instance fields that
 * persist from call to call.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.PregnantRemindVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PregnantRemindListAdapter extends BaseAdapter {
	private Context context;
	private boolean isCanEdit = false;

	/**
	 * Written only by a successful parse in getDbDate; when a parse fails the values left from the
	 * previous call (or 0 before any) are printed.
	 */
	private int year;
	private int month;
	private int day;
	
	private AdapterView.OnItemClickListener onDeleteItemClickListener;
	private AdapterView.OnItemClickListener onSwitchOn_OffItemClickListener;
	
	public AdapterView.OnItemClickListener getOnDeleteItemClickListener() {
		return onDeleteItemClickListener;
	}

	public void setOnDeleteItemClickListener(
			AdapterView.OnItemClickListener onDeleteItemClickListener) {
		this.onDeleteItemClickListener = onDeleteItemClickListener;
	}
	
	public AdapterView.OnItemClickListener getOnSwitchOn_OffItemClickListener() {
		return onSwitchOn_OffItemClickListener;
	}

	public void setOnSwitchOn_OffItemClickListener(
			AdapterView.OnItemClickListener onSwitchOn_OffItemClickListener) {
		this.onSwitchOn_OffItemClickListener = onSwitchOn_OffItemClickListener;
	}

	private List<PregnantRemindVo> list;

	public List<PregnantRemindVo> getList() {
		return list;
	}

	public void setList(List<PregnantRemindVo> list) {
		this.list = list;
	}

	public boolean isCanEdit() {
		return isCanEdit;
	}

	public void setCanEdit(boolean isCanEdit) {
		// Set before redrawing so every visible row is rebuilt in the new mode.
		this.isCanEdit = isCanEdit;
		notifyDataSetChanged();
	}

	public PregnantRemindListAdapter(Context context,List<PregnantRemindVo> list){
		this.context=context;
		this.list=list;
	}
	
	@Override
	public int getCount() {
		// A null list reads as empty, so the adapter can be attached before data arrives.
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final PregnantRemindVo pregnantRemindVo = (PregnantRemindVo)getItem(position);
		// A recycled row is reused as is, so every view below must be fully reset on each bind.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.pregnant_remind_made_list_item,null);
		}
		
		TextView chooseTime = (TextView) convertView.findViewById(R.id.choose_time);
		TextView theme = (TextView) convertView.findViewById(R.id.theme);
		final SwitchButton remindSwitchButton = (SwitchButton)convertView.findViewById(R.id.remind_switchButton);
		ImageView iv_enter = (ImageView)convertView.findViewById(R.id.iv_enter);
		TextView delete = (TextView)convertView.findViewById(R.id.delete);
		
		// The literal text "null" is treated like a missing value and shows as blank.
		if(pregnantRemindVo.getDate()!=null&&!pregnantRemindVo.getDate().equals("null")){
			chooseTime.setText(getDbDate(pregnantRemindVo.getDate())+"");
		}else{
			chooseTime.setText("");
		}
		
		if(pregnantRemindVo.getTitle()!=null&&!pregnantRemindVo.getTitle().equals("null")){
			theme.setText(pregnantRemindVo.getTitle()+"");
		}else{
			theme.setText("");
		}
		
		// "0" means off and any other value means on; getRemind must not return null or this
		// throws.
		if(pregnantRemindVo.getRemind().equals("0")){
			remindSwitchButton.setChecked(false);
		}else{
			remindSwitchButton.setChecked(true);
			remindSwitchButton.setCheckedImmediately(true);
		}
		
		// INVISIBLE rather than GONE keeps the hidden views' space, so row layout does not shift
		// when switching modes.
		if(isCanEdit()){
			remindSwitchButton.setVisibility(View.INVISIBLE);
			iv_enter.setVisibility(View.INVISIBLE);
			delete.setVisibility(View.VISIBLE);
			// The tag holds the bound item, so callers can read it from the view passed to the
			// delete callback.
			delete.setTag(getItem(position));
		}else{
			remindSwitchButton.setVisibility(View.VISIBLE);
			iv_enter.setVisibility(View.VISIBLE);
			delete.setVisibility(View.INVISIBLE);
		}
		
		// Listeners are replaced on each bind so a recycled row reports its current position and
		// item.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onDeleteItemClickListener!=null){
					onDeleteItemClickListener.onItemClick((AdapterView<?>)parent, v, position, pregnantRemindVo.getDateId());
				}
			}
		});
		
		remindSwitchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onSwitchOn_OffItemClickListener!=null){
					onSwitchOn_OffItemClickListener.onItemClick((AdapterView<?>)parent, v, position, pregnantRemindVo.getDateId());
					// After the callback runs, the switch is reset from the item's remind value,
					// so the shown state follows what the callback stored in the item; if the
					// callback leaves remind unchanged the switch returns to its old state.
					if(pregnantRemindVo.getRemind().equals("0")){
						remindSwitchButton.setChecked(false);
					}else{
						remindSwitchButton.setChecked(true);
						remindSwitchButton.setCheckedImmediately(true);
					}
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Calendar months count from zero, so a parsed month index of 2 is shown as 3月; the parts are
	 * written to the fields rather than locals.
	 */
	public String getDbDate(String strDateString) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String str;
		try {
			Date date = df.parse(strDateString);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH) + 1;
			day = calendar.get(Calendar.DAY_OF_MONTH);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Numbers are joined without zero padding, so day 7 prints as 7日, not 07日.
		str = year + "年" + month + "月" + day+ "日";
		return str;
	}
}
