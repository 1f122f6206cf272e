/*
 * Lets the user choose between the fast and the complete form of a survey before it starts.
 * findViews reads the SurveyVo and a type string from the intent. bindViews finishes at once when
 * there is no survey and otherwise shows a SurveyStartDialog that cannot be cancelled. The
 * positive button opens SurveyActivity with the fast questions and comments and stores question
 * type "0". The negative button opens it with the complete lists and stores "1", and either choice
 * finishes this activity.
 */
package com.fensalia.pregnant.view.survey;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.SurveyVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.widget.SurveyStartDialog;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

public class SurveyStartActivity extends BaseActivity {

    public static final String SURVEY_DATA_KEY = "data";

    public static final String SURVEY_TYPE_KEY = "type";
    SurveyStartDialog dialog;
    private SurveyVo surveyVo;
    /**
     * Passed on unchanged to SurveyActivity; it is null when the caller gives no type, as the
     * retake button in SurveyResultActivity does.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_start_layout);
        initStatuBar(getResources().getColor(R.color.orange));
        init();
    }

    @Override
    public void findViews() {
        surveyVo = (SurveyVo) getIntent().getSerializableExtra(SURVEY_DATA_KEY);
        type = getIntent().getStringExtra(SURVEY_TYPE_KEY);
        if (surveyVo == null) {

        }
    }

    @Override
    public void bindViews() {
        // Without survey data the buttons have no questions to open.
        if (surveyVo == null) {
            finish();
            return;
        }
        dialogShow();
    }

    /**
     * 弹出对话框，让用户选择
     */
    private void dialogShow() {
        SurveyStartDialog.Builder builder = new SurveyStartDialog.Builder(this);
        // State "2" gets pregnant_dialog_icon; any other value, including none stored, gets
        // pregnant_pre_dialog_icon.
        if (PreferenceKit.getSharedPreference(this, "member_user_state", "").equals("2")) {
            builder.setIcon(R.drawable.pregnant_dialog_icon);
        } else {
            builder.setIcon(R.drawable.pregnant_pre_dialog_icon);
        }
        dialog = builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(SurveyStartActivity.this, SurveyActivity.class);
                // SurveyActivity receives the whole survey plus the chosen question and comment
                // lists, here the fast ones.
                intent.putExtra("data", surveyVo);
                intent.putExtra("questions", (Serializable) surveyVo.getFastQuestion());
                intent.putExtra("comment", (Serializable) surveyVo.getCommentFastList());
                intent.putExtra("type", type);
                // Stores "0" under survey_record_question_type to match the fast lists sent above.
                PreferenceKit.setSharedPreference(SurveyStartActivity.this, "survey_record_question_type", "0");
                startActivity(intent);
                finish();
            }
        }).setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(SurveyStartActivity.this, SurveyActivity.class);
                intent.putExtra("data", surveyVo);
                intent.putExtra("questions", (Serializable) surveyVo.getCompleteQuestion());
                intent.putExtra("type", type);
                intent.putExtra("comment", (Serializable) surveyVo.getCommentCompleteList());
                // Stores "1" under survey_record_question_type to match the complete lists sent
                // above.
                PreferenceKit.setSharedPreference(SurveyStartActivity.this, "survey_record_question_type", "1");
                startActivity(intent);
                finish();
            }
        }).create();
        // Not cancelable, so the back key does not close it and the user has to pick one of the
        // two buttons.
        dialog.setCancelable(false);
        dialog.show();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it does not stay attached to this activity's window after
        // destruction.
        dialog.dismiss();
    }


}
