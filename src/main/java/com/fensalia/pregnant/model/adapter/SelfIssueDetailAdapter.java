/*
 * Lists the answers to one of the user's questions. Each row shows the answerer's name, portrait,
 * answer text, time, attached images and a nested list of follow-up questions, plus ask and accept
 * buttons. Tapping the portrait opens DietitianInfoActivity, the ask button opens
 * IssuePumpActivity for that answer, and the accept button posts the answer as best through
 * IssueController. On success the answer is marked best and questionStatus becomes 3, which hides
 * the ask and accept buttons once the rows are redrawn. The owning screen sets questionStatus
 * through setQuestionStatus; it starts at 0.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.IssueController;
import com.fensalia.pregnant.controller.callback.IssueSubmitListner;
import com.fensalia.pregnant.model.em.IssueType;
import com.fensalia.pregnant.model.vo.DetailAnswerVo;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.dietitian.DietitianInfoActivity;
import com.fensalia.pregnant.view.issue.IssuePumpActivity;
import com.elvenor.widget.abslistview.NoScrollGridView;
import com.elvenor.widget.abslistview.NoScrollListView;
import com.elvenor.widget.imageview.customer.core.CustomShapeImageView;
import com.garsatec.kit.box.ViewKit;

import java.util.List;

public class SelfIssueDetailAdapter extends BaseAdapter {
	private Context context;
	private List<DetailAnswerVo> data;
	private IssueController issueController;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Status of the question these answers belong to; the values 2 and 3 hide the ask and accept
	 * buttons in every row.
	 */
	private int questionStatus;

	public SelfIssueDetailAdapter(Context context, List<DetailAnswerVo> data) {
		this.context = context;
		this.data = data;
		issueController = new IssueController(context);
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The context must be a BaseActivity, since the answer time is formatted through a cast to
		// it.
		final DetailAnswerVo detailAnswerVo = data.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.self_issue_detail_item, null);
		}
		Button askButton = (Button) convertView.findViewById(R.id.self_sumit_detail_item_ask), acceptButton = (Button) convertView.findViewById(R.id.self_submit_detail_item_accept);
		NoScrollListView lisView = (NoScrollListView) convertView.findViewById(R.id.self_submit_detail_item_listview);
		CustomShapeImageView dietitianHead = (CustomShapeImageView) convertView.findViewById(R.id.issue_detail_head_picture_item);
		final TextView acceptImageView = (TextView) convertView.findViewById(R.id.self_issue_detail_item_accept_icon_textview), content = (TextView) convertView.findViewById(R.id.issue_detail_dietitian_answer_item), timeView = (TextView) convertView.findViewById(R.id.self_submit_detail_item_time), nickName = (TextView) convertView
				.findViewById(R.id.issue_detail_dietitian_name);
		NoScrollGridView imageListView = (NoScrollGridView) convertView.findViewById(R.id.self_submit_detail_item_image_listview);
		nickName.setText(detailAnswerVo.getDietitianName());
		content.setText(detailAnswerVo.getAnswerContent());
		timeView.setText(((BaseActivity) context).showTime(detailAnswerVo.getAnswerTime().getTime()));
		imageLoader.displayImage(detailAnswerVo.getDietitianPortraitUrl(), dietitianHead, options);
		if (detailAnswerVo.getChaseQuestionList() != null) {
			SelfIssueDetailItemAdapter adapter = new SelfIssueDetailItemAdapter(context, detailAnswerVo.getChaseQuestionList());
			lisView.setVisibility(View.VISIBLE);
			lisView.setAdapter(adapter);
			// The nested list sits inside this row, so its height is set from its children through
			// ViewKit after the adapter is attached.
			ViewKit.setListViewHeightBasedOnChildren(lisView);
		} else {
			lisView.setAdapter(null);
			lisView.setVisibility(View.GONE);
		}
		// A null image list clears the grid so a reused row shows no images from another answer.
		if (detailAnswerVo.getImageList() != null) {
			ImageGridAdapter adapter = new ImageGridAdapter(context, detailAnswerVo.getImageList());
			imageListView.setAdapter(adapter);
		} else {
			imageListView.setAdapter(null);
		}
		// 问题状态为2或3时隐藏追问和采纳按钮
		if (questionStatus == 3 || questionStatus == 2) {
			askButton.setVisibility(View.GONE);
			acceptButton.setVisibility(View.GONE);
		}
		dietitianHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent itIntent = new Intent(context, DietitianInfoActivity.class);
				itIntent.putExtra("dietician_id", detailAnswerVo.getDietitianId());
				context.startActivity(itIntent);

			}
		});
		// The badge is set both ways on each bind so a reused row never keeps another answer's
		// best mark.
		if (detailAnswerVo.getIsBestAnswer() == IssueType.ISSUE_ISBEST_ANSWER) {
			acceptImageView.setVisibility(View.VISIBLE);
		} else {
			acceptImageView.setVisibility(View.GONE);
		}
		askButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, IssuePumpActivity.class);
				intent.putExtra("pumpId", detailAnswerVo.getAnswerId());
				context.startActivity(intent);
			}
		});
		acceptButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				issueController.postBestAnswer(detailAnswerVo.getSoaringParam(), new IssueSubmitListner() {
					@Override
					public void onComplete() {
						// The entry and the visible badge are updated directly. Setting status 3
						// and notifying then redraws every row without the ask and accept buttons.
						detailAnswerVo.setIsBestAnswer(IssueType.ISSUE_ISBEST_ANSWER);
						acceptImageView.setVisibility(View.VISIBLE);
						setQuestionStatus(3);
						notifyDataSetChanged();
					}

					// A failed post leaves the answer, its badge and the question status
					// unchanged.
					@Override
					public void onSoaringException(ErrorVo error) {

					}

				});
			}
		});
		return convertView;
	}

	private void initImageOptions() {
		// Unlike the list adapters, these options show a placeholder drawable while loading, on
		// failure and for an empty URI.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading).showImageOnFail(R.drawable.image_loading).showImageForEmptyUri(R.drawable.image_loading).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
	}

	public List<DetailAnswerVo> getData() {
		return data;
	}

	public void setData(List<DetailAnswerVo> data) {
		this.data = data;
	}

	public int getQuestionStatus() {
		return questionStatus;
	}

	public void setQuestionStatus(int questionStatus) {
		this.questionStatus = questionStatus;
	}

}
