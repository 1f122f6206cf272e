/*
 * Runs the self-test home screen: start, ranking and category buttons, with a circular menu of
 * seven exam categories hidden until the category button is pressed. Pressing it runs a chain of
 * slides: startAnimation moves the upper area and the rank button off screen, the end of the
 * rank-button slide calls startMenuAnimation, and that one opens the wheel. When the wheel reports
 * it has closed, closeMenuAnimation hides it and calls closeAnimation, which slides the home views
 * back in. isMenuOpened and the optional OnViewChanedListener follow each switch, and choosing a
 * wheel item opens ExamActivity with typeId set to the item position plus one.
 */
package com.fensalia.pregnant.view.fragment.exam;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.ExamCotroller;
import com.fensalia.pregnant.controller.callback.AmendPasswordListener;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.ExamVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.common.IAnimation;
import com.fensalia.pregnant.view.exam.ExamActivity;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.rank.RankActivity;
import com.elvenor.widget.menu.wheel.CircleMenuLayout;
import com.elvenor.widget.menu.wheel.CircleMenuLayout.OnMenuItemClickListener;
import com.elvenor.widget.menu.wheel.CircleMenuLayout.OnMenuStateChanedListener;
import com.umeng.analytics.MobclickAgent;

/**
 * The lint check is silenced because the handler below is an anonymous inner Handler subclass,
 * which holds a reference to this fragment.
 */
@SuppressLint("HandlerLeak")
public class ExamHomeFragment extends BaseFragment implements IAnimation {

	private TextView topTitle;
	private Button testButton, rankButton, examTypeSelect;
	private ExamVo examVo;
	private ExamCotroller examCotroller;

	private CircleMenuLayout mCircleMenuLayout;
	private View cneterView;

	/**
	 * A 1-based category number sent to ExamActivity: wheel position 0 ("生活") gives 1, and
	 * position 6 ("孕娠") gives 7.
	 */
	private int typeId;
	
	private int resource;

	/*************** 圆形布局参数 ************/
	private int[] mItemImgs2 = new int[] { R.drawable.exam_type_livel, // 生活
			R.drawable.exam_type_hospital, // 医疗
			R.drawable.exam_type_diet, // 饮食
			R.drawable.exam_type_mental, // 心理
			R.drawable.exam_type_nutrition, // 营养
			R.drawable.exam_type_sport, // 运动
			R.drawable.exam_type_baby // 孕娠
	};
	/**
	 * These labels pair by index with the icon array above, so both arrays must keep the same
	 * length and order for a tapped position to match both its picture and its typeId.
	 */
	private String[] types = new String[] { "生活", "医疗", "饮食", "心理", "营养", "运动", "孕娠" };
	private boolean isOpened = false, isMoving = false;

	private LinearLayout selectExamTypeLayout;

	private View upRoot;

	/**
	 * Set to true when the category button is pressed and when startAnimation runs, and set to
	 * false in closeAnimation, so a host can ask isMenuOpened() whether the wheel screen is
	 * showing.
	 */
	private boolean isMenuOpened;

	private OnViewChanedListener onViewChanedListener;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}

	};

	@Override
	public void findViews(View fragmentView) {
		testButton = (Button) fragmentView.findViewById(R.id.self_test_button);
		rankButton = (Button) fragmentView.findViewById(R.id.self_test_rank);
		examTypeSelect = (Button) fragmentView.findViewById(R.id.exam_type_button);
		upRoot = fragmentView.findViewById(R.id.layout2);
		topTitle = (TextView) fragmentView.findViewById(R.id.home_exam_title_text);

		mCircleMenuLayout = (CircleMenuLayout) fragmentView.findViewById(R.id.id_menulayout);

		cneterView = fragmentView.findViewById(R.id.id_circle_menu_item_center);

		selectExamTypeLayout = (LinearLayout) fragmentView.findViewById(R.id.select_exam_type_layout);

		// Needs an attached activity, because getActivity() supplies the context for the
		// controller.
		examCotroller = new ExamCotroller(getActivity());
		examVo = new ExamVo();

		// Must run after topTitle is found above, since it writes to that view.
		topTitle();
	}

	@Override
	public void bindViews() {

		/**** 自定义的圆形选项布局组建 *************/
		mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs2, types);
		mCircleMenuLayout.setOnMenuItemClickListener(new OnMenuItemClickListener() {

			@Override
			public void itemClick(View view, int pos) {
				// With pos 2 ("饮食"), typeId becomes 3.
				typeId = pos + 1;

				Intent itIntent = new Intent(getActivity(), ExamActivity.class);
				itIntent.putExtra("typeId", typeId);
				startActivity(itIntent);
				// This sends the wheel back, the same call the center tap uses; if the wheel then
				// reports itself closed, the state listener below restores the home layout.
				mCircleMenuLayout.menuBackword();
			}

			@Override
			public void itemCenterClick(View view) {
				// Taps that come while the wheel is still turning are dropped, so no open or close
				// starts in the middle of a motion.
				if (mCircleMenuLayout.isCircleMoving()) {
					return;
				} else {
					// isOpened is flipped here and reset when the menu opens. It is kept apart from isMenuOpened, which
					// follows the slide in and out.
					if (!isOpened) {
						isOpened = true;
						mCircleMenuLayout.menuBackword();
					} else {
						isOpened = false;
						mCircleMenuLayout.menuFarword();

					}
				}
			}
		});

		mCircleMenuLayout.setOnMenuStateChanedListener(new OnMenuStateChanedListener() {

			@Override
			public void onChanged(boolean isOpen) {
				// Only closing is handled here; opening is driven from startMenuAnimation.
				if (!isOpen) {
					closeMenuAnimation();
				}

			}
		});

		/**** 开始自测 *****************/
		testButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ExamActivity starts with no typeId extra, and the startExam request goes out at
				// the same moment; its result only writes a log line on success.
				startActivity(new Intent(getActivity(), ExamActivity.class));
				examCotroller.startExam(examVo.getSoaringParam(), new AmendPasswordListener() {

					@Override
					public void onSucceedReceived() {
						LogTools.e(this, "+++++++++++kaishi***");
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {

					}
				});
			}
		});

		/******** 答题排行 *******************/
		rankButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(), RankActivity.class);
				startActivity(intent);

			}
		});

		/****** 选择答题类型  ********************/
		examTypeSelect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setMenuOpened(true);
				startAnimation();
			}
		});

		// The wheel and its layout begin hidden; startMenuAnimation makes them visible.
		selectExamTypeLayout.setVisibility(View.INVISIBLE);
		mCircleMenuLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.common_self_test_fragment_layout, container, false));
	}

	@Override
	public void startAnimation() {
		// Moves the upper area 500 px up over 500 ms. The view would spring back when the
		// animation ends, so the end handler hides it.
		TranslateAnimation a = new TranslateAnimation(0, 0, 0, -500);
		a.setDuration(500);
		a.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				upRoot.setVisibility(View.INVISIBLE);
			}
		});
		upRoot.startAnimation(a);

		// The rank button slides 500 px down. Its end hides both buttons and starts the menu
		// animation, so the wheel waits for this slide to finish; the category button is not
		// animated, only hidden.
		TranslateAnimation b = new TranslateAnimation(0, 0, 0, 500);
		b.setDuration(500);
		b.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				rankButton.setVisibility(View.INVISIBLE);
				examTypeSelect.setVisibility(View.INVISIBLE);
				startMenuAnimation();
			}
		});
		rankButton.startAnimation(b);
		setMenuOpened(true);
		// The listener hears true when the slide starts, not when it ends.
		if (getOnViewChanedListener() != null) {
			getOnViewChanedListener().onChanged(true);
		}

	}

	private void topTitle() {
		// A pregnant state of "1" takes the title from the string resource, and "2" uses fixed
		// text; any other value leaves the title as it is.
		if (getBomaApplication().getUserAgent().getPregnantState().equals("1")) {
			topTitle.setText(getString(R.string.self_test_title));
		} else if (getBomaApplication().getUserAgent().getPregnantState().equals("2")) {
			topTitle.setText("孕期知识自测");
		}
	}

	public void startMenuAnimation() {
		// Nudges the center view 50 px up. The wheel layout is shown straight away below, so the
		// wheel is visible during the nudge, and the end handler resets isOpened and opens the
		// wheel.
		TranslateAnimation a = new TranslateAnimation(0, 0, 0, -50);
		a.setDuration(500);
		a.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isOpened = false;
				mCircleMenuLayout.menuFarword();
			}
		});
		cneterView.startAnimation(a);

		selectExamTypeLayout.setVisibility(View.VISIBLE);
		mCircleMenuLayout.setVisibility(View.VISIBLE);
	}

	public void closeMenuAnimation() {
		// Does the reverse of startMenuAnimation: the center moves 50 px down, then the wheel is
		// hidden, the home views are shown again and closeAnimation slides them into place.
		TranslateAnimation a = new TranslateAnimation(0, 0, 0, 50);
		a.setDuration(500);
		a.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				selectExamTypeLayout.setVisibility(View.INVISIBLE);
				mCircleMenuLayout.setVisibility(View.INVISIBLE);

				rankButton.setVisibility(View.VISIBLE);
				examTypeSelect.setVisibility(View.VISIBLE);
				upRoot.setVisibility(View.VISIBLE);

				closeAnimation();
			}
		});
		cneterView.startAnimation(a);
	
	}

	public void closeAnimation() {
		// Starts from the -500 px and 500 px offsets that startAnimation left the views at, so
		// they appear to come back from where they went.
		TranslateAnimation a = new TranslateAnimation(0, 0, -500, 0);
		a.setDuration(500);
		a.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		upRoot.startAnimation(a);

		TranslateAnimation b = new TranslateAnimation(0, 0, 500, 0);
		b.setDuration(500);
		b.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		rankButton.startAnimation(b);
		// The flag drops and the listener hears false as the slide back begins.
		setMenuOpened(false);
		if (getOnViewChanedListener() != null) {
			getOnViewChanedListener().onChanged(false);
		}
	}

	/**
	 * Lets a host close the wheel without a tap; the home layout comes back through the state
	 * listener.
	 */
	public void closeMenuWithoutClick() {
		mCircleMenuLayout.menuBackword();
	}

	/**
	 * Told true when the home views start sliding away and false when they start sliding back.
	 */
	public interface OnViewChanedListener {
		void onChanged(boolean isOpen);
	}

	public OnViewChanedListener getOnViewChanedListener() {
		return onViewChanedListener;
	}

	public void setOnViewChanedListener(OnViewChanedListener onViewChanedListener) {
		this.onViewChanedListener = onViewChanedListener;
	}

	public boolean isMenuOpened() {
		return isMenuOpened;
	}

	public void setMenuOpened(boolean isMenuOpened) {
		this.isMenuOpened = isMenuOpened;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(LogTools.getObjectName(this) + "");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing is keyed by this object's name and paired with onPageEnd in
		// onPause; the title is read again here so a changed pregnant state shows on return.
		MobclickAgent.onPageStart(LogTools.getObjectName(this) + "");

		topTitle();
	}
}
