/*
 * Shows fetal development for one pregnancy week from 1 to 40: a short description, a detailed
 * description and an image, each picked by the shared field pregnancyweeks minus one. findViews
 * looks up the views, loads the two string arrays and chooses a layout from a stored user state.
 * In the other state it first derives the week from the stored last period date and the days left
 * from the stored due date. bindViews then lets the left and right arrows step the week within 1
 * to 40 and redraw the same views. onResume and onPause report page start and end to
 * MobclickAgent.
 */
package com.fensalia.pregnant.view.fragment.pregnancy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.HomeController;
import com.fensalia.pregnant.model.vo.PregnancyVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 宝宝发育
 * 
 */
public class FetalDevelopmentFragment extends BaseFragment {

	/** 按钮 */
	private Button goBackButton;

	/** 数据 */
	private HomeController homeController;
	/** 宝宝数据 */
	private PregnancyVo pregnancyVo;
	/** 图片加载器 */
	private ImageLoader imageLoader;
	/** 宝宝发育的图片 */
	private ImageView image;
	/** 显示孕周信息 */
	private TextView pregnantWeek, prePregnantWeek;
	/** 显示孕日信息 */
	private TextView pregnantDay;
	/** 点击左按钮 */
	private ImageView left;
	/** 点击右按钮 */
	private ImageView right;
	/** 孕周，默认为1 */
	private int pregnancyweeks = 1;
	/** 显示的描述 */
	private TextView describe;
	/** 图片对应的数据 */
	private String[] describeString;
	/** 显示的描述 */
	private TextView detailDescribe;
	/** 图片对应的数据 */
	private String[] detailDescribeString;
	private DisplayImageOptions options;
	/**
	 * weekLinear holds the view R.id.pre_baby_week and preWeekLinear holds
	 * R.id.pregnant_baby_week; the branch in findViews shows exactly one of the two.
	 */
	private LinearLayout weekLinear, preWeekLinear;

	@Override
	public void findViews(View view) {
		weekLinear = (LinearLayout) view.findViewById(R.id.pre_baby_week);
		preWeekLinear = (LinearLayout) view
				.findViewById(R.id.pregnant_baby_week);
		pregnantWeek = (TextView) view
				.findViewById(R.id.pre_fetal_development_week);
		prePregnantWeek = (TextView) view
				.findViewById(R.id.fetal_development_week);
		pregnantDay = (TextView) view.findViewById(R.id.fetal_development_day);
		goBackButton = (Button) view.findViewById(R.id.go_back_btn);
		left = (ImageView) view.findViewById(R.id.baby_left);
		right = (ImageView) view.findViewById(R.id.baby_right);
		detailDescribe = (TextView) view.findViewById(R.id.baby_detail_describe);
		describe = (TextView) view.findViewById(R.id.baby_describe);
		image = (ImageView) view.findViewById(R.id.baby_grow_image);

		// 数据
		homeController = new HomeController(getActivity());
		pregnancyVo = new PregnancyVo();
		imageLoader = ImageLoader.getInstance();
		describeString = getActivity().getResources().getStringArray(
				R.array.baby_develop_describe);
		detailDescribeString = getActivity().getResources().getStringArray(
				R.array.baby_develop_detail_describe);
		// A stored member_user_state of "1" shows the week selector starting at week 1. Any other
		// value, including the default when the key is absent, shows the computed week and day
		// counts.
		if (PreferenceKit.getSharedPreference(getActivity(),
				"member_user_state", "")
				.equals("1")) {
			preWeekLinear.setVisibility(View.VISIBLE);
			weekLinear.setVisibility(View.GONE);
			describe.setText((describeString)[pregnancyweeks - 1]);
			detailDescribe.setText((detailDescribeString)[pregnancyweeks - 1]);
			image.setBackgroundResource(getBabyImage().get(pregnancyweeks - 1));
			prePregnantWeek.setText(String.format(
					getString(R.string.home_pregnancy_weeks),pregnancyweeks + ""));
		} else {
			preWeekLinear.setVisibility(View.GONE);
			weekLinear.setVisibility(View.VISIBLE);
			// This call must come before the description and image lines below because it
			// overwrites pregnancyweeks with the computed week. When no last period date is
			// stored, the week stays 1.
			pregnantWeek.setText(getPregnancyWeekTip(System.currentTimeMillis()));
			pregnantDay.setText(getPregnancyDayTip(System.currentTimeMillis()));
			describe.setText((describeString)[pregnancyweeks - 1]);
			detailDescribe.setText((detailDescribeString)[pregnancyweeks - 1]);
			image.setBackgroundResource(getBabyImage().get(pregnancyweeks - 1));
		}
	}

	@Override
	public void bindViews() {
		goBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stepping below week 1 is undone, so the index pregnancyweeks - 1 stays at least
				// 0 for the arrays and the image list. Both week labels are set because which one
				// is visible depends on the branch taken in findViews.
				pregnancyweeks--;
				if (pregnancyweeks == 0) {
					pregnancyweeks = 1;
				}
				describe.setText((describeString)[pregnancyweeks - 1]);
				detailDescribe.setText((detailDescribeString)[pregnancyweeks - 1]);
				image.setBackgroundResource(getBabyImage().get(pregnancyweeks - 1));
				pregnantWeek.setText(String.format(
						getString(R.string.home_pregnancy_weeks),
						pregnancyweeks + ""));
				prePregnantWeek.setText(String.format(
						getString(R.string.home_pregnancy_weeks),
						pregnancyweeks + ""));
			}
		});
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pregnancyweeks++;
				// Week 41 is pulled back to 40, the size of the image list, so index 39 is the
				// highest ever used.
				if (pregnancyweeks == 41) {
					pregnancyweeks = 40;
				}
				describe.setText((describeString)[pregnancyweeks - 1]);
				detailDescribe.setText((detailDescribeString)[pregnancyweeks - 1]);
				image.setBackgroundResource(getBabyImage().get(pregnancyweeks - 1));
				pregnantWeek.setText(String.format(
						getString(R.string.home_pregnancy_weeks),
						pregnancyweeks + ""));
				prePregnantWeek.setText(String.format(
						getString(R.string.home_pregnancy_weeks),
						pregnancyweeks + ""));
			}
		});
	}

	/**
	 * 获取每周对应的宝宝图片
	 * 
	 * @return
	 */
	private List<Integer> getBabyImage() {
		// Builds a new 40-entry list on each call, one entry per week at index week minus one.
		// Weeks that share a stage repeat the same drawable, so weeks 1 and 2 both map to pw1_2,
		// and weeks 38 to 40 all map to pw38_40.
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.drawable.pw1_2);
		list.add(R.drawable.pw1_2);
		list.add(R.drawable.pw3);
		list.add(R.drawable.pw4);
		list.add(R.drawable.pw5);
		list.add(R.drawable.pw6);
		list.add(R.drawable.pw7_8);
		list.add(R.drawable.pw7_8);
		list.add(R.drawable.pw9);
		list.add(R.drawable.pw10);
		list.add(R.drawable.pw11);
		list.add(R.drawable.pw12_13);
		list.add(R.drawable.pw12_13);
		list.add(R.drawable.pw14);
		list.add(R.drawable.pw15_16);
		list.add(R.drawable.pw15_16);
		list.add(R.drawable.pw17_19);
		list.add(R.drawable.pw17_19);
		list.add(R.drawable.pw17_19);
		list.add(R.drawable.pw20);
		list.add(R.drawable.pw21);
		list.add(R.drawable.pw22);
		list.add(R.drawable.pw23);
		list.add(R.drawable.pw24_25);
		list.add(R.drawable.pw24_25);
		list.add(R.drawable.pw26);
		list.add(R.drawable.pw27);
		list.add(R.drawable.pw28);
		list.add(R.drawable.pw29);
		list.add(R.drawable.pw30_31);
		list.add(R.drawable.pw30_31);
		list.add(R.drawable.pw32);
		list.add(R.drawable.pw33_35);
		list.add(R.drawable.pw33_35);
		list.add(R.drawable.pw33_35);
		list.add(R.drawable.pw36);
		list.add(R.drawable.pw37);
		list.add(R.drawable.pw38_40);
		list.add(R.drawable.pw38_40);
		list.add(R.drawable.pw38_40);
		return list;
	}

	@Override
	public View createView(LayoutInflater layoutInflater,
			ViewGroup viewGroupContainer) {
		// The layout is inflated without attaching it to the container, and the result of initView
		// on it becomes the fragment's view.
		return initView(layoutInflater.inflate(R.layout.fetal_development_fragment,
				viewGroupContainer, false));
	}

	/**
	 * 获取孕周信息
	 * 
	 * @return
	 */
	public String getPregnancyWeekTip(long time) {
		String pregnancyWeek = "";
		long pre = PreferenceKit
				.getSharedPreferenceAsLong(
						getActivity(),
						"pregnancy_lmp",
						0l);
		// A stored value of 0, the default when pregnancy_lmp is missing, selects the fixed
		// placeholder text and leaves pregnancyweeks unchanged.
		if (pre != 0l) {
			// 当前时间与来潮日期相差的天数
			int days = (int) ((time - pre) / 86400000L);
			int dayOfWeek = days % 7;
			// Counts whole weeks since the last period: 100 days gives 100 / 7 = 14, so week 14.
			// Under 7 days gives 0, which is raised to 1, and 280 days or more is capped at 40.
			// The result is written to the shared field, so the arrows start from this week.
			pregnancyweeks = (days / 7);
			if (pregnancyweeks == 0) {
				pregnancyweeks++;
			}
			if (pregnancyweeks >= 40) {
				pregnancyweeks = 40;
			}
			pregnancyWeek = String.format(
					getString(R.string.home_pregnancy_weeks), pregnancyweeks
							+ "");
		} else {
			pregnancyWeek = "\u52a0\u8f7d\u4e2d\u00b7\u00b7\u00b7";
		}
		return pregnancyWeek;
	}

	/**
	 * 获取孕日
	 * 
	 * @return
	 */
	public String getPregnancyDayTip(long time) {
		String pregnancyWeek = "";
		long pre = PreferenceKit
				.getSharedPreferenceAsLong(
						getActivity(),
						"pregnancy_edc",
						0l);
		if (pre != 0l) {
			// Both the due date and the given time are logged as yyyy-MM-dd through LogTools
			// before the count is made.
			LogTools.e(this,
					"preference============"
							+ DateKit.dateConvertStringByPattern(new Date(pre),
									"yyyy-MM-dd"));
			LogTools.e(
					this,
					"pregnancytime============"
							+ DateKit.dateConvertStringByPattern(new Date(time),
									"yyyy-MM-dd"));

			long i = (pre - time);
			if (i > 0) {
				// 当前时间与宝宝预产期相差的天数
				int days = (int) ((pre - time) / 86400000L);
				// Integer division drops a partial day, and one day is added back when time is not
				// an exact multiple of a day in epoch milliseconds. For example, with 1.5 days
				// left, the count of 1 becomes 2.
				if (time % 86400000L > 0) {
					days++;
				}
				// Zero days is left only when less than a day remains and time falls exactly on a
				// day boundary. That case shows the same fixed text as a due date that has already
				// passed.
				if (days == 0) {
					pregnancyWeek = "\u606d\u559c\u60a8\u7684\u5b9d\u5b9d\u5df2\u51fa\u751f\uff01";
				} else {
					pregnancyWeek = String.format(
							getString(R.string.home_pregnancy_days), days + "");
				}
			} else {
				pregnancyWeek = "\u606d\u559c\u60a8\u7684\u5b9d\u5b9d\u5df2\u51fa\u751f\uff01";
			}
		} else {
			pregnancyWeek = "\u52a0\u8f7d\u4e2d\u00b7\u00b7\u00b7";
		}
		return pregnancyWeek;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The page name here must match the one passed to onPageStart in onResume, so that the
		// start and end events pair up.
		MobclickAgent.onPageEnd(LogTools.getObjectName(this)+"");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(LogTools.getObjectName(this)+"");
	}
}
