/*
 * Feeds an ExpandableListView with provinces as groups and their cities as children, all read from
 * provinceVoList. Group and child ids come from each VO's getId, though hasStableIds reports
 * false. The group arrow swaps between a gray down icon and a red right icon with the expansion
 * state. A null list gives zero groups, and the list is supplied through setProvinceVoList.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.CityVo;
import com.fensalia.pregnant.model.vo.ProvinceVo;

import java.util.List;

/**
 * @Category city selection
 */
public class SelectCityAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List<ProvinceVo> provinceVoList;


    public SelectCityAdapter(Context mContext){
        // Only the inflater is kept; the context is not stored.
        inflater = LayoutInflater.from(mContext);
    }


    public List<ProvinceVo> getProvinceVoList() {
        return provinceVoList;
    }

    public void setProvinceVoList(List<ProvinceVo> provinceVoList) {
        // No redraw is triggered here; callers must call notifyDataSetChanged after replacing the
        // list.
        this.provinceVoList = provinceVoList;
    }

    @Override
    public int getGroupCount() {
        return provinceVoList == null ? 0 : provinceVoList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ProvinceVo provinceVo = provinceVoList.get(groupPosition);
        // getCityList must be non-null; an empty list gives a province with no children.
        return provinceVo.getCityList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return provinceVoList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ProvinceVo provinceVo = provinceVoList.get(groupPosition);
        return provinceVo.getCityList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return provinceVoList.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        ProvinceVo provinceVo = provinceVoList.get(groupPosition);
        return provinceVo.getCityList().get(childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        // Tells the list view not to rely on these ids to track items across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = inflater.inflate(R.layout.city_group,null);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        ImageView below = (ImageView) convertView.findViewById(R.id.iv_below);
        // The arrow is set on every bind because a recycled group view may carry the other state.
        if (isExpanded){
            below.setBackgroundResource(R.drawable.common_arrow_gray_down);
        }else {
            below.setBackgroundResource(R.drawable.common_arrow_red_right);
        }
        ProvinceVo provinceVo = provinceVoList.get(groupPosition);
        tv_name.setText(provinceVo.getProvinceName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = inflater.inflate(R.layout.city_item,null);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        ProvinceVo provinceVo = provinceVoList.get(groupPosition);
        CityVo cityVo = provinceVo.getCityList().get(childPosition);
        tv_name.setText(cityVo.getCityName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every city row is selectable, so child click listeners on the list fire.
        return true;
    }
}
