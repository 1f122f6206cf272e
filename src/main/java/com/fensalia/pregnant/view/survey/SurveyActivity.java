/*
 * Runs a multi-page questionnaire in a pager the user cannot swipe: a BMI page first, then one
 * page per question, grouped into sections titled 生理健康, 生活方式 and 身体健康. findViews reads the survey,
 * question groups and comments from the launching Intent and builds the pages, leaving out
 * sections that a record in shared preferences marks as done. bindViews adds one indicator dot per
 * page and wires one next-button listener for all pages. Each press reloads saved progress from
 * preferences, merges in the new answer and section scores, writes them back and moves the pager
 * on. On the last page, once the answer count reaches the question count and a BMI is set, it
 * totals the scores, posts them through SurveyController, and then opens SurveyResultActivity or
 * clears the progress keys.
 */
package com.fensalia.pregnant.view.survey;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.SurveyController;
import com.fensalia.pregnant.controller.callback.SurveyListner;
import com.fensalia.pregnant.model.adapter.SurveyAdapter;
import com.fensalia.pregnant.model.vo.SurveyCommentVo;
import com.fensalia.pregnant.model.vo.SurveyPostVo;
import com.fensalia.pregnant.model.vo.SurveyQuestionVo;
import com.fensalia.pregnant.model.vo.SurveyTypeRecordVo;
import com.fensalia.pregnant.model.vo.SurveyTypeVo;
import com.fensalia.pregnant.model.vo.SurveyVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.fragment.survey.SurveyBmiFragment;
import com.fensalia.pregnant.view.fragment.survey.SurveyIssueFragment;
import com.fensalia.pregnant.view.widget.CommonDialog;
import com.elvenor.widget.viewpager.ViewTouchDisablePager;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Progress survives between launches only through the preference keys survey_record_post,
 * survey_record_type and survey_record_complete_position; the fields below are in-memory copies
 * that each next-button press reloads and then rewrites.
 */
public class SurveyActivity extends BaseActivity {

    /**
     * Comment entries from the launching Intent; they are only passed on, to
     * SurveyController.packageData and to the result screen.
     */
    private List<SurveyCommentVo> commentList;

    /**
     * Intent extra keys that the launcher must use; findViews reads all four, and the result
     * screen is started with the literal names "data" and "comment" plus "result".
     */
    public static final String SURVEY_DATA_KEY = "data";
    public static final String SURVEY_QUESTIONS_KEY = "questions";
    public static final String SURVEY_COMMENT_KEY = "comment";
    public static final String SURVEY_TYPE_KEY = "type";

    // 视图pager管理
    private ViewTouchDisablePager viewpager;
    /**
     * Pages in display order; a page's index here equals its pager position and matches the same
     * index in fragmentTitles, because getFragmentList appends to both lists together.
     */
    private List<Fragment> fragmentList;
    // 按顺序排列的所有问题
    private List<SurveyQuestionVo> positionList;
    // 每次添加一个问题时存储这次选择的答案用于提交
    private SurveyPostVo surveyPostVo;
    /**
     * Section completion markers: a non-empty string ("bmi", "physiology", "lifeStyle",
     * "bodyHealth") means that section is finished. It is serialized to survey_record_type, so a
     * later launch builds no pages for those sections.
     */
    private SurveyTypeRecordVo recordVo;

    private SurveyVo surveyVo;
    // 所有步骤的问题集合
    private List<SurveyTypeVo> questionList;
    /**
     * Stays null when the Intent carried no question list; bindViews checks this to close the
     * screen.
     */
    private SurveyAdapter adapter;
    // 需要作答的问题数(不含第一个步骤)
    private int questionSize = 0;
    private SurveyController surveyController;

    /**
     * Section title for each page, in step with fragmentList: "BMI" for the BMI page, otherwise
     * the group name. Used to choose the starting page and to detect where one section ends and
     * the next begins.
     */
    private List<String> fragmentTitles;
    /**
     * Indicator dots, one per page, created by getButton and indexed by page position.
     */
    private ImageView[] imageViews;
    private LinearLayout pointLayout;
    // 已完成的测试条目position用"-"分开
    private String completeOptionString;
    /**
     * completeOptionString split on "-": "0-3-" gives {"0","3"}, because split drops the trailing
     * empty piece. Assigned only when the stored string is non-empty.
     */
    private String[] completePosition;
    /**
     * Section title of the page to open first; defaults to "BMI" when the extra is missing or
     * empty.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_layout);
        initStatuBar(getResources().getColor(R.color.orange));
        init();
    }

    @Override
    public void findViews() {
        viewpager = (ViewTouchDisablePager) findViewById(R.id.survey_viewpager);
        fragmentList = new ArrayList<>();
        pointLayout = (LinearLayout) findViewById(R.id.survey_point_button_layout);

        surveyVo = (SurveyVo) getIntent().getSerializableExtra(SURVEY_DATA_KEY);
        questionList = (List<SurveyTypeVo>) getIntent().getSerializableExtra(
                SURVEY_QUESTIONS_KEY);
        commentList = (List<SurveyCommentVo>) getIntent().getSerializableExtra(
                SURVEY_COMMENT_KEY);
        surveyPostVo = new SurveyPostVo();
        surveyController = new SurveyController(this);

        // Counts the questions in every group, then subtracts group 0, which is shown as the
        // single BMI page and stored in BMI fields, not in resultList. For groups of 2, 5, 4 and 6
        // this gives 17 - 2 = 15 expected answers. The list must have at least one group for
        // get(0).
        if (null != questionList) {
            for (int i = 0; i < questionList.size(); i++) {
                questionSize += questionList.get(i).getQuestionList().size();

            }
            // 减去第一个步骤(BMI)的条目数
            questionSize -= questionList.get(0).getQuestionList().size();
            // Created before getFragmentList, which clears it and fills it in step with
            // fragmentList.
            fragmentTitles = new ArrayList<>();
            getFragmentList();
            adapter = new SurveyAdapter(getSupportFragmentManager(), fragmentList);

            // Read only when questions exist, because bindViews uses it only after this branch has
            // run.
            type = getIntent().getStringExtra(SURVEY_TYPE_KEY);
            if (null == type || type.length() == 0) {
                type = "BMI";
            }

        }
    }

    @Override
    public void bindViews() {
        // Without questions there are no pages to show.
        if (null == adapter) {
            finish();
            return;
        }
        // Must run before the listeners and the starting-page loop below, since all of them index
        // imageViews.
        getButton();
        // Called by every page's next button with that page's index. The surveyPostVo parameter is
        // the page's own form data and hides the field of the same name, so the field is always
        // reached through SurveyActivity.this.
        adapter.setOnNextButtonClickListener(new SurveyIssueFragment.OnNextViewClickListner() {
            @Override
            @SuppressLint("UseSparseArrays")
            public void onClick(View view, int position, SurveyPostVo surveyPostVo,
                                int score, int changeScore, String optionId, String title,
                                String testId) {
                // Progress is rebuilt from preferences on every press, so answers saved by an
                // earlier launch are merged as well. An empty stored string makes JSONObject throw
                // JSONException, and the catch then starts over with fresh objects. A parse
                // failure of either key resets both.
                try {
                    JSONObject jsonObject = new JSONObject(
                            PreferenceKit.getSharedPreference(SurveyActivity.this, "survey_record_post",
                                    ""));
                    SurveyActivity.this.surveyPostVo = new SurveyPostVo(jsonObject);

                    JSONObject jsonRecord = new JSONObject(
                            PreferenceKit.getSharedPreference(SurveyActivity.this, "survey_record_type",
                                    ""));
                    recordVo = new SurveyTypeRecordVo(jsonRecord);
                    completeOptionString = PreferenceKit.getSharedPreference(SurveyActivity.this,
                            "survey_record_complete_position", "");
                    // completePosition is refreshed only when something is stored; otherwise it
                    // keeps its earlier value.
                    if (completeOptionString.length() != 0) {
                        completePosition = completeOptionString.split("-");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    SurveyActivity.this.surveyPostVo = new SurveyPostVo();
                    recordVo = new SurveyTypeRecordVo();
                }


                // 先收集所有问题答案
                if (optionId != null) {
                    // The result list is created the first time it is needed, since a new or
                    // restored post object may not have one.
                    if (SurveyActivity.this.surveyPostVo.getResultList() == null) {
                        SurveyActivity.this.surveyPostVo
                                .setResultList(new ArrayList<String>());
                    }
                    LogTools.e(this, completeOptionString);

                    // Looks each stored position up in positionList. If this testId was answered
                    // before, its answer is replaced in place at the same index in
                    // completePosition. That index matches resultList because answers and
                    // positions are always appended together below. For "4-7-" with testId at
                    // position 7, resultList[1] is overwritten.
                    if (completePosition != null) {
                        boolean isComplete = false;
                        for (int i = 0; i < completePosition.length; i++) {
                            if (positionList.get(Integer.parseInt(completePosition[i])).getTestId()
                                    .equals(testId)) {
                                isComplete = true;
                                SurveyActivity.this.surveyPostVo.getResultList().set(i, optionId);
                            }

                        }
                        // A question not answered before appends its answer and its positionList
                        // index together, so the two stay in the same order.
                        if (!isComplete) {
                            SurveyActivity.this.surveyPostVo.getResultList().add(optionId);
                            completeOptionString += findPosition(testId) + "-";
                            PreferenceKit.setSharedPreference(SurveyActivity.this,
                                    "survey_record_complete_position", completeOptionString);
                        }
                    } else {
                        // Nothing stored yet, so the string starts again with this question, e.g.
                        // "4-".
                        SurveyActivity.this.surveyPostVo.getResultList().add(optionId);
                        completeOptionString = findPosition(testId) + "-";
                        PreferenceKit.setSharedPreference(SurveyActivity.this,
                                "survey_record_complete_position", completeOptionString);
                    }
                }


                // 处理BMI表单
                if (surveyPostVo != null) {
                    // This block tests and reads the parameter, not the field. BMI is rounded to
                    // two decimals: 22.456 becomes round(2245.6) = 2246, cast to float before
                    // dividing by 100, so the result is 22.46, not an integer.
                    float bmi = (float) Math.round(surveyPostVo.getBmi() * 100) / 100;
                    SurveyActivity.this.surveyPostVo.setBmi(bmi);
                    SurveyActivity.this.surveyPostVo.setBmiScore(surveyPostVo.getBmiScore());
                    SurveyActivity.this.surveyPostVo.setBmiTotalScore(surveyPostVo
                            .getBmiTotalScore());
                    SurveyActivity.this.surveyPostVo.setHeight(surveyPostVo.getHeight());
                    SurveyActivity.this.surveyPostVo.setWeight(surveyPostVo.getWeight());
                    SurveyActivity.this.surveyPostVo.setQuestionId(surveyPostVo.getQuestionId());
                    // The overall score holds just the BMI score for now; it is replaced by the
                    // full sum when the survey is submitted.
                    SurveyActivity.this.surveyPostVo.setScore(surveyPostVo.getBmiScore());
                    // Marks BMI done, so a later launch builds no BMI page.
                    recordVo.setBmi("bmi");
                }

                // 综合保存所有分数
                if (title.equals("身体健康")) {
                    // Each map is created the first time its section gets an answer.
                    if (SurveyActivity.this.surveyPostVo.getBodyMap() == null) {
                        SurveyActivity.this.surveyPostVo.setBodyMap(new HashMap<Integer, Integer>());
                    }
                    if (SurveyActivity.this.surveyPostVo.getBodyTotalMap() == null) {
                        SurveyActivity.this.surveyPostVo
                                .setBodyTotalMap(new HashMap<Integer, Integer>());
                    }

                    SurveyActivity.this.surveyPostVo.getBodyMap().put(
                            findPosition(testId), changeScore);
                    SurveyActivity.this.surveyPostVo.getBodyTotalMap().put(
                            findPosition(testId), score);
                } else if (title.equals("生理健康")) {

                    if (SurveyActivity.this.surveyPostVo.getPhysiologyMap() == null) {
                        SurveyActivity.this.surveyPostVo
                                .setPhysiologyMap(new HashMap<Integer, Integer>());
                    }

                    if (SurveyActivity.this.surveyPostVo.getPhysiologyTotalMap() == null) {
                        SurveyActivity.this.surveyPostVo
                                .setPhysiologyTotalMap(new HashMap<Integer, Integer>());
                    }

                    SurveyActivity.this.surveyPostVo.getPhysiologyMap().put(
                            findPosition(testId), changeScore);
                    SurveyActivity.this.surveyPostVo.getPhysiologyTotalMap().put(
                            findPosition(testId), score);
                } else if (title.equals("生活方式")) {

                    if (SurveyActivity.this.surveyPostVo.getLifeMap() == null) {
                        SurveyActivity.this.surveyPostVo
                                .setLifeMap(new HashMap<Integer, Integer>());
                    }

                    if (SurveyActivity.this.surveyPostVo.getLifeTotalMap() == null) {
                        SurveyActivity.this.surveyPostVo
                                .setLifeTotalMap(new HashMap<Integer, Integer>());
                    }

                    SurveyActivity.this.surveyPostVo.getLifeMap().put(
                            findPosition(testId), changeScore);
                    SurveyActivity.this.surveyPostVo.getLifeTotalMap().put(
                            findPosition(testId), score);
                }

                // Any page but the last: light the next page's section icon, mark a finished
                // section, move forward and save.
                if (position + 1 != fragmentList.size()) {
                    // These casts hold because a BMI page is only ever added at index 0, so index
                    // position + 1 is always a question page.
                    if (((SurveyIssueFragment) fragmentList.get(position + 1)).getTitleText()
                            .equals("生活方式")) {
                        ((SurveyIssueFragment) fragmentList.get(position + 1))
                                .setLifeStyleView(R.drawable.survey_life_style_light);
                    } else if (((SurveyIssueFragment) fragmentList.get(position + 1)).getTitleText()
                            .equals("生理健康")) {
                        ((SurveyIssueFragment) fragmentList.get(position + 1))
                                .setPhysiologyView(R.drawable.survey_physiology_health_light);
                    } else if (((SurveyIssueFragment) fragmentList.get(position + 1)).getTitleText()
                            .equals("身体健康")) {
                        ((SurveyIssueFragment) fragmentList.get(position + 1))
                                .setBodyHealthView(R.drawable.survey_body_health_light);
                    }


                    // When the next page starts a different section, the section being left is
                    // marked done. Page 0 is left out. The final else treats any other title, 生理健康
                    // included, as physiology.
                    if (position > 0 && !fragmentTitles.get(position).equals(fragmentTitles.get(position + 1))) {

                        if (fragmentTitles.get(position).equals("生活方式")) {
                            recordVo.setLifeStyle("lifeStyle");
                        } else if (fragmentTitles.get(position).equals("身体健康")) {
                            recordVo.setBodyHealth("bodyHealth");
                        } else {
                            recordVo.setPhysiology("physiology");
                        }

                    }

                    // Leaving page 0 lights both the physiology and the BMI icon on the next page.
                    if (position == 0) {
                        ((SurveyIssueFragment) fragmentList.get(position + 1))
                                .setPhysiologyView(R.drawable.survey_physiology_health_light);
                        ((SurveyIssueFragment) fragmentList.get(position + 1))
                                .setBmiView(R.drawable.survey_weight_index_light);
                    }

                    // The pager moves first, then both records are saved, so the next press
                    // reloads what this press wrote.
                    viewpager.setCurrentItem(position + 1, true);
                    PreferenceKit.setSharedPreference(
                            SurveyActivity.this,
                            "survey_record_type",
                            recordVo.getSoaringParam().toJsonString());
                    PreferenceKit.setSharedPreference(SurveyActivity.this, "survey_record_post",
                            SurveyActivity.this.surveyPostVo.getSoaringParam().toJsonString());

                    // Lights the dot of the page just reached; dots are never switched back to
                    // white.
                    imageViews[position + 1].setBackgroundResource(R.drawable.common_point_orange);
                    // Page 1 is skipped here because its icons were set just above when leaving
                    // page 0.
                    if (position != 0) {
                        ((SurveyIssueFragment) fragmentList.get(position + 1)).initIcon();
                    }

                } else {
                    // Last page: its own section is marked done. If its title differs from the
                    // previous page's, the marker is set outright; otherwise it is set only when
                    // still empty. Either way the section ends up marked.
                    if (position != 0) {
                        if (!fragmentTitles.get(position).equals(fragmentTitles.get(position - 1))) {
                            if (fragmentTitles.get(position).equals("生活方式")) {
                                recordVo.setLifeStyle("lifeStyle");
                            } else if (fragmentTitles.get(position).equals("生理健康")) {
                                recordVo.setPhysiology("physiology");
                            } else if (fragmentTitles.get(position).equals("身体健康")) {
                                recordVo.setBodyHealth("bodyHealth");
                            }
                        } else {
                            if (fragmentTitles.get(position).equals("身体健康")
                                    && (recordVo.getBodyHealth() == null || recordVo
                                    .getBodyHealth().length() == 0)) {
                                recordVo.setBodyHealth("bodyHealth");
                            } else if (fragmentTitles.get(position).equals("生活方式")
                                    && (recordVo.getLifeStyle() == null || recordVo
                                    .getLifeStyle().length() == 0)) {
                                recordVo.setLifeStyle("lifeStyle");
                            } else if (fragmentTitles.get(position).equals("生理健康")
                                    && (recordVo.getPhysiology() == null || recordVo
                                    .getPhysiology().length() == 0)) {
                                recordVo.setPhysiology("physiology");
                            }
                        }
                    }

                    // Saved before the completeness check, so progress is kept even when the
                    // screen closes without submitting.
                    PreferenceKit.setSharedPreference(
                            SurveyActivity.this,
                            "survey_record_type",
                            recordVo.getSoaringParam().toJsonString());

                    // resultCount is kept equal to the number of answers before the post record is
                    // saved.
                    SurveyActivity.this.surveyPostVo.setResultCount(SurveyActivity.this.surveyPostVo
                            .getResultList().size());

                    PreferenceKit.setSharedPreference(SurveyActivity.this, "survey_record_post",
                            SurveyActivity.this.surveyPostVo.getSoaringParam().toJsonString());

                    // Submits only when every non-BMI question has an answer and a BMI was
                    // entered. With questionSize 15 and 14 answers the screen just closes, and the
                    // saved progress lets a later launch resume.
                    if (SurveyActivity.this.surveyPostVo.getResultList().size() == questionSize
                            && SurveyActivity.this.surveyPostVo.getBmi() != 0) {

                        // Each section score is the sum of its map. addValues needs a non-null
                        // map, so each of the three sections must have had an answer recorded.
                        SurveyActivity.this.surveyPostVo
                                .setBodyScore(addValues(SurveyActivity.this.surveyPostVo
                                        .getBodyMap()));
                        SurveyActivity.this.surveyPostVo
                                .setBodyTotalScore(addValues(SurveyActivity.this.surveyPostVo
                                        .getBodyTotalMap()));
                        SurveyActivity.this.surveyPostVo
                                .setPhysiologyScore(addValues(SurveyActivity.this.surveyPostVo
                                        .getPhysiologyMap()));
                        SurveyActivity.this.surveyPostVo
                                .setPhysiologyTotalScore(addValues(SurveyActivity.this.surveyPostVo
                                        .getPhysiologyTotalMap()));
                        SurveyActivity.this.surveyPostVo
                                .setLifeStyleScore(addValues(SurveyActivity.this.surveyPostVo
                                        .getLifeMap()));
                        SurveyActivity.this.surveyPostVo
                                .setLifeStyleTotalScore(addValues(SurveyActivity.this.surveyPostVo
                                        .getLifeTotalMap()));

                        // Score and total are each the BMI part plus the three section parts, e.g.
                        // 8 + 20 + 15 + 12 = 55.
                        SurveyActivity.this.surveyPostVo.setScore(SurveyActivity.this.surveyPostVo
                                .getBmiScore()
                                + SurveyActivity.this.surveyPostVo.getBodyScore()
                                + SurveyActivity.this.surveyPostVo.getPhysiologyScore()
                                + SurveyActivity.this.surveyPostVo.getLifeStyleScore());

                        SurveyActivity.this.surveyPostVo.setTotalScore(SurveyActivity.this.surveyPostVo
                                .getBmiTotalScore()
                                + SurveyActivity.this.surveyPostVo.getBodyTotalScore()
                                + SurveyActivity.this.surveyPostVo.getPhysiologyTotalScore()
                                + SurveyActivity.this.surveyPostVo.getLifeStyleTotalScore());

                        // Timestamp of submission in local time, formatted as "yyyy-MM-dd
                        // HH:mm:ss".
                        SurveyActivity.this.surveyPostVo.setCreateTime(DateKit.dateConvertStringByPattern(
                                new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss"));

                        // Saved again, so the stored record holds the totals and timestamp before
                        // the network call.
                        PreferenceKit.setSharedPreference(SurveyActivity.this, "survey_record_post",
                                SurveyActivity.this.surveyPostVo.getSoaringParam().toJsonString());

                        showLoadingView();

                        // The loading view shown above is dismissed in both callbacks.
                        surveyController.postSurvey(SurveyActivity.this.surveyPostVo.getSoaringParam(),
                                new SurveyListner() {
                                    @Override
                                    public void onSuccessRecived(SurveyVo recivedSurveyVo) {
                                        // 打包用于展示结果用的数据
                                        dismissLoadingView();
                                        // packageData runs before the Intent is built, so the
                                        // extras below carry these objects as they are after that
                                        // call.
                                        surveyController.packageData(
                                                SurveyActivity.this.surveyPostVo,
                                                SurveyActivity.this, surveyVo,
                                                commentList);
                                        Intent intent = new Intent(SurveyActivity.this,
                                                SurveyResultActivity.class);
                                        intent.putExtra("result", SurveyActivity.this.surveyPostVo);
                                        intent.putExtra("data", surveyVo);
                                        intent.putExtra("comment",
                                                (Serializable) commentList);
                                        startActivity(intent);
                                        finish();
                                    }

                                    @Override
                                    public void onErrorRecived() {
                                        dismissLoadingView();
                                        Toast.makeText(SurveyActivity.this, "问卷提交错误", Toast.LENGTH_SHORT)
                                                .show();
                                        PreferenceKit.setSharedPreference(SurveyActivity.this,
                                                "survey_record_state", "");
                                        PreferenceKit.setSharedPreference(SurveyActivity.this,
                                                "survey_record_type", "");
                                        PreferenceKit.setSharedPreference(SurveyActivity.this,
                                                "survey_record_complete_position", "");
                                        PreferenceKit.setSharedPreference(SurveyActivity.this,
                                                "survey_recored_score", "");
                                        PreferenceKit.setSharedPreference(SurveyActivity.this,
                                                "survey_record_question_type", "");
                                        PreferenceKit.setSharedPreference(SurveyActivity.this,
                                                "survey_record_result", "");
                                        finish();
                                    }
                                });
                    } else {
                        finish();
                    }

                }
            }
        });
        viewpager.setAdapter(adapter);

        // Opens on the first page whose section title equals type; "生活方式" jumps to the first
        // question of that section. If nothing matches, for example the default "BMI" when the BMI
        // page was not built, the pager stays on page 0.
        for (int i = 0; i < fragmentTitles.size(); i++) {
            if (fragmentTitles.get(i).equals(type)) {
                LogTools.e(this, type + "----------" + i);
                viewpager.setCurrentItem(i);
                imageViews[i].setBackgroundResource(R.drawable.common_point_orange);
                break;
            }
        }
        // 翻页时点亮对应的指示点
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Lights only the selected dot, so lit dots build up as the user moves forward.
                imageViews[position].setBackgroundResource(R.drawable.common_point_orange);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 生成fragment列表
     */
    private void getFragmentList() {
        // Flattens every group in order, BMI group included, so a question's index here does not
        // depend on which pages are built. findPosition and the stored completed-position string
        // use these indices.
        positionList = new ArrayList<>();
        for (int i = 0; i < questionList.size(); i++) {
            for (int j = 0; j < questionList.get(i).getQuestionList().size(); j++) {
                positionList.add(questionList.get(i).getQuestionList().get(j));
            }
        }
        // A local record that hides the field. When survey_record_type is empty or unparseable it
        // stays null, and the full layout branch below is used.
        SurveyTypeRecordVo recordVo = null;
        fragmentList.clear();
        fragmentTitles.clear();

        try {
            JSONObject jsonRecord = new JSONObject(
                    PreferenceKit.getSharedPreference(this, "survey_record_type", ""));
            recordVo = new SurveyTypeRecordVo(jsonRecord);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (null != recordVo) {
            LogTools.e(this, recordVo.getSoaringParam().toString());
            // Resume layout: only unfinished sections get pages, always in the order BMI, 生理健康,
            // 生活方式, 身体健康, whatever the order of questionList.
            if (null == recordVo.getBmi() || recordVo.getBmi().length() == 0) {
                // The whole of group 0 goes to one BMI page, which always takes index 0.
                SurveyBmiFragment bmiFragment = new SurveyBmiFragment(0, questionList.get(0));
                fragmentList.add(bmiFragment);
                fragmentTitles.add("BMI");
            }
            if (null == recordVo.getPhysiology() || recordVo.getPhysiology().length() == 0) {
                // Both branches give fragmentList.size(), the index the next page will take; each
                // page is told its own pager index.
                int position;
                if (fragmentList.size() == 0) {
                    position = 0;
                } else {
                    position = fragmentList.size();
                }
                for (int i = 0; i < questionList.size(); i++) {

                    if (questionList.get(i).getName().equals("生理健康")) {
                        for (int j = 0; j < questionList.get(i).getQuestionList().size(); j++) {
                            fragmentList.add(new SurveyIssueFragment(position, questionList.get(i)
                                    .getName(), questionList.get(i).getQuestionList().get(j)));
                            fragmentTitles.add(questionList.get(i).getName());
                            position++;
                        }
                    }
                }
            }
            if (null == recordVo.getLifeStyle() || recordVo.getLifeStyle().length() == 0) {
                int position;
                if (fragmentList.size() == 0) {
                    position = 0;
                } else {
                    position = fragmentList.size();
                }
                for (int i = 0; i < questionList.size(); i++) {

                    if (questionList.get(i).getName().equals("生活方式")) {
                        for (int j = 0; j < questionList.get(i).getQuestionList().size(); j++) {
                            fragmentList.add(new SurveyIssueFragment(position, questionList.get(i)
                                    .getName(), questionList.get(i).getQuestionList().get(j)));
                            fragmentTitles.add(questionList.get(i).getName());
                            position++;
                        }

                    }
                }
            }
            if (null == recordVo.getBodyHealth() || recordVo.getBodyHealth().length() == 0) {
                int position;
                if (fragmentList.size() == 0) {
                    position = 0;
                } else {
                    position = fragmentList.size();
                }
                for (int i = 0; i < questionList.size(); i++) {
                    if (questionList.get(i).getName().equals("身体健康")) {
                        for (int j = 0; j < questionList.get(i).getQuestionList().size(); j++) {
                            fragmentList.add(new SurveyIssueFragment(position, questionList.get(i)
                                    .getName(), questionList.get(i).getQuestionList().get(j)));
                            fragmentTitles.add(questionList.get(i).getName());
                            position++;
                        }

                    }
                }
            }

        } else {
            // Fresh layout: a BMI page from group 0, then one page per question of groups 1 onward
            // in questionList order. Groups of 2, 5 and 4 give 1 + 5 + 4 = 10 pages.
            SurveyBmiFragment bmiFragment = new SurveyBmiFragment(0, questionList.get(0));
            fragmentList.add(bmiFragment);
            fragmentTitles.add("BMI");
            int position = 1;
            for (int i = 1; i < questionList.size(); i++) {
                for (int j = 0; j < questionList.get(i).getQuestionList().size(); j++) {
                    fragmentList.add(new SurveyIssueFragment(position, questionList.get(i)
                            .getName(), questionList.get(i).getQuestionList().get(j)));
                    position++;
                    fragmentTitles.add(questionList.get(i).getName());
                }
            }
        }
    }

    private void getButton() {
        // One dot per page: an 11dp square with a 10px left margin, starting white.
        imageViews = new ImageView[fragmentTitles.size()];
        for (int i = 0; i < fragmentTitles.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px(11f), dip2px(11f));
            layoutParams.setMargins(10, 0, 0, 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundResource(R.drawable.common_point_white);
            imageViews[i] = imageView;
            pointLayout.addView(imageView);
        }
    }

    /**
     * Sums the map's values; an empty map gives 0. The map must not be null.
     */
    private int addValues(Map<Integer, Integer> map) {

        int sum = 0;
        for (int key : map.keySet()) {
            sum += map.get(key);
        }
        return sum;
    }

    private void initPosition(int position) {
    }

    /**
     * Linear search for the first question with this testId; returns -1 when none matches or
     * positionList is not yet built.
     */
    private int findPosition(String testId) {
        if (positionList != null) {
            for (int i = 0; i < positionList.size(); i++) {
                if (positionList.get(i).getTestId().equals(testId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Converts dp to pixels, adding 0.5 so the cast rounds to nearest: 11dp at density 2.75 gives
     * 30.25 + 0.5 = 30.75, so 30.
     */
    private int dip2px(float dipValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Confirmation before leaving: the negative button closes the screen and the positive button
     * only dismisses the dialog. Making it non-cancelable means back or an outside tap cannot
     * dismiss it, so the user must pick a button.
     */
    private void dialogShow() {
        CommonDialog dialog = new CommonDialog.Builder(this)
                .setMessage("")
                .setTitle("你确定要放弃数据吗?")
                .setPositiveButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SurveyActivity.this.finish();
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.show();
    }


    @Override
    public void onBackPressed() {
       // Back always goes through the confirmation dialog instead of closing at once; progress
       // already saved in preferences is left as it is.
       dialogShow();
    }

    @Override
    protected void onPause() {
        // Umeng analytics page tracking under the activity's name; paired with onPageStart and
        // onResume in onResume.
        super.onPause();
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
        MobclickAgent.onPause(this);
    }

    ;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
        MobclickAgent.onResume(this);
    }
}
