/*
 * Lists videos in the home_video_item layout. Each row loads the video cover through the shared
 * ImageLoader and shows the name, a play count and a relative publish time. The publish time
 * arrives as a string and is parsed with the pattern yyyy-MM-dd before its age is worked out, so
 * rows have only day precision. Data comes only through setList, and a null list counts as zero
 * rows.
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
import com.fensalia.sdklordvideoservice.api.model.pojo.VideoJo;
import com.garsatec.kit.box.DateKit;

import java.util.Date;
import java.util.List;

public class HomeVideoAdapter extends BaseAdapter{
	private Context context;
	private String type;
	private List<VideoJo> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public HomeVideoAdapter(Context context) {
		super();
		this.context = context;
		// Reads the still-null fields back into themselves, so list and type stay null until their
		// setters run.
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
			convertView = View.inflate(context, R.layout.home_video_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.home_hot_item_image);
		TextView title = (TextView) convertView.findViewById(R.id.home_hot_item_title);
		TextView date = (TextView) convertView.findViewById(R.id.home_hot_item_date);
		TextView count = (TextView) convertView.findViewById(R.id.home_hot_item_count);
		
		// A null play count is shown as "0播放" instead of letting concatenation print "null播放".
		if (getList().get(position).getVideoPlayRecordCount()==null) {
			count.setText("0播放");
		}else {
			count.setText(getList().get(position).getVideoPlayRecordCount()+"播放");
		}
		imageLoader.displayImage(getList().get(position).getVideoImg(), image, options);
		title.setText(getList().get(position).getVideoName());
		String pTime = getList().get(position).getPublishTime();
		// A missing publish time leaves the date blank. The text is still set so that a recycled
		// row drops its old date.
		if (pTime==null) {
			date.setText("");
		}else {
			// The pattern carries no time of day, so the age is measured from the parsed day. If
			// that parses to the start of today, the row shows "14小时前" at 14:30, and anything
			// dated yesterday is at least 24 hours old and shows its date.
			date.setText(showTime(DateKit.stringConvertDateByPattern(getList().get(position).getPublishTime(), "yyyy-MM-dd")));
		}
		return convertView;
	}
	public List<VideoJo> getList() {
		return list;
	}
	public void setList(List<VideoJo> list) {
		this.list = list;
	}
	
	private void initImageOptions() {
		// resetViewBeforeLoading clears a recycled ImageView before the new cover loads. RGB_565
		// halves bitmap memory compared with ARGB_8888, and considerExifParams honours EXIF
		// orientation.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_loading)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()) // default
				.handler(new Handler())
				.build();
	}
	
	
	/**
	 * Minutes and hours are truncated. Under one minute, or any future time, gives "刚刚", 59
	 * minutes gives "59分钟前", 23 hours 59 minutes gives "23小时前", and from 24 hours on the date is
	 * shown as yyyy-MM-dd.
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
