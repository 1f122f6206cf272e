/*
 * Shows three wiki articles: the first as an image with its title, the next two as text rows of
 * title, source and date, each area opening the detail screen for its article. The constructor
 * stores the list, the size value and the category id and sets up the image loader options.
 * findViews looks up the widgets and fills them at once through assignment, and bindViews then
 * attaches the three click handlers. The list must hold at least three entries, since indices 0 to
 * 2 are read.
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

public class WikiTitleThirdFragment extends BaseFragment {

	/**
	 * Articles in display order: index 0 feeds the image block behind relative, indices 1 and 2
	 * feed the two text rows.
	 */
	private List<WikiVo> list;
	private ImageView image;
	private TextView imageText;
	private View relative;
	private View relative01;
	private View relative02;
	private List<WikiTitleVo> titlelist;

	private TextView title01;
	private TextView title02;
	private TextView source01;
	private TextView source02;
	private TextView date01;
	private TextView date02;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private int size;
	private String categoryId;

	/**
	 * Used when the framework re-creates the fragment; list stays null, so assignment and
	 * bindViews both return early.
	 */
	public WikiTitleThirdFragment(){}
	
	@SuppressLint("ValidFragment")
	public WikiTitleThirdFragment(List<WikiVo> list, int size, String categoryId) {
		this.list = list;
		this.size = size;
		this.categoryId = categoryId;
		this.imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	@Override
	public void findViews(View fragmentView) {
		relative = fragmentView.findViewById(R.id.third_relative);
		relative01 = fragmentView.findViewById(R.id.third_relative_01);
		relative02 = fragmentView.findViewById(R.id.third_relative_02);
		image = (ImageView) fragmentView.findViewById(R.id.wiki_title_third_image);
		imageText = (TextView) fragmentView.findViewById(R.id.wiki_title_third_imagetext);
		title01 = (TextView) fragmentView.findViewById(R.id.wiki_title_third_title01);
		source01 = (TextView) fragmentView.findViewById(R.id.wiki_title_third_source01);
		date01 = (TextView) fragmentView.findViewById(R.id.wiki_title_third_date01);
		title02 = (TextView) fragmentView.findViewById(R.id.wiki_title_third_title02);
		source02 = (TextView) fragmentView.findViewById(R.id.wiki_title_third_source02);
		date02 = (TextView) fragmentView.findViewById(R.id.wiki_title_third_date02);
		// Recreated before assignment adds its two rows, so a repeated findViews call does not
		// leave four entries behind.
		titlelist = new ArrayList<WikiTitleVo>();
		// Fills the views right after lookup; with a non-null list it depends on imageLoader and
		// options from the three-argument constructor.
		assignment();
	}

	@Override
	public void bindViews() {
		if (list == null) {
			return;
		}
		// relative opens index 0, relative01 index 1 and relative02 index 2, matching what
		// assignment shows in each area; the list is read when tapped.
		relative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),WikiDetailActivity.class);
		    	Bundle bundle = new Bundle();
		    	bundle.putString("articleId", list.get(0).getArticalId());
		    	bundle.putInt("size", size);
		    	bundle.putString("categoryId", categoryId);
		    	bundle.putString("allWikiList","allWikiList");
		    	intent.putExtra("bundle",bundle);
		    	startActivity(intent);
			}
		});
		relative01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),WikiDetailActivity.class);
		    	Bundle bundle = new Bundle();
		    	bundle.putString("articleId", list.get(1).getArticalId());
		    	bundle.putInt("size", size);
		    	bundle.putString("categoryId", categoryId);
		    	bundle.putString("allWikiList","allWikiList");
		    	intent.putExtra("bundle",bundle);
		    	startActivity(intent);
			}
		});
		relative02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),WikiDetailActivity.class);
		    	Bundle bundle = new Bundle();
		    	bundle.putString("articleId", list.get(2).getArticalId());
		    	bundle.putInt("size", size);
		    	bundle.putString("categoryId", categoryId);
		    	bundle.putString("allWikiList","allWikiList");
		    	intent.putExtra("bundle",bundle);
		    	startActivity(intent);
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(R.layout.common_wiki_title_third_fragment_layout, container,false);
		return initView(v);
	}

	private void initImageOptions(){
		options  = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new SimpleBitmapDisplayer())
				.handler(new Handler()).build();
	}
	
	/**
	 * Fills the image block from entry 0 and the two text rows from entries 1 and 2 by loop
	 * position, so titlelist must be empty on entry.
	 */
	private void assignment() {
		if (list == null) {
			return;
		}
		
		imageLoader.displayImage(list.get(0).getImageUrl(), image, options);
		imageText.setText(list.get(0).getTitle());
		
		titlelist.add(new WikiTitleVo(title01, source01, date01));
		titlelist.add(new WikiTitleVo(title02, source02, date02));
		// Row i shows entry i+1: i = 0 fills title01, source01 and date01 from list.get(1), and i
		// = 1 fills the second row from list.get(2).
		for (int i = 0; i < titlelist.size(); i++) {
			titlelist.get(i).getView().setText(list.get(i+1).getTitle());
			// Only a source that is neither null nor the literal string "null" is shown; both of
			// those cases leave the source empty.
			if (list.get(i + 1).getSourceName()!= null&&!list.get(i + 1).getSourceName().equals("null")) {
				titlelist.get(i).getView2().setText(list.get(i+1).getSourceName());
			}else {
				titlelist.get(i).getView2().setText("");
			}
			// The publish time goes to DateKit together with the pattern "yyyy-MM-dd" to produce
			// the date column.
			titlelist.get(i).getView3().setText(DateKit.dateConvertStringByPattern(list.get(i+1).getPublishTime(), "yyyy-MM-dd"));
		}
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
