/*
 * Shows one wiki article as an image with its title and opens the detail screen for that article
 * when the block is tapped. The three-argument constructor stores the article list, the size value
 * and the category id, and prepares the shared image loader and its options. findViews looks up
 * the three widgets, and bindViews, which needs those widgets, fills them from the first list
 * entry and attaches the click handler.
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
import com.fensalia.pregnant.model.vo.WikiVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.wiki.WikiDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class WikiTitleSingleFragment extends BaseFragment{

	private List<WikiVo> list;
	private RelativeLayout singleRelative; 
	private ImageView image;
	private TextView text;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private int size;
	private String categoryId;

	/**
	 * Used when the framework re-creates the fragment; list, imageLoader and options then stay
	 * null, so bindViews stops at its null check.
	 */
	public WikiTitleSingleFragment(){}
	
	@SuppressLint("ValidFragment")
	public WikiTitleSingleFragment(List<WikiVo> list, int size, String categoryId) {
		this.list = list;
		this.categoryId = categoryId;
		this.size = size;
		this.imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}
	
	
	@Override
	public void findViews(View fragmentView) {
		singleRelative = (RelativeLayout)fragmentView.findViewById(R.id.wiki_single_title_relative);
		image = (ImageView)fragmentView.findViewById(R.id.wiki_title_single_image);
		text = (TextView)fragmentView.findViewById(R.id.wiki_title_single_text);
	}

	@Override
	public void bindViews() {
		if (list == null) {
			return;
		}
		// Only element 0 is read, so the list must hold at least one entry; an empty list throws
		// here.
		imageLoader.displayImage(list.get(0).getImageUrl(), image, options);
		text.setText(list.get(0).getTitle());
		singleRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),WikiDetailActivity.class);
		    	Bundle bundle = new Bundle();
		    	bundle.putString("articleId", list.get(0).getArticalId());
		    	bundle.putInt("size", size);
		    	bundle.putString("categoryId", categoryId);
		    	// The values travel inside a nested Bundle stored under the extra key "bundle",
		    	// not as top-level extras; this last entry uses its own key as its value.
		    	bundle.putString("allWikiList","allWikiList");
		    	intent.putExtra("bundle",bundle);
		    	startActivity(intent);
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(R.layout.common_wiki_titlte_fragment_single_layout, container,false);
		return initView(v);
	}

	/**
	 * Caches each image in memory and on disk and stretches it to the view's exact size; new
	 * Handler() binds to the Looper of the thread that constructs the fragment.
	 */
	private void initImageOptions(){
		options  = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new SimpleBitmapDisplayer())
				.handler(new Handler()).build();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//umeng
		MobclickAgent.onPageEnd(LogTools.getObjectName(this) + "");
	}

	@Override
	public void onResume() {
		super.onResume();
		//umeng
		MobclickAgent.onPageStart(LogTools.getObjectName(this) + "");
	}
}
