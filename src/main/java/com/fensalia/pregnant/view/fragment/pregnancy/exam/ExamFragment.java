/*
 * Shows one two-option self-test question as a pager page, runs a 30-second countdown on a
 * background thread, grades the tapped option, then swaps the question layout for its explanation
 * and hands the result to an OnNextButtonClickListener. The four-argument constructor stores the
 * question in the arguments, createView reads them back, findViews fills the controls and resets
 * the countdown, and bindViews starts the timer and wires the click handlers. The UI thread and
 * the countdown thread share progress, isExitDialogShowing (pauses counting) and isAnswered (ends
 * the loop). Both the next button and the exit dialog report through the same listener method, the
 * exit path using position -1.
 */
package com.fensalia.pregnant.view.fragment.pregnancy.exam;

import android.content.DialogInterface;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.AnimationController;
import com.fensalia.pregnant.model.em.ExamType;
import com.fensalia.pregnant.model.param.ExamParam;
import com.fensalia.pregnant.model.vo.ExamOptionVo;
import com.fensalia.pregnant.model.vo.ExamVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.widget.CommonDialog;
import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.umeng.share.SoaringShareContent;
import com.umeng.analytics.MobclickAgent;

/**
 * desc 自测题Fragment 思路:自测题分为两块,一块是问题 ,一块是解析 先点击自测题.选中设置一个背景并改变字体颜色,隐藏问题布局 并把解析布局的内容写入,切换为解析布局
 */
public class ExamFragment extends BaseFragment {

	public ExamFragment() {
	}

	/**
	 * Besides setting the fields, copies all four values into the arguments Bundle, because
	 * createView reads them back from there and not from the fields.
	 */
	public ExamFragment(int positon, ExamVo examVo, String title, int resource) {
		this.positon = positon;
		this.examVo = examVo;
		this.title = title;
		this.resource = resource;
		// 系统重建Fragment时用无参构造,题目从arguments中取回
		Bundle args = new Bundle();
		args.putInt("positon", positon);
		args.putSerializable("examVo", examVo);
		args.putString("title", title);
		args.putInt("resource", resource);
		setArguments(args);
	}

	// 当前答案ID
	private String optionId;
	// 当前题号
	private String seqNo;
	// 是否是正确答案
	private boolean isCorrect;
	// 是否得分
	private int score;
	// 自测题表格对象
	private ExamVo examVo;
	// 控件
	private LinearLayout questionLayout;
	private Button trueButton;
	private Button falseButton;
	private Button nextButton;
	private ImageView shareView;
	private ImageView bannerImageView;
	private ImageView typeImageView;
	private TextView titleView;
	private TextView contentView;
	private TextView explainView;
	private TextView tipView;
	private TextView typeTitle;
	private TextView exitView;
	private ProgressBar progressBar;
	// 动画控制器
	private AnimationController animationController;

	// 题目位置
	private int positon;

	private SoaringShareContent shareContent;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;
	// 进度
	private int progress;
	// 服务器需要一个进度数值,小于0则是超时
	private int reminningTime;
	// 用户得分
	private int selfScore = 0;
	// 标题
	private String title;
	// 类型图片
	private int resource;

	// 表示对话框是否显示,如果显示,则不执行倒计时操作
	private boolean isExitDialogShowing;

	// 是否已作答,作答后倒计时线程结束
	private volatile boolean isAnswered;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		// Needs arguments to have been set, as the four-argument constructor does; the fields are
		// reassigned from them here.
		positon = getArguments().getInt("positon");
		examVo = (ExamVo) getArguments().getSerializable("examVo");
		title = getArguments().getString("title");
		resource = getArguments().getInt("resource");
		return initView(inflater.inflate(R.layout.exam_self_viewpager_item, container, false));
	}

	@Override
	public void findViews(View view) {
		// 获取控件
		questionLayout = (LinearLayout) view.findViewById(R.id.self_test_question_layout);
		trueButton = (Button) view.findViewById(R.id.self_test_question_true);
		falseButton = (Button) view.findViewById(R.id.self_test_question_false);
		nextButton = (Button) view.findViewById(R.id.self_test_explain_next);
		shareView = (ImageView) view.findViewById(R.id.self_exam_share);
		titleView = (TextView) view.findViewById(R.id.exam_self_title);
		contentView = (TextView) view.findViewById(R.id.exam_self_content);
		explainView = (TextView) view.findViewById(R.id.exam_self_explain);
		tipView = (TextView) view.findViewById(R.id.exam_self_tip);
		typeTitle = (TextView) view.findViewById(R.id.exam_type);
		exitView = (TextView) view.findViewById(R.id.exam_exit);
		progressBar = (ProgressBar) view.findViewById(R.id.exam_count_down);
		bannerImageView = (ImageView) view.findViewById(R.id.exma_banner);
		typeImageView = (ImageView) view.findViewById(R.id.self_test_image);
		imageLoader = ImageLoader.getInstance();

		shareContent = new SoaringShareContent();

		// 设置类型图片
		typeImageView.setBackgroundResource(resource);
		// 题型
		titleView.setText(title);
		// The option list must hold at least two entries: index 0 feeds trueButton and index 1
		// feeds falseButton, here and in every click handler below.
		if (examVo != null) {
			// 给A和B选项添加内容
			trueButton.setText(examVo.getOptionList().get(0).getContent());
			falseButton.setText(examVo.getOptionList().get(1).getContent());
			// 给题头添加数据
			typeTitle.setText(title);
			// 题型内容
			contentView.setText(examVo.getTestContent());
		}
		initImageOptions();
		// Seconds left, counted down by progressCountDown; 30 matches the bar maximum set there,
		// and a correct answer turns the value left into bonus points.
		progress = 30; // 剩余时间
		isExitDialogShowing = false;
		animationController = new AnimationController();
	}

	@Override
	public void bindViews() {

		// 开始倒计时 (ExamActivity starts each later page's when it turns to it)
		if (positon == 0) {
			progressCountDown();
		}

		// Uses the options built by initImageOptions, which findViews has already run; a missing
		// or failing URL shows the loading placeholder.
		imageLoader.displayImage(examVo.getTestImgUrl(), bannerImageView, options);

		trueButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean judge; // 判断是不是正确答案
				// Correctness comes from the option's own flag compared with
				// ExamType.EXAM_IS_TRUE, not from which button was tapped.
				if (examVo.getOptionList().get(0).getIsCorrectAnswer() == ExamType.EXAM_IS_TRUE) {
					judge = true;
				} else {
					judge = false;
				}
				optionId = examVo.getOptionList().get(0).getSelfTestOptionId();
				seqNo = examVo.getOptionList().get(0).getSeqNo();

				trueButton.setTextColor(getResources().getColor(R.color.white));
				// 如果正确,背景颜色变绿色,否则变红色
				if (judge) {
					trueAnimition(trueButton);
					// 正确则隐藏错误答案
					animationController.fadeOut(falseButton, 1000, 0);
					trueButton.setBackgroundResource(R.drawable.exam_selector_green_backgroud);
					isCorrect = true;
					// 选对了得到的得分
					selfScore = progress + 100;
					// 正确回答,得100分
					score = 100;
					// 正确回答后,时间就等于剩余时间
					reminningTime = progress;
				} else {
					falseAnimitioin(trueButton);
					animationController.fadeOut(trueButton, 1000, 0);
					trueButton.setBackgroundResource(R.drawable.exam_selector_red_backgroud);
					isCorrect = false;
					// 选错了,没有得分
					selfScore = 0;
					// 没有得分
					score = 0;
					// 错误回答,剩余时间为0
					reminningTime = 0;
				}
				// Copies judge into a final local so the delayed Runnable can read it.
				final boolean z = judge;
				// 点击完成后,延时一秒执行操作
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						questionLayout.setVisibility(View.GONE);
						isExitDialogShowing = true;
						isAnswered = true;
						YoYo.with(Techniques.Pulse).duration(1000).playOn(nextButton);
						shareView.setVisibility(View.VISIBLE);
						String tip = examVo.getOptionList().get(0).getTip();
						// A tip counts as empty when it is null, blank or the literal text "null",
						// and the tip view is then cleared.
						if (tip != null && tip.trim().length() != 0 && !tip.equals("null")) {
							tipView.setText(tip);
						} else {
							tipView.setText("");
						}
						// Picks the explanation of option 0 when judge is true, otherwise the one
						// of option 1.
						explainView.setText(examVo.getOptionList().get(z ? 0 : 1).getExplain());
					}
				}, 1000);
			}
		});

		falseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断是否正确
				boolean judge;
				// Same grading as the first button, but reading option 1.
				if (examVo.getOptionList().get(1).getIsCorrectAnswer() == ExamType.EXAM_IS_TRUE) {
					judge = true;
				} else {
					judge = false;
				}
				optionId = examVo.getOptionList().get(1).getSelfTestOptionId();
				seqNo = examVo.getOptionList().get(1).getSeqNo();

				falseButton.setTextColor(getResources().getColor(R.color.white));
				// 正确答案全绿色,错误答案全红色
				if (judge) {
					trueAnimition(falseButton);
					falseButton.setBackgroundResource(R.drawable.exam_selector_green_backgroud);
					// 正确则隐藏错误答案
					animationController.fadeOut(trueButton, 1000, 0);
					isCorrect = true;
					// Same scoring rule: for example, 20 seconds left gives selfScore 120.
					selfScore = progress + 100;
					score = 100;
					// 正确回答后,时间就等于剩余时间
					reminningTime = progress;
				} else {
					falseAnimitioin(falseButton);
					animationController.fadeOut(falseButton, 1000, 0);
					falseButton.setBackgroundResource(R.drawable.exam_selector_red_backgroud);
					isCorrect = false;
					selfScore = 0;
					score = 0;
					// 错误回答,剩余时间为0
					reminningTime = 0;
				}

				final boolean z = judge;

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						questionLayout.setVisibility(View.GONE);
						YoYo.with(Techniques.Pulse).duration(1000).playOn(nextButton);
						// After a wrong answer the tapped falseButton is also hidden once the
						// question layout is gone.
						if (!z) {
							falseButton.setVisibility(View.GONE);
						}
						shareView.setVisibility(View.VISIBLE);
						String tip = examVo.getOptionList().get(1).getTip();
						if (tip != null && tip.trim().length() != 0 && !tip.equals("null")) {
							tipView.setText(tip);
						} else {
							tipView.setText("");
						}
						// Chooses option 1's explanation when judge is true, otherwise option 0's.
						explainView.setText(examVo.getOptionList().get(z ? 1 : 0).getExplain());
						isExitDialogShowing = true;
						isAnswered = true;
					}
				}, 1000);
			}
		});

		// 显示下一题
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a registered listener the tap does nothing.
				if (getOnNextButtonClickListener() != null) {
					ExamParam param = new ExamParam();
					param.setTestId(examVo.getTestId());
					param.setSelfTestOptionId(optionId);
					param.setCorrect(isCorrect);
					param.setSeqNo(positon);
					param.setGainScore(score);
					// Keeps the reported time at zero or above: if the countdown has reached -1
					// before a correct answer, reminningTime is -1 and 0 is sent.
					if (reminningTime < 0) {
						param.setRemainingTime(0);
					} else {
						param.setRemainingTime(reminningTime);
					}
					// inTime is false only once progress has reached -1, i.e. the full 30 seconds
					// ran out.
					getOnNextButtonClickListener().onClcik(v, getPositon(), param, isCorrect, selfScore, progress >= 0 ? true : false);
				}
			}
		});

		shareView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				shareView.setBackgroundResource(R.drawable.self_exam_share_pressed);
				// Fills the share content from the question and hands it to shareAndFavorite with
				// an empty SoaringParam.
				shareContent.setContent(examVo.getTestContent());
				shareContent.setTitle(examVo.getTitle());
				shareContent.setContentUrl("http://www.share-site.example/");
				shareContent.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.share_icon));
				shareContent.setImageUrl(examVo.getTestImgUrl());
				shareAndFavorite(shareContent, new SoaringParam(), false, shareView);
			}
		});
		// 完全退出
		exitView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is set after the dialog is shown so the countdown stops decreasing
				// while the user decides.
				dialogShow();
				isExitDialogShowing = true;
			}
		});
	}

	private OnNextButtonClickListener onNextButtonClickListener;

	public OnNextButtonClickListener getOnNextButtonClickListener() {
		return onNextButtonClickListener;
	}

	public void setOnNextButtonClickListener(OnNextButtonClickListener onNextButtonClickListener) {
		this.onNextButtonClickListener = onNextButtonClickListener;
	}

	/**
	 * Called with the page position and result on "next", and with a null view, position -1, an
	 * empty ExamParam, score 0 and inTime false when the user quits.
	 */
	public interface OnNextButtonClickListener {
		public void onClcik(View view, int position, ExamParam param, boolean isCorrect, int score, boolean inTime);
	}

	public int getPositon() {
		return positon;
	}

	public void setPositon(int positon) {
		this.positon = positon;
	}

	private void viewChange(Button button, int position) {
	}

	/**
	 * desc 用于处理错误回答的动画效果
	 * 
	 * @param button
	 */
	private void falseAnimitioin(Button button) {
		// Shake marks a wrong choice; its 1000 ms matches the delay before the explanation
		// appears.
		YoYo.with(Techniques.Shake).duration(1000).playOn(button);
	}

	/**
	 * desc 正确时的动画效果
	 * 
	 * @param button
	 */
	private void trueAnimition(Button button) {
		// Bounce marks a correct choice, also lasting 1000 ms.
		YoYo.with(Techniques.Bounce).duration(1000).playOn(button);
	}

	/**
	 * desc 开始倒计时
	 */
	public void progressCountDown() {
		// Maximum 30 matches the starting value of progress, so the bar begins full.
		progressBar.setMax(30);
		progressBar.setProgress(progress);
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Logs whether the countdown starts paused.
				LogTools.e(this, "++++++++++++++++++++++" + isExitDialogShowing);
				// The loop ends when progress becomes -1 or the question is answered. While paused
				// it keeps sleeping in one-second steps without counting down.
				while (progress >= 0 && !isAnswered) {
					// The bar is refreshed every tick, paused or not, so it shows 0 on the last
					// pass before progress drops to -1 and the loop ends.
					progressBar.setProgress(progress);
					if (!isExitDialogShowing) {

						progress--;
					}
					try {
						// One-second steps make each decrement one second of real time while not
						// paused.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Lets the owner change the remaining time before or during the countdown, because the loop
	 * reads the field on every tick.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page started in onResume, keyed by this object's name from LogTools.
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
	}

	/**
	 * desc 初始化图片选项
	 *
	 */
	private void initImageOptions() {
		// Uses one placeholder for loading, failure and an empty URI, caches in memory and on
		// disk, and stretches the image to the exact size of the view.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.banner_image_loading) // 加载中的图片
		.showImageOnFail(R.drawable.banner_image_loading) // 加载失败的图片
		.showImageForEmptyUri(R.drawable.banner_image_loading)// 没有uri的情况显示的图片
		.cacheInMemory(true).cacheOnDisk(true).imageScaleType( // 让客户端匹配控件大小从而进行拉伸或压缩
		ImageScaleType.EXACTLY_STRETCHED).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();

	}

	private void dialogShow() {
		CommonDialog dialog = new CommonDialog.Builder(getActivity()).setMessage("你将丢失当前的进展").setTitle("你确定要退出？").setPositiveButton("继续", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// "Continue" restores the pause flag from isAnswered, so the countdown resumes
				// only while the question is still unanswered.
				isExitDialogShowing = isAnswered;
			}
		}).setNegativeButton("退出", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 用户选择退出考试
				if (getOnNextButtonClickListener() != null) {
					// "Exit" reports the quit through the listener with position -1 and no score.
					getOnNextButtonClickListener().onClcik(null, -1, new ExamParam(), false, 0, false);
				}
			}
		}).create();
		// Not cancelable, so the dialog can close only through one of its buttons, and the pause
		// flag is always reset or followed by an exit.
		dialog.setCancelable(false);
		dialog.show();
	}
}
