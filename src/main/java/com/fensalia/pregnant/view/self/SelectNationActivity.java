/*
 * Shows a list of nation names passed in by the caller and returns the one that is tapped. The
 * caller supplies the strings as a serializable extra under NATION_LIST, which onCreate reads
 * before init so that bindViews can hand them to the adapter. A tap sends the name back under
 * SELECTED_NATION with result code NATION_SELECT_RESULT_OK and closes the screen.
 */
package com.fensalia.pregnant.view.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.adapter.SelectNationAdapter;
import com.fensalia.pregnant.model.em.RequestCode;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 选择民族界面
 */

public class SelectNationActivity extends BaseActivity {
    public static final String SELECTED_NATION = "selected_nation";
    public static final String NATION_LIST = "nation_list";//选择民族传Extras的key
    private TextView back;
    private SelectNationAdapter adapter;
    private List<String> nationList;
    private ListView selectListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_select_nation_listview_layout);

        initStatuBar(getResources().getColor(R.color.orange));

        // Must be read before init, because bindViews gives nationList to the adapter.
        // getSerializableExtra returns null if the caller left the extra out. The cast is
        // unchecked, so a wrong element type only fails when an item is used.
        nationList = (List<String>) getIntent().getSerializableExtra(NATION_LIST);

        init();

    }

    @Override
    public void findViews() {
        back = (TextView) findViewById(R.id.tv_back);

        selectListView = (ListView) findViewById(R.id.lv);
    }

    @Override
    public void bindViews() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new SelectNationAdapter(this, nationList);

        selectListView.setAdapter(adapter);

        selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taken from the adapter's getItem and cast to String, so the adapter must return
                // a String for each position.
                String nation = (String) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.putExtra(SELECTED_NATION, nation);
                // Callers must check for NATION_SELECT_RESULT_OK, not Activity.RESULT_OK.
                setResult(RequestCode.NATION_SELECT_RESULT_OK, intent);
                finish();
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page tracking under this activity's name, matched by onPageStart in onResume.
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
