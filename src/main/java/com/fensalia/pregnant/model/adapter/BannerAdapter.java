/*
 * Builds banner pages on demand: instantiateItem makes a fresh ImageView for the position, hands
 * its picture URL to the ImageLoader singleton with the options set up once in the constructor,
 * and adds the view to the container. destroyItem removes it again. The ImageView itself is the
 * key the pager keeps for the page.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.BannerVo;
import com.fensalia.pregnant.view.common.CommonAnnouncementActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the home banners: one picture per banner, in server order. Tapping a picture opens
 * its article in CommonAnnouncementActivity, which gets the banner under "banner" in the "bundle"
 * extra.
 */
public class BannerAdapter extends PagerAdapter {

	private Context context;
	private List<BannerVo> bannerList;
	private DisplayImageOptions options;

	/**
	 * A null list gives no pages.
	 */
	public BannerAdapter(Context context, List<BannerVo> bannerList) {
		this.context = context;
		// The list is kept by reference, not copied, and getCount reads its size on every call.
		this.bannerList = bannerList == null ? new ArrayList<BannerVo>() : bannerList;
		// The placeholder is shown while loading, on failure and for an empty URL.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading).showImageForEmptyUri(R.drawable.image_loading)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
	}

	@Override
	public int getCount() {
		return bannerList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself, so a page matches its key only by
		// identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// final so the click listener below can capture it; each page's listener opens the banner
		// that page was built for.
		final BannerVo banner = bannerList.get(position);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setContentDescription(banner.getTitle());
		ImageLoader.getInstance().displayImage(banner.getImageUrl(), imageView, options);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// putSerializable needs BannerVo to be Serializable.
				bundle.putSerializable("banner", banner);
				Intent intent = new Intent(context, CommonAnnouncementActivity.class);
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Nothing is cached here, so a page that scrolls back is rebuilt and its image requested
		// again, served from memory or disk cache when the options kept it there.
		container.removeView((View) object);
	}
}
