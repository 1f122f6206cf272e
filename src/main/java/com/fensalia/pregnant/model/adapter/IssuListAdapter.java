/*
 * Turns a list of IssueVo questions into rows showing the title, the asker's nickname, the answer
 * count, the praise count, the creation time and two portraits (asker and dietitian). The list can
 * be given at construction, replaced with setList, or extended page by page with appendList.
 * Relative times come from the hosting activity's showTime, so the Context passed in must be a
 * BaseActivity. Portraits load through the shared ImageLoader with cache options built once in the
 * constructor.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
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
import com.fensalia.pregnant.controller.IssueController;
import com.fensalia.pregnant.model.vo.IssueVo;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.elvenor.widget.imageview.customer.core.CustomShapeImageView;

import java.util.List;

/**
 * 提问列表适配器
 * 
 */
public class IssuListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * appendList adds into this very list object, so the list handed to the constructor or to
	 * setList grows with each page.
	 */
	private List<IssueVo> list;
	private ImageLoader imaeLoader;// 配置加载实例
	private DisplayImageOptions options;// 配置图片加载属性
	private IssueController issueController;
	
	public List<IssueVo> getList() {
		return list;
	}
	public void setList(List<IssueVo> list) {
		this.list = list;
	}
	
	public IssuListAdapter(Context context,List<IssueVo> list) {
		this.context = context;
		this.list = list;
		this.issueController = new IssueController(context);
		this.imaeLoader = ImageLoader.getInstance();
		initImageOptions();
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
		final IssueVo issueVo = list.get(position);
		// A recycled row is reused when one is offered, so every text below is set again on each
		// call.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.issue_list_item, null);
		}
		CustomShapeImageView issueItemDietitianHead = (CustomShapeImageView) convertView.findViewById(R.id.issue_item_dietitian_head);
		CustomShapeImageView selfIssueItemUserHead = (CustomShapeImageView) convertView.findViewById(R.id.self_issue_item_user_head);
		TextView praiseView = (TextView) convertView.findViewById(R.id.issue_list_item_heat_number);
		TextView answerNumber   = (TextView) convertView.findViewById(R.id.issue_item_dietitian_number);
		TextView userName = (TextView) convertView.findViewById(R.id.issue_item_user_name);
		TextView title = (TextView) convertView.findViewById(R.id.issue_list_item_title);
		TextView timeView = (TextView) convertView.findViewById(R.id.issue_list_item_time);
		
		// The empty-string prefix turns the count into text, because setText with an int would be
		// read as a string resource id.
		answerNumber.setText(""+issueVo.getAnswerCount());
		// A null nickname and the literal text "null" both produce an empty name. The else branch
		// also clears a name left over on a recycled row.
		if (issueVo.getNickName()!=null && !issueVo.getNickName().equals("null")) {
			userName.setText(issueVo.getNickName());
		}else{
			userName.setText("");
		}
		
		title.setText(issueVo.getTitle());
		// The context cast requires a BaseActivity host, and getCreatTime must be non-null or this
		// line throws.
		timeView.setText(((BaseActivity)context).showTime(issueVo.getCreatTime().getTime()));
		praiseView.setText(""+issueVo.getPraiseCount());
		// Both portraits share the same cached options, and the plain listener adds no callbacks
		// of its own.
		imaeLoader.displayImage(issueVo.getMemberPortraitUrl(), selfIssueItemUserHead, options,new SimpleImageLoadingListener());
		imaeLoader.displayImage(issueVo.getDietitianPortraitUrl(), issueItemDietitianHead, options,new SimpleImageLoadingListener());
		
		praiseView.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			}
		});
		
		return convertView;
	}
	
	/**
	 * 初始化image配置属性
	 */
	private void initImageOptions(){
		// EXACTLY_STRETCHED scales the bitmap to the target view's size. The Handler is bound to
		// the thread that builds these options, which here is whichever thread constructs the
		// adapter.
		options = new  DisplayImageOptions.Builder()
										 .cacheInMemory(true)//内存缓存
										 .cacheOnDisk(true)//磁盘缓存
										 .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
										 .displayer(new SimpleBitmapDisplayer())
										 .handler(new Handler())
										 .build();
	}
	
	/**
	 * 添加集合
	 * @param appendData
	 */
	public void appendList(List<IssueVo> appendData) {
		// When no list exists yet, the new page becomes the list itself; otherwise its items are
		// appended in order after the current ones. Nothing here notifies the view, so callers
		// follow this call with notifyDataSetChanged.
		if (getList() == null) {
			setList(appendData);
		} else {
			getList().addAll(appendData);
		}
	}
		
}
