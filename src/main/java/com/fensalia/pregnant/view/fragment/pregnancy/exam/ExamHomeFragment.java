/*
 * Runs the self-test home screen: a start button, a rank button, and a category button that slides
 * the upper area and rank button away and then shows a seven-item circular category wheel.
 * bindViews relies on the fields that findViews assigns. Opening chains startAnimation, then
 * startMenuAnimation, then menuFarword. Closing begins when the wheel reports itself closed:
 * closeMenuAnimation restores the views and then calls closeAnimation. The isMenuOpened flag and
 * the optional OnViewChanedListener are updated at the start of the open slide and the start of
 * the close slide.
 */
package com.fensalia.pregnant.view.fragment.pregnancy.exam;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.ExamController;
import com.fensalia.pregnant.controller.callback.AmendPasswordListener;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.ExamVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.common.IAnimation;
import com.fensalia.pregnant.view.exam.ExamActivity;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.rank.RankActivity;
import com.elvenor.widget.menu.wheel.CircleMenuLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * @ClassName: ExamHomeFragment
 * @Description: 自测首页
 */
public class ExamHomeFragment extends BaseFragment implements IAnimation {

	// 开始自测
	private Button testButton;
	// 排行榜
	private Button rankButton;
	// 显示所有分类
	private Button examTypeSelect;
	// 上面的rootview,区域
	private View upRoot;
	// 顶部
	private TextView topTitle;
	// 轮盘
	private CircleMenuLayout mCircleMenuLayout;
	// 轮盘中心
	private View cneterView;
	// 显示分类
	private LinearLayout selectExamTypeLayout;
	// 返回上层菜单
	private View back;
	// 类型id
	private int typeId;
	// 测试controller
	private ExamController examCotroller;
	// 测试数据
	private ExamVo examVo;
	

	/**
	 * Callback a host can register with setOnViewChanedListener; startAnimation passes true and
	 * closeAnimation passes false.
	 */
	public interface OnViewChanedListener {
		void onChanged(boolean isOpen);
	}

	/**
	 * 菜单是否打开
	 */
	private boolean isMenuOpened;

	/**
	 * Wheel icons, indexed by menu position; bindViews passes them together with types and
	 * mItemTextColors2, each seven entries long here, so one index means the same category in all
	 * three.
	 */
	private int[] mItemImgs2 = new int[] { R.drawable.exam_type_livel,
			R.drawable.exam_type_hospital, R.drawable.exam_type_diet, R.drawable.exam_type_mental,
			R.drawable.exam_type_nutrition, R.drawable.exam_type_sport, R.drawable.exam_type_baby };

	/**
	 * Wheel labels; an entry's index plus one becomes the typeId sent to ExamActivity, so index 0
	 * sends typeId 1.
	 */
	private String[] types = new String[] { "生活", "医疗", "饮食", "心理", "营养", "运动", "孕婴"

	};

	private int resource;
	private OnViewChanedListener onViewChanedListener;
	private int[] mItemTextColors2=new int[]{R.color.exam_menu_life,R.color.exam_menu_medical
			,R.color.red_light2,R.color.green_light,R.color.exam_menu_nutrition,
			R.color.exam_menu_sport,R.color.exam_menu_baby};
	/**
	 * Toggle state for center taps on the wheel; startMenuAnimation resets it to false when it
	 * spins the items out.
	 */
	private boolean isOpened = false;
	private boolean isMoving = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		};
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
		back = fragmentView.findViewById(R.id.go_back_btn);
		// The controller and an empty ExamVo are created here, so the start button's listener can
		// use them.
		examCotroller=new ExamController(getActivity());
		examVo=new ExamVo();
		topTitle();

	}

	@Override
	public void bindViews() {

		// The icon, label and color arrays are matched by index for each wheel item.
		mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs2, types,mItemTextColors2);	
			mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {

				@Override
				public void itemClick(View view, final int pos) {
					// The position is zero-based: pos 2 gives typeId 3. After ExamActivity starts,
					// menuBackword rolls the wheel back.
					typeId = pos + 1;
					Intent itIntent = new Intent(getActivity(), ExamActivity.class);
					itIntent.putExtra("typeId", typeId);
					startActivity(itIntent);
					mCircleMenuLayout.menuBackword();
				}
				
				@Override
				public void itemCenterClick(View view) {
				// Center taps are ignored while the wheel rotates, so the toggle cannot flip
				// mid-motion. The first tap after opening sees isOpened false and calls
				// menuBackword; the next tap calls menuFarword.
				if (!mCircleMenuLayout.isCircleMoving()) {
					if (!isOpened) {
						isOpened=true;
						mCircleMenuLayout.menuBackword();
					} else {
						isOpened=false;
						mCircleMenuLayout.menuFarword();
					}
				}
				}
				
			});
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Finishes the hosting activity instead of only leaving this screen.
					getActivity().finish();
				}
			});
			
			mCircleMenuLayout.setOnMenuStateChanedListener(new CircleMenuLayout.OnMenuStateChanedListener() {

				@Override
				public void onChanged(boolean isOpen) {
					// Only the closed state is handled; it starts the reverse chain that hides the
					// wheel and brings the buttons back.
					if (!isOpen) {
						closeMenuAnimation();
					}
				}
			});
		

		testButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens ExamActivity with no typeId and also asks the controller to start an exam
				// with examVo's parameter; success is only logged and errors are ignored.
				startActivity(new Intent(getActivity(), ExamActivity.class));
				examCotroller.startExam(examVo.getSoaringParam(), new AmendPasswordListener() {
					
					@Override
					public void onSucceedReceived() {
						LogTools.e(this,"+++++++++++kaishi***");
					}
					
					@Override
					public void onErrorReceived(ErrorVo errorVo) {
									}
				});
			}
		});

		rankButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),RankActivity.class);
				startActivity(intent);
			}
		});

		examTypeSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// startAnimation sets the same flag again, so this call only makes it true
				// slightly earlier.
				setMenuOpened(true);
				startAnimation();
					
			}
		});

		// The wheel and its category layout start hidden; startMenuAnimation is what makes them
		// visible.
		selectExamTypeLayout.setVisibility(View.INVISIBLE);
		mCircleMenuLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.common_self_test_fragment_layout, container, false));
	}

	@Override
	public void startAnimation() {
		// Slides the upper area 500 px up over 500 ms. A TranslateAnimation with no fill-after
		// leaves the view in its original place, so the view is hidden when the animation ends to
		// keep it from reappearing.
		TranslateAnimation animation1 = new TranslateAnimation(0, 0, 0, -500);
		animation1.setDuration(500);
		animation1.setAnimationListener(new Animation.AnimationListener() {
			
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
		upRoot.startAnimation(animation1);
		// Slides the rank button 500 px down. Its end step hides both buttons and starts the wheel
		// reveal, so the wheel appears about 500 ms after the tap. examTypeSelect is hidden
		// without being animated.
		TranslateAnimation animation2 = new TranslateAnimation(0, 0, 0, 500);
		animation2.setDuration(500);
		animation2.setAnimationListener(new Animation.AnimationListener() {
			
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
		rankButton.startAnimation(animation2);
		// The state flag and the listener are set when the slide starts, not when it finishes.
		setMenuOpened(true);
		if (getOnViewChanedListener() != null) {
			getOnViewChanedListener().onChanged(true);
		}
	}

	private void topTitle() {
		topTitle.setText(getString(R.string.self_test_title));
	}

	public void startMenuAnimation() {
		// Nudges the center view up 50 px and shows the wheel right away. When the nudge ends,
		// isOpened is reset and menuFarword spins the items out.
		TranslateAnimation animation1 = new TranslateAnimation(0, 0, 0, -50);
		animation1.setDuration(500);
		animation1.setAnimationListener(new Animation.AnimationListener() {
			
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
		cneterView.startAnimation(animation1);
		selectExamTypeLayout.setVisibility(View.VISIBLE);
		mCircleMenuLayout.setVisibility(View.VISIBLE);
	
	}

	public void closeMenuAnimation() {
		// Reverses startMenuAnimation by moving the center 50 px down. When that ends, the wheel
		// is hidden, the buttons and upper area are made visible again, and closeAnimation runs.
		TranslateAnimation animation1 = new TranslateAnimation(0, 0, 0, 50);
		animation1.setDuration(500);
		animation1.setAnimationListener(new Animation.AnimationListener() {
			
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
		cneterView.startAnimation(animation1);
	}
	
	public void closeAnimation() {
		// Starts 500 px up, where startAnimation left the upper area, and slides it back to rest.
		TranslateAnimation animation1 = new TranslateAnimation(0, 0, -500, 0);
		animation1.setDuration(500);
		animation1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		})
		;
		upRoot.startAnimation(animation1);
		// Mirrors animation1 for the rank button, which comes back from 500 px below.
		TranslateAnimation animation2 = new TranslateAnimation(0, 0, 500, 0);
		animation2.setDuration(500);
		animation2.setAnimationListener(new Animation.AnimationListener() {
			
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
		rankButton.startAnimation(animation2);
		// The closed state is reported as the slide-in begins.
		setMenuOpened(false);
		if (getOnViewChanedListener() != null) {
			getOnViewChanedListener().onChanged(false);
		}
	}
	public void closeMenuWithoutClick(){
		// Rolls the wheel back the same way an item click does, but without a tap.
		mCircleMenuLayout.menuBackword();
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
		// Ends the Umeng page-view record named after this object; onResume starts it under the
		// same name.
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
		// The title text is set again on every resume.
		topTitle();
	}
}
