package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;

import java.util.List;

/**
 * Grid adapter for the pictures of a question, an answer or a follow-up: one thumbnail a cell,
 * loaded from its address. The item is the address, for the screens that open the image browser.
 */
public class ImageGridAdapter extends BaseAdapter {

	private Context context;
	private List<String> imageList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public ImageGridAdapter(Context context, List<String> imageList) {
		this.context = context;
		this.imageList = imageList;
		this.imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	@Override
	public int getCount() {
		return imageList == null ? 0 : imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.image_grid_item, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.image_grid_item_image);
		imageLoader.displayImage(imageList.get(position), imageView, options);
		return convertView;
	}

	/**
	 * The loading picture stands in while loading, on failure and for an empty address.
	 */
	private void initImageOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_loading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler())
				.build();
	}
}
