/*
 * Backs a list of saved wiki entries where each row shows a title, content and a remote image, and
 * lets the user tick rows while editing. The list field decides what getView draws, and selectList
 * collects the ticked entries. setCanEdit switches between browse mode, where the arrow shows, and
 * edit mode, where the toggle shows, and it clears the selection each time. Callers read the
 * choices through getSelectList, and must call notifyDataSetChanged themselves after setList or
 * appendList, since neither one does.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.FavoriteWikiVo;

import java.util.ArrayList;
import java.util.List;

public class SelfFavoriteWikiAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader imageDownloader;
	private DisplayImageOptions options;
	/**
	 * Entries the user has ticked in edit mode. Membership is decided by the entries' equals, and
	 * a row is drawn checked when its entry is in here.
	 */
	private List<FavoriteWikiVo> selectList;
	private List<FavoriteWikiVo> list;
	private boolean isCanEdit;

	public SelfFavoriteWikiAdapter(Context context) {
		this.context = context;
		this.imageDownloader = ImageLoader.getInstance();
		selectList = new ArrayList<FavoriteWikiVo>();
		this.list = new ArrayList<FavoriteWikiVo>();
		initImageOptions();
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem and getView index the list directly and
		// need it to be non-null.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.self_favorite_wiki_listview_item, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.favorite_wiki_tile);
		TextView content = (TextView) convertView.findViewById(R.id.favorite_wiki_content);
		ImageView image = (ImageView) convertView.findViewById(R.id.self_favorite_wiki_image);
		View arrow = convertView.findViewById(R.id.favarite_enter);
		ToggleButton select = (ToggleButton) convertView.findViewById(R.id.select);
		title.setText(getList().get(position).getTitle());
		content.setText(getList().get(position).getContent());
		imageDownloader.displayImage(getList().get(position).getImageUrl(), image, options);
		if (isCanEdit()) {
			arrow.setVisibility(View.INVISIBLE);
			select.setVisibility(View.VISIBLE);
			// The tag carries this row's entry so the listener below knows which entry to add or
			// remove, even after the view is reused for another position.
			select.setTag(getItem(position));
		} else {
			arrow.setVisibility(View.VISIBLE);
			select.setVisibility(View.INVISIBLE);
		}
		// Detaching the listener first means the setChecked calls below, which only restore the
		// saved state on a reused view, cannot add or remove entries in selectList.
		select.setOnCheckedChangeListener(null);
		if (selectList.contains(getList().get(position)))
			select.setChecked(true);
		else
			select.setChecked(false);
		select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The contains check stops one entry from being added twice, and unchecking
				// removes the entry.
				if (isChecked && !selectList.contains(buttonView.getTag())) {
					selectList.add((FavoriteWikiVo)buttonView.getTag());
				} else {
					selectList.remove((FavoriteWikiVo)buttonView.getTag());
				}
			}
		});
		return convertView;
	}

	public List<FavoriteWikiVo> getList() {
		return list;
	}

	public void setList(List<FavoriteWikiVo> list) {
		this.list = list;
	}
	
	private void initImageOptions() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
	}
	public boolean isCanEdit() {
		return isCanEdit;
	}
	public void setCanEdit(boolean isCanEdit) {
		this.isCanEdit = isCanEdit;
		// Entering or leaving edit mode drops every tick and redraws all rows so the arrow or the
		// toggle swaps in.
		selectList.clear();
		notifyDataSetChanged();
	}
	
	public void appendList(List<FavoriteWikiVo> appendData) {
		if (getList() == null) {
			// With no list yet, the given list is adopted by reference, so later appends add to
			// the caller's own list.
			setList(appendData);
		} else {
			getList().addAll(appendData);
		}
	}

	public List<FavoriteWikiVo> getSelectList() {
		return selectList;
	}
	
	public void setSelectList(List<FavoriteWikiVo> selectList) {
		this.selectList = selectList;
	}
}
