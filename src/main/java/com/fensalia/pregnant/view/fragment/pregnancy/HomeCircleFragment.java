/*
 * Drives the health-test home screen from values in shared preferences. It has two rows of four
 * category buttons (bmi, physical, life, body and the 01 views) and a result area. findViews wires
 * the views and picks texts by member_user_state. bindViews attaches click handlers and loads the
 * survey from a same-day JSON cache or through SurveyController. onResume rebuilds the layout
 * through isClose and isLight. Category clicks go to surveyIntent. After each animation a Timer
 * posts to handler two seconds later, which swaps the open and closed areas.
 */
package com.fensalia.pregnant.view.fragment.pregnancy;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.HomeController;
import com.fensalia.pregnant.controller.SurveyController;
import com.fensalia.pregnant.controller.callback.SurveyListner;
import com.fensalia.pregnant.model.adapter.BannerAdapter;
import com.fensalia.pregnant.model.vo.BannerVo;
import com.fensalia.pregnant.model.vo.PregnancyVo;
import com.fensalia.pregnant.model.vo.SurveyTypeRecordVo;
import com.fensalia.pregnant.model.vo.SurveyVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.common.CalendarActivity;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.survey.SurveyActivity;
import com.fensalia.pregnant.view.survey.SurveyResultActivity;
import com.fensalia.pregnant.view.survey.SurveyStartActivity;
import com.garsatec.kit.box.DisplayKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeCircleFragment extends BaseFragment {

    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    private BannerAdapter bannerAdapter;
    private SurveyController surveyController;
    /**
     * Survey content used by the click handlers. It stays null until getSurvey succeeds or the
     * same-day cache parses. The test-area click and the in-progress path of surveyIntent refuse
     * to go on while it is null.
     */
    private SurveyVo surveyVo;

    private int pregnancyweeks = 0;

    private TextView bmi;
    private TextView physical;
    private TextView life;
    private TextView body;

    private TextView bmi01;
    private TextView physical01;
    private TextView life01;
    private TextView body01;

    private TextView resultScore;
    private TextView startIndex;
    private TextView healthIndex01;
    private TextView healthIndex02;
    private TextView resultIndex;

    private View back;
    private View calendar;
    private View resultLinear;
    private View openRelative;
    private View closeRelative;
    private View testLinear;
    private String userstate;

    /**
     * Mirror of the "close_flag" preference; only the handler's message 0 writes it, and it sets
     * it false.
     */
    private boolean closeFlag = true;
    private PregnancyVo pregnancyVo;
    private BannerVo bannerVo;
    private LinearLayout indicator;
    private List<TextView> textViewList;
    private HomeController homeController;

    /**
     * Labels sent as the "type" extra; index 0 to 3 follows the bmi, physical, life, body order
     * used by the click handlers.
     */
    private String[] type = { "BMI", "生理健康", "生活方式", "身体健康" };

    // 恢复fragment
    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
        // Reset the four category buttons to normal and enabled before isClose, so isLight
        // re-marks only the categories recorded in preferences. Without this reset, a button
        // disabled on an earlier resume would stay disabled.
        textviewGrayBacground(bmi, physical, life, body);
        bmi.setEnabled(true);
        physical.setEnabled(true);
        life.setEnabled(true);
        body.setEnabled(true);

        isClose();

    }

    // 暂停fragment
    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
    }

    @Override
    public void findViews(View fragmentView) {
        // The empty default keeps the equals calls below from seeing null; any value other than
        // "1" or "2" leaves the texts from the layout.
        userstate = PreferenceKit.getSharedPreference(getActivity(),
                "member_user_state", "");
        calendar = fragmentView.findViewById(R.id.home_calendar_text);
        startIndex = (TextView) fragmentView.findViewById(R.id.home_start_index);
        healthIndex01 = (TextView) fragmentView
                .findViewById(R.id.home_health_index_01);
        healthIndex02 = (TextView) fragmentView
                .findViewById(R.id.home_health_index_02);
        resultIndex = (TextView) fragmentView
                .findViewById(R.id.home_result_index);
        resultScore = (TextView) fragmentView
                .findViewById(R.id.home_result_score);
        resultLinear = fragmentView.findViewById(R.id.home_result_linearlayout);

        bmi = (TextView) fragmentView.findViewById(R.id.home_bmi);
        physical = (TextView) fragmentView.findViewById(R.id.home_physical);
        life = (TextView) fragmentView.findViewById(R.id.home_life);
        body = (TextView) fragmentView.findViewById(R.id.home_body);

        bmi01 = (TextView) fragmentView.findViewById(R.id.home_bmi_01);
        physical01 = (TextView) fragmentView.findViewById(R.id.home_physical_01);
        life01 = (TextView) fragmentView.findViewById(R.id.home_life_01);
        body01 = (TextView) fragmentView.findViewById(R.id.home_body_01);

        openRelative = fragmentView.findViewById(R.id.home_relative_01);
        closeRelative = fragmentView.findViewById(R.id.home_relative_02);
        testLinear = fragmentView.findViewById(R.id.home_linearlayout);
        indicator = (LinearLayout) fragmentView.findViewById(R.id.indicator);
        back = fragmentView.findViewById(R.id.go_back_btn);
        // Result and open areas start hidden; isClose decides what becomes visible.
        resultLinear.setVisibility(View.GONE);
        openRelative.setVisibility(View.GONE);

        if (userstate.equals("1")) {
            startIndex.setText(getString(R.string.home_is_pregnancy));
            healthIndex01.setText(R.string.home_pregnancy_index);
            healthIndex02.setText(R.string.home_pregnancy_index);
            resultIndex.setText(R.string.home_pregnancy_index);
        } else if (userstate.equals("2")) {
            startIndex.setText(getString(R.string.home_self_health_index));
            healthIndex01.setText(R.string.home_health_index);
            healthIndex02.setText(R.string.home_health_index);
            resultIndex.setText(R.string.home_health_index);
        }

        homeController = new HomeController(getActivity());
        pregnancyVo = new PregnancyVo();
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new SimpleBitmapDisplayer()).handler(new Handler())
                .build();
        bannerVo = new BannerVo();
        surveyController = new SurveyController(getActivity());
        textViewList = new ArrayList<TextView>();
    }

    @Override
    public void bindViews() {

        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();

            }
        });

        calendar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), CalendarActivity.class));

            }
        });

        testLinear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (surveyVo == null) {
                    ViewKit.showToast(getActivity(), "暂无数据！");
                } else {
                    // Hide the test entry and animate the second button row through
                    // homeController. Two seconds later, message 1 shows the open area and hides
                    // the closed one.
                    testLinear.setVisibility(View.GONE);
                    homeController.openAnimation(bmi01, physical01, life01,
                            body01);
                    animotionAfter(1);

                }

            }
        });

        resultLinear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(),
                        SurveyResultActivity.class));

            }
        });

        // Both button rows map to the same survey categories: 0 bmi, 1 physical, 2 life, 3 body.
        bmi01.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                surveyIntent(0);

            }
        });

        physical01.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                surveyIntent(1);

            }
        });

        life01.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                surveyIntent(2);
            }
        });

        body01.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                surveyIntent(3);
            }
        });

        bmi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                surveyIntent(0);

            }
        });

        physical.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                surveyIntent(1);

            }
        });

        life.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                surveyIntent(2);
            }
        });

        body.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                surveyIntent(3);
            }
        });

        // Survey data is cached per day. The stored date string is compared with today formatted
        // as year, month and day. A missing value, or any other string such as one from a
        // different day, triggers a fetch through getSurvey.
        String date = PreferenceKit.getSharedPreference(getActivity(),
                "survey_record_date", "");
        if ((date == null) || (date.length() == 0)) {
            getSurvey();
        } else {
            String dates = new SimpleDateFormat("yyyy年MM月dd日")
                    .format(new Date(System.currentTimeMillis()));
            if (!date.equals(dates)) {
                getSurvey();
            } else {
                // Same day, so reuse the JSON saved under survey_record_jsonobject. A
                // JSONException leaves surveyVo null, which the click handlers answer with a
                // toast.
                String jsonString = PreferenceKit
                        .getSharedPreference(getActivity(),
                                "survey_record_jsonobject", null);
                try {
                    LogTools.e(this, jsonString);
                    JSONObject jsonObject = new JSONObject(jsonString);
                    surveyVo = new SurveyVo(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return initView(inflater.inflate(R.layout.common_home_fragments_layout,
                container, false));
    }

    /**
     * Lays out the screen from stored survey progress, after isLight has run and possibly shown
     * the open area. State "over" lights all main buttons, then either plays the back animation
     * (while close_flag is still true, its default) or goes straight to the result score. A
     * missing state (the "null" default) or an empty state shows the test entry with the second
     * row grayed. Any other state keeps what isLight set.
     */
    private void isClose() {
        isLight();
        String surveyRecordState = PreferenceKit.getSharedPreference(getActivity(), "survey_record_state", "null");
        LogTools.e(this, "++++++++++++++++++++++**********"+surveyRecordState);
        if (surveyRecordState.equals("over")) {
            resultLinear.setVisibility(View.GONE);
            testLinear.setVisibility(View.GONE);
            closeRelative.setVisibility(View.GONE);
            openRelative.setVisibility(View.VISIBLE);
            textviewLightBacground(bmi, physical, life, body);
            // First pass after "over": animate, then two seconds later handler message 0 shows the
            // result and stores close_flag false, so later resumes take the else branch directly.
            if (PreferenceKit.getSharedPreferenceAsBoolean(getActivity(), "close_flag", true)) {
                homeController.backAnimation(bmi, physical, life, body);
                animotionAfter(0);
            } else {
                resultScore.setText(PreferenceKit.getSharedPreference(
                        getActivity(), "survey_recored_score", ""));
                closeRelative.setVisibility(View.VISIBLE);
                openRelative.setVisibility(View.GONE);
                resultLinear.setVisibility(View.VISIBLE);
                textviewLightBacground(bmi01, physical01, life01, body01);
            }
        } else if (surveyRecordState.equals("null") || surveyRecordState.equals("")) {
            resultLinear.setVisibility(View.GONE);
            openRelative.setVisibility(View.GONE);
            closeRelative.setVisibility(View.VISIBLE);
            testLinear.setVisibility(View.VISIBLE);
            textviewGrayBacground(bmi01,physical01,life01,body01);
        }
    }

    /**
     * Parses survey_record_type as JSON. With the empty default the constructor throws
     * JSONException, which is caught, so nothing changes. When it parses, the open area is shown
     * and each category with a non-empty field gets its pressed background and is disabled.
     * Example: a record with only a bmi value disables bmi, while physical, life and body stay
     * clickable.
     */
    private void isLight(){
        String surveyRecordType = PreferenceKit.getSharedPreference(getActivity(), "survey_record_type", "");
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(surveyRecordType);
            if (jsonObject != null) {
            SurveyTypeRecordVo postVo = new SurveyTypeRecordVo(jsonObject);
            resultLinear.setVisibility(View.GONE);
            testLinear.setVisibility(View.GONE);
            closeRelative.setVisibility(View.GONE);
            openRelative.setVisibility(View.VISIBLE);
                if(!JavaKit.isStringEmpty(postVo.getBmi())){
                    bmi.setBackgroundResource(R.drawable.home_bmi_pressed);
                    bmi.setEnabled(false);
                }
            if(!JavaKit.isStringEmpty(postVo.getPhysiology())){
                physical.setBackgroundResource(R.drawable.home_physical_health_pressed);
                physical.setEnabled(false);
            }
            if(!JavaKit.isStringEmpty(postVo.getLifeStyle())){
                life.setBackgroundResource(R.drawable.home_life_way_pressed);
                life.setEnabled(false);
            }
            if(!JavaKit.isStringEmpty(postVo.getBodyHealth())){
                body.setBackgroundResource(R.drawable.home_healthy_body_pressed);
                body.setEnabled(false);
            }
            }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogTools.e(this, "light======================="+surveyRecordType);
    }

    /**
     * Delivers message num to handler once, after 2000 ms. The Timer thread only posts the
     * message; cancel stops the Timer after that single run.
     */
    private void animotionAfter(final int num) {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(num);
                timer.cancel();

            }
        };
        timer.schedule(task, 2000);
    }

    /**
     * Created with the fragment, so handleMessage runs on the looper of the thread that built it,
     * not on the Timer thread. Message 0 ends the result animation and message 1 ends the reveal
     * animation; other values are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The fragment may detach during the two-second delay; without an activity the
            // preference calls below would have no context.
            if (getActivity() == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    openRelative.setVisibility(View.GONE);
                    closeRelative.setVisibility(View.VISIBLE);
                    resultLinear.setVisibility(View.VISIBLE);
                    // Persisted so that isClose skips the animation on later resumes.
                    closeFlag = false;
                    PreferenceKit.setSharedPreferenceAsBoolean(getActivity(),
                            "close_flag", closeFlag);

                    resultScore
                    .setText(PreferenceKit.getSharedPreference(
                            getActivity(), "survey_recored_score", ""));
                    break;
                case 1:
                    openRelative.setVisibility(View.VISIBLE);
                    closeRelative.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Opens the survey for category num. With state empty or "over" it starts SurveyStartActivity
     * with surveyVo, which may be null, and the category label. Any other state needs surveyVo and
     * opens SurveyActivity. It picks the fast comment and question lists when
     * survey_record_question_type is "0" and the complete lists otherwise. Example: num 2 with
     * type "1" sends type[2] plus the complete lists.
     */
    private void surveyIntent(int num) {
        String survey = PreferenceKit.getSharedPreference(getActivity(),
                "survey_record_state", "");
        String type = PreferenceKit.getSharedPreference(getActivity(),
                "survey_record_question_type", "");

        if (survey.equals("") || survey.equals("over")) {
            Intent intent = new Intent(getActivity(), SurveyStartActivity.class);
            intent.putExtra("data", surveyVo);
            intent.putExtra("type", HomeCircleFragment.this.type[num]);
            startActivity(intent);
        } else {
            if (surveyVo == null) {
                ViewKit.showToast(getActivity(), "暂无数据！");
                return;
            }
            Intent intent = new Intent(getActivity(), SurveyActivity.class);
            intent.putExtra("data", surveyVo);
            intent.putExtra("type", HomeCircleFragment.this.type[num]);
            if (type.equals("0")) {
                // putExtra needs a Serializable here; the cast holds only if the returned list
                // object implements it at runtime, otherwise ClassCastException is thrown.
                intent.putExtra("comment",
                        (Serializable) surveyVo.getCommentFastList());
                intent.putExtra("questions",
                        (Serializable) surveyVo.getFastQuestion());
            } else {
                intent.putExtra("comment",
                        (Serializable) surveyVo.getCommentCompleteList());
                intent.putExtra("questions",
                        (Serializable) surveyVo.getCompleteQuestion());
            }
            startActivity(intent);
        }
    }

    /**
     * 获取测试题
     */
    private void getSurvey() {
        // The loading view stays until either callback runs. On error surveyVo keeps its previous
        // value, so a null survey still leads to the toast on click.
        showLoadingView();
        surveyController.getSurvey(new SurveyListner() {

            @Override
            public void onSuccessRecived(SurveyVo surveyVos) {
                surveyVo = surveyVos;
                dismissLoadingView();

            }

            @Override
            public void onErrorRecived() {
                dismissLoadingView();

            }
        }, getActivity());
    }

    /**
     * Sets the normal backgrounds. Parameters come in bmi, physical, life, body order, so either
     * button row can be passed.
     */
    private void textviewGrayBacground(TextView bmi, TextView physical,
            TextView life, TextView body) {
        bmi.setBackgroundResource(R.drawable.home_bmi_normal);
        physical.setBackgroundResource(R.drawable.home_physical_health_normal);
        life.setBackgroundResource(R.drawable.home_life_way_normal);
        body.setBackgroundResource(R.drawable.home_healthy_body_normal);
    }

    /**
     * Pressed-background counterpart of textviewGrayBacground, with the same parameter order.
     */
    private void textviewLightBacground(TextView bmi, TextView physical,
            TextView life, TextView body) {
        bmi.setBackgroundResource(R.drawable.home_bmi_pressed);
        physical.setBackgroundResource(R.drawable.home_physical_health_pressed);
        life.setBackgroundResource(R.drawable.home_life_way_pressed);
        body.setBackgroundResource(R.drawable.home_healthy_body_pressed);
    }

    /**
     * Adds one 10 by 10 dot per banner to indicator, scaled by DisplayKit with a margin of 3 on
     * the left and right. The first dot is filled and the rest transparent, and the dots are
     * returned in order. When isListEmpty reports the list empty, the indicator is made invisible
     * and null is returned. Example: three banners yield three dots, with only index 0 filled.
     */
    private List<TextView> initIndicator(List<BannerVo> vos) {
        List<TextView> textViewList = null;
        if (!JavaKit.isListEmpty(vos)) {
            textViewList = new ArrayList<TextView>();
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    DisplayKit.getScaleValue(getActivity(), 10),
                    DisplayKit.getScaleValue(getActivity(), 10));
            param.setMargins(DisplayKit.getScaleValue(getActivity(), 3),
                    0, DisplayKit.getScaleValue(getActivity(), 3), 0);
            for (int i = 0; i < vos.size(); i++) {
                TextView textView = new TextView(getActivity());
                if (i == 0) {
                    textView.setBackgroundResource(R.drawable.circle_full_white_shape);
                } else {
                    textView.setBackgroundResource(R.drawable.circle_full_white_transparent_shape);
                }
                indicator.addView(textView, param);
                textViewList.add(textView);
            }
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }
        return textViewList;
    }
}
