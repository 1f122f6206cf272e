/*
 * Builds a home screen with a rotating banner and dot indicator, two module cards, a random voice
 * clip card, two article lists, a short video list and an activity image. Loading is a chain:
 * findViews calls getBanner, and each request's callback, on success or error, posts the next step
 * to homehandler, so the order is banner, module (1), voice (2), hot articles (3), then notice and
 * videos together (4). Pull-to-refresh restarts the chain at getBanner, and the hot-article and
 * notice callbacks stop the spinner. Playback runs in the MediaPlayerController service, driven by
 * intents, while this fragment runs only the speaker animation. The public static handler,
 * homeVoiceVo and vioceIndex let a message redisplay the clip at vioceIndex.
 */
package com.fensalia.pregnant.view.fragment.common;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.wukong.Callback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.HomeController;
import com.fensalia.pregnant.controller.MediaPlayerController;
import com.fensalia.pregnant.controller.callback.BannerListener;
import com.fensalia.pregnant.controller.callback.CommonVoiceListener;
import com.fensalia.pregnant.controller.callback.HomeHotListener;
import com.fensalia.pregnant.controller.callback.HomeModuleListener;
import com.fensalia.pregnant.controller.callback.HomeNoticeListener;
import com.fensalia.pregnant.model.adapter.BannerAdapter;
import com.fensalia.pregnant.model.adapter.HomeHotNewsAdapter;
import com.fensalia.pregnant.model.adapter.HomeVideoAdapter;
import com.fensalia.pregnant.model.em.VoiceType;
import com.fensalia.pregnant.model.vo.BannerVo;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.HomeHotVo;
import com.fensalia.pregnant.model.vo.HomeModuleVo;
import com.fensalia.pregnant.model.vo.HomeNoticeVo;
import com.fensalia.pregnant.model.vo.HotWikiVo;
import com.fensalia.pregnant.model.vo.VoiceVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.chat.ChatMyActivity;
import com.fensalia.pregnant.view.common.BabySaidActivity;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.wiki.NutritionSchoolActivity;
import com.fensalia.pregnant.view.wiki.VideoAreaActivity;
import com.fensalia.pregnant.view.wiki.VideoPlayActivity;
import com.fensalia.pregnant.view.wiki.WikiDetailActivity;
import com.fensalia.pregnant.view.wiki.WikiListActivity;
import com.fensalia.sdklordvideoservice.LordVideoManager;
import com.fensalia.sdklordvideoservice.api.callback.OnVideoListReceivedListener;
import com.fensalia.sdklordvideoservice.api.model.param.GetVideoListParam;
import com.fensalia.sdklordvideoservice.api.model.pojo.VideoJo;
import com.elvenor.widget.floating_button.ObservableScrollView;
import com.elvenor.widget.viewpager.AutoScrollViewPager;
import com.garsatec.kit.box.DisplayKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.NumberKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FindFragment extends BaseFragment {

	// banner部分
	private ImageView image;
	/**
	 * Its adapter is replaced on each banner load that returns a list, and it scrolls every 5000
	 * ms.
	 */
	private AutoScrollViewPager banner;
	private BannerVo bannerVo;
	private BannerAdapter bannerAdapter;
	private LinearLayout indicator;
	private SwipeRefreshLayout homeSwipe;
	private ObservableScrollView homeScrollView;
	/**
	 * Read once in findViews and parsed with default 0 into the banner request, so a refresh
	 * reuses the same value.
	 */
	private String userstate;

	// 热点咨询部分
	private ListView newsListview;
	private TextView newsMore;
	private RelativeLayout newsRelative;
	private TextView newsText;
	private TextView mGrowMore;
	private ListView mGrowListview;
	private RelativeLayout mGrowRelative;
	private TextView mGrowText;
	private HomeHotNewsAdapter homeHotAdapter;
	/**
	 * Element 1 backs the news list and element 0 backs the growth list; the click handlers index
	 * it the same way, so it must be replaced together with both adapters.
	 */
	private List<HomeHotVo> homeHotList;

	// 视频模块
	private RelativeLayout videoRelative;
	private TextView videoText;
	private TextView videoMore;
	private ListView videoListview;
	/**
	 * Replaced by the received list at the same time as the adapter, so a click position maps to
	 * the VideoJo shown in that row.
	 */
	private List<VideoJo> videoJoList;

	// 宝宝说部分
	private RelativeLayout bsRelative;
	private ImageView bsImage;
	private TextView bsTitle;
	private TextView bsSubTitle;
	private TextView bsTime;
	private ImageView bsVoice;
	/**
	 * Reset to an empty list in findViews and replaced by the shuffled list on each voice load
	 * that returns clips.
	 */
	public static List<VoiceVo> homeVoiceVo;
	private ImageView bsActivity;

	// 私人定制部分
	private ImageView pnImage;
	private TextView pnText;
	private TextView pnDescrib;
	public static TextView pnMessegeTip;

	// 营养学校部分
	private ImageView mnImage;
	private TextView mnText;
	private TextView mnDescrib;

	private LinearLayout motherNutritionLinear;
	private RelativeLayout privateNutritionRelative;
	// banner指示器
	private List<TextView> textViewList;

	/**
	 * The running speaker frame animation, or null when none has been started or it was dropped on
	 * pause or view destruction.
	 */
	private AnimationDrawable animotion;

	private HomeNoticeVo homeNoticeVo;

	private HomeHotVo homeHotVo;

	private CountDownTimer downTimer;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	private HomeController homeController;

	private LordVideoManager videoManager;

	/**
	 * Index into homeVoiceVo; set to 0 on each voice load and in onPause.
	 */
	public static int vioceIndex = 0;

	/**
	 * Time of the previous card click in milliseconds, 0 before the first; isClickable reads and
	 * updates it.
	 */
	long clickTime;

	/**
	 * Each case starts one request, and that request's callbacks post the next what value, so
	 * steps never overlap; case 4 starts two requests that post nothing, which ends the chain. The
	 * no-argument Handler binds to the looper of the thread that creates the fragment.
	 */
	private Handler homehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				getHomeModule();
				break;
			case 2:
				getVoice();
				break;
			case 3:
				getHomeHot();
				break;
			case 4:
				// Notice and videos load in parallel; only the notice callback stops the refresh
				// spinner.
				getHomeNotice();
				// 获取视频
				getVideoList();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Created in bindViews; every message, whatever its what value, shows homeVoiceVo at
	 * vioceIndex, so that index must exist in the list when a message is posted.
	 */
	public static Handler handler;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View contentView = inflater.inflate(R.layout.discover_fragment_layout,
				container, false);
		return initView(contentView);
	}

	@Override
	public void findViews(View root) {
		// Falls back to an empty string when the preference is missing.
		userstate = PreferenceKit.getSharedPreference(getActivity(),
				"member_user_state", "");

		homeSwipe = (SwipeRefreshLayout) root
				.findViewById(R.id.home_swiperefresh);

		homeScrollView = (ObservableScrollView) root
				.findViewById(R.id.home_scrollview);
		banner = (AutoScrollViewPager) root
				.findViewById(R.id.home_banner_layouts);
		image = (ImageView) root.findViewById(R.id.home_header_imageview);
		indicator = (LinearLayout) root.findViewById(R.id.home_indicator);

		newsRelative = (RelativeLayout) root
				.findViewById(R.id.home_video_hot_news_relative);
		newsText = (TextView) root.findViewById(R.id.home_hot_news_text);
		newsMore = (TextView) root.findViewById(R.id.home_hot_news_more);
		newsListview = (ListView) root.findViewById(R.id.home_hot_news_listview);
		// Keeps the nested list from taking focus inside the scroll view; the two other lists do
		// the same.
		newsListview.setFocusable(false);

		mGrowRelative = (RelativeLayout) root
				.findViewById(R.id.home_mother_grow_hot_relative);
		mGrowText = (TextView) root.findViewById(R.id.home_mother_grow_text);
		mGrowMore = (TextView) root.findViewById(R.id.home_mother_grow_more);
		mGrowListview = (ListView) root
				.findViewById(R.id.home_mother_grow_listview);
		mGrowListview.setFocusable(false);

		// 视频部分
		videoRelative = (RelativeLayout) root
				.findViewById(R.id.home_video_hot_relative);
		videoRelative.setVisibility(View.VISIBLE);
		videoText = (TextView) root.findViewById(R.id.home_hot_video_text);
		videoMore = (TextView) root.findViewById(R.id.home_hot_video_more);
		videoListview = (ListView) root
				.findViewById(R.id.home_hot_video_listview);
		videoListview.setFocusable(false);

		privateNutritionRelative = (RelativeLayout) root
				.findViewById(R.id.private_nutrition_relative);
		motherNutritionLinear = (LinearLayout) root
				.findViewById(R.id.home_mother_nutrition_linear);

		// 宝宝说
		bsRelative = (RelativeLayout) root.findViewById(R.id.baby_said_relative);
		bsTitle = (TextView) root.findViewById(R.id.baby_said_text);
		bsSubTitle = (TextView) root.findViewById(R.id.baby_said_subtext);
		bsVoice = (ImageView) root.findViewById(R.id.baby_said_voice);
		bsTime = (TextView) root.findViewById(R.id.baby_said_time);
		bsImage = (ImageView) root.findViewById(R.id.baby_said_image);
		bsActivity = (ImageView) root.findViewById(R.id.baby_said_activity);

		pnImage = (ImageView) root.findViewById(R.id.home_private_nutrition_image);
		pnText = (TextView) root.findViewById(R.id.home_private_nutrition_text);
		pnDescrib = (TextView) root.findViewById(R.id.home_private_nutrition_describ);
		pnMessegeTip = (TextView) root.findViewById(R.id.home_messege_tip);

		mnImage = (ImageView) root.findViewById(R.id.home_mother_nutrition_image);
		mnText = (TextView) root.findViewById(R.id.home_mother_nutrition_text);
		mnDescrib = (TextView) root.findViewById(R.id.home_mother_nutrition_describ);

		// These objects must exist before getBanner below starts the chain, because its callbacks
		// lead to every other fetch.
		bannerVo = new BannerVo();
		homeController = new HomeController(getActivity());
		textViewList = new ArrayList<TextView>();
		homeHotList = new ArrayList<HomeHotVo>();
		videoJoList = new ArrayList<VideoJo>();

		homeHotVo = new HomeHotVo();

		homeVoiceVo = new ArrayList<VoiceVo>();
		homeNoticeVo = new HomeNoticeVo();
		imageLoader = ImageLoader.getInstance();

		// 视频服务使用会员id
		videoManager = new LordVideoManager(getActivity());
		videoManager.setUserId(getBomaApplication().getUserAgent()
				.getMemberId());
		// Image options are built before any callback calls displayImage with them.
		initImageOptions();
		getBanner();
	}

	@Override
	public void bindViews() {
		// Reassigned on every bindViews, so messages go to the latest view.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				voiceChange(homeVoiceVo.get(vioceIndex));
			}
		};

		// The stored flag sets the tip until onResume replaces it with the live count from
		// getUnReadCount.
		if (PreferenceKit.getSharedPreferenceAsInt(getActivity(), "is_unread",
				0) == 0) {
			pnMessegeTip.setVisibility(View.GONE);
		} else {
			pnMessegeTip.setVisibility(View.VISIBLE);
		}

		banner.startAutoScroll(5000);
		banner.setInterval(5000);
		banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			int index = 0;

			@Override
			public void onPageSelected(int position) {
				if (!JavaKit.isListEmpty(textViewList)) {
					// The modulo maps any pager position onto a dot, for example position 7 with 3
					// banners highlights dot 1; all dots are cleared first so only one stays
					// highlighted.
					index = position % textViewList.size();
					for (int i = 0; i < textViewList.size(); i++) {
						textViewList.get(i).setBackgroundResource(
								R.drawable.circle_full_white_transparent_shape);
					}
					textViewList.get(index).setBackgroundResource(
							R.drawable.circle_full_white_shape);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// A refresh reloads everything, since the banner callback starts the whole chain again.
		homeSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getBanner();
			}
		});

		homeScrollView
				.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
					@Override
					public void onScrollChanged(ScrollView who, int l, int t,
							int oldl, int oldt) {
						LogTools.e(this, "l=" + l + "t=" + t + "oldl=="
								+ oldl + "oldt==" + oldt);
						// Swipe-to-refresh is only enabled at the top of the scroll view, so
						// pulling down further down the page scrolls the content instead.
						if (t == 0) {
							homeSwipe.setEnabled(true);
						} else {
							homeSwipe.setEnabled(false);
						}
					}
				});

		motherNutritionLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),
						NutritionSchoolActivity.class));
			}
		});

		privateNutritionRelative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ChatMyActivity.class));
			}
		});

		newsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(getActivity(),
						WikiDetailActivity.class);
				Bundle bundle = new Bundle();
				// The news list shows column 1, so the clicked row's article and category come
				// from that column; "single" and size 1 open just this one article.
				bundle.putString("articleId", homeHotList.get(1).getList()
						.get(position).getArticleId());
				bundle.putString("categoryId", homeHotList.get(1).getList()
						.get(position).getCategoryId());
				bundle.putString("allWikiList", "single");
				bundle.putInt("size", 1);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});

		mGrowListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(getActivity(),
						WikiDetailActivity.class);
				Bundle bundle = new Bundle();
				// The growth list shows column 0, so its lookups use index 0.
				bundle.putString("articleId", homeHotList.get(0).getList()
						.get(position).getArticleId());
				bundle.putString("categoryId", homeHotList.get(0).getList()
						.get(position).getCategoryId());
				bundle.putString("allWikiList", "single");
				bundle.putInt("size", 1);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});

		newsMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the same screen as the nutrition school card.
				startActivity(new Intent(getActivity(),
						NutritionSchoolActivity.class));
			}
		});

		mGrowMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent growIntent = new Intent(getActivity(),
						WikiListActivity.class);
				// Does nothing until hot data with at least one article in column 0 has arrived;
				// the category id comes from that first article.
				if (homeHotList == null || homeHotList.isEmpty()
						|| homeHotList.get(0).getList() == null
						|| homeHotList.get(0).getList().isEmpty()) {
					return;
				}
				growIntent.putExtra("categoryid", homeHotList.get(0).getList()
						.get(0).getCategoryId());
				growIntent.putExtra("categoryName", homeHotList.get(0)
						.getTitle());
				startActivity(growIntent);
			}
		});

		videoMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent videoIntent = new Intent(getActivity(),
						VideoAreaActivity.class);
				// An empty search string is passed to the video area screen.
				videoIntent.putExtra("search", "");
				startActivity(videoIntent);
			}
		});

		videoListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent videoDetailIntent = new Intent(getActivity(),
						VideoPlayActivity.class);
				videoDetailIntent.putExtra(
						"extra_video_data",
						(Serializable) videoJoList.get(position));
				videoDetailIntent.putExtra(
						"extra_start_position", 0);
				startActivity(videoDetailIntent);
			}
		});

		// 宝宝说点击事件
		bsRelative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no clips a toast is shown; otherwise clicks within one second of the
				// previous one are ignored. If the service reports playing, command 2 is sent and
				// the animation is stopped if running or restarted if not; with no animation
				// object, command 2 is followed by a restart and command 1. If not playing, the
				// animation starts and command 1 is sent.
				if (JavaKit.isListEmpty(homeVoiceVo)) {
					ViewKit.showToast(getActivity(), "语音获取失败");
				} else {
					if (isClickable()) {
						if (MediaPlayerController.isPlaying()) {
							LogTools.e(this, "----pause--" + vioceIndex);
							playVoice(2);
							if (animotion != null) {
								if (animotion.isRunning()) {
									animotion.stop();
								} else {
									startAnimation();
								}
							} else {
								LogTools.e(this, "----start--" + vioceIndex);
								startAnimation();
								playVoice(1);
							}
						} else {
							LogTools.e(this, "----start--" + vioceIndex);
							startAnimation();
							playVoice(1);
						}
					}
				}
			}
		});

		// 活动
		bsActivity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// homeNoticeVo is created empty in findViews and only replaced by non-null
				// results, so before a notice loads the empty object is passed.
				if (homeNoticeVo != null) {
					Intent intent = new Intent(getActivity(),
							BabySaidActivity.class);
					intent.putExtra("notice", homeNoticeVo);
					startActivity(intent);
				}
			}
		});

	}

	// 动画
	private void startAnimation() {
		// The previous animation is stopped and dropped so the new one starts at its first frame.
		if (animotion != null) {
			animotion.stop();
			animotion = null;
		}
		bsVoice.setImageResource(R.anim.voice_blue);
		// The cast requires R.anim.voice_blue to be an animation-list drawable.
		animotion = (AnimationDrawable) bsVoice.getDrawable();
		animotion.start();
	}

	/**
	 * The argument is sent as extra "MSG" with "FLAG" 1; each call delivers one intent to the
	 * MediaPlayerController service.
	 */
	private void playVoice(int visibelty) {
		Intent intent = new Intent();
		intent.putExtra("MSG", visibelty);
		intent.putExtra("FLAG", 1);
		intent.setClass(getActivity(), MediaPlayerController.class);
		getActivity().startService(intent);
	}

	// 加载banner
	private void getBanner() {
		LogTools.e(this, userstate + "----孕期状态");
		bannerVo.setAdaptStatus(NumberKit.praseStringToInteger(userstate, 0));
		homeController.banners(bannerVo.getSoaringParam(),
				new BannerListener() {

					@Override
					public void onSucceedReceived(List<BannerVo> vo) {
						// A null list keeps the previous banner; a list hides the placeholder
						// image, while an error shows it.
						if (vo != null) {
							bannerAdapter = new BannerAdapter(getActivity(), vo);
							banner.setAdapter(bannerAdapter);
							textViewList = initIndicator(vo);
							image.setVisibility(View.INVISIBLE);

						}
						// Step 1 is posted on both success and error, so a failed banner still
						// loads the rest.
						homehandler.sendEmptyMessage(1);
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						image.setVisibility(View.VISIBLE);
						homehandler.sendEmptyMessage(1);
					}
				});
	}

	private void getVoice() {
		VoiceVo vo = new VoiceVo();
		vo.setType(VoiceType.HOME_VOICE);
		homeController.getVoice(vo.getSoaringParam(), new CommonVoiceListener() {

			@Override
			public void onSucceedReceived(List<VoiceVo> voiceVo) {
				if (!JavaKit.isListEmpty(voiceVo)) {
					vioceIndex = 0;
					// Shuffling makes a random clip appear first, and the index is reset to point
					// at it.
					Collections.shuffle(voiceVo);
					homeVoiceVo = voiceVo;
					bsRelative.setVisibility(View.VISIBLE);
					// voiceTime is in seconds; for 75 seconds, 75000 ms is passed to
					// showVoiceTime, which shows 1'16''.
					bsTime.setText(showVoiceTime(homeVoiceVo.get(vioceIndex)
							.getVoiceTime() * 1000L));
					bsTitle.setText(homeVoiceVo.get(vioceIndex).getTitle());
					bsSubTitle.setText(homeVoiceVo.get(vioceIndex)
							.getSubTitle());
				} else {
					// Without clips the whole card is hidden, and later clicks find the list
					// empty.
					bsRelative.setVisibility(View.GONE);
				}
				homehandler.sendEmptyMessage(3);
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				homehandler.sendEmptyMessage(3);
			}
		});
	}

	private void getVideoList() {
		GetVideoListParam param = new GetVideoListParam();
		// Asks for two videos for the home list.
		param.setPageSize(2);
		param.setOrderBy("2");
		videoManager.getVideoList(param, new OnVideoListReceivedListener() {
			@Override
			public void onReceived(List<VideoJo> list) {
				if (!JavaKit.isListEmpty(list)) {
					videoRelative.setVisibility(View.VISIBLE);
					videoJoList = list;
					HomeVideoAdapter adapter = new HomeVideoAdapter(
							getActivity());
					adapter.setList(list);
					videoListview.setAdapter(adapter);
				} else {
					// The section is hidden when no videos come back; on a failure this listener
					// is not called.
					videoRelative.setVisibility(View.GONE);
				}
			}
		});
	}

	// 获取活动内容
	private void getHomeNotice() {
		HomeNoticeVo vo = new HomeNoticeVo();
		vo.setType(1);
		homeController.getHomeNotice(vo.getSoaringParam(),
				new HomeNoticeListener() {

					@Override
					public void onSucceedReceived(HomeNoticeVo vo) {
						if (vo != null) {
							homeNoticeVo = vo;
							imageLoader
									.displayImage(vo.getImageUrl(), bsActivity,
											options);
						}
						// On success the image is shown even if the result is null, keeping the
						// previous notice and picture.
						homeSwipe.setRefreshing(false);
						bsActivity.setVisibility(View.VISIBLE);
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						homeSwipe.setRefreshing(false);
						// On error the activity image is hidden.
						bsActivity.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * First call returns true; later calls return true only if more than 1000 ms passed since the
	 * previous call. clickTime updates on every call, even rejected ones: taps at 0, 800 and 1900
	 * ms give true, false (800 ms) and true (1100 ms).
	 */
	private boolean isClickable() {
		boolean flag = false;
		if (clickTime == 0) {
			clickTime = System.currentTimeMillis();
			flag = true;
		} else {
			long time = System.currentTimeMillis() - clickTime;
			LogTools.e(this, time + "----------time");
			clickTime = System.currentTimeMillis();

			if (time > 1000) {
				flag = true;
			} else {
				flag = false;
			}
		}
		return flag;
	}

	// 获取模块信息包括私人定制与妈妈的营养学校
	private void getHomeModule() {
		homeController.getHomeModule(new HomeModuleListener() {
			@Override
			public void onSucceedReceived(List<HomeModuleVo> homeModuleVo) {
				// At least two modules are needed: element 0 fills the private card and element 1
				// the nutrition school card; fewer leaves both as they were.
				if (!JavaKit.isListEmpty(homeModuleVo) && homeModuleVo.size() >= 2) {
					// 设置私人定只
					if (!JavaKit.isStringEmpty(homeModuleVo.get(0).getTitle())) {
						pnText.setText(homeModuleVo.get(0).getTitle());
					}
					pnDescrib.setText(homeModuleVo.get(0).getSubTitle());
					imageLoader.displayImage(homeModuleVo.get(0).getImageUrl(),
							pnImage, options);
					// 设置妈妈的营养学校
					if (!JavaKit.isStringEmpty(homeModuleVo.get(1).getTitle())) {
						mnText.setText(homeModuleVo.get(1).getTitle());
					}
					mnDescrib.setText(homeModuleVo.get(1).getSubTitle());
					imageLoader.displayImage(
							homeModuleVo.get(1).getImageUrl(), mnImage, options);
				}
				// Step 2 is posted whatever the outcome.
				homehandler.sendEmptyMessage(2);
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				homehandler.sendEmptyMessage(2);
			}
		});

	}

	// 获取首页热点资讯
	private void getHomeHot() {
		// Asks for two articles and two questions per column.
		homeHotVo.setArticleCount(2);
		homeHotVo.setQuestionCount(2);
		homeController.getHomeColumn(homeHotVo.getSoaringParam(),
				new HomeHotListener() {

					@Override
					public void onSucceedReceived(List<HomeHotVo> homeHotVo) {
						// With fewer than two columns the lists and homeHotList keep their
						// previous content, but the spinner stops and step 4 still runs.
						if (homeHotVo == null || homeHotVo.size() < 2) {
							homeSwipe.setRefreshing(false);
							homehandler.sendEmptyMessage(4);
							return;
						}
						homeHotList = homeHotVo;
						LogTools.e(this, "homeHotVo==" + homeHotVo.size());
						// Column 1 fills the news section and column 0 the growth section, each
						// with its own adapter type.
						newsText.setText(homeHotVo.get(1).getTitle());
						mGrowText.setText(homeHotVo.get(0).getTitle());

						// 设置热点资讯
						homeHotAdapter = new HomeHotNewsAdapter(getActivity());
						homeHotAdapter.setList(homeHotVo.get(1).getList());
						homeHotAdapter.setType("1");
						newsListview.setAdapter(homeHotAdapter);

						// 设置妈妈的成长
						HomeHotNewsAdapter homeHotMGAdapter = new HomeHotNewsAdapter(
								getActivity());
						homeHotMGAdapter.setType("2");
						homeHotMGAdapter.setList(homeHotVo.get(0).getList());
						mGrowListview.setAdapter(homeHotMGAdapter);

						homeSwipe.setRefreshing(false);
						homehandler.sendEmptyMessage(4);

					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						homeSwipe.setRefreshing(false);
						homehandler.sendEmptyMessage(4);
					}
				});
	}

	/**
	 * Restarts the animation and shows the given clip; the parameter hides the static field of the
	 * same name.
	 */
	private void voiceChange(VoiceVo homeVoiceVo) {
		startAnimation();
		bsTime.setText(showVoiceTime(homeVoiceVo.getVoiceTime() * 1000L));
		bsTitle.setText(homeVoiceVo.getTitle());
		bsSubTitle.setText(homeVoiceVo.getSubTitle());
	}

	/**
	 * Builds one dot per banner, each 10 scaled units square with 3 units on each side, the first
	 * highlighted; an empty list hides the indicator and returns null.
	 */
	private List<TextView> initIndicator(List<BannerVo> list) {
		List<TextView> textViewList = null;
		if (!JavaKit.isListEmpty(list)) {
			textViewList = new ArrayList<TextView>();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DisplayKit.getScaleValue(getActivity(), 10),
					DisplayKit.getScaleValue(getActivity(), 10));
			params.setMargins(DisplayKit.getScaleValue(getActivity(), 3), 0,
					DisplayKit.getScaleValue(getActivity(), 3), 0);
			// Clearing first stops a refresh from appending a second set of dots.
			indicator.removeAllViews();
			indicator.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++) {
				TextView textView = new TextView(getActivity());
				if (i == 0) {
					textView.setBackgroundResource(R.drawable.circle_full_white_shape);
				} else {
					textView.setBackgroundResource(R.drawable.circle_full_white_transparent_shape);
				}
				indicator.addView(textView, params);
				textViewList.add(textView);
			}
		} else {
			indicator.setVisibility(View.INVISIBLE);
		}
		return textViewList;
	}

	/**
	 * Adds one second, then splits into minutes and seconds without zero padding: 59000 ms becomes
	 * 60000 ms and shows 1'0''.
	 */
	private String showVoiceTime(long time) {
		time += 1000;
		long m = time / 60000;
		long s = time % 60000 / 1000;
		return m + "'" + s + "''";
	}

	/**
	 * After time milliseconds the label shows the length with a prefix, the animation stops and
	 * the static icon returns; ticks do nothing, and animotion must be non-null when it finishes.
	 */
	private void countDown(final long time) {

		downTimer = new CountDownTimer(time, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				bsTime.setText("时长" + showVoiceTime(time));
				animotion.stop();
				bsVoice.setImageResource(R.drawable.voice_anim_blue_three);
			}
		};
		downTimer.start();
	}

	private void getUnReadCount() {
		homeController.getUnreadCount(new Callback<Integer>() {

			@Override
			public void onSuccess(Integer count) {
				// Any positive unread count shows the tip; on error the tip is left as it was.
				if (count > 0) {
					pnMessegeTip.setVisibility(View.VISIBLE);
				} else {
					pnMessegeTip.setVisibility(View.GONE);
				}

			}

			@Override
			public void onException(String code, String reason) {

			}

			@Override
			public void onProgress(Integer data, int progress) {

			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		LogTools.e(this, "onPause");
		// Stops timer and animation and restores the static icon so the card doesn't look as if it
		// is playing while paused.
		if (downTimer != null) {
			downTimer.cancel();
			bsVoice.setImageResource(R.drawable.voice_anim_blue_three);
		}

		if (animotion != null) {
			animotion.stop();
			animotion = null;
			bsVoice.setImageResource(R.drawable.voice_anim_blue_three);
		}
		// The next handler message shows the first clip.
		vioceIndex = 0;
		// Analytics page end is paired with onPageStart in onResume under the same name.
		MobclickAgent.onPageEnd(LogTools.getObjectName(this) + "");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(LogTools.getObjectName(this) + "");
		// Refreshes the unread tip on every resume.
		getUnReadCount();
	}

	@Override
	public void onDestroyView() {
		// Same cleanup as onPause, without resetting the index or analytics.
		super.onDestroyView();
		LogTools.e(this, "onDestroy");
		if (downTimer != null) {
			downTimer.cancel();
			bsVoice.setImageResource(R.drawable.voice_anim_blue_three);
		}

		if (animotion != null) {
			animotion.stop();
			animotion = null;
			bsVoice.setImageResource(R.drawable.voice_anim_blue_three);
		}
	}

	private void initImageOptions() {
		// Images are cached in memory and on disk and stretched to the view; the Handler is bound
		// to the thread running findViews.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}
}
