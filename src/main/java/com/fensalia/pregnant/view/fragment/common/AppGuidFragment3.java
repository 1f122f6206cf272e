/*
 * Third guide page, with a single text view that drops in from above, and tapping that view
 * replays the drop. Umeng page start and end are reported on resume and pause. Resuming does not
 * start the animation itself.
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

public class AppGuidFragment3 extends BaseFragment implements IAnimation{

	private TextView cat1;
	
	@Override
	public void findViews(View fragmentView) {
		cat1 = (TextView) fragmentView.findViewById(R.id.cat1);
	}

	@Override
	public void bindViews() {
		// cat1 must already be set by findViews, otherwise this throws a NullPointerException.
		cat1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startAnimation();
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.guid_layout_3, container, false));
	}

	@Override
	public void startAnimation() {
		// Only the Y offset moves: the view starts 500 px above its place and slides down over 500
		// ms.
		TranslateAnimation animation1 = new TranslateAnimation(0, 0, -500, 0);
		animation1.setDuration(500);
		cat1.startAnimation(animation1);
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
