/*
 * Shows one of the user's own questions, found by an id from the launching intent: avatar, name,
 * points, date, content with emoticon codes drawn as images, attached images and the answers. Each
 * onResume refetches the detail through IssueController, and the success callback fills the views
 * through initView and stores the result for sharing. The help button posts an appeal for the same
 * id, and view2 toggles view1. The auditing and question status fields decide whether the help
 * button and the two views stay visible.
 */
package com.fensalia.pregnant.view.self;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.IssueController;
import com.fensalia.pregnant.controller.callback.IssueSubmitListner;
import com.fensalia.pregnant.controller.callback.SelfIssueDetailListner;
import com.fensalia.pregnant.model.adapter.ImageGridAdapter;
import com.fensalia.pregnant.model.adapter.SelfIssueDetailAdapter;
import com.fensalia.pregnant.model.em.IssueType;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.IssueVo;
import com.fensalia.pregnant.model.vo.SelfIssueDetailVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.issue.IssueSubmitActivity;
import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.umeng.share.SoaringShareContent;
import com.elvenor.widget.abslistview.NoScrollGridView;
import com.elvenor.widget.abslistview.NoScrollListView;
import com.elvenor.widget.imageview.customer.core.CustomShapeImageView;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelfIssueDetailActivity extends BaseActivity {
	private Button gobackButton;
	private NoScrollGridView imageListView;
	private NoScrollListView listView;
	/**
	 * Latest detail from the server. It starts as an empty object from findViews, so a share
	 * tapped before the first response reads that object's defaults.
	 */
	private SelfIssueDetailVo selfIssueDetailVos;
	private CustomShapeImageView imageView;
	private TextView userNameView;
	private TextView pointView;
	private TextView titleTextView;
	private TextView contentTextView;
	private TextView timeView;
	private Button helpButton;
	private Button shareButton;
	private SelfIssueDetailAdapter adapter;
	private ImageGridAdapter imageAdapter;
	private ImageLoader imageLoader;
	private TextView answerNumView;
	private DisplayImageOptions options;

	private String questionId;
	private View view1;
	private View view2;

	private IssueController issueController;
	private SoaringShareContent shareContent;
	/**
	 * Tracks view1's visibility: true while view1 is INVISIBLE, which is how findViews leaves it,
	 * so the first tap on view2 shows it.
	 */
	private boolean isShow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_issue_detail_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
	}

	@Override
	public void findViews() {
		gobackButton = (Button) findViewById(R.id.self_submit_detail_goback);
		listView = (NoScrollListView) findViewById(R.id.self_submit_detail_listview);
		imageView = (CustomShapeImageView) findViewById(R.id.self_submit_detail_image);
		userNameView = (TextView) findViewById(R.id.self_submit_detail_user_name);
		titleTextView = (TextView) findViewById(R.id.self_submit_detail_user_issue_title);
		contentTextView = (TextView) findViewById(R.id.self_submit_detail_user_issue_content);
		imageListView = (NoScrollGridView) findViewById(R.id.self_submit_detail_image_listview);
		pointView = (TextView) findViewById(R.id.self_submit_detail_offer_point);
		helpButton = (Button) findViewById(R.id.self_submit_detail_for_help);
		shareButton = (Button) findViewById(R.id.self_submit_detail_share);
		timeView = (TextView) findViewById(R.id.self_submit_detail_minute_ago);
		answerNumView = (TextView) findViewById(R.id.self_submit_detail_answer_number);
		adapter = new SelfIssueDetailAdapter(this, new ArrayList<>());
		listView.setAdapter(adapter);
		issueController = new IssueController(this);
		// Question id from the intent extra "questionId"; both the detail request and the appeal
		// send it.
		questionId = getIntent().getStringExtra("questionId");
		view1 = findViewById(R.id.self_issue_detail_view1);
		view2 = findViewById(R.id.self_issue_detail_view2);
		view1.setVisibility(View.INVISIBLE);
		shareContent = new SoaringShareContent();
		selfIssueDetailVos = new SelfIssueDetailVo();

		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	@Override
	public void bindViews() {
		helpButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				IssueVo issueVo = new IssueVo();
				issueVo.setQuetionId(questionId);
				// A failure leaves the screen unchanged. On completion the button takes the
				// pressed background and both views are hidden, the same state getSelfDetail sets
				// for a question already in help status.
				issueController.postAppeals(issueVo.getSoaringParam(), new IssueSubmitListner() {

					public void onSoaringException(ErrorVo errorVo) {
					}

					public void onComplete() {
						helpButton.setBackgroundResource(R.drawable.self_issue_detail_help_pressed);
						view1.setVisibility(View.GONE);
						view2.setVisibility(View.GONE);
					}
				});
			}
		});

		gobackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Share content is built at click time from the stored detail, with a fixed app
				// icon as its image.
				shareContent.setTitle(selfIssueDetailVos.getTitle());
				shareContent.setContent(selfIssueDetailVos.getContent());
				shareContent.setContentUrl("http://www.share-site.example/");
				shareContent.setImage(
						BitmapFactory.decodeResource(getResources(), R.drawable.share_icon));
				shareAndFavorite(shareContent, new SoaringParam(), false, false, "");
			}
		});

		view2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				

				if (isShow) {
					view1.setVisibility(View.VISIBLE);
					isShow = false;
				} else {
					view1.setVisibility(View.INVISIBLE);
					isShow = true;
				}
			}
		});
	}

	private void initView(SelfIssueDetailVo selfIssueDetailVo) {
		pointView.setText("" + selfIssueDetailVo.getPoint());
		timeView.setText(DateKit.dateConvertStringByPattern(selfIssueDetailVo.getCreateTime(),
				"yyyy-MM-dd"));
		titleTextView.setText(selfIssueDetailVo.getTitle());
		// Auditing status 1 hides the help button and both views; getSelfDetail repeats this check
		// after initView returns.
		if (selfIssueDetailVo.getAuditingStatus() == 1) {
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			helpButton.setVisibility(View.GONE);
		}
		imageLoader.displayImage(selfIssueDetailVo.getMemberPortraitUrl(), imageView, options,
				new SimpleImageLoadingListener());
		// The content is split with a pattern for three digits in brackets. A piece that starts
		// with "[" and is five characters long, e.g. "[012]", is treated as an emoticon code; any
		// other piece is appended as plain text.
		List<String> valueList = JavaKit.splitStringToList(selfIssueDetailVo.getContent(),
				"\\[[0-9]{3}\\]");
		LogTools.e(this, valueList.toString());
		// Cleared before appending because every onResume refetches and calls initView again;
		// without this the content would repeat.
		contentTextView.setText("");
		for (int i = 0; i < valueList.size(); i++) {
			if (valueList.get(i).startsWith("[") && valueList.get(i).length() == 5) {
				SpannableString spannableString = convertToMsg(valueList.get(i));
				contentTextView.append(spannableString);
			} else {
				contentTextView.append(valueList.get(i));
			}
		}
		answerNumView.setText(selfIssueDetailVo.getAnswerCount() + "人回答");
		// A nickname equal to the text "null" leaves the name view unchanged.
		if (!selfIssueDetailVo.getNickName().equals("null")) {
			userNameView.setText(selfIssueDetailVo.getNickName());
		}

		adapter.setData(selfIssueDetailVo.getAnswerList());
		adapter.setQuestionStatus(selfIssueDetailVo.getQuestionStatus());
		adapter.notifyDataSetChanged();
		// Runs after the data change, so the height is measured from the new answer rows.
		ViewKit.setListViewHeightBasedOnChildren(listView);
	}

	// 将表情代码转换为对应的图片
	private SpannableString convertToMsg(CharSequence context) {
		Bitmap bm = null;
		// Linear search over the emoticon names; if several match, the last one wins. The index
		// wraps modulo the image count, so with 3 images the name at index 4 uses image 1.
		for (int i = 0; i < IssueSubmitActivity.imagesName.length; i++) {
			if (context.equals(IssueSubmitActivity.imagesName[i])) {
				bm = BitmapFactory.decodeResource(getResources(),
						IssueSubmitActivity.images[i % IssueSubmitActivity.images.length]);
			}
		}
		final ImageSpan imageSpan = new ImageSpan(this, bm);
		final SpannableString spanString = new SpannableString(context);
		// The span covers the whole code, so the bitmap is drawn in place of its characters.
		spanString.setSpan(imageSpan, 0, context.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spanString;
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
		MobclickAgent.onPause(this);
	};

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
		MobclickAgent.onResume(this);
		// Fetching here rather than in onCreate refreshes the detail each time the screen comes
		// back to the front.
		getSelfDetail();

	}

	// 设置图片加载的相关信息
	private void initImageOptions() {
		// Images are cached in memory and on disk and stretched to the view's exact size; new
		// Handler() binds to the looper of the thread running this method.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 内存缓存
				.cacheOnDisk(true) // 硬盘缓存
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 缩放类型
				.displayer(new SimpleBitmapDisplayer()) // 直接显示
				.handler(new Handler()) // 设置处理
				.build();
	}

	private void getSelfDetail() {
		showLoadingView();
		IssueVo issueVo = new IssueVo();
		issueVo.setQuetionId(questionId);
		issueController.getSelfIssueDetail(issueVo.getSoaringParam(), new SelfIssueDetailListner() {

			public void onSuccessRecived(SelfIssueDetailVo selfIssueDetailVo) {
				selfIssueDetailVos = selfIssueDetailVo;
				LogTools.e(this, selfIssueDetailVo.getContent());
				initView(selfIssueDetailVo);
				// Without an image list the grid keeps whatever adapter it had before, or none.
				if (selfIssueDetailVo.getImageList() != null) {
					ImageGridAdapter imageGridAdapter = new ImageGridAdapter(
							SelfIssueDetailActivity.this, selfIssueDetailVo.getImageList());
					imageListView.setAdapter(imageGridAdapter);
				}
				if (selfIssueDetailVos
						.getAuditingStatus() == 1) {
					helpButton.setVisibility(View.GONE);
					view1.setVisibility(View.GONE);
					view2.setVisibility(View.GONE);
				}
				// Help status marks the button as pressed and hides both views; close status also
				// hides the button. Both callbacks dismiss the loading view shown at the start.
				if (selfIssueDetailVos
						.getQuestionStatus() == IssueType.SELF_ISSUE_QUESTIONSTATUS_HELP) {
					helpButton.setBackgroundResource(R.drawable.self_issue_detail_help_pressed);
					view1.setVisibility(View.GONE);
					view2.setVisibility(View.GONE);
				}
				if (selfIssueDetailVos
						.getQuestionStatus() == IssueType.SELF_ISSUE_QUESTIONSTATUS_CLOSE) {
					helpButton.setVisibility(View.GONE);
					view1.setVisibility(View.GONE);
					view2.setVisibility(View.GONE);
				}
				dismissLoadingView();
			}

			public void onErrorRecived() {
				dismissLoadingView();
			}
		});

	}

}
