/*
 * Builds the wiki home screen for one category type, titled for type 2 or 6. It shows a grid of
 * categories and an auto-scrolling banner of hot articles with a row of indicator dots. findViews
 * binds the views, shows the loading view and sends two WikiController requests whose listeners
 * fill the grid adapter and the banner adapter. The banner callbacks dismiss the loading view and
 * decide whether the fallback header shows. bindViews wires the banner page listener to the dot
 * list built by initIndicator, and wires the back button and grid clicks, which look entries up in
 * categoryVos. onResume and onPause pair page start and end events for analytics.
 */
package com.fensalia.pregnant.view.fragment.wiki;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.WikiController;
import com.fensalia.pregnant.controller.callback.HotWikisListener;
import com.fensalia.pregnant.controller.callback.WikiCategoryListener;
import com.fensalia.pregnant.model.adapter.HotWikiAdapter;
import com.fensalia.pregnant.model.adapter.WikiGridViewAdapter;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.HotWikiVo;
import com.fensalia.pregnant.model.vo.WikiCategoryVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.wiki.VideoAreaActivity;
import com.fensalia.pregnant.view.wiki.WikiListActivity;
import com.elvenor.widget.abslistview.LineGridView;
import com.elvenor.widget.viewpager.AutoScrollViewPager;
import com.garsatec.kit.box.DisplayKit;
import com.garsatec.kit.box.JavaKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: WikiHomeFragment
 * @Description: 百科活动主页
 */
public class WikiHomeFragment extends BaseFragment {

	/**
	 * Created when the category request succeeds, from the same list that categoryVos then points
	 * to.
	 */
	private WikiGridViewAdapter gridViewAdapter;
	private HotWikiAdapter hotWikiAdapter;
	// 热门百科个数
	public static final String HOT_WIKI_SIZE = "5";
	private WikiController wikiController;
	// 百科类别
	private WikiCategoryVo wikiCategoryVo;
	private HotWikiVo hotWikiVo;
	/**
	 * Starts empty and is replaced by the server list on success, so grid click positions look up
	 * the same entries the adapter shows.
	 */
	private List<WikiCategoryVo> categoryVos;
	// 2：孕期百科；6：营养学堂
	private int type;
	// 轮播广告图标识符列表
	private List<TextView> textViewList;
	private LineGridView wikiGridView;
	// 百科首页头，加载失败时显示
	private RelativeLayout header;
	// 轮播指示器容器
	private LinearLayout indicator;
	// 轮播广告图
	private AutoScrollViewPager banner;
	private Button back;
	private TextView title;

	public WikiHomeFragment() {
	}

	@SuppressLint("ValidFragment")
	public WikiHomeFragment(int type) {
		this.type = type;
	}

	@Override
	public void findViews(View fragmentView) {
		wikiGridView = (LineGridView) fragmentView
				.findViewById(R.id.wiki_gridview);
		header = (RelativeLayout) fragmentView
				.findViewById(R.id.wiki_header_image);
		banner = (AutoScrollViewPager) fragmentView
				.findViewById(R.id.hotwiki_layouts);
		indicator = (LinearLayout) fragmentView.findViewById(R.id.indicator);
		back = (Button) fragmentView.findViewById(R.id.go_back_btn);
		title = (TextView) fragmentView.findViewById(R.id.wiki_nutrition_title);

		// 初始化参数
		wikiController = new WikiController(getActivity());
		wikiCategoryVo = new WikiCategoryVo();
		hotWikiVo = new HotWikiVo();
		categoryVos = new ArrayList<WikiCategoryVo>();
		// 加载对话框
		showLoadingView();
		// 获取百科类别及内容
		wikiCategory();
		// The banner request owns the loading view: both of its callbacks dismiss it, while the
		// category callbacks never touch it.
		hotWiki();
		textViewList = new ArrayList<TextView>();

		// Only types 2 and 6 set a title; any other type keeps the layout's own text.
		if (type == 2) {
			title.setText("孕期百科");
		} else if (type == 6) {
			title.setText("营养学堂");
		}
	}

	@Override
	public void bindViews() {
		// The start delay and the interval are both given 5000 ms.
		banner.startAutoScroll(5000);
		banner.setInterval(5000);
		banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			int index = 0;

			@Override
			public void onPageSelected(int position) {
				// Reduces the page position modulo the dot count, so position 7 with 5 dots
				// highlights dot 2; all dots are first reset to the transparent shape so only one
				// stays solid. The empty check covers the time before banner data arrives.
				if (!JavaKit.isListEmpty(textViewList)) {
					index = position % textViewList.size();
					for (int i = 0; i < textViewList.size(); i++) {
						textViewList
								.get(i)
								.setBackgroundResource(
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
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back closes the hosting activity, not just this fragment.
				getActivity().finish();
			}
		});

		// 设置分割线颜色
		wikiGridView.setLineColor(getResources().getColor(R.color.orange));
		// 百科类别跳转逻辑
		wikiGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Entries missing an id or a name are ignored. Id "8" opens the video area with an
				// empty search extra; any other id opens the article list with the id and name as
				// extras.
				if (categoryVos.get(position).getCategoryId() != null
						&& categoryVos.get(position).getCategoryName() != null) {
					// 视频区跳转视频页
					if (categoryVos.get(position).getCategoryId()
							.equals("8")) {
						Intent intent = new Intent(getActivity(),
								VideoAreaActivity.class);
						intent.putExtra("search", "");

						startActivity(intent);
					}
					// 其他类别跳转列表页
					else {
						Intent intent = new Intent(getActivity(),
								WikiListActivity.class);
						intent.putExtra("categoryid",
								categoryVos.get(position).getCategoryId());
						intent.putExtra("categoryName",
								categoryVos.get(position).getCategoryName());
						startActivity(intent);
					}
				}

			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.common_wiki_fragment_layout,
				container, false));
	}

	/**
	 * 百科类别文章
	 */
	private void wikiCategory() {
		// The category type is sent as a string here but as an int in hotWiki.
		wikiCategoryVo.setCategoryType("" + type);
		wikiController.wikiCategory(wikiCategoryVo.getSoaringParam(),
				new WikiCategoryListener() {
					@Override
					public void onSucceedReceived(List<WikiCategoryVo> vo) {
						// Keeping this reference lets the grid click handler resolve positions
						// against the loaded list.
						categoryVos = vo;
						// 百科gridview适配器
						gridViewAdapter = new WikiGridViewAdapter(vo,
								getActivity());
						wikiGridView.setAdapter(gridViewAdapter);
					}

					// On failure the grid gets no adapter and shows nothing.
					@Override
					public void onErrorReceived(ErrorVo errorVo) {
					}
				});
	}

	/**
	 * 热门百科头条新闻
	 */
	private void hotWiki() {
		// Asks for HOT_WIKI_SIZE entries of this category type.
		hotWikiVo.setPageSize(HOT_WIKI_SIZE);
		hotWikiVo.setCategoryType(type);
		wikiController.hotWikis(hotWikiVo.getSoaringParam(),
				new HotWikisListener() {
					@Override
					public void onSucceedReceived(
							final List<HotWikiVo> vo) {
						// 孕期
						if (type == 2) {
							// Only types 2 and 6 create an adapter, each with its own pair of
							// constants.
							hotWikiAdapter = new HotWikiAdapter(getActivity(),
									vo, 3, 2);
						}
						// 营养
						else if (type == 6) {
							hotWikiAdapter = new HotWikiAdapter(getActivity(),
									vo, 4, 6);
						}
						banner.setAdapter(hotWikiAdapter);
						// 初始化指示标识
						textViewList = initIndicator(vo);
						// 隐藏头部数据
						header.setVisibility(View.INVISIBLE);
						// 关闭加载对话框
						dismissLoadingView();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						// The header is shown only when the hot-article request fails.
						header.setVisibility(View.VISIBLE);
						dismissLoadingView();
					}
				});
	}

	/**
	 * 初始化广告标识指示器
	 * 
	 * @param list
	 * @return List<TextView>
	 */
	private List<TextView> initIndicator(List<HotWikiVo> list) {
		// Returns null and hides the dot container for an empty list. Otherwise it adds one dot
		// per item to indicator in order, with the first one solid.
		List<TextView> textViewList = null;
		if (!JavaKit.isListEmpty(list)) {
			textViewList = new ArrayList<TextView>();

			// 指示点布局参数
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DisplayKit.getScaleValue(getActivity(), 10),
					DisplayKit.getScaleValue(getActivity(), 10));

			// Each dot is 10 by 10 with 3-unit left and right margins, every value scaled through
			// DisplayKit.
			params.setMargins(DisplayKit.getScaleValue(getActivity(), 3),
					0, DisplayKit.getScaleValue(getActivity(), 3), 0);
			TextView textView;
			for (int i = 0; i < list.size(); i++) {
				textView = new TextView(getActivity());
				// 设置起始界面显示图标
				if (i == 0) {
					textView.setBackgroundResource(R.drawable.circle_full_white_shape);
				} else {
					textView.setBackgroundResource(R.drawable.circle_full_white_transparent_shape);
				}
				// The same params object is shared by every dot.
				indicator.addView(textView, params);
				textViewList.add(textView);
			}
		} else {
			indicator.setVisibility(View.INVISIBLE);
		}

		return textViewList;
	}

	// 统计fragment的页面部分
	@Override
	public void onPause() {
		super.onPause();
		// The "" + prefix turns the object name into a string even when it is null; onResume sends
		// the same name, so the start and end events pair up.
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
	}
}
