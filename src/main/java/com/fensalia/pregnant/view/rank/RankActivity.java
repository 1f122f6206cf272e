/*
 * Displays a ranking fetched through RankController. The first-ranked entry goes in a header block
 * and the remaining entries go in a list. findViews sets up the views, the adapter, the controller
 * and the current member id read from shared preferences. The list is requested again on every
 * onResume, and the success callback fills the header, drops that entry from the list and scrolls
 * to the current member's row. Tapping the header opens StatisticDataActivity only when the
 * first-ranked entry is the current member.
 */
package com.fensalia.pregnant.view.rank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.RankController;
import com.fensalia.pregnant.controller.callback.ListObjectListener;
import com.fensalia.pregnant.model.adapter.RankListAdapter;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.RankVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.common.StatisticDataActivity;
import com.elvenor.widget.imageview.customer.core.CustomShapeImageView;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends BaseActivity {
	private ListView listView;
	private RankListAdapter adapter;
	private Button goBackButton;
	private List<RankVo> rankList;
	private CustomShapeImageView userHeadImageView;
	private TextView userNameView;
	private RelativeLayout firstLayout;
	private RankController rankController;
	private TextView userScoreView;
	private RankVo  rankVo;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String memberId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank_list_layout);
		// 状态栏风格
		initStatuBar(getResources().getColor(R.color.orange));
		init();
	}

	@Override
	public void findViews() {
		listView = (ListView) findViewById(R.id.rank_list);
		goBackButton = (Button) findViewById(R.id.rank_list_goback);
		userHeadImageView=(CustomShapeImageView) findViewById(R.id.rank_list_person_image);
		userNameView=(TextView) findViewById(R.id.rank_list_name);
		firstLayout=(RelativeLayout) findViewById(R.id.rank_first_layout);
		userScoreView=(TextView) findViewById(R.id.rank_list_score);
		// The adapter starts on this empty list; getRankList later points it at the received list
		// through setRankList.
		rankList = new ArrayList<RankVo>();
		adapter = new RankListAdapter(this, rankList);
		listView.setAdapter(adapter);
		rankController = new RankController(this);
		rankVo = new RankVo();
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
		// Defaults to an empty string rather than null, so the memberId.equals(...) calls below
		// cannot throw.
		memberId = PreferenceKit.getSharedPreference(this, "member_id", "");
	}

	@Override
	public void bindViews() {
		goBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		firstLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// rankVo is a blank RankVo until a ranking arrives, and after that holds the
				// first-ranked entry, so the detail screen opens only when that entry belongs to
				// the current member.
				if (memberId.equals(rankVo.getMemberId())) {
					Intent itIntent = new Intent(RankActivity.this,StatisticDataActivity.class);
					itIntent.putExtra("rankId", rankVo);
					startActivity(itIntent);
				}
			}
		});

	}

	private void getRankList() {
		showLoadingView();
		rankController.getRankList(new ListObjectListener() {
			@Override
			public void onSucceedReceived(List<?> list) {
				// The received list replaces the field, so the adapter, still holding the old
				// list, must be handed this one with setRankList.
				rankList=(List<RankVo>) list; 
				// The header/list split only happens with two or more entries. Example: with five
				// entries, entry 0 fills the header and four remain; a member at original index 3
				// ends up at list position 2.
				if (rankList.size()>1) {
					userScoreView.setText(""+rankList.get(0).getGainScore());
					userNameView.setText(rankList.get(0).getNickName() );
					imageLoader.displayImage(rankList.get(0).getPortraitUrl(), userHeadImageView, options, new SimpleImageLoadingListener());
					rankVo=rankList.get(0);
					rankList.remove(0);
					
					adapter.setRankList(rankList);
					adapter.notifyDataSetChanged();
					// The loop does not break, so if several rows match, the last match sets the
					// selection.
					for (int i = 0; i < rankList.size(); i++) {
						if (memberId.equals(rankList.get(i).getMemberId())) {
							listView.setSelection(i);
						}
					}
					adapter.notifyDataSetChanged();
				}else if (!rankList.isEmpty()) {
					rankVo=rankList.get(0);
					userScoreView.setText(""+rankList.get(0).getGainScore());
					userNameView.setText(rankList.get(0).getNickName() );
					imageLoader.displayImage(rankList.get(0).getPortraitUrl(), userHeadImageView, options, new SimpleImageLoadingListener());
				}
				dismissLoadingView();
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				// On error the header and list keep whatever they showed before.
				dismissLoadingView();
			}
		});
	}
	
	private void initImageOptions() {
		// 设置显示图片的显示选项
		{
			// The same placeholder icon covers missing URIs, failed loads and loads in progress;
			// downloaded images are cached both in memory and on disk.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.personal_information_icon) // 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.personal_information_icon) // 设置图片加载或解码过程中发生错误显示的图片
					.showImageOnLoading(R.drawable.personal_information_icon)// 图片下载显示
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page end is reported under the same LogTools-derived name that onResume uses for page
		// start, so the two calls pair up.
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
		MobclickAgent.onResume(this);
		// Runs on every resume, so coming back from StatisticDataActivity refreshes the ranking.
		getRankList();
	}
}
