/*
 * Self-centre home screen showing the user's name, head image and a status line, with a four-cell
 * grid of shortcuts. bindViews reads the stored pregnancy state once: state "2" picks the pregnant
 * icon set and click listener, and any other value picks the pre-pregnancy set. onResume reads the
 * state again and refreshes the status text, name and head image from shared preferences. The
 * status text comes from two helpers. Each turns the milliseconds since a stored start time into
 * whole weeks and days, and each also writes the pregnancyweeks field.
 */
package com.fensalia.pregnant.view.fragment.self;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.SelfController;
import com.fensalia.pregnant.model.adapter.SelfGridViewAdapter;
import com.fensalia.pregnant.model.em.RequestCode;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.common.ExpectBirthActivity;
import com.fensalia.pregnant.view.common.PrePregnantDateSelectActivity;
import com.fensalia.pregnant.view.common.SettingActivity;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.self.DiscussActivity;
import com.fensalia.pregnant.view.self.PersonalInfoPregnantActivity;
import com.fensalia.pregnant.view.self.SelfFavoriteActivity;
import com.elvenor.widget.abslistview.LineGridView;
import com.elvenor.widget.imageview.customer.core.CustomShapeImageView;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 自我中心首页
 * 
 */
public class SelfHomeFragment extends BaseFragment {
	private TextView editPersonalInfo;
	private LineGridView selfGridView;
	private ImageView setting;
	private TextView personCenterTop;
	private SelfGridViewAdapter selfGridViewAdapter;
	private TextView userName;
	private TextView preparePregnantDay;
	/**
	 * Week count from the most recent call to getPregnancyWeekTip or getPrePregnancyWeekTip.
	 */
	private int pregnancyweeks=0;
	private SelfController selfController;
	/**
	 * Drawable ids for the grid cells. Their order must match the positions handled in pregnant()
	 * and pregnantBefore().
	 */
	private List<Integer> list = new ArrayList<Integer>();
	public CustomShapeImageView personalHead;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	@Override
	public void findViews(View fragmentView) {
		personCenterTop = (TextView) fragmentView.findViewById(R.id.tv_person_center_top);
		setting = (ImageView) fragmentView.findViewById(R.id.iv_setting);
		userName = (TextView) fragmentView.findViewById(R.id.tv_user_name);
		preparePregnantDay = (TextView) fragmentView.findViewById(R.id.tv_prepare_pregnant_day);
		editPersonalInfo = (TextView) fragmentView.findViewById(R.id.tv_edit_personal_info);
		personalHead = (CustomShapeImageView) fragmentView.findViewById(R.id.personal_head_portraits);
		initImageOptions();
		imageLoader=ImageLoader.getInstance();
		selfGridView = (LineGridView) fragmentView.findViewById(R.id.self_gridview);
		selfController = new SelfController(getContext());
		
	}

	@Override
	public void bindViews() {
		LogTools.e(SelfHomeFragment.this, "状态为---->"+getBomaApplication().getUserAgent().getPregnantState());
		// equals is called on the returned state, so that state must not be null. Only the exact
		// string "2" counts as pregnant.
		boolean isPregnant = getBomaApplication().getUserAgent().getPregnantState().equals("2");
		if(isPregnant){
			list.clear();
			list.add(R.drawable.select_my_collect);
			list.add(R.drawable.select_my_discuss);
			list.add(R.drawable.select_status_modify);
			list.add(R.drawable.select_calculate_prepare_confinement);
			// The two branches differ only in the fourth icon, the click listener and the title;
			// cells 0 to 2 open the same screens.
			pregnant();
			personCenterTop.setText(R.string.self_title_pregnant);
			editPersonalInfo.setBackgroundResource(R.drawable.self_edit_person_info);
		}else{
			list.clear();
			list.add(R.drawable.select_my_collect);
			list.add(R.drawable.select_my_discuss);
			list.add(R.drawable.select_status_modify);
			list.add(R.drawable.pre_pregnant_date);
			pregnantBefore();
			personCenterTop.setText(R.string.self_title);
			editPersonalInfo.setBackgroundResource(R.drawable.self_edit_person_info);
		}
		/**
		 * 修改用户信息跳转(跳转至孕期个人信息界面)
		 */
		editPersonalInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), PersonalInfoPregnantActivity.class));
			}
		});
		
		/**
		 * 设置
		 */
		setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// SettingActivity is started for a result under EXIT_APP_REQUEST, so its result
				// returns to this fragment under that code.
				startActivityForResult(new Intent(getActivity(), SettingActivity.class), RequestCode.EXIT_APP_REQUEST);
			}
		});
        
		
		// The adapter is built after the list is filled, so the grid shows the icon set chosen
		// above.
		selfGridViewAdapter = new SelfGridViewAdapter(list, getActivity());
		selfGridView.setAdapter(selfGridViewAdapter);
	}
	
    private void pregnantBefore(){
		selfGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 3 opens the pre-pregnancy date picker here. In pregnant() the same cell
				// opens the due-date screen.
				switch (position) {
				case 0:  //我的收藏
					startActivity(new Intent(getActivity(), SelfFavoriteActivity.class));
					break;
				case 1:  //我的话题
					startActivity(new Intent(getActivity(), DiscussActivity.class));
					break;
				case 2:    //状态修改
					selfController.openStatusActivity(getActivity());
					break;
				case 3:   //备孕计算
					startActivity(new Intent(getActivity(), PrePregnantDateSelectActivity.class));
					break;
				default:
					break;
				}
			}
		});
    }
    
    private void pregnant(){
		selfGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:  //我的收藏
					startActivity(new Intent(getActivity(), SelfFavoriteActivity.class));
					break;
				case 1:  //我的话题
					startActivity(new Intent(getActivity(), DiscussActivity.class));
					break;
				case 2:    //状态修改
					selfController.openStatusActivity(getActivity());
					break;
				case 3:  //预产期
					
					startActivity(new Intent(getActivity(), ExpectBirthActivity.class));
					
					break;
				default:
					break;
				}
			}
		});
    }
    
    private void initImageOptions() {
		// One placeholder icon covers an empty URL, loading and failure. Images are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.personal_information_icon)
				.showImageOnFail(R.drawable.personal_information_icon).showImageOnLoading(R.drawable.personal_information_icon).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.common_self_fragment_layout2,
				container, false);
		return initView(view);
	}
	/**
	 * Reads the stored "pregnancy_lmp" time; 0, which is also the default, means no date is stored
	 * and gives the loading text. Otherwise elapsed whole days are split into weeks and days. For
	 * example, 17 days gives 2 weeks and 3 days and uses the week-and-day format string. 5 days
	 * gives "孕5天", 14 days gives "孕 2周", and 280 days or more gives the birth message.
	 */
	public String getPregnancyWeekTip(long pregnancyTime) {//pregnancyTime 当前时间毫秒值
        long lmp = PreferenceKit.getSharedPreferenceAsLong(getActivity(), "pregnancy_lmp", 0l);//存储的怀孕时间
        String tip;
        if (lmp != 0) {
            // 86,400,000 ms per day fits in an int. The division drops partial days, so 23 hours
            // still counts as day 0.
            int days = (int) ((pregnancyTime - lmp) / (1000 * 60 * 60 * 24));
            int day = days % 7;
            pregnancyweeks = days / 7;
            if (pregnancyweeks >= 40) {
                tip = "恭喜您宝宝出生了!";
            } else if (pregnancyweeks == 0) {
                tip = "孕" + day + "天";
            } else if (day == 0) {
                tip = "孕" + " " + pregnancyweeks + "周";
            } else {
                tip = String.format(getString(R.string.home_pregnancy_week_day) , pregnancyweeks + "", day + "");
            }
        } else {
            tip = "加载中···";
        }
        return tip;
    }
	public String getPrePregnancyWeekTip(long pregnancyTime) {
        // The default is the current time, so with no stored value the elapsed time is about zero
        // and the result is 0 days. The else branch runs only if 0 itself was stored.
        long prePregnanyTime = PreferenceKit.getSharedPreferenceAsLong(getActivity(), "pre_pregnant_time", System.currentTimeMillis());// 获取存储的选择备孕的时间，没有则取当前时间
        String tip;
        if (prePregnanyTime != 0) {
            // For example, 10 days after the stored time gives 1 week and 3 days, which fills the
            // pre-pregnancy week-and-day format string. 7 days gives "已开始备孕 1周".
            int days = (int) ((pregnancyTime - prePregnanyTime) / (1000 * 60 * 60 * 24));
            int day = days % 7;
            pregnancyweeks = days / 7;
            if (pregnancyweeks == 0) {
                tip = "已开始备孕" + day + "天";
            } else if (day == 0) {
                tip = "已开始备孕" + " " + pregnancyweeks + "周";
            } else {
                tip = String.format(getString(R.string.home_pre_pregnancy_week_day), pregnancyweeks + "", day + "");
            }
        } else {
            tip = "已开始备孕0天";
        }
        return tip;
    }

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The state is read again on every resume for the status line, but the grid icons and
		// listeners are set only in bindViews.
		boolean b = getBomaApplication().getUserAgent().getPregnantState().equals("2");
		if(b){
			preparePregnantDay.setText(getPregnancyWeekTip(System.currentTimeMillis()));
		}else{
			 // Before pregnancy, the line shows the stored start date as yyyy-MM-dd, then the
			 // elapsed-time tip. The tip helper reads the same preference again on its own.
			 long prePregnantTime = PreferenceKit.getSharedPreferenceAsLong(getActivity(), "pre_pregnant_time", System.currentTimeMillis());// 获取存储的选择备孕的时间，没有则取当前时间
			 preparePregnantDay.setText(DateKit.dateConvertStringByPattern(new Date(prePregnantTime), "yyyy-MM-dd")+" "+getPrePregnancyWeekTip(System.currentTimeMillis()));
		}
		// Both values default to an empty string. An empty URL makes the loader show the
		// placeholder set in initImageOptions.
		String headUrl = PreferenceKit.getSharedPreference(getActivity(), "member_head", "");
		String name = PreferenceKit.getSharedPreference(getActivity(), "member_name", "");
		userName.setText(name);
		imageLoader.displayImage(headUrl, personalHead, options,new SimpleImageLoadingListener());
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
	}
}
