/*
 * Lets the user pick a city from an expandable list grouped by province, and returns the choice to
 * the caller. bindViews gets the province list from CommonController, gives it to the adapter and
 * keeps it in provinceVoList. The child-click handler looks up the city in that list by group and
 * child position. A tap returns the chosen city object and its province id under SELECTED_CITY and
 * SELECTED_PROVINCEID with result code CITY_SELECT_RESULT_OK, then finishes.
 */
package com.fensalia.pregnant.view.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.CommonController;
import com.fensalia.pregnant.model.adapter.SelectCityAdapter;
import com.fensalia.pregnant.model.em.RequestCode;
import com.fensalia.pregnant.model.vo.ProvinceVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市界面
 */
public class SelectCityActivity extends BaseActivity {
    public static final String SELECTED_CITY = "selected_city";//选择城市传Extras的key
    public static final String SELECTED_PROVINCEID = "selected_provinceId";//选择省份id
    private CommonController commonController;
    private ExpandableListView listView;
    private List<ProvinceVo> provinceVoList;
    private SelectCityAdapter adapter;
    private TextView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_select_city_listview_layout);

        initStatuBar(getResources().getColor(R.color.orange));

        init();

    }

    @Override
    public void findViews() {
        back = (TextView) findViewById(R.id.tv_back);
        listView = (ExpandableListView) findViewById(R.id.elv);
        // Placeholder only; bindViews replaces it with the controller's list before any click can
        // happen.
        provinceVoList = new ArrayList<>();
        adapter = new SelectCityAdapter(this);
        commonController = new CommonController(this);
    }

    @Override
    public void bindViews() {
        // The controller returns the list directly rather than through a callback, so the adapter
        // can be filled right away.
        provinceVoList = commonController.getAllCityAndProvince();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setProvinceVoList(provinceVoList);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent data = new Intent();
                // Group and child positions index provinceVoList directly, so it must hold the
                // same data the adapter shows. The cast to Serializable throws if the city object
                // does not implement it.
                data.putExtra(SELECTED_CITY, (Serializable) provinceVoList.get(groupPosition).getCityList().get(childPosition));
                data.putExtra(SELECTED_PROVINCEID, provinceVoList.get(groupPosition).getProvinceId());
                // The result code is RequestCode.CITY_SELECT_RESULT_OK rather than
                // Activity.RESULT_OK, so callers must compare against that value.
                setResult(RequestCode.CITY_SELECT_RESULT_OK, data);
                finish();
                // Returning false reports the click as not consumed; the activity is finishing at
                // this point anyway.
                return false;
            }
        });

    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
        MobclickAgent.onResume(this);
    }
}
