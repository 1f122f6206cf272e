/*
 * Shows one two-option quiz question with a 30-second countdown bar, marks the tapped option right
 * or wrong, and after a one-second delay hides the buttons and reveals the tip and explanation.
 * When the next button is tapped, it reports the scored answer to an OnNextButtonClickListener.
 * The arguments bundle set in the constructor is read back in createView. findViews must run
 * before bindViews, because it creates the image loader, the display options and the starting
 * progress that bindViews uses. The countdown runs on a background thread that shares the volatile
 * progress, isExitDialogShowing and isAnswered fields with the click handlers and the exit dialog.
 */
package com.fensalia.pregnant.view.fragment.exam;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.em.ExamType;
import com.fensalia.pregnant.model.param.ExamParam;
import com.fensalia.pregnant.model.vo.ExamOptionVo;
import com.fensalia.pregnant.model.vo.ExamVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.widget.CommonDialog;
import com.elvenor.io.imageloader.core.DisplayImageOptions;
import com.elvenor.io.imageloader.core.ImageLoader;
import com.elvenor.io.imageloader.core.assist.ImageScaleType;
import com.elvenor.io.imageloader.core.display.SimpleBitmapDisplayer;
import com.elvenor.umeng.share.SoaringShareContent;
import com.umeng.analytics.MobclickAgent;

public class ExamFragment extends BaseFragment {
    private LinearLayout questionLayout;
    private Button trueButton, falseButton, nextButton;
    private TextView contentView, titleView, explainView, typeTitle, tipView, exitView;
    private ImageView shareView, typeImageView, bannerImageView;
    private OnNextButtonClickListener onNextButtonClickListener;
    private ProgressBar progressBar;
    /**
     * Index of this question, passed to the listener as the position and written into ExamParam as
     * the sequence number.
     */
    private int positon;
    /**
     * While true, the countdown thread keeps looping but stops decrementing progress. It is set
     * when the exit dialog opens and again once an answer is revealed.
     */
    private volatile boolean isExitDialogShowing;
    /**
     * Ends the countdown loop. It is set only in the delayed runnable, so the bar keeps ticking
     * for up to a second after a tap.
     */
    private volatile boolean isAnswered;
    private ExamVo examVo;
    private String title, optionId, seqNo;
    private int resource;
    private boolean isCorrect;
    private SoaringShareContent shareContent;
    /**
     * Remaining seconds plus 100 for a correct answer and 0 for a wrong one. For example,
     * answering correctly with 12 seconds left gives 112.
     */
    private int selfScore = 0;
    /**
     * Seconds left. It starts at 30 and drops to -1 when time runs out, because the loop
     * decrements once more after showing 0.
     */
    private volatile int progress;
    private DisplayImageOptions options;

    private ImageLoader imageLoader;
    /**
     * Copied from progress only on a correct answer; it is 0 otherwise.
     */
    private int reminningTime;
    private int score;

    public ExamFragment() {
    }

    public ExamFragment(int positon, ExamVo examVo, String title, int resource) {
        this.positon = positon;
        this.examVo = examVo;
        this.title = title;
        this.resource = resource;
        // On recreation the system uses the empty constructor, and createView reads these back.
        Bundle args = new Bundle();
        args.putInt("positon", positon);
        args.putSerializable("examVo", examVo);
        args.putString("title", title);
        args.putInt("resource", resource);
        setArguments(args);
    }

    @Override
    public void findViews(View fragmentView) {
        questionLayout = (LinearLayout) fragmentView.findViewById(R.id.self_test_question_layout);
        trueButton = (Button) fragmentView.findViewById(R.id.self_test_question_true);
        falseButton = (Button) fragmentView.findViewById(R.id.self_test_question_false);
        nextButton = (Button) fragmentView.findViewById(R.id.self_test_explain_next);
        shareView = (ImageView) fragmentView.findViewById(R.id.self_exam_share);
        titleView = (TextView) fragmentView.findViewById(R.id.exam_self_title);
        contentView = (TextView) fragmentView.findViewById(R.id.exam_self_content);
        explainView = (TextView) fragmentView.findViewById(R.id.exam_self_explain);
        tipView = (TextView) fragmentView.findViewById(R.id.exam_self_tip);
        typeTitle = (TextView) fragmentView.findViewById(R.id.exam_type);
        exitView = (TextView) fragmentView.findViewById(R.id.exam_exit);
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.exam_count_down);
        bannerImageView = (ImageView) fragmentView.findViewById(R.id.exma_banner);
        typeImageView = (ImageView) fragmentView.findViewById(R.id.self_test_image);
        imageLoader = ImageLoader.getInstance();
        shareContent = new SoaringShareContent();

        // The exam texts are applied only when examVo is present, and the option list must hold at
        // least two entries, indexed 0 and 1.
        typeImageView.setBackgroundResource(resource);
        titleView.setText(title);
        if (examVo != null) {
            trueButton.setText(examVo.getOptionList().get(0).getContent());
            falseButton.setText(examVo.getOptionList().get(1).getContent());
            typeTitle.setText(title);
            contentView.setText(examVo.getTestContent());
        }
        initImageOptions();
        // Matches the bar maximum of 30 set in progressCountDown, so the bar starts full.
        progress = 30;
        isExitDialogShowing = false;

    }
    
    
    
    @Override
    public void bindViews() {
        // The countdown starts before any listener is attached, so the timer runs as soon as the
        // views are bound.
        progressCountDown();
        imageLoader.displayImage(examVo.getTestImgUrl(), bannerImageView, options);
        trueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Option 0 counts as correct when its isCorrectAnswer value equals
                // ExamType.EXAM_IS_TRUE.
                boolean judge = examVo.getOptionList().get(0).getIsCorrectAnswer() == ExamType.EXAM_IS_TRUE ? true : false;
                optionId = examVo.getOptionList().get(0).getOptionId();
                seqNo = examVo.getOptionList().get(0).getSeqNo();
                if (judge) {
                    trueAnimition(trueButton);
                    trueButton.setBackgroundResource(R.drawable.exam_selector_green_backgroud);
                    isCorrect = true;
                    // The score is taken from progress at tap time. With 20 seconds left,
                    // selfScore is 120, score is 100 and reminningTime is 20.
                    selfScore = progress + 100;
                    score = 100;
                    reminningTime = progress;
                } else {
                    falseAnimitioin(trueButton);
                    trueButton.setBackgroundResource(R.drawable.exam_selector_red_backgroud);
                    isCorrect = false;
                    selfScore = 0;
                    score = 0;
                    reminningTime = 0;
                }
                final boolean finalJudge = judge;
                // The Handler is created on the UI thread that handles the click, so the reveal
                // runs there one second later, after the one-second animation has played.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        questionLayout.setVisibility(View.GONE);
                        // Setting both flags freezes the countdown, then ends the background loop.
                        isExitDialogShowing = true;
                        isAnswered = true;
                        YoYo.with(Techniques.Pulse).duration(1000).playOn(nextButton);
                        shareView.setVisibility(View.VISIBLE);
                        String tip= examVo.getOptionList().get(0).getTip();
                        // A missing or blank tip, or one holding the literal text "null", is shown
                        // as empty.
                        if (tip==null||tip.trim().length()==0||tip.equals("null")) {
                            tipView.setText("");
                        }else {
                            tipView.setText(tip);
                        }
                        
                        // Here the explanation is chosen by correctness: option 0's when it was
                        // correct, otherwise option 1's.
                        int index = finalJudge ? 0 : 1;
                        explainView.setText(examVo.getOptionList().get(index).getExplain());
                    }
                }, 1000);
            }
        });
        falseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same scoring as the true button, but applied to option 1.
                boolean judge = examVo.getOptionList().get(1).getIsCorrectAnswer() == ExamType.EXAM_IS_TRUE ? true : false;
                optionId = examVo.getOptionList().get(1).getOptionId();
                seqNo = examVo.getOptionList().get(1).getSeqNo();
                if (judge) {
                    trueAnimition(falseButton);
                    falseButton.setBackgroundResource(R.drawable.exam_selector_green_backgroud);
                    isCorrect = true;
                    selfScore = progress + 100;
                    score = 100;
                    reminningTime = progress;
                } else {
                    falseAnimitioin(falseButton);
                    falseButton.setBackgroundResource(R.drawable.exam_selector_red_backgroud);
                    isCorrect = false;
                    selfScore = 0;
                    score = 0;
                    reminningTime = 0;
                }

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        questionLayout.setVisibility(View.GONE);
                        YoYo.with(Techniques.Pulse).duration(1000).playOn(nextButton);
                        shareView.setVisibility(View.VISIBLE);
                        String tip = examVo.getOptionList().get(1).getTip();
                        tipView.setText(tip == null || tip.trim().length() == 0 || tip.equals("null") ? "" : tip);
                        // This handler always shows option 1's explanation, whether or not it was
                        // correct.
                        explainView.setText(examVo.getOptionList().get(1).getExplain());
                        isExitDialogShowing = true;
                        isAnswered = true;
                    }
                }, 1000);

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The result is built and sent only when a listener is set; otherwise tapping next
                // does nothing.
                if (getOnNextButtonClickListener() != null) {
                    ExamParam param = new ExamParam();
                    param.setTestId(examVo.getTestId());
                    param.setSelfTestOptionId(optionId);
                    param.setCorrect(isCorrect);
                    param.setSeqNo(positon);
                    param.setGainScore(score);
                    // reminningTime can be -1 when a correct answer is tapped after the timer has
                    // run out, so it is clamped to 0 here; selfScore in that case is 99.
                    if (reminningTime < 0) {
                        param.setRemainingTime(0);
                    } else {
                        param.setRemainingTime(reminningTime);
                    }
                    // isFinished is read from progress at the moment next is tapped: true while
                    // time was left, false once the countdown reached -1.
                    getOnNextButtonClickListener().onClcik(v, getPositon(), param, isCorrect, selfScore,progress>=0 ? true : false);
                }
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The share payload combines the exam text and title, a bundled icon bitmap and
                // the remote banner image URL, and is passed to share().
                shareContent.setContent(examVo.getTestContent());
                shareContent.setTitle(examVo.getTitle());
                shareContent.setContentUrl("http://www.health-share.example/");
                shareContent.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.share_icon));
                shareContent.setImageUrl(examVo.getTestImgUrl());
                share(shareContent);
            }
        });
        exitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is set after the dialog is shown so the countdown pauses while the user
                // decides.
                dialogShow();
                isExitDialogShowing = true;
            }

        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The fields are rebuilt from the arguments bundle, so the fragment needs arguments shaped
        // like those the four-argument constructor stores.
        positon = getArguments().getInt("positon");
        examVo = (ExamVo) getArguments().getSerializable("examVo");
        title = getArguments().getString("title");
        resource = getArguments().getInt("resource");
        View viewContent = inflater.inflate(R.layout.exam_self_viewpager_item, container, false);
        return initView(viewContent);
    }

    public OnNextButtonClickListener getOnNextButtonClickListener() {
        return onNextButtonClickListener;
    }

    public void setOnNextButtonClickListener(OnNextButtonClickListener onNextButtonClickListener) {
        this.onNextButtonClickListener = onNextButtonClickListener;
    }

    public int getPositon() {
        return positon;
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }

    /**
     * On a normal answer, position is the question index and param carries the result. The exit
     * path sends a null view, position -1 and an empty ExamParam.
     */
    public interface OnNextButtonClickListener {
        public void onClcik(View view, int position, ExamParam param, boolean isCorrect, int selfScore, boolean isFinished);
    }

    private void viewChange(Button button, int position) {

    }

    private void falseAnimitioin(Button btn) {
        YoYo.with(Techniques.Shake).duration(1000).playOn(btn);
    }

    private void trueAnimition(Button btn) {
        YoYo.with(Techniques.Bounce).duration(1000).playOn(btn);
    }

    /**
     * Starts a thread that pushes progress to the bar once per second. From 30 the bar shows 30
     * down to 0, and progress ends at -1 after 31 ticks unless an answer is revealed first.
     */
    public void progressCountDown() {
        progressBar.setMax(30);
        progressBar.setProgress(progress);
        new Thread(new Runnable() {

            @Override
            public void run() {
                LogTools.e(this, "++++++++++++++++++++++" + isExitDialogShowing);
                // Counts down once per second; paused while the exit dialog is shown, ends once the answer is shown
                while (progress >= 0 && !isAnswered) {
                    progressBar.setProgress(progress);
                    if (!isExitDialogShowing) {
                        progress--;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume, keyed by this object's name.
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
    }

    /**
     * The loading drawable doubles as the failure and empty-URI image. Loading waits one second,
     * caches in memory and on disk, and decodes to RGB_565 stretched to the view.
     */
    private void initImageOptions() {
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.banner_image_loading)
                .showImageOnFail(R.drawable.banner_image_loading).showImageOnFail(R.drawable.banner_image_loading)
                .showImageForEmptyUri(R.drawable.banner_image_loading).resetViewBeforeLoading(true).delayBeforeLoading(1000)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
    }

    private void dialogShow() {
        // The dialog warns that current progress will be lost and asks whether to exit. It cannot
        // be cancelled, so one of the two buttons must be chosen.
        CommonDialog dialog = new CommonDialog.Builder(getActivity()).setMessage("你将丢失当前的进展").setTitle("你确定要退出？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getOnNextButtonClickListener() != null) {
                            // Exiting is signalled through the same listener, using the sentinel
                            // position -1.
                            getOnNextButtonClickListener().onClcik(null, -1, new ExamParam(), false, 0, false);
                        }
                    }
                }).setNegativeButton("继续", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // On "continue", the pause flag is restored to isAnswered: the countdown
                        // resumes only if the question is still unanswered, and stays frozen once
                        // the answer has been revealed.
                        isExitDialogShowing = isAnswered;
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Writing this while the countdown thread runs changes the remaining time it shows and the
     * score a later tap computes.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }
}
