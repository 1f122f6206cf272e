/*
 * Lists hot wiki articles in the home_hot_item layout. Each row loads its cover image by URL
 * through the shared ImageLoader and shows the title, the comment count and a relative publish
 * time from showTime. The list is set through setList and starts null, which getCount treats as
 * zero rows.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.HotWikiVo;
import com.garsatec.kit.box.DateKit;

import java.util.Date;
import java.util.List;

public class HomeHotNewsAdapter extends BaseAdapter{
	private Context context;
	private String type;
	private List<HotWikiVo> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public HomeHotNewsAdapter(Context context) {
		super();
		this.context = context;
		this.list = getList();
		this.type = getType();
		this.imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}
	@Override
	public int getCount() {
		return (list==null?0:list.size());
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.home_hot_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.home_hot_item_image);
		TextView title = (TextView) convertView.findViewById(R.id.home_hot_item_title);
		TextView date = (TextView) convertView.findViewById(R.id.home_hot_item_date);
		TextView count = (TextView) convertView.findViewById(R.id.home_hot_item_count);
		count.setText(getList().get(position).getCommentCount()+"评论");
		// displayImage loads in the background with the options built below. It shows the loading
		// drawable until the image arrives, and shows the same drawable on failure or for an empty
		// URL.
		imageLoader.displayImage(getList().get(position).getImageUrl(), image, options);
		title.setText(getList().get(position).getTitle());
		date.setText(showTime(getList().get(position).getPublishTime()));
		return convertView;
	}
	public List<HotWikiVo> getList() {
		return list;
	}
	public void setList(List<HotWikiVo> list) {
		this.list = list;
	}
	
	private void initImageOptions() {
		// ARGB_8888 keeps full colour at twice the bitmap memory of RGB_565, and images are cached
		// both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_loading)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer()) // default
				.handler(new Handler())
				.build();
	}
	
	
	/**
	 * Turns a past time into a coarse age, truncating both units. 30 seconds gives minute 0 and
	 * "刚刚", 45 minutes gives "45分钟前", 90 minutes gives hour 1 and "1小时前", and 24 hours or more
	 * falls back to the yyyy-MM-dd date. A future time makes diff negative, so minute is not above
	 * zero and the row also shows "刚刚". date must not be null.
	 */
	private String showTime(Date date){
		long old = date.getTime();
		long now = System.currentTimeMillis();
		
		long diff = now - old;
		int hour = (int) (diff /3600000);
		int minute = (int) (diff / 60000);
		String showTime = null;
		if (minute <= 0) {
			showTime = "刚刚";
		}else if (hour < 1 && minute > 0) {
			showTime = minute+"分钟前";
		} else if (hour < 24 ) {
			showTime = hour+"小时前";
		} else {
			showTime = DateKit.dateConvertStringByPattern(date, "yyyy-MM-dd");
		}
		return showTime;
	}
	
}
