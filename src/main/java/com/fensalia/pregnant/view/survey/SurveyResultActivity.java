/*
 * Shows a finished survey result: total and section scores, a BMI ruler, a comment per section,
 * and zodiac and constellation text with an image. findViews takes the survey, the result and the
 * comment list from the intent extras. When the survey is missing, it rebuilds them from the JSON
 * cached under "survey_record_result", then fills the views. bindViews shows or hides the BMI link
 * by user state and counts the score up on a background thread that posts each value to the
 * handler. It also wires the back, BMI and retake buttons, and the retake button reopens
 * SurveyStartActivity.
 */
package com.fensalia.pregnant.view.survey;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.param.SurveyParam;
import com.fensalia.pregnant.model.vo.SurveyCommentVo;
import com.fensalia.pregnant.model.vo.SurveyPostVo;
import com.fensalia.pregnant.model.vo.SurveyResultVo;
import com.fensalia.pregnant.model.vo.SurveyVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.elvenor.widget.other.RulerNoScorllView;
import com.elvenor.widget.progressbar.RoundProgressBar;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyResultActivity extends BaseActivity {

    /**
     * Intent extra keys: the caller puts the comment list, the SurveyVo and the SurveyPostVo under
     * these three names.
     */
    public static final String SURVEY_COMMENT_KEY = "comment";
    public static final String SURVEY_DATA_KEY = "data";
    public static final String SURVEY_RESULT_KEY = "result";
    private Button againButton;

    private TextView attributeView;
    private ImageView babyView;
    private TextView bmiContent;
    private TextView bmiView;
    private TextView bodyContent;
    private TextView bodyScore;
    private TextView bodyTotalScore;
    private List<SurveyCommentVo> commentList;
    private TextView constellationContent;
    private TextView constellationView;
    private ImageView goBackView;
    private ImageLoader imageLoader;
    private TextView lifeStyleContent;
    private TextView lifeStyleScore;
    private TextView lifeStyleTotalScore;
    private DisplayImageOptions options;
    private TextView physiologyContent;
    private TextView physiologyScore;
    private TextView physiologyTotalScore;

    /**
     * Target of the score count-up, taken from the result in findViews; it stays 0 when no result
     * could be loaded, so the count-up then shows only 0.
     */
    private int progress;
    private RulerNoScorllView rulerView;
    private RoundProgressBar scoreBar;
    private TextView scoreView;
    private SurveyParam surveyParam;
    private SurveyPostVo surveyPostVo;
    private SurveyVo surveyVo;
    private TextView timeView;
    private TextView totalScoreView;
    private TextView weightScore;
    private TextView weightTotalScoreView;
    private TextView zodiacContent;
    private TextView zodiacView;

    /**
     * Current count-up value, advanced by the worker thread in bindViews from 0 up to progress
     * inclusive.
     */
    private int score = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_result_layout);
        initStatuBar(getResources().getColor(R.color.orange));
        init();

    }

    @Override
    public void findViews() {
        goBackView = (ImageView) findViewById(R.id.survey_result_goback);
        scoreBar = (RoundProgressBar) findViewById(R.id.survey_result_scoer);
        scoreView = (TextView) findViewById(R.id.survey_result_score_textview);
        rulerView = (RulerNoScorllView) findViewById(R.id.survey_result_ruler);
        bmiView = (TextView) findViewById(R.id.survey_result_bmi);
        againButton = (Button) findViewById(R.id.exam_result_exam_again);
        totalScoreView = (TextView) findViewById(R.id.survey_result_totalscore);
        weightScore = (TextView) findViewById(R.id.exam_result_weight_index);
        weightTotalScoreView = (TextView) findViewById(R.id.survey_result_weight_total);
        lifeStyleScore = (TextView) findViewById(R.id.exam_result_life_style);
        lifeStyleTotalScore = (TextView) findViewById(R.id.survey_result_life_style_total);
        physiologyScore = (TextView) findViewById(R.id.exam_result_physiology);
        physiologyTotalScore = (TextView) findViewById(R.id.survey_result_physiology_total);
        bodyScore = (TextView) findViewById(R.id.exam_result_body_health);
        bodyTotalScore = (TextView) findViewById(R.id.survey_result_body_total);
        bmiContent = (TextView) findViewById(R.id.survey_result_bmi_content);
        lifeStyleContent = (TextView) findViewById(R.id.survey_result_life_content);
        physiologyContent = (TextView) findViewById(R.id.survey_result_physiology_content);
        bodyContent = (TextView) findViewById(R.id.survey_result_body_content);
        babyView = (ImageView) findViewById(R.id.survey_result_baby);
        attributeView = (TextView) findViewById(R.id.survey_result_baby_attribute);
        zodiacView = (TextView) findViewById(R.id.survey_result_zodiac);
        zodiacContent = (TextView) findViewById(R.id.survey_result_zodiac_content);
        constellationContent = (TextView) findViewById(R.id.survey_result_constellation_content);
        constellationView = (TextView) findViewById(R.id.survey_result_costellation);
        timeView = (TextView) findViewById(R.id.survey_result_time);
        // Draws the ruler at 0 before any data is read, so the ruler appears even when no result
        // can be loaded.
        draw(0f);
        surveyParam = new SurveyParam();
        surveyParam.setBeginDate("");
        surveyParam.setEndDate("");

        surveyVo = (SurveyVo) getIntent().getSerializableExtra(SURVEY_DATA_KEY);
        surveyPostVo = (SurveyPostVo) getIntent().getSerializableExtra(SURVEY_RESULT_KEY);
        // Unchecked cast: the extra has to hold a serializable List of SurveyCommentVo.
        commentList = (List<SurveyCommentVo>) getIntent().getSerializableExtra(SURVEY_COMMENT_KEY);
        String state = PreferenceKit.getSharedPreference(this, "member_user_state", "");
        if (state.equals("1")) {

        }
        /**
         * 页面的缓存数据接收
         */
        if (surveyVo == null) {
            // Fallback when no survey came in the intent. An empty or malformed string makes a
            // constructor throw JSONException, which is only printed; surveyVo is then still null
            // and the display block below is skipped.
            String sharedPreference = PreferenceKit.getSharedPreference(this, "survey_record_result", "");
            try {
                SurveyResultVo surveyResultVo = new SurveyResultVo(new JSONObject(sharedPreference));
                // Copies the cached fields into the same two objects the intent would supply, so
                // the display code below has a single path.
                surveyVo = new SurveyVo();
                surveyVo.setZodiacName(surveyResultVo.getZodiacName());
                surveyVo.setConstellationName(surveyResultVo.getConstellationName());
                surveyVo.setConstellationIntroduction(surveyResultVo.getConstellationIntroduction());
                surveyVo.setZodiacIntroduction(surveyResultVo.getZodiacIntroduction());
                surveyVo.setZodiacIamgeUrl(surveyResultVo.getZodiacIamgeUrl());
                surveyVo.setConstellationImgUrl(surveyResultVo.getConstellationImgUrl());
                surveyPostVo = new SurveyPostVo();
                surveyPostVo.setBmi(surveyResultVo.getBMI());
                surveyPostVo.setBmiScore(surveyResultVo.getBMIScore());
                surveyPostVo.setBmiTotalScore(surveyResultVo.getBMITotalScore());
                surveyPostVo.setScore(surveyResultVo.getScore());
                surveyPostVo.setTotalScore(surveyResultVo.getTotalScore());
                surveyPostVo.setLifeStyleScore(surveyResultVo.getLifeStyleScore());
                surveyPostVo.setLifeStyleTotalScore(surveyResultVo.getLifeStyleTotalScore());
                surveyPostVo.setPhysiologyScore(surveyResultVo.getPhysiologyScore());
                surveyPostVo.setPhysiologyTotalScore(surveyResultVo.getPhysiologyTotalScore());
                surveyPostVo.setBodyScore(surveyResultVo.getBodyScore());
                surveyPostVo.setBodyTotalScore(surveyResultVo.getBodyTotalScore());
                surveyPostVo.setCreateTime(surveyResultVo.getTime());
                commentList = surveyResultVo.getCommentList();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 数据等恢复
         */
        if (surveyVo != null && surveyPostVo != null) {
            // The stored BMI is divided by 10, so a stored 225 is drawn at 22.5 on the ruler.
            draw(surveyPostVo.getBmi() / 10f);
            System.out.println(surveyPostVo.getCreateTime());
            // createTime must match yyyy-MM-dd HH:mm:ss; only year, month and day are shown, with
            // Chinese year, month and day markers.
            Date date = DateKit.stringConvertDateByPattern(surveyPostVo.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
            timeView.setText(DateKit.dateConvertStringByPattern(date, "yyyy年MM月dd日"));
            // The score becomes the count-up target and the total score the bar's maximum, so the
            // bar measures score against total.
            progress = surveyPostVo.getScore();
            scoreBar.setMax(surveyPostVo.getTotalScore());
            scoreBar.setStartAngle(-90);// 设置起始角度
            scoreBar.setRoundWidth(15);
            totalScoreView.setText("/" + surveyPostVo.getTotalScore());
            weightScore.setText(surveyPostVo.getBmiScore() + "分");
            weightTotalScoreView.setText("/" + surveyPostVo.getBmiTotalScore() + "分");
            lifeStyleScore.setText(surveyPostVo.getLifeStyleScore() + "分");
            lifeStyleTotalScore.setText("/" + surveyPostVo.getLifeStyleTotalScore() + "分");
            physiologyScore.setText(surveyPostVo.getPhysiologyScore() + "分");
            physiologyTotalScore.setText("/" + surveyPostVo.getPhysiologyTotalScore() + "分");
            bodyScore.setText(surveyPostVo.getBodyScore() + "分");
            bodyTotalScore.setText("/" + surveyPostVo.getBodyTotalScore() + "分");
            // Needs at least four comments. The code reads index 0 for BMI, 1 for physiology, 2
            // for lifestyle and 3 for body. A section shows its gain comment only at full marks
            // and its lose comment otherwise, so 8 of 10 gets the lose comment. With fewer than
            // four comments the section texts are not set here.
            if (commentList != null && commentList.size() >= 4) {
                if (surveyPostVo.getBmiScore() == surveyPostVo.getBmiTotalScore()) {
                    bmiContent.setText(commentList.get(0).getGainScoreComment());
                } else {
                    bmiContent.setText(commentList.get(0).getLoseScoreComment());
                }
                if (surveyPostVo.getLifeStyleScore() == surveyPostVo.getLifeStyleTotalScore()) {
                    lifeStyleContent.setText(commentList.get(2).getGainScoreComment());
                } else {
                    lifeStyleContent.setText(commentList.get(2).getLoseScoreComment());
                }
                if (surveyPostVo.getPhysiologyScore() == surveyPostVo.getPhysiologyTotalScore()) {
                    physiologyContent.setText(commentList.get(1).getGainScoreComment());
                } else {
                    physiologyContent.setText(commentList.get(1).getLoseScoreComment());
                }
                if (surveyPostVo.getBodyScore() == surveyPostVo.getBodyTotalScore()) {
                    bodyContent.setText(commentList.get(3).getGainScoreComment());
                } else {
                    bodyContent.setText(commentList.get(3).getLoseScoreComment());
                }
            }
            // The format string takes the zodiac name first and the constellation name second.
            attributeView.setText(String.format(getString(R.string.exam_result_baby), surveyVo.getZodiacName(), surveyVo.getConstellationName()));
            zodiacView.setText(String.format(getString(R.string.exam_result_animals_feature), surveyVo.getZodiacName()));
            zodiacContent.setText(surveyVo.getZodiacIntroduction());
            constellationContent.setText(surveyVo.getConstellationIntroduction());
            constellationView.setText(String.format(getString(R.string.exam_result_constellation), surveyVo.getConstellationName()));
            initImageOptions();
            imageLoader = ImageLoader.getInstance();
            // The baby image is loaded from the constellation image URL, using the options that
            // initImageOptions built just above.
            imageLoader.displayImage(surveyVo.getConstellationImgUrl(), babyView, options);
        }
    }

    @Override
    public void bindViews() {
        // Empties "survey_record_complete_position" each time the result page binds.
        PreferenceKit.setSharedPreference(this, "survey_record_complete_position", "");
        // State "1" hides the link to BmiControlActivity; any other value, including none stored,
        // shows it.
        if (PreferenceKit.getSharedPreference(this, "member_user_state", "").equals("1")) {
            bmiView.setVisibility(View.GONE);
        } else {
            bmiView.setVisibility(View.VISIBLE);
        }
        goBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Counts from 0 up to progress, one step every 50 ms, so a score of 60 takes 61 steps,
        // about three seconds. Each value goes to the bar and is also posted to handler, which
        // writes the number text on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (score <= progress) {
                    scoreBar.setProgress(score);
                    // The score is boxed into msg.obj and turned into text by handleMessage.
                    handler.obtainMessage(0, score).sendToTarget();
                    score++;
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        bmiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SurveyResultActivity.this, BmiControlActivity.class);
                startActivity(intent);
            }
        });
        againButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SurveyResultActivity.this, SurveyStartActivity.class);
                // The survey is rebuilt from JSON cached under this key. If the key is empty or
                // invalid, surveyVo stays null, and SurveyStartActivity then finishes at once in
                // its bindViews.
                String jsonString = PreferenceKit.getSharedPreference(SurveyResultActivity.this, "survey_record_jsonobject", "");
                SurveyVo surveyVo = null;
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    surveyVo = new SurveyVo(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Empties these four cached survey record keys before the retake starts.
                PreferenceKit.setSharedPreference(SurveyResultActivity.this, "survey_recored_score", "");
                PreferenceKit.setSharedPreference(SurveyResultActivity.this, "survey_record_post", "");
                PreferenceKit.setSharedPreference(SurveyResultActivity.this, "survey_record_type", "");
                PreferenceKit.setSharedPreference(SurveyResultActivity.this, "survey_record_state", "");
                intent.putExtra(SurveyStartActivity.SURVEY_DATA_KEY, surveyVo);
                startActivity(intent);
                // Finishing here means back navigation from the retake does not return to this
                // result page.
                finish();
            }
        });
    }


    /**
     * Created as a field during construction on the main thread, so the no-argument Handler binds
     * to the main looper. That lets the worker thread change scoreView through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            scoreView.setText("" + msg.obj);
        }
    };

    /**
     * Builds the options for the baby image. The loading drawable shows while loading, on failure
     * and for an empty URL. Images are cached in memory and on disk and stretched exactly to the
     * view.
     */
    private void initImageOptions() {
        /** 初始化 ImageLoader 构造对象 */
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading).showImageOnFail(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_loading).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
    }

    /**
     * 画尺子，将BMI值传入尺子进行展示
     *
     * @param ans
     */
    private void draw(float ans) {
        // Ruler marks run from 12 to 36 in steps of 3; ans is the BMI to point at, so 22.5 falls
        // between the 21 and 24 marks.
        rulerView.setData(new int[]{12, 15, 18, 21, 24, 27, 30, 33, 36});
        rulerView.setAns(ans);
        rulerView.setStep(3);
        // Forces a redraw, so the second call in findViews replaces the 0 drawn by the first.
        rulerView.invalidate();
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
