/*
 * Edits the member's height and pre-pregnancy weight. findViews reads both from preferences
 * (default "0"), shows them with cm and kg suffixes and preloads two wheel pickers, hiding the
 * weight row when member_user_state is "1". Confirming a picker updates the label, sends the value
 * to the server through changeValue and saves it back to preferences. The fat switch only swaps
 * its own background image.
 */
package com.fensalia.pregnant.view.common;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.MembersController;
import com.fensalia.pregnant.controller.callback.MembersListener;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.MemberVo;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.widget.wheelpicker.view.WheelNumberPicker;
import com.garsatec.kit.box.PreferenceKit;

import java.util.LinkedHashMap;

import org.json.JSONException;

public class WeightRecordSetupActivity extends BaseActivity {

	private TextView back;
	private RelativeLayout heightRelative;
	private RelativeLayout weightRelative;
	private RelativeLayout fatRelative;
	private ToggleButton fatSwitch;
	
	private TextView heightValue;
	private TextView weightValue;
	
	private MembersController membersController;
	
	private WheelNumberPicker heightDataPicker;
	private WheelNumberPicker weightDataPicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initStatuBar(getResources().getColor(R.color.orange));
		setContentView(R.layout.weight_record_setup_layout);
		init();
	}

	@Override
	public void findViews() {
		back = (TextView)findViewById(R.id.bmi_control_goback);
		heightRelative = (RelativeLayout)findViewById(R.id.wr_height_Relative);
		heightValue = (TextView)findViewById(R.id.wr_height_value);
		weightRelative = (RelativeLayout)findViewById(R.id.wr_weight_relative);
		weightValue = (TextView)findViewById(R.id.wr_weight_value);
		fatRelative = (RelativeLayout)findViewById(R.id.wr_fat_relative);
		fatSwitch = (ToggleButton)findViewById(R.id.wr_fat_switch);
		membersController = new MembersController(WeightRecordSetupActivity.this);

		if(PreferenceKit.getSharedPreference(WeightRecordSetupActivity.this, "member_user_state", "").equals("1")){
			weightRelative.setVisibility(View.GONE);
		}else{
			weightRelative.setVisibility(View.VISIBLE);
		}
		
		// Both values are stored as strings. Height must parse as a whole number for setShowedData
		// below, and weight may carry a decimal part after a dot.
		String height = PreferenceKit.getSharedPreference(WeightRecordSetupActivity.this, "member_height", "0");
		String weight = PreferenceKit.getSharedPreference(WeightRecordSetupActivity.this, "member_lmp_weight", "0");
		
		//设置显示内容
		heightValue.setText(height + "cm");
		weightValue.setText(weight + "kg");
		
		LinkedHashMap<Integer, String> budgetData = new LinkedHashMap<Integer, String>();
		// Height choices run from 0 to 250, each keyed by its own value.
		for(int i = 0;i<=250;i++){
			budgetData.put(i, i+"");
		}
		heightDataPicker = new WheelNumberPicker(WeightRecordSetupActivity.this, "", budgetData);
		heightDataPicker.generatePicker();
		heightDataPicker.setShowedData(Integer.parseInt(height));
		
		LinkedHashMap<Integer, String> weightData = new LinkedHashMap<Integer, String>();
		// Weight uses two wheels: the whole part from 0 to 150 and one decimal digit from 0 to 9.
		for(int i = 0;i<=150;i++){
			weightData.put(i, i+"");
		}
		
		LinkedHashMap<Integer, String> weightDataDot = new LinkedHashMap<Integer, String>();
		for(int i = 0;i<=9;i++){
			weightDataDot.put(i, i+"");
		}
		weightDataPicker = new WheelNumberPicker(WeightRecordSetupActivity.this, "", weightData, weightDataDot);
		weightDataPicker.generatePicker();
		// Preset: an unset weight "0" shows 50.0, "62.5" splits at the dot into 62 and 5, and "62"
		// shows 62.0.
		if(weight.equals("0")){
			weightDataPicker.setShowedData(50, 0);
		}else if(weight.contains(".")){
			weightDataPicker.setShowedData(Integer.parseInt(weight.substring(0,weight.indexOf("."))), Integer.parseInt(weight.substring(weight.indexOf(".")+1,weight.length())));
		}else{
			weightDataPicker.setShowedData(Integer.parseInt(weight), 0);
		}

	}

	@Override
	public void bindViews() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		heightRelative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				heightDataPicker.showPicker(v);
			}
		});
		weightRelative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				weightDataPicker.showPicker(v);
			}
		});
		fatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The checked state picks switch_on or switch_off as the background; nothing is
				// saved or sent.
				if(isChecked){
					buttonView.setBackgroundResource(R.drawable.switch_on);
				}else{
					buttonView.setBackgroundResource(R.drawable.switch_off);
				}
			}
		});
		heightDataPicker.setOnPositiveButtonClick(new WheelNumberPicker.OnPositiveButtonClick() {
			@Override
			public void onReceivedSingleResult(String str, int result) {
				heightValue.setText(result+"cm");
				// Passing 0 for weight leaves it out of the request. The label and preference are
				// updated whatever the server replies.
				changeValue(result, 0);
				PreferenceKit.setSharedPreference(WeightRecordSetupActivity.this, "member_height", result+"");
			}
			
			@Override
			public void onReceivedDoubleResult(String str, String str1, int result, int result1) {
				
			}
		});
		weightDataPicker.setOnPositiveButtonClick(new WheelNumberPicker.OnPositiveButtonClick() {
			@Override
			public void onReceivedSingleResult(String str, int result) {
				
			}
			
			@Override
			public void onReceivedDoubleResult(String str, String str1, int result, int result1) {
				// The two wheel values are joined as text and scaled by 1000: 62 and 5 give 62.5,
				// sent as 62500.0. Passing 0 for height keeps Height out of the request.
				changeValue(0, Double.parseDouble(result+"."+result1)*1000);
				weightValue.setText(result+"."+result1+"kg");
				PreferenceKit.setSharedPreference(WeightRecordSetupActivity.this, "member_lmp_weight", result+"."+result1);
			}
		});
	}
	
	private void changeValue(int height, double preWeight){
		SoaringParam param = new SoaringParam();
		try {
			// A zero argument leaves that field out, so each caller fills one field and passes 0
			// for the other. A chosen height of 0, or a weight of 0.0, therefore sends an empty
			// request.
			if(height!=0){
				param.put("Height", height);
			}
			if(preWeight!=0){
				param.put("PrePregnancyWeight", preWeight);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Success is ignored; an error only dismisses the loading view.
		membersController.putMembersDetail(param, new MembersListener() {
			@Override
			public void onSucceedReceived(MemberVo memberVo) {
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				dismissLoadingView();
			}
		});
	}

}
