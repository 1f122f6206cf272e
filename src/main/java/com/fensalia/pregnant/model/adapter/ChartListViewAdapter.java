/*
 * Shows one calendar-day cell for each CoordinateVo, taking the date from the entry's ca field.
 * The cell whose year, month and day equal today's is drawn in red on a white circle. The row
 * count is one less than the list size, because getView also reads the entry after the position it
 * shows.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.CoordinateVo;
import com.garsatec.kit.box.JavaKit;

import java.util.Calendar;
import java.util.List;

public class ChartListViewAdapter extends BaseAdapter{
	private Context context;
	private List<CoordinateVo> list;

	public ChartListViewAdapter(Context context,List<CoordinateVo> list){
		this.setContext(context);
		this.setList(list);
	}
	
	@Override
	public int getCount() {
		// Example: 8 entries give 7 rows, so at position 6 nextData can still read entry 7. A
		// single entry gives 0 rows, and a list that JavaKit.isListEmpty reports as empty also
		// gives 0.
		return JavaKit.isListEmpty(getList())?0:getList().size()-1;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		CoordinateVo lastData=(CoordinateVo)getItem(position); 
		CoordinateVo nextData=(CoordinateVo)getItem(position+1); 
		
		// A new view is inflated on every call and convertView is ignored, so no cell keeps the
		// today highlight from an earlier day.
		View item = View.inflate(context, R.layout.chart_item, null);
		TextView title = (TextView) item.findViewById(R.id.calendar_item);
		
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(list.get(position).ca);
		
		int date=calendar.get(Calendar.DATE) ;
		// Year, month and day are compared, so only today's date is highlighted.
		Calendar today=Calendar.getInstance();
		if(date==today.get(Calendar.DATE) && calendar.get(Calendar.MONTH)==today.get(Calendar.MONTH) && calendar.get(Calendar.YEAR)==today.get(Calendar.YEAR)){
			title.setTextColor(context.getResources().getColor(R.color.red_light));
			title.setBackgroundResource(R.drawable.circle_full_white_shape);
		}
		// Only the day of the month is shown; month and year are used only for the today check.
		title.setText(""+calendar.get(Calendar.DATE));
		return item;
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<CoordinateVo> getList() {
		return list;
	}

	public void setList(List<CoordinateVo> list) {
		this.list = list;
	}

}
