/*
 * Lists chat search results, inflating a fresh row for each ChatMyMessageVo with sender name,
 * avatar, content and a relative time. Rows the user sent take the name and avatar from the shared
 * preferences "member_name" and "member_head"; other rows show a fixed dietitian label and
 * drawable. The time string is parsed from the message and turned into minutes ago, hours ago or a
 * plain date by showTime.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.em.ChatType;
import com.fensalia.pregnant.model.vo.ChatMyMessageVo;
import com.fensalia.pregnant.view.issue.IssueSubmitActivity;
import com.elvenor.widget.imageview.customer.core.CustomShapeImageView;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.PreferenceKit;

import java.util.Date;
import java.util.List;

public class ChatSearchAdapter extends BaseAdapter {
	private Context context;
	private List<ChatMyMessageVo> data;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	
	public ChatSearchAdapter(Context context,List<ChatMyMessageVo> data){
		this.context = context;
		this.data = data;
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}
	
	@Override
	public int getCount() {
		return data==null?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMyMessageVo vo = data.get(position);
		View view = View.inflate(context, R.layout.chat_result_item, null);
		TextView who = (TextView) view.findViewById(R.id.chat_search_result_who);
		TextView content = (TextView) view.findViewById(R.id.chat_search_result_content);
		TextView time = (TextView) view.findViewById(R.id.chat_search_result_item_time);
		CustomShapeImageView head = (CustomShapeImageView) view.findViewById(R.id.search_result_item_head);
		//设置内容
		if(vo.getType() == ChatType.MESSAGE_TEXT)
			content.setText(vo.getContent());
		else//显示文章内容
			content.setText(vo.getArticleContent());
		//设置姓名头像
		if(vo.getSendOrReceive() == ChatType.FROM_SELF){//我说
			who.setText(PreferenceKit.getSharedPreference(context, "member_name", ""));
			String url = PreferenceKit.getSharedPreference(context, "member_head", "");
			imageLoader.displayImage(url, head, options);
		}else{
			who.setText("营养师");
			head.setImageResource(R.drawable.chat_dietitian_head);
		}
		// vo.getTime must match the pattern "yyyy-MM-dd HH:mm:ss". The parsed date's milliseconds
		// are what showTime measures against the current clock.
		Date date = DateKit.stringConvertDateByPattern(vo.getTime(), "yyyy-MM-dd HH:mm:ss");
		time.setText(showTime(date.getTime()));
		return view;
	}
	/**
	 * 格式化显示：
	 * 1小时以内显示几分钟前
	 * 1天以内显示几小时前
	 * 1天以上显示年月日
	 */
	private String showTime(long time){
		// A difference of zero or less, meaning now or the future, fails both range checks and
		// falls through to the date branch, the same as anything a day old or older. Example: 90
		// minutes ago gives 5,400,000 ms, which is past one hour but under a day, so hours is 1.
		long time_diff = System.currentTimeMillis() - time;
		String issueTime = "";
		// 1小时以内
		if (time_diff > 0 && time_diff < 60 * 60 * 1000) {
			issueTime = context.getString(R.string.common_minute_ago);
			// Minutes are whole minutes rounded down: 150,000 ms gives 2, and anything under
			// 60,000 ms gives 0, which shows common_now instead of a count.
			int min = (int) (time_diff % (60 * 60 * 1000) / (60 * 1000));
			
			issueTime = min ==0?context.getString(R.string.common_now):String.format(issueTime, min);
		}
		// 1天以内
		else if (time_diff > 0 && time_diff < 24 * 60 * 60 * 1000) {
			issueTime = context.getString(R.string.common_hour_ago);
			int hours = (int) (time_diff / (60 * 60 * 1000));
			issueTime = String.format(issueTime, hours);
		} else {// 1天以上
			issueTime = DateKit.dateConvertStringByPattern(new Date(time), "yyyy-MM-dd");
		}
		return issueTime;
	}
	/**
	 * 返回图标
	 * @param target
	 * @return
	 */
	private SpannableString convertToMsg(CharSequence target) {
		Drawable target_pic = null;
		// Looks up target in imagesName and takes the drawable at the same index in images,
		// wrapped by modulo when images is shorter. The drawable is scaled to 60% of its intrinsic
		// size, and the span covers the whole text so the string is drawn as that picture. If
		// several names match, the last one wins.
		for(int i = 0 ; i < IssueSubmitActivity.imagesName.length ; i++){
			if(target.equals(IssueSubmitActivity.imagesName[i])){
				target_pic = context.getResources().getDrawable(IssueSubmitActivity.images[i%IssueSubmitActivity.images.length]);
				target_pic.setBounds(0, 0, (int)(target_pic.getIntrinsicWidth()*0.6), (int)(target_pic.getIntrinsicHeight()*0.6));
			}
		}
		ImageSpan img_span = new ImageSpan(target_pic);
		SpannableString span_string = new SpannableString(target);
		span_string.setSpan(img_span, 0, target.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return span_string;
	}
	public List<ChatMyMessageVo> getData() {
		return data;
	}
	public void setData(List<ChatMyMessageVo> data) {
		this.data = data;
	}
	private void initImageOptions(){
		// Failed loads and empty avatar addresses show user_center_not_login_icon. Images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.user_center_not_login_icon)
		.showImageForEmptyUri(R.drawable.user_center_not_login_icon)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.displayer(new SimpleBitmapDisplayer())
		.handler(new Handler())
		.build();
	}
}
