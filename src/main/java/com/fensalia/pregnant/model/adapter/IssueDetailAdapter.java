/*
 * Builds one row per DetailAnswerVo in a question's answers: dietitian portrait, name plus
 * qualification, answer text, answer time, a best-answer badge, a nested list of follow-up
 * questions and a grid of attached images. Each getView call inflates a fresh row and creates new
 * nested adapters for that answer, so nothing carries over between positions. Tapping the portrait
 * opens DietitianInfoActivity with the dietitian id. Tapping a grid image opens
 * CommonImageBrowserActivity with all of that answer's image URLs and the tapped index. The
 * Context must be a BaseActivity, because its showTime formats the answer time.
 */
package com.fensalia.pregnant.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.em.IssueType;
import com.fensalia.pregnant.model.vo.DetailAnswerVo;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.common.CommonImageBrowserActivity;
import com.fensalia.pregnant.view.dietitian.DietitianInfoActivity;
import com.elvenor.widget.abslistview.NoScrollGridView;
import com.elvenor.widget.imageview.customer.core.CustomShapeImageView;
import com.garsatec.kit.box.ViewKit;

import java.util.List;

public class IssueDetailAdapter extends BaseAdapter {

	private List<DetailAnswerVo> data;

	private Context context;

	private ImageLoader imaeLoader;// 配置加载实例
	private DisplayImageOptions options;// 配置图片加载属性
	
	public IssueDetailAdapter(Context context, List<DetailAnswerVo> data) {
		this.context = context;
		this.data = data;
		
		this.imaeLoader = ImageLoader.getInstance();
		this.initImageOptions();
		
		
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DetailAnswerVo detailAnswerVo = data.get(position);
		// convertView is ignored, hence the ViewHolder lint suppression. Each row's nested
		// adapters and click listeners therefore belong only to the answer at this position.
		View itemView = View.inflate(context, R.layout.issue_detail_item, null);
		CustomShapeImageView dietitianHead = (CustomShapeImageView) itemView
				.findViewById(R.id.issue_detail_head_picture_item);
		TextView dietitianName = (TextView) itemView
				.findViewById(R.id.issue_detail_dietitian_name);
		TextView dietitianAnswer = (TextView) itemView
				.findViewById(R.id.issue_detail_dietitian_answer_item);
		TextView dietitianAnswerTime = (TextView) itemView
				.findViewById(R.id.issue_detail_minute_ago_item);
		ImageView dietitianAnswerAdopt = (ImageView) itemView.findViewById(R.id.issue_detail_dietitian_answer_adopt_icon);
		NoScrollGridView imageListView = (NoScrollGridView) itemView.findViewById(R.id.issue_detail_item_image_list);
		ListView listView = (ListView) itemView.findViewById(R.id.issue_detail_item_list);
		
		// 绑定追问列表
		if (detailAnswerVo.getChaseQuestionList() != null) {
			// When the follow-up list is null, the nested ListView gets no adapter and shows
			// nothing.
			SelfIssueDetailItemAdapter  menberITemAdapter = new SelfIssueDetailItemAdapter(context, detailAnswerVo.getChaseQuestionList());
			listView.setAdapter(menberITemAdapter);
			// This call comes after setAdapter, so ViewKit sees this answer's follow-up rows
			// rather than an empty list.
			ViewKit.setListViewHeightBasedOnChildren(listView);
		}

		// 绑定图片
		if (detailAnswerVo.getImageList()!= null) {
			// When the image list is null, the grid has no adapter and therefore no items to tap.
			// That is why the click handler below can read getImageList without a null check.
			ImageGridAdapter gridAdapter = new ImageGridAdapter(context, detailAnswerVo.getImageList());
			imageListView.setAdapter(gridAdapter);
		}
		
		//设置名字
		dietitianName.setText(detailAnswerVo.getDietitianName()+detailAnswerVo.getAptitudeName());
		dietitianAnswer.setText(detailAnswerVo.getAnswerContent());
		// answerTime must be non-null, and the context cast requires a BaseActivity host.
		dietitianAnswerTime.setText(((BaseActivity) context).showTime(detailAnswerVo.getAnswerTime().getTime()));
		
		// INVISIBLE rather than GONE keeps the badge's space in the layout whether or not this
		// answer was adopted.
		if (detailAnswerVo.getIsBestAnswer()==IssueType.ISSUE_ISBEST_ANSWER) {
			dietitianAnswerAdopt.setVisibility(View.VISIBLE);
		}else {
			dietitianAnswerAdopt.setVisibility(View.INVISIBLE);
		}
		
		this.imaeLoader.displayImage(detailAnswerVo.getDietitianPortraitUrl(),
				dietitianHead, options,new SimpleImageLoadingListener());
		
		dietitianHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent itIntent = new Intent(context, DietitianInfoActivity.class);
				// The id travels under the key dietician_id, so renaming the key must be mirrored
				// wherever that extra is read.
				itIntent.putExtra("dietician_id", detailAnswerVo.getDietitianId());
				context.startActivity(itIntent);
				
			}
		});
		
		// 点击图片打开图片浏览
		imageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Inside this listener, position is the tapped grid cell, not the answer row from
				// getView that it shadows.
				Intent intent = new Intent(context, CommonImageBrowserActivity.class);
				// The whole image list is passed, with the tapped picture's position. Each
				// element must be a String or the cast throws.
				String[] array = new String[detailAnswerVo.getImageList().size()];
				for (int i = 0; i < detailAnswerVo.getImageList().size(); i++) {
					array[i] = detailAnswerVo.getImageList().get(i);
				}
				intent.putExtra("image_array", array);
				// The index pairs with image_array, so 2 means the third URL in that array.
				intent.putExtra(CommonImageBrowserActivity.EXTRA_IMAGES_POSITION, position);
				context.startActivity(intent);
			}
		});
		
		return itemView;
	}
	
	/**
	 * 初始化image配置属性
	 */
	private void initImageOptions(){
		// All three placeholders use the same not-logged-in user icon, so a loading portrait, a
		// failed one and one with no URL look identical.
		options = new  DisplayImageOptions.Builder()
										 .showImageOnLoading(R.drawable.user_center_not_login_icon)//正在下载显示的图片
										 .showImageOnFail(R.drawable.user_center_not_login_icon)//禁连接或无图显示的图片
										 .showImageForEmptyUri(R.drawable.user_center_not_login_icon)//空url显示的图片
										 .cacheInMemory(true)//内存缓存
										 .cacheOnDisk(true)//磁盘缓存
										 .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
										 .displayer(new SimpleBitmapDisplayer())
										 .handler(new Handler())
										 .build();
	}

	public List<DetailAnswerVo> getData() {
		return data;
	}

	public void setData(List<DetailAnswerVo> data) {
		this.data = data;
	}
}
