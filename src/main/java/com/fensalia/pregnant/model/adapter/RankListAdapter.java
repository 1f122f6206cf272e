/*
 * Builds leaderboard rows showing rank number, score, nickname and an avatar loaded through the
 * shared Universal Image Loader instance. On each bind the signed-in member id is read from shared
 * preferences; the row whose member id matches it gets a gray background, shows an arrow, and
 * opens StatisticDataActivity with that RankVo when tapped, while other rows ignore taps. A
 * position-to-Boolean map is built from the constructor's list and exposed through getMap and
 * setMap.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.RankVo;
import com.fensalia.pregnant.view.common.StatisticDataActivity;
import com.elvenor.widget.imageview.customer.core.CustomShapeImageView;
import com.garsatec.kit.box.PreferenceKit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @className: RankListAdapter
 * @Description: 用户排行榜适配器类。
 * 
 */
public class RankListAdapter extends BaseAdapter{
	private Context context;
	
	private List<RankVo> rankList;

	/**
	 * 存储排行榜ListView格子点击状态：默认为所有格子都未点击。
	 */
	private Map<Integer, Boolean> map;
	
	private ImageLoader imageDownloader;
	
	private DisplayImageOptions options;

	public List<RankVo> getRankList() {
		return rankList;
	}

	public void setRankList(List<RankVo> rankList) {
		// The map is not rebuilt here, so its keys still follow the list passed to the
		// constructor.
		this.rankList = rankList;
	}

	public Map<Integer, Boolean> getMap() {
		return map;
	}

	public void setMap(Map<Integer, Boolean> map) {
		this.map = map;
	}

	public RankListAdapter(Context context,List<RankVo> rankList) {
		super();
		this.context = context;
		this.rankList = rankList;
		this.imageDownloader=ImageLoader.getInstance();
		
		initImageOptions();
		
		//初始化map集合
		initMap(rankList);
	}	
	
	
	/**
	 * @param rankList
	 * @category 初始化map集合
	 */
	private void initMap(List<RankVo> rankList) {
		// A null list leaves map null; otherwise each index gets false, so a three-item list
		// yields keys 0, 1 and 2.
		if(rankList!=null){
			map=new HashMap<Integer, Boolean>();
			for (int i = 0; i < rankList.size(); i++) {
				map.put(i, false);
			}
		}
	}



	/**
	 * @category 初始化图片加载器
	 */
	private void initImageOptions() {
		// One icon covers loading, failure and empty URI; new Handler() binds to the constructing
		// thread's Looper, so the adapter must be created on a thread that has one, normally the
		// main thread.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.personal_information_icon)
				.showImageOnFail(R.drawable.personal_information_icon)
				.showImageForEmptyUri(R.drawable.personal_information_icon)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}



	@Override
	public int getCount() {
		return rankList==null? 0:rankList.size();
	}

	@Override
	public Object getItem(int position) {
		return rankList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final RankVo rankVo=rankList.get(position);
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.rank_list_item, null);
		}
		
		RelativeLayout fatherLayout=(RelativeLayout) convertView.findViewById(R.id.rank_item_father_layout);
		TextView numberView=(TextView) convertView.findViewById(R.id.rank_item_number);
		CustomShapeImageView personImage=(CustomShapeImageView) convertView.findViewById(R.id.rank_item_person_image);
		TextView scoreView=(TextView) convertView.findViewById(R.id.rank_item_score);
		TextView nameView=(TextView) convertView.findViewById(R.id.rank_item_name);
		TextView intoView=(TextView) convertView.findViewById(R.id.rank_item_into_icon);
		
		// The rank number comes from getRankListID, not from the row position.
		numberView.setText((rankVo.getRankListID())+"");
		scoreView.setText(rankVo.getGainScore()+"");
		nameView.setText(rankVo.getNickName());
		
		// Read on every bind, with "" as the default when no id is stored.
		final String memberId=PreferenceKit.getSharedPreference(context, "member_id", "");
		
		// getMemberId must be non-null; both branches set the background so a recycled row never
		// keeps the highlight of another member.
		if(rankVo.getMemberId().equals(memberId)){
			intoView.setVisibility(View.VISIBLE);
			fatherLayout.setBackgroundColor(context.getResources().getColor(R.color.gray_background));
		}else{
			intoView.setVisibility(View.GONE);
			fatherLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		
		
		// The request is bound to the recycled ImageView, with the options' icon shown until the
		// image arrives.
		imageDownloader.displayImage(rankVo.getPortraitUrl(), personImage, options, new SimpleImageLoadingListener());
		
		fatherLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same match is checked again at tap time, so only the signed-in member's row
				// navigates.
				if(memberId.equals(rankVo.getMemberId()))
				{
					Intent itIntent = new Intent(context,
							StatisticDataActivity.class);
					// The whole RankVo is passed as an extra under the key "rankId".
					itIntent.putExtra("rankId", rankVo);
					context.startActivity(itIntent);
				}
			}
		});
		
		return convertView;
	}

}
