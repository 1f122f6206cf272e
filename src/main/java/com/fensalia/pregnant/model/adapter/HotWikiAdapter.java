/*
 * Pages hot wiki or nutrition articles in a ViewPager, one inflated view per page with a cover
 * image and title, and opens WikiHotDetileActivity when a page is tapped. The int type given at
 * construction decides which category string goes to the detail screen, and categoryType is passed
 * on unchanged. Each instantiateItem builds a fresh view, and that view is also the key the pager
 * hands back to isViewFromObject and destroyItem.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.HotWikiVo;
import com.fensalia.pregnant.view.wiki.WikiHotDetileActivity;

import java.util.List;

public class HotWikiAdapter extends PagerAdapter {
	
	/**
	 * Entry-point codes accepted as type. When a page is opened, each code maps to one of the
	 * category strings below.
	 */
	public static final int HOME_HOT_WIKI_TYPE = 1;		//首页热门热点
	public static final int HOME_HOT_NUTRITION_TYPE = 2;	//首页营养
	public static final int HOT_WIKI_TYPE = 3;		//热点大全
	public static final int HOT_NUTRITION_TYPE = 4;	//营养大全
	
	/**
	 * Category values put into the detail bundle under "category".
	 */
	public static final String HOME_HOT_WIKI = "home_wiki";
	public static final String HOME_HOT_NUTRITION = "home_nutrition";
	public static final String HOT_WIKI = "wiki";
	public static final String HOT_NUTRITION = "nutrition";
	
	private List<HotWikiVo> list;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private int type;
	private int categoryType;
	
	public HotWikiAdapter(Context context, List<HotWikiVo> list,int type,int categoryType) {
		super();
		this.context = context;
		this.list = list;
		this.imageLoader = ImageLoader.getInstance();
		initImageOptions();
		this.type=type;
		this.categoryType = categoryType;
	}
	
	@Override
	public int getCount() {
		return (list == null ? 0:list.size());
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the page view itself as the key.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final View currentView = View.inflate(context, R.layout.hot_wiki_item, null);
		
		ImageView image = (ImageView) currentView.findViewById(R.id.hot_wiki_image);
		TextView title = (TextView) currentView.findViewById(R.id.hot_wiki_text);
		imageLoader.displayImage(getList().get(position).getImageUrl(), image, options);
		title.setText(list.get(position).getTitle());
		// The page is attached to the container here because PagerAdapter expects instantiateItem
		// to add its own view.
		container.addView(currentView);
		
		currentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is read at tap time using the captured position, so replacing it
				// through setList after the page was built changes what a tap opens.
				Intent intent = new Intent(context, WikiHotDetileActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("sourceId", list.get(position).getArticleId());
				bundle.putString("categoryId", list.get(position).getCategoryId());
				bundle.putInt("CategoryType", categoryType);
				// A type outside the four codes leaves "category" out of the bundle.
				switch (type) {
				case HotWikiAdapter.HOME_HOT_WIKI_TYPE:
					bundle.putString("category", HOME_HOT_WIKI);
					break;
				case HotWikiAdapter.HOT_WIKI_TYPE:
					bundle.putString("category", HOT_WIKI);
					break;
				case HotWikiAdapter.HOME_HOT_NUTRITION_TYPE:
					bundle.putString("category", HOME_HOT_NUTRITION);
					break;
				case HotWikiAdapter.HOT_NUTRITION_TYPE:
					bundle.putString("category", HOT_NUTRITION);
					break;
				}
				
				// The detail screen gets sourceId, categoryId, CategoryType and category nested in
				// one Bundle under the extra key "bundle".
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
			}
		});
		
		return currentView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page added in instantiateItem, since object is that same view.
		container.removeView((View) object);
	}
	
	private void initImageOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.video_class_loading)
				.showImageOnFail(R.drawable.video_class_loading)
				.showImageForEmptyUri(R.drawable.video_class_loading) 
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler())
				.build();
	}

	public List<HotWikiVo> getList() {
		return list;
	}

	public void setList(List<HotWikiVo> list) {
		this.list = list;
	}
	
}
