/*
 * Shows a guide page whose four text views slide in sideways one after another, each time the
 * fragment resumes and each time the first view is tapped. createView inflates the layout and
 * hands it to initView. findViews fills the four fields that bindViews and startAnimation then
 * read. onResume and onPause report the page start and end to Umeng analytics under this object's
 * name.
 */
package com.fensalia.pregnant.view.fragment.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.common.IAnimation;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class AppGuidFragment1 extends BaseFragment implements IAnimation{

	private TextView cat1;
	private TextView cat2;
	private TextView cat3;
	private TextView cat4;
	
	@Override
	public void findViews(View fragmentView) {
		cat1 = (TextView) fragmentView.findViewById(R.id.cat1);
		cat2 = (TextView) fragmentView.findViewById(R.id.cat2);
		cat3 = (TextView) fragmentView.findViewById(R.id.cat3);
		cat4 = (TextView) fragmentView.findViewById(R.id.cat4);
	}

	@Override
	public void bindViews() {
		// Tapping the first view replays the whole sequence; cat1 must already be set by
		// findViews, or this line throws a NullPointerException.
		cat1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startAnimation();
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.guid_layout_1, container, false));
	}

	@Override
	public void startAnimation() {
		// Values are pixel offsets: the view starts 500 px left of its laid-out place and slides
		// back to it.
		TranslateAnimation animation1 = new TranslateAnimation(-500, 0, 0, 0);
		animation1.setDuration(500);
		cat1.startAnimation(animation1);
		
		TranslateAnimation animation2 = new TranslateAnimation(-500, 0, 0, 0);
		animation2.setDuration(500);
		// Start offsets step by 250 ms (0, 250, 500, 750), so the views arrive in order and the
		// last settles at 750 + 500 = 1250 ms.
		animation2.setStartOffset(250);
		cat2.startAnimation(animation2);
		
		TranslateAnimation animation3 = new TranslateAnimation(-500, 0, 0, 0);
		animation3.setDuration(500);
		animation3.setStartOffset(500);
		cat3.startAnimation(animation3);
		
		// The fourth view starts at +500 px, so it enters from the right instead of the left.
		TranslateAnimation animation4 = new TranslateAnimation(500, 0, 0, 0);
		animation4.setDuration(500);
		animation4.setStartOffset(750);
		cat4.startAnimation(animation4);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Replays the entrance on every resume, not only the first.
		startAnimation();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
	}
}
