/*
 * Estimates a baby's weight from ultrasound measurements the user types in. Two tabs choose how
 * the abdominal measure is entered: directly as a circumference, or as a diameter that is turned
 * into a circumference. Which input group is visible is the shared state that decides which
 * formula `calculateWeight` uses. The calculate button shows the result, or a toast when the
 * result is empty. One link opens the reference-value screen, the back button finishes the
 * activity, and page start and end are reported to MobclickAgent.
 */
package com.fensalia.pregnant.view.fragment.pregnancy;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.common.BabyWeightReferenceValueActivity;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

public class BabyWeightFragment extends BaseFragment {
	private RelativeLayout acRelative,acdRelative,acLinear,acdLinear;
	private TextView acButton,acdButton,showWeight;
	private View acLine,acdLine,back;
	private EditText acEdit,acdEdit,bpdEdit,flEdit;
	private Button calculate;
	private LinearLayout showLinear;
	private View valuebw;
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.baby_weight_fragment, container, false));
	}

	@Override
	public void findViews(View view) {
		acRelative = (RelativeLayout) view.findViewById(R.id.ac_class_relative);
		acButton = (TextView) view.findViewById(R.id.ac_class_button);
		acLine = view.findViewById(R.id.ac_line);
		acEdit = (EditText) view.findViewById(R.id.ac_edit);
		acLinear = (RelativeLayout) view.findViewById(R.id.ac_linear);
		acdRelative = (RelativeLayout) view.findViewById(R.id.acd_class_relative);
		acdButton = (TextView) view.findViewById(R.id.acd_class_button);
		acdLine = view.findViewById(R.id.acd_line);
		// The diameter tab starts unselected and its input group is gone, so the screen opens on
		// the circumference tab; `calculateWeight` relies on `isShown()` of these groups to pick a
		// formula.
		acdLine.setVisibility(View.INVISIBLE);
		acdEdit = (EditText) view.findViewById(R.id.acd_edit);
		acdLinear = (RelativeLayout) view.findViewById(R.id.acd_linear);
		acdLinear.setVisibility(View.GONE);
		calculate = (Button) view.findViewById(R.id.baby_weight_calculate);
		bpdEdit = (EditText) view.findViewById(R.id.bpd_edit);
		flEdit = (EditText) view.findViewById(R.id.fl_edit);
		showLinear = (LinearLayout) view.findViewById(R.id.show_baby_weight_linear);
		// INVISIBLE rather than GONE keeps the result row's space in the layout until a
		// calculation succeeds.
		showLinear.setVisibility(View.INVISIBLE);
		showWeight = (TextView) view.findViewById(R.id.show_baby_weight);
		valuebw = view.findViewById(R.id.baby_weight_value);
		
		back = view.findViewById(R.id.go_back_btn);
	}

	@Override
	public void bindViews() {
		acRelative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switching tabs also hides any shown result, so a weight computed in the other
				// mode does not stay on screen.
				acLine.setVisibility(View.VISIBLE);
				acdLine.setVisibility(View.INVISIBLE);
				acRelative.setBackgroundColor(getResources().getColor(R.color.white));
				acdRelative.setBackgroundColor(getResources().getColor(R.color.gray_light));
				showLinear.setVisibility(View.INVISIBLE);
				acLinear.setVisibility(View.VISIBLE);
				acdLinear.setVisibility(View.GONE);
				acButton.setTextColor(getResources().getColor(R.color.orange));
				acdButton.setTextColor(getResources().getColor(R.color.gray));
			}
		});
		
		acdRelative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				acLine.setVisibility(View.INVISIBLE);
				acdLine.setVisibility(View.VISIBLE);
				acRelative.setBackgroundColor(getResources().getColor(R.color.gray_light));
				acdRelative.setBackgroundColor(getResources().getColor(R.color.white));
				showLinear.setVisibility(View.INVISIBLE);
				acdLinear.setVisibility(View.VISIBLE);
				acLinear.setVisibility(View.GONE);
				acButton.setTextColor(getResources().getColor(R.color.gray));
				acdButton.setTextColor(getResources().getColor(R.color.orange));
			}
		});
		
		calculate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// `calculateWeight` runs twice, once for the empty test and once for display; both
				// calls read the same untouched fields, so they return the same string.
				if(JavaKit.isStringEmpty(calculateWeight())){
					ViewKit.showToast(getActivity(), "输入不能为空");
				}else{
					showLinear.setVisibility(View.VISIBLE);
					showWeight.setText(calculateWeight());
				}
			}
		});
		
		valuebw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),BabyWeightReferenceValueActivity.class);
				startActivity(intent);
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
	}
	
	/**
	 * Returns an empty string when BPD or FL is blank, when the visible tab's field is blank, or
	 * when any field fails to parse. Otherwise it returns the weight rounded to two decimals. If
	 * neither input group is shown, no branch assigns a value, so the result is also empty.
	 */
	private String calculateWeight(){
		String str = "";
		try {
		if(JavaKit.isStringEmpty(bpdEdit.getText().toString())){//双顶径为空
			
		}else if(JavaKit.isStringEmpty(flEdit.getText().toString())){//股骨长为空
			
		}else if(!JavaKit.isStringEmpty(acEdit.getText().toString())&&acLinear.isShown()){//根据腹围计算
			// The blank checks above use untrimmed text, so a field holding only spaces passes
			// them; trimming then yields "", which `parseDouble` rejects with
			// NumberFormatException.
			double BPD = Double.parseDouble(bpdEdit.getText().toString().trim());//双顶径
			double FL = Double.parseDouble(flEdit.getText().toString().trim());//股骨长
			double AC = Double.parseDouble(acEdit.getText().toString().trim());//腹围
			
			// weight = 2 × (1.07·BPD³ + 0.3·AC²·FL) / 10⁶. For example, BPD 90, FL 70, AC 300
			// gives 780030 + 1890000 = 2670030, then 5340060, then 5.34006, which rounds to 5.34.
			double weight = 1.07*BPD*BPD*BPD+0.3*AC*AC*FL;
			weight = 2*weight;
			weight = weight/1000/1000;
			// `new BigDecimal(double)` takes the exact binary value before HALF_UP rounding.
			// Converting back to double drops trailing zeros, so 5.30 is shown as "5.3".
			BigDecimal   b   =   new   BigDecimal(weight);
			weight = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();//保留两位小数
			str = weight+"";
		}else if(JavaKit.isStringEmpty(acdEdit.getText().toString())&&acdLinear.isShown()){//腹围圆周
			
		}else if(!JavaKit.isStringEmpty(acdEdit.getText().toString())&&acdLinear.isShown()){//根据腹围圆周计算
			
			double BPD = Double.parseDouble(bpdEdit.getText().toString().trim());//双顶径
			double FL = Double.parseDouble(flEdit.getText().toString().trim());//股骨长
			// The entered diameter times 3.14 stands in for the circumference, e.g. 95 becomes
			// 298.3; the formula below then matches the circumference branch.
			double ACD = Double.parseDouble(acdEdit.getText().toString().trim())*3.14;//腹围圆周
			
			double weight = 1.07*BPD*BPD*BPD+0.3*ACD*ACD*FL;
			weight = 2*weight;
			weight = weight/1000/1000;
			BigDecimal   b   =   new   BigDecimal(weight);
			weight = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();//保留两位小数
			
			str = weight+"";
		}
		} catch (NumberFormatException e) {
			// A non-numeric entry therefore ends up as an empty result, which the calculate button
			// reports with the same toast as empty input.
			str = "";
		}
		
		return str;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with `onPageStart` in `onResume`, under the same name from
		// `LogTools.getObjectName`.
		MobclickAgent.onPageEnd(""+LogTools.getObjectName(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(""+LogTools.getObjectName(this));
	}

}
