/*
 * Renders the user's own submitted questions, one row per SelfIssueVo. Each row shows the title,
 * points spent, content passed through IssueController.changeExpression, the poster's portrait, an
 * image grid, the remaining answer time, the creation time and the answer count. getView picks a
 * status badge and decides which fields are visible from the pair of question status and auditing
 * status. Tapping a row opens SelfIssueDetailActivity with that question's id, and showSurplusTime
 * turns a deadline into the remaining-time label. The context must be a BaseActivity, because
 * getView casts it to one to format times.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.IssueController;
import com.fensalia.pregnant.model.em.IssueType;
import com.fensalia.pregnant.model.vo.SelfIssueVo;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.self.SelfIssueDetailActivity;
import com.elvenor.widget.abslistview.NoScrollGridView;
import com.elvenor.widget.imageview.customer.core.CustomShapeImageView;

import java.util.List;

public class SelfIssueAdapter extends BaseAdapter {

	private List<SelfIssueVo> issueList;
	private int statusType;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public SelfIssueAdapter(Context context, List<SelfIssueVo> issueList, int statusType) {
		this.context = context;
		this.issueList = issueList;
		this.statusType = statusType;
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	public int getStatusType() {
		return statusType;
	}

	public void setStatusType(int statusType) {
		this.statusType = statusType;
	}

	public int getCount() {
		return issueList == null ? 0 : issueList.size();
	}

	public Object getItem(int position) {
		return issueList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final SelfIssueVo selfIssueVo = issueList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.self_issue_list_item, null);
		}
		final TextView statusButton, leftTimeTextView, titleView, contentView, timeView, answerNumView, pointView;
		final LinearLayout fatherLayout;
		final CustomShapeImageView imageview;
		final NoScrollGridView listView;
		statusButton = (TextView) convertView.findViewById(R.id.self_submit_item_submit_state);
		leftTimeTextView = (TextView) convertView.findViewById(R.id.self_submit_item_left_time);
		// Visibility is reset to VISIBLE on every bind because the closed and refused branches
		// below hide this view, and the row view may be reused.
		leftTimeTextView.setVisibility(View.VISIBLE);
		titleView = (TextView) convertView.findViewById(R.id.self_submit_item_title);
		contentView = (TextView) convertView.findViewById(R.id.self_submit_item_text);
		timeView = (TextView) convertView.findViewById(R.id.self_submit_item_time);
		fatherLayout = (LinearLayout) convertView.findViewById(R.id.self_submit_item_father);
		listView = (NoScrollGridView) convertView.findViewById(R.id.self_submit_item_image_list);
		answerNumView = (TextView) convertView.findViewById(R.id.self_submit_item_answer_num);
		imageview = (CustomShapeImageView) convertView.findViewById(R.id.self_submit_item_imageview);
		pointView = (TextView) convertView.findViewById(R.id.self_issue_point);

		titleView.setText(selfIssueVo.getTitle());
		pointView.setText(String.format(context.getResources().getString(R.string.self_issue_point_spend), selfIssueVo.getDeductionPoint() + ""));
		// Cleared so a reused row starts empty before IssueController.changeExpression is given
		// this view and the question's content.
		contentView.setText("");
		IssueController.changeExpression(contentView, selfIssueVo.getContent(), context);
		imageLoader.displayImage(selfIssueVo.getMemberPortraitUrl(), imageview, options, new SimpleImageLoadingListener());
		// A new ImageGridAdapter is built on every bind. With no images, the grid gets a null
		// adapter so a reused row drops the previous question's pictures.
		if (selfIssueVo.getImageList() != null) {
			ImageGridAdapter adapter = new ImageGridAdapter(context, selfIssueVo.getImageList());
			listView.setAdapter(adapter);
		} else {
			listView.setAdapter(null);
		}
		// These values are defaults for every row; the status branches below then hide, override
		// or rewrite these fields.
		leftTimeTextView.setText(showSurplusTime(issueList.get(position).getValidTime().getTime()));
		timeView.setText(((BaseActivity) context).showTime(issueList.get(position).getCreateTime().getTime()));
		answerNumView.setText(String.format(context.getString(R.string.common_issue_answer_people_number), issueList.get(position).getAnswerCount()));
		// The badge follows the question status first and the auditing status second. Combinations
		// not matched here leave the badge background unchanged.
		if (selfIssueVo.getQuestionStatus() == IssueType.SELF_ISSUE_QUESTIONSTATUS_CLOSE) {
			leftTimeTextView.setVisibility(View.GONE);
			if (selfIssueVo.getAuditingStatus() == IssueType.SELF_ISSUE_AUDITINGSTATUS_REFUSED) {
				// 已拒绝
				statusButton.setBackgroundResource(R.drawable.issue_finished_refuzed);
				answerNumView.setVisibility(View.GONE);
				timeView.setText(((BaseActivity) context).showTime(issueList.get(position).getCreateTime().getTime()));
			} else if (selfIssueVo.getAuditingStatus() == IssueType.SELF_ISSUE_AUDITINGSTATUS_PASS) {
				// 已完成
				statusButton.setBackgroundResource(R.drawable.issue_finished_finish);
				answerNumView.setVisibility(View.VISIBLE);
				answerNumView.setText(String.format(context.getString(R.string.common_issue_answer_people_number), issueList.get(position).getAnswerCount()));
			}
		} else if (selfIssueVo.getQuestionStatus() == IssueType.SELF_ISSUE_QUESTIONSTATUS_OPEN) {
			if (selfIssueVo.getAuditingStatus() == IssueType.SELF_ISSUE_AUDITINGSTATUS_WAIT) {
				// 待审核
				answerNumView.setVisibility(View.GONE);
				statusButton.setBackgroundResource(R.drawable.issue_unfinish_wait);
			} else if (selfIssueVo.getAuditingStatus() == IssueType.SELF_ISSUE_AUDITINGSTATUS_PASS) {
				if (selfIssueVo.getAnswerCount() == 0) {
					// 待营养解答
					statusButton.setBackgroundResource(R.drawable.issue_unfinish_wait_dietitian);
					answerNumView.setVisibility(View.GONE);
					// 172800000 ms is 48 × 3600 × 1000. A deadline more than 48 hours away
					// therefore replaces the empty string that showSurplusTime returned with the
					// exceeds text.
					if (issueList.get(position).getValidTime().getTime() - System.currentTimeMillis() > 172800000) {
						// 剩余时间超过48小时
						leftTimeTextView.setText(context.getString(R.string.common_issue_surplus_time_exceed));
					}
				} else {
					// 已经回答
					statusButton.setBackgroundResource(R.drawable.issue_unfinish_answered);
					answerNumView.setVisibility(View.VISIBLE);
				}

			} else if (selfIssueVo.getAuditingStatus() == IssueType.SELF_ISSUE_AUDITINGSTATUS_REFUSED) {
				statusButton.setBackgroundResource(R.drawable.issue_finished_refuzed);
				answerNumView.setVisibility(View.GONE);
				timeView.setText(((BaseActivity) context).showTime(issueList.get(position).getCreateTime().getTime()));
				leftTimeTextView.setVisibility(View.GONE);
			}
		} else if (selfIssueVo.getQuestionStatus() == IssueType.SELF_ISSUE_QUESTIONSTATUS_HELP) {
			if (selfIssueVo.getAuditingStatus() == IssueType.SELF_ISSUE_AUDITINGSTATUS_PASS) {
				if (selfIssueVo.getAnswerCount() == 0) {
					// 待营养解答
					statusButton.setBackgroundResource(R.drawable.issue_unfinish_wait_dietitian);
					answerNumView.setVisibility(View.GONE);
				} else {

					statusButton.setBackgroundResource(R.drawable.issue_unfinish_answered);
					answerNumView.setVisibility(View.VISIBLE);
				}

			}
		}
		fatherLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SelfIssueDetailActivity.class);
				// The id is read from the list when the row is clicked, so it reflects the list
				// contents at that moment rather than at bind time.
				intent.putExtra("questionId", issueList.get(position).getQuestionId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public List<SelfIssueVo> getIssueList() {
		return issueList;
	}

	public void setIssueList(List<SelfIssueVo> issueList) {
		this.issueList = issueList;
	}

	/**
	 * Adopts the given list by reference when none is held; otherwise it appends to the existing
	 * list. Neither path calls notifyDataSetChanged.
	 */
	public void appendList(List<SelfIssueVo> appendData) {
		if (getIssueList() == null) {
			setIssueList(appendData);
		} else {
			getIssueList().addAll(appendData);
		}
	}

	private void initImageOptions() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
	}

	/**
	 * Returns an empty string when the deadline is more than 48 hours away or has already passed.
	 * Otherwise it returns the hours and minutes left, each padded to two digits when below 10.
	 * Example: 5 h 7 min left is 18,420,000 ms, so h = 5, the remainder of 420,000 ms gives m = 7,
	 * and the label gets "05" and "07". Hours can reach 48 and minutes 59.
	 */
	public String showSurplusTime(long time) {
		long timeLeft = time - System.currentTimeMillis();
		String timeLeftText = "";
		if (timeLeft > 172800000) {
			// 剩余时间超过48小时
		} else {
			if (timeLeft < 0) {
				// 已经超时
			} else {
				int h = (int) (timeLeft / (1000 * 60 * 60));
				// d is the millisecond remainder within the current hour, which m turns into whole
				// minutes; seconds are dropped.
				int d = (int) (timeLeft % (1000 * 60 * 60));
				int m = d / (1000 * 60);
				// The four branches only decide which of h and m gets a leading zero; both then go
				// into the same format string.
				if (h <= 9 && m > 9) {
					timeLeftText = String.format(context.getString(R.string.common_issue_surplus_time), "0" + h, "" + m);
				} else if (h > 9 && m <= 9) {
					timeLeftText = String.format(context.getString(R.string.common_issue_surplus_time), "" + h, "0" + m);
				} else if (h <= 9 && m <= 9) {
					timeLeftText = String.format(context.getString(R.string.common_issue_surplus_time), "0" + h, "0" + m);
				} else {
					timeLeftText = String.format(context.getString(R.string.common_issue_surplus_time), "" + h, "" + m);
				}
			}
		}
		return timeLeftText;

	}
}
