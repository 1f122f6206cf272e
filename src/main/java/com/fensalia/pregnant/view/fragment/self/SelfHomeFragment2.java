/*
 * Builds the personal-center screen: a header with name, avatar and a status line, plus a grid of
 * tile icons whose set and click targets depend on whether the user's pregnant state is "2".
 * findViews looks up the views and prepares the avatar image options. bindViews then fills the
 * drawable list, installs the matching grid click handler and creates the adapter from that list.
 * onResume runs on every return to the screen: it recomputes the pregnancy-week text in that state
 * and reloads the nickname and avatar URL from preferences. The tile order in the list must match
 * the position switch in pregnant() or pregnantBefore().
 */
package com.fensalia.pregnant.view.fragment.self;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.adapter.SelfGridViewAdapter;
import com.fensalia.pregnant.model.em.RequestCode;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.common.AttentionActivity;
import com.fensalia.pregnant.view.common.ExpectBirthActivity;
import com.fensalia.pregnant.view.common.PregnantGuideActivity;
import com.fensalia.pregnant.view.common.PregnantPreCalculateActivity;
import com.fensalia.pregnant.view.common.SettingActivity;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.self.PersonalInfoPregnantActivity;
import com.fensalia.pregnant.view.self.PregnantPreTestActivity;
import com.fensalia.pregnant.view.self.ScoreActivity;
import com.fensalia.pregnant.view.self.SelfFavoriteActivity;
import com.fensalia.pregnant.view.self.SelfIssueListActivity;
import com.fensalia.pregnant.view.self.StatusModifyActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.elvenor.widget.abslistview.LineGridView;
import com.elvenor.widget.imageview.customer.core.CustomShapeImageView;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelfHomeFragment2 extends BaseFragment {
    private ImageView setting;
    private TextView editPersonalInfo;
    private ImageView preparePregnantGuide;
    private ImageView attentions;
    private ImageView myQuestion;
    private ImageView myCollect;
    private ImageView statusModify;
    private ImageView myScore;
    private ImageView pregnantBeforeCheck;
    private ImageView edc;
    private TextView userName;
    private TextView preparePregnantDay;
    public CustomShapeImageView personalHead;//头像
    private DisplayImageOptions options;// DisplayImageOptions是用于设置图片显示的类
    private ImageLoader imageLoader;
    private SelfGridViewAdapter selfGridViewAdapter;
    private LineGridView selfGridView;
    /**
     * Whole weeks since the stored last-period date, written as a side effect by
     * getPregnancyWeekTip; stays 0 until that method runs with a stored date.
     */
    private int pregnancyweeks = 0;//孕状态的孕周
    private TextView personCenterTop;
    /**
     * Drawable ids of the grid tiles in display order; a tile's position in this list is the
     * position the click handlers switch on.
     */
    private List<Integer> list = new ArrayList<>();


    @Override
    public void findViews(View fragmentView) {
        personCenterTop = (TextView) fragmentView.findViewById(R.id.tv_person_center_top);
        setting = (ImageView) fragmentView.findViewById(R.id.iv_setting);
        preparePregnantGuide = (ImageView) fragmentView.findViewById(R.id.iv_prepare_pregnant_guide);
        attentions = (ImageView) fragmentView.findViewById(R.id.iv_attentions);
        myQuestion = (ImageView) fragmentView.findViewById(R.id.iv_my_question);
        myCollect = (ImageView) fragmentView.findViewById(R.id.self_favorite);
        statusModify = (ImageView) fragmentView.findViewById(R.id.iv_status_modify);
        myScore = (ImageView) fragmentView.findViewById(R.id.iv_my_score);
        pregnantBeforeCheck = (ImageView) fragmentView.findViewById(R.id.iv_pregnant_before_check);
        edc = (ImageView) fragmentView.findViewById(R.id.iv_edc);
        userName = (TextView) fragmentView.findViewById(R.id.tv_user_name);
        preparePregnantDay = (TextView) fragmentView.findViewById(R.id.tv_prepare_pregnant_day);
        editPersonalInfo = (TextView) fragmentView.findViewById(R.id.tv_edit_personal_info);
        personalHead = (CustomShapeImageView) fragmentView.findViewById(R.id.personal_head_portraits);
        // Built here so the options exist before onResume first calls displayImage.
        initImageOptions();
        imageLoader = ImageLoader.getInstance();
        selfGridView = (LineGridView) fragmentView.findViewById(R.id.self_gridview);
    }

    @Override
    public void bindViews() {
        // The loading view wraps only the synchronous setup below, so it is dismissed within this
        // same call.
        showLoadingView();
        LogTools.e(this, "状态为---->" + getBomaApplication().getUserAgent().getPregnantState());
        // State "2" selects the pregnant layout; every other value gets the pre-pregnancy layout.
        boolean b = getBomaApplication().getUserAgent().getPregnantState().equals("2");
        //加载孕期
        if (b) {
            // Cleared first so rebinding does not append a second copy of the tiles.
            list.clear();
            list.add(R.drawable.select_pregnancy_guide);
            list.add(R.drawable.select_attentions);
            list.add(R.drawable.select_my_question);
            list.add(R.drawable.select_my_collect);
            list.add(R.drawable.select_status_modify);
            list.add(R.drawable.select_my_score);
            list.add(R.drawable.select_prepare_confinement);
            // Installs the click handler whose positions 0 to 6 match the seven tiles just added.
            pregnant();
            personCenterTop.setText(R.string.self_title_pregnant);
            editPersonalInfo.setBackgroundResource(R.drawable.self_perfect_person_info);
        } else {
            list.clear();
            list.add(R.drawable.select_prepare_pregnant_guide);
            list.add(R.drawable.select_attentions);
            list.add(R.drawable.select_my_question);
            list.add(R.drawable.select_my_collect);
            list.add(R.drawable.select_status_modify);
            list.add(R.drawable.select_my_score);
            list.add(R.drawable.select_pregnant_test);
            list.add(R.drawable.select_calculate_prepare_confinement);
            // Eight tiles here, matched by cases 0 to 7 in pregnantBefore.
            pregnantBefore();
            personCenterTop.setText(R.string.self_title);
            // The pre-pregnancy day count is a fixed text set once here; onResume only updates
            // this view in the pregnant state.
            preparePregnantDay.setText("已开始备孕0天");
            editPersonalInfo.setBackgroundResource(R.drawable.self_edit_person_info);
        }
        /**
         * 修改个人信息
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
                // Started for a result under EXIT_APP_REQUEST, so the outcome comes back to
                // onActivityResult with that code.
                startActivityForResult(new Intent(getActivity(), SettingActivity.class), RequestCode.EXIT_APP_REQUEST);
            }
        });
        // Created after the branch so the adapter receives the filled tile list.
        selfGridViewAdapter = new SelfGridViewAdapter(list, getActivity());
        selfGridView.setAdapter(selfGridViewAdapter);
        dismissLoadingView();
    }

    /**
     * Positions 0 to 5 open the same screens as in pregnant(); positions 6 and 7 open the
     * pre-pregnancy test and calculation screens.
     */
    private void pregnantBefore() {
        selfGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), PregnantGuideActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), AttentionActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), SelfIssueListActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), SelfFavoriteActivity.class));
                        break;
                    case 4:
                        // Status change is the only tile started for a result, under
                        // STATE_CHANGE_REQUEST.
                        startActivityForResult(new Intent(getActivity(), StatusModifyActivity.class), RequestCode.STATE_CHANGE_REQUEST);
                        break;
                    case 5:
                        startActivity(new Intent(getActivity(), ScoreActivity.class));
                        break;
                    case 6:
                        startActivity(new Intent(getActivity(), PregnantPreTestActivity.class));
                        break;
                    case 7:
                        startActivity(new Intent(getActivity(), PregnantPreCalculateActivity.class));
                        break;

                    default:
                        break;
                }
            }
        });

    }

    /**
     * Same first six targets as pregnantBefore(); position 6 opens ExpectBirthActivity, and there
     * is no case 7 because this layout has seven tiles.
     */
    private void pregnant() {
        selfGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), PregnantGuideActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), AttentionActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), SelfIssueListActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), SelfFavoriteActivity.class));
                        break;
                    case 4:
                        startActivityForResult(new Intent(getActivity(), StatusModifyActivity.class), RequestCode.STATE_CHANGE_REQUEST);
                        break;
                    case 5:
                        startActivity(new Intent(getActivity(), ScoreActivity.class));
                        break;
                    case 6:
                        startActivity(new Intent(getActivity(), ExpectBirthActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /*
    * 设置头像
    * */
    private void initImageOptions() {
        // The same placeholder icon is used for empty, failed and in-progress loads, so a missing
        // avatar URL shows the default icon.
        options = new DisplayImageOptions.Builder()
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.personal_information_icon)
                .showImageOnFail(R.drawable.personal_information_icon)
                .showImageOnLoading(R.drawable.personal_information_icon)//加载图片时的图片
                .resetViewBeforeLoading(true)     //设置图片在下载前是否重置，复位
                .delayBeforeLoading(1000)          //下载前的延迟时间
                .cacheInMemory(true)               //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 设置图片的缩放类型
                .bitmapConfig(Bitmap.Config.RGB_565)               //设置图片的解码类型
                .considerExifParams(true)                          //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())                         // 设置图片显示过程的handler
                .build(); // 构建完成
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return initView(inflater.inflate(R.layout.common_self_fragment_layout2, container, false));
    }


    /**
     * Turns the time since the stored last-period date into a text. Examples: 100 days gives 14
     * weeks and 2 days, formatted with home_pregnancy_week_day. 14 days gives 2 weeks and 0 days,
     * so the whole-weeks text is used. 5 days gives 0 weeks, so only the days are shown. 280 days
     * or more reach week 40 and return the birth message.
     */
    public String getPregnancyWeekTip(long pregnancyTime) {
        long preference = PreferenceKit.getSharedPreferenceAsLong(getActivity(), "pregnancy_lmp", 0L);
        // A stored value of 0 means no date is saved, so the loading text is returned and
        // pregnancyweeks keeps its old value.
        if (preference != 0L) {
            // The divisor is 86,400,000 ms per day; integer division drops the partial day.
            int totalDays = (int) ((pregnancyTime - preference) / (24 * 3600 * 1000L));
            int pregnancyDays = totalDays % 7;
            int weeks = totalDays / 7;
            pregnancyweeks = weeks;
            if (weeks >= 40) {
                return "恭喜您宝宝出生了!";
            } else if (weeks == 0) {
                return "孕" + pregnancyDays + "天";
            } else if (pregnancyDays == 0) {
                return "孕周 " + weeks + "周";
            } else
                return String.format(getString(R.string.home_pregnancy_week_day), weeks + "", "" + pregnancyDays);
        }
        return "加载中···";
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(LogTools.getObjectName(this) + "");
    }

    @Override
    public void onResume() {
        super.onResume();
        //动态获取孕周
        boolean b = getBomaApplication().getUserAgent().getPregnantState().equals("2");
        if (b) {
            preparePregnantDay.setText(getPregnancyWeekTip(System.currentTimeMillis()));
        }
        // Both preferences default to an empty string; an empty avatar URL shows the placeholder
        // set in initImageOptions.
        String portrait_url = PreferenceKit.getSharedPreference(getActivity(), "member_head", "");
        String nickName = PreferenceKit.getSharedPreference(getActivity(), "member_name", "");
        userName.setText(nickName);
        // The listener is the library's base listener with no overrides, so loading, caching and
        // placeholders are driven entirely by options.
        imageLoader.displayImage(portrait_url, personalHead, options, new SimpleImageLoadingListener());
        MobclickAgent.onPageStart(LogTools.getObjectName(this) + "");
    }
}
