/*
 * Shows one member's exam statistics for a rank list. The RankVo passed under RANK_ID_KEY supplies
 * the rank list id, and bindViews requests the statistics through ExamController. The reply fills
 * the nickname, scores, finish count, two progress bars and an avatar. A loading view shown in
 * onCreate is dismissed by either callback, and the back button just closes the screen.
 */
package com.fensalia.pregnant.view.common;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.ExamController;
import com.fensalia.pregnant.controller.callback.StatisticListner;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.RankVo;
import com.fensalia.pregnant.model.vo.StatisticVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.elvenor.widget.imageview.customer.core.CustomShapeImageView;
import com.umeng.analytics.MobclickAgent;

public class StatisticDataActivity extends BaseActivity {
	public static final String RANK_ID_KEY = "rankId";
	private Button goBackButton;
	private TextView nickNameView;
	private TextView bestScoreView;
	private TextView rankListIDView;
	private TextView aveScoreView;
	private ProgressBar finishProgress;
	private ProgressBar correctProgress;
	private TextView totalFinishView;
	private CustomShapeImageView userIcon;
	
	private StatisticVo statisticVo;
	private ExamController examCotroller;

	private ImageLoader imageDownloader;
	private DisplayImageOptions options;
	private RankVo rankVo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistic_data_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
		showLoadingView();
	}
	

	@Override
	public void findViews() {
		goBackButton = (Button)findViewById(R.id.statistic_data_goback);
		nickNameView = (TextView)findViewById(R.id.statistic_nickname);
		bestScoreView = (TextView)findViewById(R.id.statistic_bestscore);
		rankListIDView = (TextView)findViewById(R.id.statistic_ranklistid);
		aveScoreView = (TextView)findViewById(R.id.statistic_avescore);
		userIcon = (CustomShapeImageView)findViewById(R.id.statistic_data_user_icon);
		totalFinishView = (TextView)findViewById(R.id.statistic_total_finish);
	    finishProgress = (ProgressBar)findViewById(R.id.statistic_finish_progressbar);
	    correctProgress = (ProgressBar)findViewById(R.id.statistic_correct_progressbar);
	    
		statisticVo = new StatisticVo();
		examCotroller = new ExamController(this);
		// bindViews calls rankVo.getRankListID() without a null check, so the starting Intent must
		// carry a RankVo under RANK_ID_KEY.
		rankVo = (RankVo)getIntent().getSerializableExtra(RANK_ID_KEY);
		imageDownloader = ImageLoader.getInstance();
		initImageOptions();
	}

	@Override
	public void bindViews() {
		statisticVo.setRankListId(rankVo.getRankListID());
		examCotroller.getStatistic(statisticVo.getSoaringParam(), new StatisticListner() {
			
			@Override
			public void onSucceedRecived(StatisticVo statisticVo) {
				// A null result leaves the views as laid out but still hides the loading view.
				if(statisticVo != null){
					nickNameView.setText(statisticVo.getNickName());
					// The "" + prefix makes these String arguments; a bare int would select
					// setText(int), which treats the number as a string resource id.
					rankListIDView.setText("#" + statisticVo.getRankListId());
					bestScoreView.setText("" + statisticVo.getBestScore());
					aveScoreView.setText("" + statisticVo.getAvgScore());
					
					totalFinishView.setText("" + statisticVo.getTotalFinishCount());
					finishProgress.setProgress(statisticVo.getTotalFinishCount());
					finishProgress.setMax(statisticVo.getTotalExamCout());
					// Correct-answer bar: for example, 45 correct out of 60 exam items fills it to
					// three quarters.
					correctProgress.setMax(statisticVo.getTotalExamItemCout());
					correctProgress.setProgress(statisticVo.getTotalCorrectCount());
					// Loads the portrait asynchronously into userIcon using the options from
					// initImageOptions; the listener adds no behaviour.
					imageDownloader.displayImage(statisticVo.getPortraitUrl(), userIcon, options, new SimpleImageLoadingListener());
				}
				dismissLoadingView();
			}
			
			@Override
			public void onErrorRecived(ErrorVo errorVo) {
				dismissLoadingView();
			}
		});
		goBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initImageOptions() {
		// The default icon covers loading, failure and an empty URI. Images are cached in memory
		// and on disk and scaled exactly to the view size. The Handler is created on the thread
		// calling findViews.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.personal_information_icon).showImageOnFail(R.drawable.personal_information_icon).showImageForEmptyUri(R.drawable.personal_information_icon).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page is reported by hand under the LogTools object name and paired with onPageStart
		// in onResume.
		MobclickAgent.onPageEnd(""+LogTools.getObjectName(this));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(""+LogTools.getObjectName(this));
		MobclickAgent.onResume(this);
	}

}
