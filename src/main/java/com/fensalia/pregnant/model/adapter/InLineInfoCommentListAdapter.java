/*
 * Backs a list of comments on a recommendation item, where each row shows the commenter's
 * portrait, nickname, comment text and a relative creation time. Rows come from a list of
 * CommentListVo that starts as null and is supplied through setList, so getCount reports zero
 * until then. getView reuses recycled rows and loads portraits through the shared ImageLoader,
 * using options built once in the constructor. showTime formats the time as minutes, hours or a
 * yyyy-MM-dd date, depending on how long ago the comment was made.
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
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.CommentListVo;
import com.elvenor.widget.imageview.customer.core.CustomShapeImageView;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.JavaKit;

import java.util.Date;
import java.util.List;

/**
 * @category 孕期推荐-评论 adpater
 */
public class InLineInfoCommentListAdapter extends BaseAdapter {
	// Attribute
	private Context context;
	private List<CommentListVo> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;// 配置图片加载属性

	public InLineInfoCommentListAdapter(Context context) {
		this.context = context;
		// getList returns this same field, which is still null here, so the adapter starts empty.
		// Data arrives through setList, after which callers call notifyDataSetChanged so the list
		// redraws.
		this.list = this.getList();
		this.imageLoader = ImageLoader.getInstance();
		// The options are built once here and shared by every row that getView loads.
		initImageOptions();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached to its list before any
		// data arrives.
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
		// A recycled row is reused when the list offers one, and the name, content and date texts
		// below are set on every call.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.inline_info_comment_details_item, null);
		}
		CustomShapeImageView dietitianHead = (CustomShapeImageView) convertView
				.findViewById(R.id.comment_dietitian_head);
		TextView dietitianName = (TextView) convertView
				.findViewById(R.id.comment_dietitian_name);
		TextView commentDate = (TextView) convertView
				.findViewById(R.id.comment_date);
		TextView commentContent = (TextView) convertView
				.findViewById(R.id.comment_content);
		// Only the literal string "null" switches to the bundled head_icon background. Any other
		// value, including an empty one, goes to the image loader as the URL.
		if (!JavaKit.isStringEmpty(list.get(position).getPortraitUrl())
				&& list.get(position).getPortraitUrl().equals("null")) {
			dietitianHead.setBackgroundResource(R.drawable.head_icon);
		} else {
			this.imageLoader.displayImage(list.get(position).getPortraitUrl(),
					dietitianHead, options);
		}
		dietitianName.setText(list.get(position).getNickName());
		commentContent.setText(list.get(position).getContent());
		// createTime is in epoch milliseconds, and showTime compares it with the device clock.
		commentDate.setText(showTime(list.get(position).getCreateTime()));
		return convertView;
	}

	public List<CommentListVo> getList() {
		return list;
	}

	public void setList(List<CommentListVo> list) {
		this.list = list;
	}

	/**
	 * 初始化图片加载属性
	 */
	private void initImageOptions() {
		/** 图片处理类 **/
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}

	/**
	 * 显示时间
	 * 
	 * @param time
	 * @return
	 */
	public String showTime(long time) {
		String showTime = "";
		// elapsed is how many milliseconds ago the time was; a time in the future gives a negative
		// value.
		long elapsed = System.currentTimeMillis() - time;
		// The date branch is reached when elapsed is zero or negative, exactly 3600000, or a day
		// or more. In that branch a time of 0 yields an empty string rather than a formatted date.
		if (elapsed > 0 && elapsed < 3600000) {
			// 显示分钟
			String issueTimeTip = context
					.getString(R.string.common_minute_ago);
			// Example: elapsed 150000 ms gives 150000 / 60000 = 2 whole minutes. The modulo
			// changes nothing here, because elapsed is already under an hour.
			int minute = (int) (elapsed % 3600000 / 60000);
			if (minute > 0) {
				showTime = String.format(issueTimeTip, minute);
			} else {
				// Under one whole minute, for example 30000 ms, minute truncates to 0 and the
				// just-now text is shown instead.
				showTime = context.getString(R.string.common_just_now);
			}
		} else if (elapsed > 3600000 && elapsed < 86400000) {
			// 显示小时
			String issueTimeTip = context.getString(R.string.common_hours_ago);
			// Hours are whole and truncated, so 7500000 ms gives 7500000 / 3600000 = 2.
			int hours = (int) (elapsed / 3600000);
			showTime = String.format(issueTimeTip, hours);
		} else {
			// 返回年-月-日
			showTime = time == 0 ? "" : DateKit.dateConvertStringByPattern(
					new Date(time), "yyyy-MM-dd");
		}
		return showTime;
	}
}
