/*
 * Lets the user choose a height in centimetres from a wheel picker, send it to the server and
 * store it on the device. findViews builds the picker and handler, and bindViews then opens the
 * picker after a one-second delay. Confirming a value sends it through MembersController, saves it
 * under "member_height" and closes the screen. Leaving with the back button instead keeps the
 * height at 0, and onDestroy then sends message 0 to WeightFragment's static handler.
 */
package com.fensalia.pregnant.view.common;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.MembersController;
import com.fensalia.pregnant.controller.callback.MembersListener;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.MemberVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.fragment.pregnancy.weight.WeightFragment;
import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.widget.wheelpicker.view.WheelNumberPicker;
import com.garsatec.kit.box.PreferenceKit;

import java.util.LinkedHashMap;

import org.json.JSONException;

public class InputHeightActivity extends BaseActivity {

	private TextView center;
	private Button button;
	private MembersController membersController;
	WheelNumberPicker heightDataPicker;
	private Handler handler;
	/**
	 * Holds 0 until a value is confirmed, and onDestroy reads it to decide whether to notify the
	 * weight page.
	 */
	private int height;
	private onCompleteListner onCompleteListner;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initStatuBar(getResources().getColor(R.color.orange));
		setContentView(R.layout.input_height_layout);
		init();
	}
	@Override
	public void findViews() {
		center=(TextView) findViewById(R.id.input_height_center);
		button=(Button) findViewById(R.id.input_height_goback);
		membersController=new MembersController(this);
		
		// Keys run from 0 to 250 inclusive, giving 251 rows, and each label is the number as text,
		// so key 175 shows "175".
		LinkedHashMap<Integer, String> budgetData=new LinkedHashMap<Integer, String>();
		for (int i = 0; i<=250; i++) {
			budgetData.put(i,""+i);
		}
		 heightDataPicker = new WheelNumberPicker(InputHeightActivity.this, "", budgetData);
		heightDataPicker.generatePicker();
		// Opens the wheel at the 160 row.
		heightDataPicker.setShowedData(160);
		heightDataPicker.showLabelTitle("cm", null);
		heightDataPicker.setOutSideTouchble(false);
		handler=new Handler();
	}

	@Override
	public void bindViews() {
		// show the picker once the layout has been attached, unless the user has left already
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!isFinishing()) {
					// The picker is anchored to the back button view.
					heightDataPicker.showPicker(button);
				}
			}
		}, 1000);
		heightDataPicker.setOnPositiveButtonClick(new WheelNumberPicker.OnPositiveButtonClick() {

			@Override
			public void onReceivedSingleResult(String label, int value) {
				// The request is only started here, and finish() runs at once without waiting for
				// the server's answer.
				changeHeight(value);
				height=value;
				PreferenceKit.setSharedPreference(InputHeightActivity.this, "member_height",value+"");
				finish();
			}

			@Override
			public void onReceivedDoubleResult(String firstLabel, String secondLabel, int firstValue, int secondValue) {
			}
		});
		
		
		button.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
			// finish() only schedules destruction, so this assignment still runs before onDestroy
			// checks the field.
			height=0;
		}
	});
	}
	
	/**
	 * Wraps the height in a SoaringParam under the key "Height". A JSONException is printed and
	 * the request is still sent.
	 */
	private void changeHeight(int hegi){
		SoaringParam soaringParam=new SoaringParam();
		try {
			soaringParam.put("Height", hegi);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		membersController.putMembersDetail(soaringParam, new MembersListener() {
			
			@Override
			public void onSucceedReceived(MemberVo memberVo) {
			}
			
			@Override
			public void onErrorReceived(ErrorVo arg1) {
				// Only the error path dismisses the loading view, and the success callback does
				// nothing.
				dismissLoadingView();
				
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Confirming 0 on the wheel also leaves the field at 0, so that choice notifies the weight
		// page too.
		super.onDestroy();
		LogTools.e(this, "onDestory");
		// no height was chosen: let the weight page know
		if (height==0 && WeightFragment.handler != null) {
			WeightFragment.handler.sendEmptyMessage(0);
		}
		
	}

	public onCompleteListner getOnCompleteListner() {
		return onCompleteListner;
	}

	public void setOnCompleteListner(onCompleteListner onCompleteListner) {
		this.onCompleteListner = onCompleteListner;
	}
	/**
	 * A single no-argument callback, stored and returned by the setter and getter above.
	 */
	public interface onCompleteListner{
		void onComplete();
	}

}
