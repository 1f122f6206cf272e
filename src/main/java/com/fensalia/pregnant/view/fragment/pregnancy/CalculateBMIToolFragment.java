/*
 * Computes body-mass index from height in centimetres and weight in kilograms and shows it as a
 * marker on a segment bar with four colour bands. The bar's indicator stays hidden until the first
 * calculation. Each press of calculate turns the indicator on and moves it to the computed value.
 * Any rejected input shows a toast and places the marker at 0.
 */
package com.fensalia.pregnant.view.fragment.pregnancy;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.elvenor.widget.segmentindicator.SegmentIndicatorBar;
import com.elvenor.widget.segmentindicator.SegmentView;
import com.garsatec.kit.box.ViewKit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CalculateBMIToolFragment extends BaseFragment {
	private SegmentIndicatorBar segment;
	private EditText heightText;
	private EditText weightText;
	private TextView bmiIntroduce;
	private View calculate;
	private View back;
	

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		 return initView(inflater.inflate(R.layout.calculate_bmi_tool_fragment, container, false));
	}

	@Override
	public void findViews(View fragmentView) {
		segment = (SegmentIndicatorBar) fragmentView.findViewById(R.id.segmnet);
		heightText = (EditText) fragmentView.findViewById(R.id.bmi_tool_height);
		weightText = (EditText) fragmentView.findViewById(R.id.bmi_tool_weight);
		bmiIntroduce = (TextView) fragmentView.findViewById(R.id.bmi_tool_what);
		calculate = fragmentView.findViewById(R.id.bmi_calculate);
		back = fragmentView.findViewById(R.id.go_back_btn);
	}

	@Override
	public void bindViews() {
		// The introduction and the range text are joined with a blank line between them.
		bmiIntroduce.setText(getString(R.string.bmi_tool_bmi_introduce) + "\n\n" + getString(R.string.bmi_tool_bmi_range));
		// The bar starts at 0 with the indicator and its value hidden, so no marker appears before
		// a calculation.
		segment.setValue(0f);
		segment.setDividerSpaceWidth(5f);
		segment.setShowIndicator(false);
		segment.setIsShowIndicatorValue(false);
		segment.setShowTerminalGaduation(false);
		segment.setSegmentList(getSegmentView());
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		calculate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The indicator is switched on even when the input is rejected, so the marker then
				// shows at 0.
				segment.setShowIndicator(true);
				segment.setIsShowIndicatorValue(true);
				segment.setValue(calculateBMI());
			}
		});
	}
	
	/**
	 * Four contiguous bands along X, added in ascending order: 0–18.5, 18.5–24, 24–28, 28–100.
	 * Every Y is 0, and the variable numbering does not follow the list order.
	 */
	private List<SegmentView> getSegmentView() {
		List<SegmentView> segmentViewList = new ArrayList<SegmentView>();

		SegmentView segmentView1 = new SegmentView();
		segmentView1.setBackgroundColor(Color.rgb(0x3E, 0xCE, 0xFE));
		segmentView1.setLabelColor(0xFFFFFFFF);
		segmentView1.setName("偏瘦");
		segmentView1.setStartX(0f);
		segmentView1.setStartY(0f);
		segmentView1.setEndX(18.5f);
		segmentView1.setEndY(0f);
		segmentViewList.add(segmentView1);

		SegmentView segmentView2 = new SegmentView();
		segmentView2.setBackgroundColor(Color.rgb(0xFF, 0x93, 0x26));
		segmentView2.setLabelColor(0xFFFFFFFF);
		segmentView2.setName("标准");
		segmentView2.setStartX(18.5f);
		segmentView2.setStartY(0f);
		segmentView2.setEndX(24f);
		segmentView2.setEndY(0f);
		segmentViewList.add(segmentView2);

		SegmentView segmentView4 = new SegmentView();
		segmentView4.setBackgroundColor(Color.rgb(0xFF, 0x5C, 0x26));
		segmentView4.setLabelColor(0xFFFFFFFF);
		segmentView4.setName("偏胖");
		segmentView4.setStartX(24f);
		segmentView4.setStartY(0f);
		segmentView4.setEndX(28f);
		segmentView4.setEndY(0f);
		segmentViewList.add(segmentView4);

		SegmentView segmentView3 = new SegmentView();
		segmentView3.setBackgroundColor(Color.rgb(0xE6, 0x4C, 0x66));
		segmentView3.setLabelColor(0xFFFFFFFF);
		segmentView3.setName("肥胖");
		segmentView3.setStartX(28f);
		segmentView3.setStartY(0f);
		segmentView3.setEndX(100f);
		segmentView3.setEndY(0f);
		segmentViewList.add(segmentView3);

		return segmentViewList;
	}
	/**
	 * Returns 0 whenever input is rejected. Rejected input is text exactly "0", blank text,
	 * unparsable numbers, or values outside the open ranges weight 0–150 and height 0–250. Text
	 * such as "0.0" passes the first check but fails the `> 0` range test.
	 */
	private float calculateBMI(){
		String heightStr = heightText.getText().toString().trim();
		String weightStr = weightText.getText().toString().trim();
		float bmi = 0.0f;
		if(!heightStr.trim().equals("0")&&!weightStr.trim().equals("0")){
			if(!weightStr.trim().equals("")&&!heightStr.trim().equals("")){
				float height;
				float weight;
				try {
					height = Float.parseFloat(heightStr);
					weight = Float.parseFloat(weightStr);
				} catch (NumberFormatException e) {
					ViewKit.showToast(getActivity(), "输入信息有误");
					return bmi;
				}
				if(weight>0&&weight<150&&height>0&&height<250){
					// The factor 10000 turns cm² into m². For example, 160 cm and 55 kg gives
					// 10000·55/160/160 = 21.48…, which rounds to 21.5.
					bmi = 10000*weight / height / height;
					// The float is widened to double for BigDecimal, rounded HALF_UP to one
					// decimal, and narrowed back to float.
					BigDecimal bd = new BigDecimal(bmi);
					bmi = bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
				}else{
					ViewKit.showToast(getActivity(), "输入信息有误");
				}
			}else{
				ViewKit.showToast(getActivity(), "输入信息有误");
			}
		}else{
			ViewKit.showToast(getActivity(), "输入信息有误");
		}
		return bmi;
	}
	
	
}
