/*
 * Shows a pregnancy weight-gain chart. findViews looks up the chart and back button and creates
 * the controllers. bindViews then calls setBmiData, which reads height, current weight and
 * last-period weight from shared preferences. It asks BmiController for the reference curve that
 * matches the user's BMI and marks the user's gain at the current pregnancy week. Page start and
 * end are reported to the Umeng analytics agent on resume and pause.
 */
package com.fensalia.pregnant.view.survey;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.BmiController;
import com.fensalia.pregnant.controller.SurveyController;
import com.fensalia.pregnant.model.vo.health.BmiWeekVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.widget.BmiChartView;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * BMI体重管理界面
 */
public class BmiControlActivity extends BaseActivity {

    private BmiChartView bmiChartView;

    private BmiController bmiController;

    private TextView goBackButton;

    private SurveyController surveyController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bmi_controll_layout);
        initStatuBar(getResources().getColor(R.color.orange));
        init();
    }

    @Override
    public void findViews() {
        bmiChartView = (BmiChartView) findViewById(R.id.bmi_weight_view);
        bmiController = new BmiController(this);
        goBackButton = (TextView) findViewById(R.id.bmi_control_goback);
        surveyController = new SurveyController(this);
    }

    @Override
    public void bindViews() {
        // setBmiData uses bmiController and bmiChartView, both set in findViews, so findViews has
        // to run before bindViews.
        setBmiData();
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BmiControlActivity.this.finish();
            }
        });
    }

    private void setBmiData() {
        String height = PreferenceKit.getSharedPreference(this, "member_height", "");
        String weight = PreferenceKit.getSharedPreference(this, "member_weight", "");
        String lmpWeight = PreferenceKit.getSharedPreference(this, "member_lmp_weight", "");
        // Stays 0 when height or weight is missing, so the chart is then asked for the curve of
        // BMI 0.
        float bmiType = 0;
        if (height.length() > 0 && weight.length() > 0) {
            // Height must be a whole-number string: a stored "165.5" makes Integer.parseInt throw
            // NumberFormatException, while weight may carry decimals.
            bmiType = bmiController.getBmi(Float.parseFloat(weight), Integer.parseInt(height));
        }
        int weightValues = 0;
        if (weight.length() > 0 && lmpWeight.length() > 0) {
            // Weight gained since the last menstrual period. For example, 60 now and 54 stored
            // gives 6, which is plotted as the user's own point. Both are kept as typed, so they may
            // have decimals ("55.0").
            weightValues = (int) (Float.parseFloat(weight) - Float.parseFloat(lmpWeight));
        }
        // The int cast drops the fraction, so a BMI of 22.9 selects the curve for 22.
        List<BmiWeekVo> bmiWeekVoList = bmiController.getBmiChartDataByBmi((int) bmiType);
        bmiChartView.setDataSet(bmiWeekVoList);
        // Falls back to 0 when no last-period time is stored, and the week count below is then
        // computed from that 0.
        long lmpTime = PreferenceKit.getSharedPreferenceAsLong(this, "pregnancy_lmp", 0l);
        // The user's own point: x is the pregnancy week from the stored time, y is the gain
        // computed above, which is 0 when either weight is missing.
        bmiChartView.addSpecialPoint(bmiController.getPregnancyWeeks(lmpTime), weightValues);
        bmiChartView.anminationAddLine();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The empty-string concatenation turns a null name into "null"; this call pairs with
        // onPageStart in onResume.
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
