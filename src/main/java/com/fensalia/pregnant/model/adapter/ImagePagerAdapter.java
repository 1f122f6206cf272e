/*
 * Builds one page per picture address for the image browser. instantiateItem inflates a new page,
 * starts the load through the shared loader and adds the page to the pager's container. The page
 * view is also the key the pager keeps, and destroyItem takes it out again. Pages are never
 * reused.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;

/**
 * Pager adapter of the image browser: one page a picture address, the picture shown whole.
 * The browser saves pictures through the same image loader, so a shown one comes from its cache.
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private String[] imageUrls;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public ImagePagerAdapter(Context context, String[] imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.imageLoader = ImageLoader.getInstance();
		// The same loading picture covers all three cases. EXACTLY scales the bitmap down to fit
		// the view without stretching it up. new Handler() binds to the calling thread's looper,
		// so the adapter must be built on the main thread.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_loading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler())
				.build();
	}

	@Override
	public int getCount() {
		// A null array gives zero pages.
		return imageUrls == null ? 0 : imageUrls.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so identity is the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = View.inflate(context, R.layout.image_pager_item, null);
		ImageView imageView = (ImageView) page.findViewById(R.id.image_pager_item_image);
		// The position must fall inside imageUrls, or the array index throws.
		imageLoader.displayImage(imageUrls[position], imageView, options);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object here is the view that instantiateItem returned.
		container.removeView((View) object);
	}

	/**
	 * This is the library's singleton, the same one ImageLoader.getInstance() returns.
	 */
	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
