/*
 * Shows a temperature chart screen: it inflates the layout and looks up the
 * `TemperatureChartView`, but `bindViews` attaches no data or listeners. While the fragment is
 * visible, page start and end are reported to MobclickAgent under its object name.
 */
package com.fensalia.pregnant.view.fragment.pregnancy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.widget.TemperatureChartView;
import com.umeng.analytics.MobclickAgent;

public class BasicTemperatureFragment extends BaseFragment {
	private TemperatureChartView chartView;
	@Override
	public View createView(LayoutInflater inflater,
			ViewGroup container) {
		return initView(inflater.inflate(R.layout.basic_temperature_fragment, container, false));
	}

	@Override
	public void findViews(View fragmentView) {
		chartView=(TemperatureChartView) fragmentView.findViewById(R.id.basic_temperature_view);
	}

	@Override
	public void bindViews() {
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the page that `onResume` started, using the same name.
		MobclickAgent.onPageEnd(""+LogTools.getObjectName(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(""+LogTools.getObjectName(this));
	}
}
