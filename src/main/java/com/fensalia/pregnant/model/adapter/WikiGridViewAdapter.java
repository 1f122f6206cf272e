/*
 * Fills the wiki category grid. Each cell is inflated once and reused. The name is set directly,
 * and the picture goes by address to the shared image loader. The loader shows the loading
 * drawable until the bitmap arrives, and it stays on failure. The options are built once and used
 * by every cell.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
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
import com.fensalia.pregnant.model.vo.WikiCategoryVo;

import java.util.List;

/**
 * The wiki categories as grid cells: each category's picture and name.
 */
public class WikiGridViewAdapter extends BaseAdapter {

	private List<WikiCategoryVo> list;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public WikiGridViewAdapter(List<WikiCategoryVo> list, Context context) {
		this.list = list;
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
		// EXACTLY_STRETCHED scales each bitmap to the cell's size, up as well as down. new
		// Handler() binds to the constructing thread's looper, so build the adapter on the main
		// thread.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.video_class_loading)
				.showImageOnFail(R.drawable.video_class_loading)
				.showImageForEmptyUri(R.drawable.video_class_loading)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler()).build();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
			// Inflating with a null parent drops the root's layout params. The other adapters keep
			// them by passing the parent with false.
			convertView = View.inflate(context, R.layout.wiki_grid_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.wiki_grid_item_image);
		TextView name = (TextView) convertView.findViewById(R.id.wiki_grid_item_text);
		name.setText(list.get(position).getCategoryName());
		// The loader tracks one task per ImageView, so this call replaces a load still pending for
		// a reused cell. A null or empty address shows the video_class_loading drawable.
		imageLoader.displayImage(list.get(position).getImageUrl(), image, options);
		return convertView;
	}
}
