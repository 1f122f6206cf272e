/*
 * Second guide page, on which the first text view grows from nothing while the second slides in
 * from the right, and tapping the first view replays both. Unlike the first page, onResume only
 * reports the page start to Umeng and starts no animation, so the entrance runs only when
 * startAnimation is called. onPause reports the page end.
 */
package com.fensalia.pregnant.view.fragment.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.common.IAnimation;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class AppGuidFragment2 extends BaseFragment implements IAnimation{

	private TextView cat1;
	private TextView cat2;
	
	@Override
	public void findViews(View fragmentView) {
		cat1 = (TextView) fragmentView.findViewById(R.id.cat1);
		cat2 = (TextView) fragmentView.findViewById(R.id.cat2);
	}

	@Override
	public void bindViews() {
		cat1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startAnimation();
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.guid_layout_2, container, false));
	}

	@Override
	public void startAnimation() {
		// Scales both axes from 0 to 1 around the default pivot, the view's top-left corner, so
		// the view grows out from that corner.
		ScaleAnimation animation1 = new ScaleAnimation(0, 1, 0, 1);
		animation1.setDuration(500);
		cat1.startAnimation(animation1);
		
		TranslateAnimation animation2 = new TranslateAnimation(500, 0, 0, 0);
		animation2.setDuration(500);
		// Overlaps the scale: it begins at 250 ms, halfway through it, and ends at 750 ms.
		animation2.setStartOffset(250);
		cat2.startAnimation(animation2);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
	}
}
