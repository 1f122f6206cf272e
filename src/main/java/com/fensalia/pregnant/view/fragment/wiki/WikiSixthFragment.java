/*
 * Renders one block of wiki articles from a list handed in through the constructor. The first item
 * becomes an image headline, and the next five become rows of title, source and date. findViews
 * looks up the views, builds titlelist from the five row view triples and calls assignment to fill
 * them; bindViews then attaches one click handler per tile. Each click opens WikiDetailActivity
 * with the tapped article's id plus the block's size and categoryId in a Bundle. Images load
 * through the Universal Image Loader singleton with options built once in the constructor.
 */
package com.fensalia.pregnant.view.fragment.wiki;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.WikiTitleVo;
import com.fensalia.pregnant.model.vo.WikiVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.wiki.WikiDetailActivity;
import com.garsatec.kit.box.DateKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: WikiSixthFragment
 * @Description: 百科列表区块
 */
public class WikiSixthFragment extends BaseFragment {
	/**
	 * Shows up to six articles: one image headline and five text rows. The list must hold at least
	 * one item; rows without an item are hidden.
	 */
	private ImageLoader imageLoader;
	/**
	 * Built by initImageOptions in the three-argument constructor and reused for the headline
	 * image.
	 */
	private DisplayImageOptions options;
	private RelativeLayout relative01;
	private ImageView image; // 图片
	private TextView text, text02, text03, text04, text05, text06;
	private TextView source02, source03, source04, source05, source06;
	private TextView date02, date03, date04, date05, date06;
	private RelativeLayout relative02, relative03, relative04, relative05,
			relative06;
	/**
	 * Holds five WikiTitleVo entries, one per text row from 02 to 06; entry i shows list item i +
	 * 1.
	 */
	private List<WikiTitleVo> titlelist;
	private List<WikiVo> list;
	private String categoryId;
	/**
	 * Passed unchanged to the detail screen; nothing else here reads it.
	 */
	private int size;

	/**
	 * Leaves list, imageLoader and options unset, so assignment() and bindViews() leave the views
	 * empty; only the three-argument constructor sets them.
	 */
	public WikiSixthFragment() {
	}

	@SuppressLint("ValidFragment")
	public WikiSixthFragment(List<WikiVo> list, int size, String categoryId) {
		this.list = list;
		this.categoryId = categoryId;
		this.size = size;
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	@Override
	public void findViews(View fragmentView) {
		relative01 = (RelativeLayout) fragmentView
				.findViewById(R.id.wiki_sixth_relative_01);
		image = (ImageView) fragmentView.findViewById(R.id.wiki_sixth_image);
		text = (TextView) fragmentView.findViewById(R.id.wiki_sixth_imagetext);
		relative02 = (RelativeLayout) fragmentView
				.findViewById(R.id.wiki_sixth_relative_02);
		text02 = (TextView) fragmentView.findViewById(R.id.wiki_sixth_text_02);
		source02 = (TextView) fragmentView
				.findViewById(R.id.wiki_sixth_source_02);
		date02 = (TextView) fragmentView.findViewById(R.id.wiki_sixth_date_02);
		text03 = (TextView) fragmentView.findViewById(R.id.wiki_sixth_text_03);
		relative03 = (RelativeLayout) fragmentView
				.findViewById(R.id.wiki_sixth_relative_03);
		source03 = (TextView) fragmentView
				.findViewById(R.id.wiki_sixth_source_03);
		date03 = (TextView) fragmentView.findViewById(R.id.wiki_sixth_date_03);
		relative04 = (RelativeLayout) fragmentView
				.findViewById(R.id.wiki_sixth_relative_04);
		text04 = (TextView) fragmentView.findViewById(R.id.wiki_sixth_text_04);
		source04 = (TextView) fragmentView
				.findViewById(R.id.wiki_sixth_source_04);
		date04 = (TextView) fragmentView.findViewById(R.id.wiki_sixth_date_04);
		relative05 = (RelativeLayout) fragmentView
				.findViewById(R.id.wiki_sixth_relative_05);
		text05 = (TextView) fragmentView.findViewById(R.id.wiki_sixth_text_05);
		source05 = (TextView) fragmentView
				.findViewById(R.id.wiki_sixth_source_05);
		date05 = (TextView) fragmentView.findViewById(R.id.wiki_sixth_date_05);
		relative06 = (RelativeLayout) fragmentView
				.findViewById(R.id.wiki_sixth_relative_06);
		text06 = (TextView) fragmentView.findViewById(R.id.wiki_sixth_text_06);
		source06 = (TextView) fragmentView
				.findViewById(R.id.wiki_sixth_source_06);
		date06 = (TextView) fragmentView.findViewById(R.id.wiki_sixth_date_06);

		// textview列表
		titlelist = new ArrayList<WikiTitleVo>();

		// 内容赋值
		assignment();
	}

	@Override
	public void bindViews() {
		// Without a list no handler is attached, so tapping a tile does nothing.
		if (list == null) {
			return;
		}
		// 绑定页面跳转逻辑
		relative01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tile 01 maps to list item 0 and each later tile N to item N - 1; the six
				// handlers differ only in that index. The string "allWikiList" is sent under a key
				// of the same name, and the Bundle travels as the "bundle" extra.
				Intent intent = new Intent(getActivity(),
						WikiDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("articleId", list.get(0).getArticalId());
				bundle.putInt("size", size);
				bundle.putString("categoryId", categoryId);
				bundle.putString("allWikiList", "allWikiList");
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
		relative02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						WikiDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("articleId", list.get(1).getArticalId());
				bundle.putInt("size", size);
				bundle.putString("categoryId", categoryId);
				bundle.putString("allWikiList", "allWikiList");
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
		relative03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						WikiDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("articleId", list.get(2).getArticalId());
				bundle.putInt("size", size);
				bundle.putString("categoryId", categoryId);
				bundle.putString("allWikiList", "allWikiList");
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
		relative04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						WikiDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("articleId", list.get(3).getArticalId());
				bundle.putInt("size", size);
				bundle.putString("categoryId", categoryId);
				bundle.putString("allWikiList", "allWikiList");
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
		relative05.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						WikiDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("articleId", list.get(4).getArticalId());
				bundle.putInt("size", size);
				bundle.putString("categoryId", categoryId);
				bundle.putString("allWikiList", "allWikiList");
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
		relative06.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						WikiDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("articleId", list.get(5).getArticalId());
				bundle.putInt("size", size);
				bundle.putString("categoryId", categoryId);
				bundle.putString("allWikiList", "allWikiList");
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(
				R.layout.common_wiki_sixth_fragment_layout, container, false));
	}

	private void initImageOptions() {
		// Caches in memory and on disk, stretches the bitmap to exactly the target size, shows it
		// with no animation, and posts display callbacks through a Handler on the constructing
		// thread.
		options = new DisplayImageOptions.Builder()
				// 允许图片缓存到磁盘中，减少在屏幕上不停滑动时临时图片占用手机内存空间
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler()).build();
	}

	private void assignment() {
		if (list == null) {
			return;
		}
		// Item 0 feeds both the image and the caption of the headline tile.
		imageLoader.displayImage(list.get(0).getImageUrl(), image, options);
		text.setText(list.get(0).getTitle());
		// Rows are added in screen order, so titlelist index i lines up with the i-th text row
		// starting at row 02.
		titlelist.add(new WikiTitleVo(text02, source02, date02));
		titlelist.add(new WikiTitleVo(text03, source03, date03));
		titlelist.add(new WikiTitleVo(text04, source04, date04));
		titlelist.add(new WikiTitleVo(text05, source05, date05));
		titlelist.add(new WikiTitleVo(text06, source06, date06));
		// Example: a list of 3 fills rows 02 and 03 from items 1 and 2; at i = 2 the check 3 >= 3
		// holds, so rows 04 to 06 hide their parent containers.
		for (int i = 0; i < titlelist.size(); i++) {
			// A short last page hides its unused tiles, so none of them can be tapped.
			if (i + 1 >= list.size()) {
				((View) titlelist.get(i).getView().getParent()).setVisibility(View.INVISIBLE);
				continue;
			}
			// Titles are written through getView, sources through getView2 and dates through
			// getView3.
			titlelist.get(i).getView().setText(list.get(i + 1).getTitle());
			// A source or publish time equal to the text "null" is shown blank; any other time is
			// reformatted by DateKit to the yyyy-MM-dd pattern.
			if (list.get(i + 1).getSourceName().equals("null")) {
				titlelist.get(i).getView2().setText("");
			} else {
				titlelist.get(i).getView2()
						.setText(list.get(i + 1).getSourceName());
			}
			if (list.get(i + 1).getPublishTime().equals("null")) {
				titlelist.get(i).getView3().setText("");
			} else {
				titlelist.get(i)
						.getView3()
						.setText(
								DateKit.dateConvertStringByPattern(list.get(i + 1)
										.getPublishTime(), "yyyy-MM-dd"));
			}
		}
	}

	// 统计fragment的页面部分
	@Override
	public void onPause() {
		super.onPause();
		// Page end and page start use the same object name, so analytics pairs the two events for
		// this fragment.
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
	}
}
