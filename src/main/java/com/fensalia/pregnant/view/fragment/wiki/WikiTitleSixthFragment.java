/*
 * Shows six wiki articles in one block: the first as an image with its title, the next five as
 * text rows of title, source and date, each opening the detail screen for its own article. The
 * constructor stores the list, the size value and the category id and sets up the image loader
 * options. findViews looks up six tappable areas and fifteen text views, then fills them at once
 * through assignment, while bindViews attaches one click handler per area. Area relative0N and row
 * text0(N-1) both read list index N-1, so the list must hold at least six entries.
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

public class WikiTitleSixthFragment extends BaseFragment {

	/**
	 * Articles in display order: index 0 feeds the image block, indices 1 to 5 feed the five text
	 * rows.
	 */
	private List<WikiVo> list;
	private ImageView image;
	private TextView imageText;
	private View relative01;
	private View relative02;
	private View relative03;
	private View relative04;
	private View relative05;
	private View relative06;
	
	private TextView text01;
	private TextView source01;
	private TextView date01;
	private TextView text02;
	private TextView source02;
	private TextView date02;
	private TextView text03;
	private TextView source03;
	private TextView date03;
	private TextView text04;
	private TextView source04;
	private TextView date04;
	private TextView text05;
	private TextView source05;
	private TextView date05;
	/**
	 * Groups each row's title, source and date views so assignment can fill the rows in a loop by
	 * position.
	 */
	private List<WikiTitleVo> titlelist;

	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private int size;
	private String categoryId;

	/**
	 * Used when the framework re-creates the fragment; list stays null, so assignment and
	 * bindViews both return early and nothing is filled or clickable.
	 */
	public WikiTitleSixthFragment(){}
	
	@SuppressLint("ValidFragment")
	public WikiTitleSixthFragment(List<WikiVo> list, int size, String categoryId) {
		this.list = list;
		this.size = size;
		this.categoryId = categoryId;
		this.imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	@Override
	public void findViews(View fragmentView) {
		relative01 = fragmentView.findViewById(R.id.wiki_sixth_relative_01);
		image = (ImageView)fragmentView.findViewById(R.id.wiki_sixth_image);
		imageText = (TextView)fragmentView.findViewById(R.id.wiki_sixth_imagetext);
		
		relative02 = fragmentView.findViewById(R.id.wiki_sixth_relative_02);
		text01 = (TextView)fragmentView.findViewById(R.id.wiki_title_sixth_text_01);
		source01 = (TextView)fragmentView.findViewById(R.id.wiki_title_sixth_source_01);
		date01 = (TextView)fragmentView.findViewById(R.id.wiki_title_sixth_date_01);
		
		relative03 = fragmentView.findViewById(R.id.wiki_title_sixth_relative_03);
		text02 = (TextView)fragmentView.findViewById(R.id.wiki_title_sixth_text_02);
		source02 = (TextView)fragmentView.findViewById(R.id.wiki_title_sixth_source_02);
		date02 = (TextView)fragmentView.findViewById(R.id.wiki_title_sixth_date_02);
		
		relative04 = fragmentView.findViewById(R.id.wiki_title_sixth_relative_04);
		text03 = (TextView)fragmentView.findViewById(R.id.wiki_title_sixth_text_03);
		source03 = (TextView)fragmentView.findViewById(R.id.wiki_title_sixth_source_03);
		date03 = (TextView)fragmentView.findViewById(R.id.wiki_title_sixth_date_03);
		
		relative05 = fragmentView.findViewById(R.id.wiki_title_sixth_relative_05);
		text04 = (TextView)fragmentView.findViewById(R.id.wiki_title_sixth_text_04);
		source04 = (TextView)fragmentView.findViewById(R.id.wiki_title_sixth_source_04);
		date04 = (TextView)fragmentView.findViewById(R.id.wiki_title_sixth_date_04);
		
		relative06 = fragmentView.findViewById(R.id.wiki_title_sixth_relative_06);
		text05 = (TextView)fragmentView.findViewById(R.id.wiki_title_sixth_text_05);
		source05 = (TextView)fragmentView.findViewById(R.id.wiki_title_sixth_source_05);
		date05 = (TextView)fragmentView.findViewById(R.id.wiki_title_sixth_date_05);
		
		// Recreated just before assignment appends its five rows, so a second findViews call on
		// the same instance starts from an empty list instead of ten entries.
		titlelist = new ArrayList<WikiTitleVo>();
		// Runs here rather than in bindViews, so the views are filled as soon as they are found;
		// with a non-null list it also needs imageLoader and options from the three-argument
		// constructor.
		assignment();
	}

	@Override
	public void bindViews() {
		// Without a list no listener is attached, so all six areas ignore taps.
		if (list == null) {
			return;
		}
		// relative01 wraps the image block and opens the article at index 0, the same entry
		// assignment shows there.
		relative01.setOnClickListener(new View.OnClickListener() {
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
		
		// relative02 to relative06 open indices 1 to 5, matching rows text01 to text05; each
		// handler reads the list when tapped, not when attached.
		relative02.setOnClickListener(new View.OnClickListener() {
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
		
		relative03.setOnClickListener(new View.OnClickListener() {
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
		
		relative04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),WikiDetailActivity.class);
		    	Bundle bundle = new Bundle();
		    	bundle.putString("articleId", list.get(3).getArticalId());
		    	bundle.putInt("size", size);
		    	bundle.putString("categoryId", categoryId);
		    	bundle.putString("allWikiList","allWikiList");
		    	intent.putExtra("bundle",bundle);
		    	startActivity(intent);
			}
		});
		
		relative05.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),WikiDetailActivity.class);
		    	Bundle bundle = new Bundle();
		    	bundle.putString("articleId", list.get(4).getArticalId());
		    	bundle.putInt("size", size);
		    	bundle.putString("categoryId", categoryId);
		    	bundle.putString("allWikiList","allWikiList");
		    	intent.putExtra("bundle",bundle);
		    	startActivity(intent);
			}
		});
		
		relative06.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),WikiDetailActivity.class);
		    	Bundle bundle = new Bundle();
		    	bundle.putString("articleId", list.get(5).getArticalId());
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
		View v = inflater.inflate(R.layout.common_wiki_title_sixth_fragment_layout, container,false);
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
	 * Fills the image block from entry 0 and the five text rows from entries 1 to 5; titlelist
	 * must be empty on entry, since rows are matched to entries by their loop position.
	 */
	private void assignment() {
		if (list == null) {
			return;
		}
		imageLoader.displayImage(list.get(0).getImageUrl(), image, options);
		imageText.setText(list.get(0).getTitle());
		
		titlelist.add(new WikiTitleVo(text01, source01, date01));
		titlelist.add(new WikiTitleVo(text02, source02, date02));
		titlelist.add(new WikiTitleVo(text03, source03, date03));
		titlelist.add(new WikiTitleVo(text04, source04, date04));
		titlelist.add(new WikiTitleVo(text05, source05, date05));
		// Row i shows entry i+1: for example i = 0 fills text01, source01 and date01 from
		// list.get(1), and i = 4 fills the fifth row from list.get(5).
		for (int i = 0; i < titlelist.size(); i++) {
			titlelist.get(i).getView().setText(list.get(i+1).getTitle());
			// A missing source name and the literal string "null" both show as an empty source, so
			// a serialized null never appears as text.
			if (list.get(i + 1).getSourceName()==null||list.get(i + 1).getSourceName().equals("null")) {
				titlelist.get(i).getView2().setText("");
			}else {
				titlelist.get(i).getView2().setText(list.get(i+1).getSourceName());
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
