/*
 * Builds chat rows from a list of ChatMyMessageVo. Messages the user sent get a right-side layout
 * with avatar, send-progress and resend controls; received ones get a left-side text layout or an
 * article layout with a picture. Taps are reported through CommonClickListner with a code: 0 to
 * resend, 1 to view an image. The list must be given with setData before add is called, because
 * add appends to it and then refreshes the list. Avatars and article pictures load through the
 * shared ImageLoader, using options built once in the constructor.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.em.ChatType;
import com.fensalia.pregnant.model.vo.ChatMyMessageVo;
import com.elvenor.widget.imageview.customer.core.CustomShapeImageView;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;

import java.util.Date;
import java.util.List;

public class ChatMyAdapter extends BaseAdapter{
	
	ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	List<ChatMyMessageVo> data;
	Context context;
	CommonClickListner clickListner;
	LayoutInflater inflater;
	
	public ChatMyAdapter(Context context){
		this.context = context;
		this.inflater=LayoutInflater.from(context);
		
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatMyMessageVo chat=(ChatMyMessageVo)getItem(position);
		// Each call makes a new ViewHolder and inflates a fresh layout without reusing
		// convertView. Every row's visibilities and listeners therefore start from the layout
		// defaults, not from an earlier row.
		final ViewHolder holder=new ViewHolder();
		View childView = null;
		if(chat.getSendOrReceive() == ChatType.FROM_SELF){//我说的话
			childView = inflater.inflate(R.layout.chat_right_message, null);
			holder.message = (TextView) childView.findViewById(R.id.chat_right_content);
			holder.time = (TextView) childView.findViewById(R.id.chat_right_text_time);
			holder.sendAgain=(ImageView)childView.findViewById(R.id.chat_send_again);
			holder.progressLayout=(LinearLayout)childView.findViewById(R.id.chat_loading);
			holder.myHead=(CustomShapeImageView)childView.findViewById(R.id.chat_right_text_head);
			
			holder.message.setText(chat.getContent());
			//加载头像（不能为空）
			String headUrl=PreferenceKit.getSharedPreference(context, "member_head", "");
			if(!JavaKit.isStringEmpty(headUrl)){
				imageLoader.displayImage(headUrl, holder.myHead,options);
			}
			
			// Resend passes code 0, the row position and the text currently shown in the message
			// view, not a value held by the message object.
			holder.sendAgain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(getClickListner()!=null)
						clickListner.onClick(0,position,holder.message.getText().toString());
				}
			});
			
			// Only the offline status makes the resend icon visible. Sending shows the progress
			// layout, and any other status hides it. In the sending case the resend icon stays as
			// the layout defines it.
			if(chat.getSendStatus()==ChatType.SEND_SENDING){
				holder.progressLayout.setVisibility(View.VISIBLE);
			}
			else if(chat.getSendStatus()==ChatType.SEND_OFFLINE){
				holder.progressLayout.setVisibility(View.GONE);
				holder.sendAgain.setVisibility(View.VISIBLE);
			}
			else{
				holder.progressLayout.setVisibility(View.GONE);
			}
		}else{//我接收到的话
			// Any received type other than MESSAGE_TEXT is drawn as an article. In that layout
			// holder.message and progressLayout are never looked up.
			if(chat.getType()==ChatType.MESSAGE_TEXT){
				childView = inflater.inflate(R.layout.chat_left_message, null);
				holder.time = (TextView) childView.findViewById(R.id.chat_left_text_time);
				holder.message = (TextView) childView.findViewById(R.id.chat_left_text_message);
				holder.message.setText(chat.getContent());
				holder.progressLayout = (LinearLayout)childView.findViewById(R.id.chat_loading);
			}
			else{//代表发了个链接
				childView= inflater.inflate(R.layout.chat_left_article, null);
				holder.articleImg=(ImageView)childView.findViewById(R.id.chat_left_article_img);
				holder.time = (TextView) childView.findViewById(R.id.chat_left_text_time);
				if(!JavaKit.isStringEmpty(chat.getArticleImg())){
					imageLoader.displayImage(chat.getArticleImg(), holder.articleImg, options);
					// A tap on the picture asks for the image browser (code 1) with its address.
					final String articleImg = chat.getArticleImg();
					holder.articleImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(getClickListner()!=null)
								clickListner.onClick(1,position,articleImg);
						}
					});
				}
			}
			
			//显示小点点：如果是显示栏第一条，则显示小点点
			holder.dot = (TextView) childView.findViewById(R.id.chat_dot);
			if(position == 0){
				holder.dot.setVisibility(View.VISIBLE);
			}else{
				holder.dot.setVisibility(View.GONE);
			}
		}
		
		//显示对话时间
		if((chat.getCreateTime()+"").length()>10)
			holder.time.setText(DateKit.dateConvertStringByPattern(new Date(chat.getCreateTime()), "yyyy-MM-dd HH:mm"));
		else
			holder.time.setText(DateKit.dateConvertStringByPattern(new Date(chat.getCreateTime()*1000L), "yyyy-MM-dd HH:mm"));
		return childView;
	}

	public void add(ChatMyMessageVo message){
		// notifyDataSetChanged after the append makes the attached list view redraw and show the
		// new message.
		getData().add(message);
		//更新
		notifyDataSetChanged();
	}
	
	public List<ChatMyMessageVo> getData() {
		return data;
	}

	public void setData(List<ChatMyMessageVo> data) {
		this.data = data;
	}

	/**
	 * Each layout fills only some of these fields: article rows, for example, set articleImg and
	 * time but leave message null.
	 */
	class ViewHolder{
		CustomShapeImageView myHead;
		TextView message;
		TextView time;
		TextView dot;
		ImageView sendAgain;
		LinearLayout progressLayout;
		ImageView articleImg;
	}
	
	public CommonClickListner getClickListner() {
		return clickListner;
	}

	public void setClickListner(CommonClickListner clickListner) {
		this.clickListner = clickListner;
	}

	private void initImageOptions(){
		// Failed loads and empty addresses show personal_information_icon. Images are cached in
		// memory and on disk, and the Handler is bound to the thread that built the adapter.
		options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.personal_information_icon)
		.showImageForEmptyUri(R.drawable.personal_information_icon)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.displayer(new SimpleBitmapDisplayer())
		.handler(new Handler())
		.build();
	}
	
	/**
	 * 用于实现通讯
	 *
	 */
	public interface CommonClickListner{
		/**
		 * 
		 * @param code 0:重发该消息 1:查看图片
		 * @param position
		 * @param content 内容
		 */
		public void onClick(int code,int position,String content);
	}
}
