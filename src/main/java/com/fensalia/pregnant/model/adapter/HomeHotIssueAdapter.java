/*
 * Lists issue rows in the shared home_hot_item layout, showing each title, its reply count and its
 * creation date as yyyy-MM-dd, with the image slot left blank. Rows arrive only through setList.
 * The list starts null, so the row count is zero until then.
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
import com.fensalia.pregnant.model.vo.IssueVo;
import com.garsatec.kit.box.DateKit;

import java.util.List;

public class HomeHotIssueAdapter extends BaseAdapter{
	private Context context;
	private String type;
	private List<IssueVo> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public HomeHotIssueAdapter(Context context) {
		super();
		this.context = context;
		// Reads the field's own still-null value back into it, so list and type remain null after
		// construction until their setters run.
		this.list = getList();
		this.type = getType();
		this.imageLoader = ImageLoader.getInstance();
		// The new Handler() inside binds to the calling thread's Looper, so the adapter must be
		// built on a thread that has one, normally the main thread.
		initImageOptions();
	}
	@Override
	public int getCount() {
		// Null-safe, while getItem and getView index the list directly and so need setList to have
		// been called.
		return (list==null?0:list.size());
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
			convertView = View.inflate(context, R.layout.home_hot_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.home_hot_item_image);
		TextView title = (TextView) convertView.findViewById(R.id.home_hot_item_title);
		TextView date = (TextView) convertView.findViewById(R.id.home_hot_item_date);
		TextView count = (TextView) convertView.findViewById(R.id.home_hot_item_count);
		// INVISIBLE rather than GONE keeps the image's space in the row layout.
		image.setVisibility(View.INVISIBLE);
		// The count is joined to the suffix by string concatenation, so a reply count of 12 shows
		// as 12回复.
		count.setText(getList().get(position).getReplyCount()+"回复");
		title.setText(getList().get(position).getTitle());
		// The creation time is formatted to a plain day, so rows carry no time of day.
		date.setText(DateKit.dateConvertStringByPattern(getList().get(position).getCreatTime(), "yyyy-MM-dd"));
		return convertView;
	}

	private void initImageOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_center_not_login_icon)
				.showImageOnFail(R.drawable.user_center_not_login_icon)
				.showImageOnFail(R.drawable.user_center_not_login_icon)
				.showImageForEmptyUri(R.drawable.user_center_not_login_icon)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new SimpleBitmapDisplayer()) // default
				.handler(new Handler())
				.build();
	}
	public List<IssueVo> getList() {
		return list;
	}
	public void setList(List<IssueVo> list) {
		this.list = list;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
