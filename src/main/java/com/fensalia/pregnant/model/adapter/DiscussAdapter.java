/*
 * Shows the user's own comments, one row per DiscussVo, with avatar, nickname, relative time,
 * comment text and the title of the article commented on. Rows reuse convertView when given one,
 * but look up their child views again each time. The relative time comes from
 * BaseActivity.showTime, so the context passed to the constructor must be a BaseActivity.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.DiscussVo;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.elvenor.widget.imageview.customer.core.CustomShapeImageView;

import java.util.List;

/**
 * 我的评论
 *
 */
public class DiscussAdapter extends BaseAdapter {

	private Context context;
	private List<DiscussVo> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	
	public List<DiscussVo> getList() {
		return list;
	}
	
	public void setList(List<DiscussVo> list) {
		this.list = list;
	}
	
	public DiscussAdapter(Context context , List<DiscussVo> list) {
		this.context = context;
		this.list = list;
		this.imageLoader = ImageLoader.getInstance();
		
		initImageOptions();
	}
	
	private void initImageOptions(){
		// The not-logged-in icon is shown while loading, on failure and for an empty address.
		// Images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.drawable.user_center_not_login_icon)
		.showImageOnFail(R.drawable.user_center_not_login_icon)
		.showImageForEmptyUri(R.drawable.user_center_not_login_icon)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.displayer(new SimpleBitmapDisplayer())
		.handler(new Handler())
		.build();
	}
	
	@Override
	public int getCount() {
		
		return list==null?0:list.size();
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
		DiscussVo discussVo = (DiscussVo) getItem(position);
		// Reusing convertView is fine here because every field below is set on both branches, so
		// no text from a previous row remains.
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.discuss_list_item, null);
		}
		CustomShapeImageView discussHead = (CustomShapeImageView) convertView.findViewById(R.id.self_dicuss_item_user_head);
		TextView nickName = (TextView) convertView.findViewById(R.id.nick_name);
		TextView discussTime = (TextView) convertView.findViewById(R.id.discuss_time);
		TextView discussContent = (TextView) convertView.findViewById(R.id.discuss_content);
		TextView articleTitle = (TextView) convertView.findViewById(R.id.article_title);
		
		//用户头像
		imageLoader.displayImage(discussVo.getPortraitUrl(), discussHead, options, new SimpleImageLoadingListener());
		
		//用户昵称
		if(discussVo.getNickName() != null && !discussVo.getNickName().equals("null")) {
			nickName.setText(""+discussVo.getNickName());
		}else{
			nickName.setText("");
		}
		//评论时间
		if(discussVo.getCreateTime() != null && !discussVo.getCreateTime().equals("null")) {
			discussTime.setText(((BaseActivity)context).showTime(discussVo.getCreateTime().getTime()));
		}else{
			discussTime.setText("");
		}
		//评论内容
		if(discussVo.getContent() != null && !discussVo.getContent().equals("null")) {
			discussContent.setText(""+discussVo.getContent());
		}else{
			discussContent.setText("");
		}
		//文章标题
		if(discussVo.getTitle() != null && !discussVo.getTitle().equals("null")) {
			// The article title is shown after the fixed prefix "[原文 ]".
			articleTitle.setText("[原文 ]"+discussVo.getTitle());
		}else{
			articleTitle.setText("");
		}
		
		return convertView;
	}
	
}
