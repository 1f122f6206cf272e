/*
 * Shows a fixed table of fetal growth reference values in a scrolling list. onCreate sets the
 * layout and an orange status bar, then calls the inherited init(). The findViews override builds
 * the rows and attaches them through ReferenceValueAdapter. The bindViews override makes the back
 * button close the screen. No data is loaded from outside: every value is written into the code.
 */
package com.fensalia.pregnant.view.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.adapter.ReferenceValueAdapter;
import com.fensalia.pregnant.model.vo.ReferenceValueVo;
import com.fensalia.pregnant.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 胎儿体重标准参考值
 */
public class BabyWeightReferenceValueActivity extends BaseActivity{

    /**
     * Shows one row per entry from getReferenceValueVos, including the header entry.
     */
    private ListView listview;
    private ReferenceValueAdapter adapter;
    private View back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_reference_value_layout);
        initStatuBar(getResources().getColor(R.color.orange));
        init();
    }

    @Override
    public void findViews() {
        listview=(ListView)findViewById(R.id.reference_listivew);
        back=findViewById(R.id.go_back_btn);
        // The list is given to the adapter before the adapter is set on the ListView, so the first
        // layout pass already has all rows.
        adapter=new ReferenceValueAdapter(this);
        adapter.setList(getReferenceValueVos());
        listview.setAdapter(adapter);
    }

    @Override
    public void bindViews() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to the screen that opened it; no result is sent
                // back.
                finish();
            }
        });
    }

    /**
     * Builds a new list on each call. The first entry is a header row (gestational week,
     * biparietal diameter, abdominal circumference, femur length) stored as ordinary data, so the
     * adapter draws it like any other row. Each later entry is one week from 13 to 40, which gives
     * 29 entries in all. Position n (n ≥ 1) holds week 12 + n: position 1 is 13周 and position 28
     * is 40周. Values are display strings in mean-and-deviation form, not numbers, so nothing can
     * be computed from them without parsing.
     */
    private List<ReferenceValueVo> getReferenceValueVos(){
        List<ReferenceValueVo> list = new ArrayList<ReferenceValueVo>();
        list.add(new ReferenceValueVo("孕周","双顶径", "腹围", "股骨长"));
        list.add(new ReferenceValueVo("13周","2.52士0.25", "6.90士1.65", "1.17士0.31"));
        list.add(new ReferenceValueVo("14周","2.83士0.57", "7.77士1.82", "1.38士0.48"));
        list.add(new ReferenceValueVo("15周","3.23士0.51", "9.13士1.56", "1.74士0.58"));
        list.add(new ReferenceValueVo("16周","3.62士0.58", "10.32士1.92", "2.10士0.51"));
        list.add(new ReferenceValueVo("17周","3.97士0.44", "11.49士1.62", "2.52士0.44"));
        list.add(new ReferenceValueVo("18周","4.25士0.53", "12.41士1.89", "2.71士0.46"));
        list.add(new ReferenceValueVo("19周","4.52士0.53", "13.59士2.30", "3.03士0.50"));
        list.add(new ReferenceValueVo("20周","4.88士0.58", "14.80士1.89", "3.35士0.47"));
        list.add(new ReferenceValueVo("21周","5.22士0.42", "15.62士1.84", "3.64士0.40"));
        list.add(new ReferenceValueVo("22周","5.45士0.57", "16.70士2.23", "3.82士0.47"));
        list.add(new ReferenceValueVo("23周","5.80士0.44", "17.90士1.85", "4.21士0.41"));
        list.add(new ReferenceValueVo("24周","6.05士0.50", "18.74士2.23", "4.36士0.51"));
        list.add(new ReferenceValueVo("25周","6.39士0.70", "19.64士2.20", "4.65士0.42"));
        list.add(new ReferenceValueVo("26周","6.68士0.61", "21.62士2.30", "4.87士0.41"));
        list.add(new ReferenceValueVo("27周","6.98士0.57", "21.81士2.12", "5.10士0.41"));
        list.add(new ReferenceValueVo("28周","7.24士0.65", "22.86士2.41", "5.35士0.55"));
        list.add(new ReferenceValueVo("29周","7.50士0.65", "23.71士1.50", "5.61士0.44"));
        list.add(new ReferenceValueVo("30周","7.83士0.62", "24.88士2.03", "5.77士0.47"));
        list.add(new ReferenceValueVo("31周","8.06士0.60", "25.78士2.32", "6.03士0.38"));
        list.add(new ReferenceValueVo("32周","8.17士0.65", "26.20士2.33", "6.43士0.49"));
        list.add(new ReferenceValueVo("33周","8.50士0.47", "27.78士2.30", "6.52士0.46"));
        list.add(new ReferenceValueVo("34周","8.61士0.63", "27.99士2.55", "6.62士0.43"));
        list.add(new ReferenceValueVo("35周","8.70士0.55", "28.74士2.88", "6.71士0.45"));
        list.add(new ReferenceValueVo("36周","8.81士0.57", "29.44士2.83", "6.95士0.47"));
        list.add(new ReferenceValueVo("37周","9.00士0.63", "30.14士2.17", "7.10士0.52"));
        list.add(new ReferenceValueVo("38周","9.08士0.59", "30.63士2.83", "7.20士0.43"));
        list.add(new ReferenceValueVo("39周","9.21士0.59", "31.34士3.12", "7.34士0.53"));
        list.add(new ReferenceValueVo("40周","9.28士0.50", "31.49士2.79", "7.40士0.53"));
        return list;
    }
}
