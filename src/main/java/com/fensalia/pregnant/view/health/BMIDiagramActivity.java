/*
 * Android screen that shows pregnancy weight and BMI figures, a recommended weekly weight range,
 * suggested calorie intake and a BMI chart. findViews looks up the views and creates the
 * controllers, and bindViews wires the click handlers and then calls setBmiDiagramData to fill
 * everything in. onRestart calls setBmiDiagramData again when the user comes back from the setup
 * screen. Within setBmiDiagramData, showBmi must run before setWeightHeat, because it sets
 * bmiValue and bmiWeekVoList, which setWeightHeat reads.
 */
package com.fensalia.pregnant.view.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.BmiController;
import com.fensalia.pregnant.controller.MembersController;
import com.fensalia.pregnant.controller.PregnancyController;
import com.fensalia.pregnant.controller.WeightController;
import com.fensalia.pregnant.model.vo.health.BmiWeekVo;
import com.fensalia.pregnant.model.vo.health.WeightVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.common.WeightRecordSetupActivity;
import com.fensalia.pregnant.view.widget.BmiChartView;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.LogKit;
import com.garsatec.kit.box.PreferenceKit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*******************************************************************************
 * BMI曲线图界面
 * @ClassName: BMIDiagramActivity 
 ******************************************************************************/
public class BMIDiagramActivity extends BaseActivity{
	private TextView back;//返回
	private TextView setup;//设置
    private TextView pregnantWeek;//孕周数
    private RelativeLayout currentWeightRelative;//本周推荐体重
    private TextView currentWeightValue;//本周推荐体重数值
    private RelativeLayout currentWeightAddRelative;//本周体重增加的范围
    private TextView weightRightArrow;//体重右箭头
    private TextView currentWeightAdd;//体重建议增加值
    private TextView currentWeightUp;//体重增加上限
    private TextView currentWeightDown;//体重增加下限
    private RelativeLayout currentHotRelative;//本周热量建议
    private TextView currentHotValue;//本周热量数值
    private RelativeLayout currentHotaddRelative;//本周热量算法提示
    private TextView hotRightArrow;//热量右箭头
    private LinearLayout hotInput;
    private TextView hotInputValue1;
    private TextView hotInputValue2;
    private TextView hotInputValue3;
    private LinearLayout hotInputAdd;
    private TextView hotInputAddValue1;
    private TextView hotInputAddValue2;
    private TextView hotInputAddValue3;
    private TextView yqWeight;//孕前体重
    private TextView scWeight;//当前体重
    private TextView heightText;//身高数值
    private TextView yqBmi;//孕前Bmi数值
    private TextView evaluate;//评价（肥胖/偏胖/正常/偏瘦）
    private BmiChartView bmiChartView;//Bmi图表
	/**
	 * Replaced in showBmi by the chart data for bmiValue; setWeightHeat searches it for the
	 * current week, so it is only current after showBmi has run.
	 */
	private List<BmiWeekVo> bmiWeekVoList; //每周的体重推荐
	private BmiController bmiController;
	private PregnancyController pregnancyController;
	private MembersController membersController;
	private WeightController weightController;
	private Calendar defaultCalendar;
	/**
	 * Stays 0 when there is no weight record, and the BMI in showBmi is then computed from 0.
	 */
	private double weightValue;//最近一次的体重数值
	private LinearLayout weightAddLimitDownLinear;//体重提示下限
	private LinearLayout weightAddLimitUpLinear;//体重提示上限
	/**
	 * Keeps its previous value, 0 at first, when the stored height is not positive; setWeightHeat
	 * passes it to getBmiType to pick the calorie factor.
	 */
	private float bmiValue = 0;//按最近体重计算的BMI值
	/**
	 * True means the detail panel is hidden; each click on its header flips the flag together with
	 * the panel visibility and the arrow.
	 */
	private boolean isShowWeight = true;
	private boolean isShowHot = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initStatuBar(getResources().getColor(R.color.orange));
		setContentView(R.layout.bmi_diagram_layout);
		init();
	}
	
	@Override
	public void findViews() {
		back = (TextView)findViewById(R.id.bmi_control_goback);
		setup = (TextView)findViewById(R.id.bmi_diagram_setup);
		pregnantWeek = (TextView)findViewById(R.id.bmi_pregnant_week);
		currentWeightRelative = (RelativeLayout)findViewById(R.id.bmi_current_weight_relative);
		currentWeightValue = (TextView)findViewById(R.id.bmi_current_weight_value);
		weightRightArrow = (TextView)findViewById(R.id.bmi_weight_right_arrow);
		currentWeightAdd = (TextView)findViewById(R.id.bmi_current_weight_add);
		currentWeightUp = (TextView)findViewById(R.id.bmi_current_weight_up);
		currentWeightDown = (TextView)findViewById(R.id.bmi_current_weight_down);
		currentWeightAddRelative= 
			(RelativeLayout)findViewById(R.id.bmi_current_weight_add_relative);
		// Both detail panels start hidden, which matches isShowWeight and isShowHot starting as
		// true.
		currentWeightAddRelative.setVisibility(View.GONE);
		weightAddLimitDownLinear =(LinearLayout)findViewById(
				R.id.weight_add_limit_down);
		weightAddLimitUpLinear = (LinearLayout)findViewById(
				R.id.weight_add_limit_up);
		currentHotRelative = (RelativeLayout)findViewById(R.id.bmi_current_hot_relative);
		currentHotValue = (TextView)findViewById(R.id.bmi_current_hot_value);
		hotRightArrow = (TextView)findViewById(R.id.bmi_hot_right_arrow);
		currentHotaddRelative = 
			(RelativeLayout)findViewById(R.id.bmi_current_hot_add_relative);
		currentHotaddRelative.setVisibility(View.GONE);
		hotInput = (LinearLayout)findViewById(R.id.bmi_hot_input);
		hotInputValue1 = (TextView)findViewById(R.id.bmi_hot_input_value1);
		hotInputValue2 = (TextView)findViewById(R.id.bmi_hot_input_value2);
		hotInputValue3 = (TextView)findViewById(R.id.bmi_hot_input_value3);
		hotInputAdd = (LinearLayout)findViewById(R.id.bmi_hot_input_add);
		hotInputAddValue1 = (TextView)findViewById(R.id.bmi_hot_input_add_value1);
		hotInputAddValue2 = (TextView)findViewById(R.id.bmi_hot_input_add_value2);
		hotInputAddValue3 = (TextView)findViewById(R.id.bmi_hot_input_add_value3);
		bmiChartView = (BmiChartView)findViewById(R.id.bmi_diagram_weight_view);
		scWeight = (TextView)findViewById(R.id.sc_weight);
		heightText = (TextView)findViewById(R.id.bmi_height);
		yqWeight = (TextView)findViewById(R.id.yq_weight);
		yqBmi = (TextView)findViewById(R.id.yq_bmi_value);
		evaluate = (TextView)findViewById(R.id.bmi_weight_evaluate);
		bmiWeekVoList = new ArrayList<BmiWeekVo>();
		bmiController = new BmiController(this);
		membersController = new MembersController(this);
		pregnancyController = new PregnancyController(this);
		weightController = new WeightController(this);
		// Captured once here and never updated, so the week ids in showBmi and setWeightHeat use
		// this moment, also on redraws from onRestart.
		defaultCalendar = Calendar.getInstance();
	}

	@Override
	public void bindViews() {
		/*返回按钮*/
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/*曲线图设置按钮*/
		setup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
					BMIDiagramActivity.this,WeightRecordSetupActivity.class);
				startActivity(intent);
			}
		});
		/*建议体重点击按钮*/
		currentWeightRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is read before it is flipped, so the first click shows the panel and
				// switches the arrow to point up.
				if(isShowWeight){//处于隐藏状态
					isShowWeight= false;
					currentWeightAddRelative.setVisibility(View.VISIBLE);
					weightRightArrow.setBackgroundResource(R.drawable.bmi_arrow_up);
				}else{
					isShowWeight = true;
					currentWeightAddRelative.setVisibility(View.GONE);
					weightRightArrow.setBackgroundResource(R.drawable.bmi_arrow_right);
				}
			}
		});
		/*推荐热量点击按钮*/
		currentHotRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isShowHot){//处于隐藏状态
					isShowHot = false;
					currentHotaddRelative.setVisibility(View.VISIBLE);
					hotRightArrow.setBackgroundResource(R.drawable.bmi_arrow_up);
				}else{
					isShowHot = true;
					currentHotaddRelative.setVisibility(View.GONE);
					hotRightArrow.setBackgroundResource(R.drawable.bmi_arrow_right);
				}
			}
		});
		//画出曲线图
		setBmiDiagramData();
	}
	
	/*画出曲线图*/
	private void setBmiDiagramData(){
		//显示孕周
		if(pregnancyController.isPregnant()){
			// Pregnant users see the time since the last menstrual period; otherwise the
			// preparation start date is shown plus the time elapsed since it.
			pregnantWeek.setText(
				getPregnancyWeekTip(System.currentTimeMillis()));
		}else{
			pregnantWeek.setText(
					DateKit.dateConvertStringByPattern(new Date(
						pregnancyController.getPrepareDateTime()),"yyyy-MM-dd")
					+" "+getPrePregnancyWeekTip(
							System.currentTimeMillis()));
		}
		//显示体重，推荐体重
		showBmi();
		//显示推荐热量区间
		setWeightHeat(pregnancyController.getPregnancyWeekId(defaultCalendar));
	}
	private void setWeightHeat(int pregnancyWeekId){
		// A fresh BmiWeekVo is used when no entry has the week id; if several match, the last one
		// wins.
		BmiWeekVo bmiWeekVo = new BmiWeekVo();
		for(int i=0;i<bmiWeekVoList.size();i++){
			if(bmiWeekVoList.get(i).getWeekId() == pregnancyWeekId){
				bmiWeekVo = bmiWeekVoList.get(i);
			}
		}
		LogKit.e(this, "pregnancyWeekId:"+pregnancyWeekId);
		//孕周从1开始
		float[] weightRange = bmiController.
				getWeightRange(pregnancyWeekId+1, pregnancyController.getBodyLMPWeight());
		currentWeightValue.setText("本周推荐体重(kg):"+
				weightController.getFormatWeightString(weightRange[0])+"~"
				+weightController.getFormatWeightString(weightRange[1]));
		//本周推荐体重增加为0时保持不变
		if(bmiWeekVo.getBestWeightDelta() == 0){
			currentWeightAdd.setText("本周推荐体重保持不变");
			//显示孕前体重作为本周体重
			currentWeightValue.setText("本周推荐体重(kg):"+
				PreferenceKit.getSharedPreference(this, 
						"member_lmp_weight", "0"));
			weightAddLimitDownLinear.setVisibility(View.GONE);
			weightAddLimitUpLinear.setVisibility(View.GONE);
		}else{
			// The delta is divided by 1000, so 250 is shown as "0.25".
			currentWeightAdd.setText(String.format(
					getString(R.string.bmi_weightcontrol_weightgain), 
					String.valueOf(bmiWeekVo.getBestWeightDelta()/1000f)));
			weightAddLimitDownLinear.setVisibility(View.VISIBLE);
			weightAddLimitUpLinear.setVisibility(View.VISIBLE);
		}
		currentWeightUp.setText(String.valueOf(bmiWeekVo.getMaxWeightDelta()));//上限
		currentWeightDown.setText(String.valueOf(bmiWeekVo.getMinWeightDelta()));//下限
		//本周摄入热量，按理想体重(身高-105)计算
		int weekEnergy = pregnancyController.getBodyHeight()-105;
		int maxIntakeHeat =0;int minIntakeHeat = 0;
		LogTools.e(this, bmiValue+"----bmiValue");
		
		// BMI types 1, 2 and 3 use the factors 40, 35 and 30 and give a single value; any other
		// type gives both a maximum (25) and a minimum (20), shown as a range.
		if(bmiController.getBmiType(bmiValue) == 1){
			maxIntakeHeat = bmiController.getCalorIntakeValue(pregnancyWeekId, weekEnergy, 40);
		}else if(bmiController.getBmiType(bmiValue) == 2){
			maxIntakeHeat = bmiController.getCalorIntakeValue(pregnancyWeekId, weekEnergy, 35);
		}else if(bmiController.getBmiType(bmiValue) == 3){
			maxIntakeHeat = bmiController.getCalorIntakeValue(pregnancyWeekId, weekEnergy, 30);
		}else{
			maxIntakeHeat = bmiController.getCalorIntakeValue(pregnancyWeekId, weekEnergy, 25);
			minIntakeHeat = bmiController.getCalorIntakeValue(pregnancyWeekId, weekEnergy, 20);
		}
		
		// Only the maximum is made positive; the minimum stays as computed.
		if(maxIntakeHeat < 0){//负数
			maxIntakeHeat = -maxIntakeHeat;
		}
		// A minimum of 0 or less, which is always the case outside the last branch, shows the
		// maximum alone.
		if(minIntakeHeat <=0){//显示简单
			currentHotValue.setText(String.format(
					getString(R.string.bmi_weightcontrol_intake_heat),
					String.valueOf(maxIntakeHeat)));
		}else{//显示范围
			// The range is printed maximum first, for example "1500~1200".
			currentHotValue.setText(String.format(
					getString(R.string.bmi_weightcontrol_intake_heat), 
						(maxIntakeHeat+"~"+minIntakeHeat)));
		}
		String heatUnits = getString(R.string.bmi_intake_heat_units);
		// Each value is a share of the maximum, truncated by the int cast; for 2000 the rows read
		// 300, 100, 600, 200, 600 and 200.
		hotInputValue1.setText((int)(maxIntakeHeat*0.15)+heatUnits);
		hotInputAddValue1.setText((int)(maxIntakeHeat*0.05)+heatUnits);
		hotInputValue2.setText((int)(maxIntakeHeat*0.3)+heatUnits);
		hotInputAddValue2.setText((int)(maxIntakeHeat*0.1)+heatUnits);
		hotInputValue3.setText((int)(maxIntakeHeat*0.3)+heatUnits);
		hotInputAddValue3.setText((int)(maxIntakeHeat*0.1)+heatUnits);
	}
	/*******************************************************************************
		* @Description：获取用户的孕周
		* @param pregnancyTime 当前的系统时间
		*******************************************************************************/
		public String getPregnancyWeekTip(long pregnancyTime){
			// Returned unchanged when no LMP time is stored (stored value 0).
			String str ="加载中···";
			/*获取末次月经时间*/
			long lmpTime = PreferenceKit.getSharedPreferenceAsLong(this, 
    				"pregnancy_lmp", 0);
			if(lmpTime != 0){//已经输入了lmp
				// Whole days since the LMP, truncated by integer division; 45 days gives week 6,
				// day 3.
				int lmpLong = (int)((pregnancyTime-lmpTime)/86400000L);
				int pregnancyDays= lmpLong%7;//孕天数
				int pregnancyWeek= lmpLong/7;//孕周
				// At 40 weeks or more, the birth message replaces the week text.
				if(pregnancyWeek >=40){
					str = "恭喜您宝宝出生了!";
				}else{
					if(pregnancyWeek == 0){//如果是0周，只显示天数
						str = "孕"+pregnancyDays+"天";
					}else if(pregnancyDays == 0){//整周时只显示周数
						str = "孕 "+pregnancyWeek+"周";
					}else{
						str = String.format(getString(R.string.home_pregnancy_week_day),
								pregnancyWeek+"",pregnancyDays+"");
					}
				}
			}
			return str;
		}
		/**
		 * 计算出备孕的天数	
		 * @param prepareYnandTime 当前的系统时间
		 */
		public String getPrePregnancyWeekTip(long prepareYnandTime){
			String str ="已开始备孕0天";
			// The default is the current time, so a missing key gives about 0 elapsed days instead
			// of skipping the block.
			long preStartTime = PreferenceKit.getSharedPreferenceAsLong(this, 
					"pre_pregnant_time",
						System.currentTimeMillis());
			if(preStartTime != 0){//已经输入了备孕时间
				// A start time later than the given time yields negative days and weeks, which
				// fall into the later branches.
				int prePregnancyLong = (int)((prepareYnandTime-preStartTime)
						/86400000L);
				int pregnancyDays= prePregnancyLong%7;//孕天数
				int pregnancyWeek= prePregnancyLong/7;//孕周
				if(pregnancyWeek == 0){//如果是0周，只显示天数
					str = "已开始备孕"+pregnancyDays+"天";
				}else if(pregnancyDays == 0){//整周时只显示周数
					str = "已开始备孕 "+pregnancyWeek+"周";
				}else{
					str = String.format(getString(R.string.home_pre_pregnancy_week_day),
							pregnancyWeek+"",pregnancyDays+"");
				}
			}
			return str;
		}

	@Override
	protected void onResume() {
		// Nothing is redrawn here. Changes made on the setup screen are redrawn in onRestart.
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs when this stopped activity returns to the front, for example after
		// WeightRecordSetupActivity, so values changed there are redrawn.
		setBmiDiagramData();
	}
	
	/*计算Bmi的相关值*/
	private void showBmi(){
		//当前孕周
		int pregnancyWeeks = pregnancyController.getPregnancyWeekId(defaultCalendar);
		float weight = 0;
        //取出最新的体重
		WeightVo weightVo = weightController.getLatestWeight();        
        if(weightVo!= null){//有体重记录
        	weight = weightVo.getWeight();
        }
		// Shows 0 when there are no weight records.
		scWeight.setText(String.format(getString(R.string.bmi_weightcontrol_nowweight), ""+
				weightController.getFormatWeightString(weight)));
		weightValue = weight;
		//显示孕前体重		
		float lmpWeight = 0;
		String lmpweight = PreferenceKit.getSharedPreference(this, 
				"member_lmp_weight", "0");
		// A non-zero value from the controller takes precedence over the stored string; a stored
		// string must parse as a float, or Float.parseFloat throws.
		if(pregnancyController.getBodyLMPWeight() != 0){//已有孕前体重
			lmpWeight = pregnancyController.getBodyLMPWeight();
			yqWeight.setText(String.format(
					getString(R.string.bmi_weightcontrol_beforeweight), 
					weightController.getFormatWeightString(lmpWeight)));
		}else{//使用保存的孕前体重
			if(lmpweight.length() >0){
				lmpWeight = Float.parseFloat(lmpweight);
        		yqWeight.setText(String.format(
    				getString(R.string.bmi_weightcontrol_beforeweight), 
    				weightController.getFormatWeightString(lmpWeight)));
        	}
		}
		//显示身高
		String sharedHeight = PreferenceKit.getSharedPreference(this, 
    			"member_height", "0");
		// The height is parsed twice: as a float for display and with Integer.parseInt for the
		// math below, so a stored value with decimals such as "160.5" makes parseInt throw.
		heightText.setText(String.format(
				getString(R.string.bmi_weightcontrol_height), 
				((int)Float.parseFloat(sharedHeight))));
		int realheight = Integer.parseInt(sharedHeight);
		//显示孕前的Bmi指数
		if(realheight>0){
		// Weight divided by height in metres squared: 60 kg at 160 cm gives 60 / 2.56 ≈ 23.4.
		float bmi = lmpWeight/((realheight/100f)*(realheight/100f));
		yqBmi.setText(String.format(
				getString(R.string.bmi_weightcontrol_bmi), 
				(weightController.getFormatWeightString(bmi))));
		//评价(偏瘦/偏胖/正常/肥胖)
		evaluate.setText(String.format(
				getString(R.string.bmi_weightcontrol_evaluation),
				(bmi< 18.5)?"偏瘦":
					((bmi>24)&&(bmi<=28))?"偏胖":
						(bmi<=24&&bmi>=18.5)?"正常":"肥胖"));
		}
		//曲线图的数据设定
		if(realheight>0){
			//计算BMI体重指数
			bmiValue = bmiController.getBmi((float)weightValue, realheight);
		}
		// The whole chart series is chosen by bmiValue, so a stale value from an earlier draw
		// selects the old curve.
		bmiWeekVoList = bmiController.getBmiChartDataByBmi(bmiValue);
		bmiChartView.setDataSet(bmiWeekVoList);
		//添加点,计算增加的体重（限制在1到20之间）
		if(lmpweight.length() >0){
        	// The gain is clamped to 1..20: 65 − 60 = 5 stays 5, a loss of 2 becomes 1, and a gain
        	// of 25 becomes 20.
        	double v = weight -Float.parseFloat(lmpweight);
        	if(v<1){
        		v = 1;
        	}else if(v > 20){
        		v = 20;
        	}
        	LogTools.e(this, v+"-----v");
			// Plotted at the current week id from defaultCalendar.
			bmiChartView.addSpecialPoint(pregnancyWeeks,v);
		}
		// Called last, after the data set and the point are in place.
		bmiChartView.anminationAddLine();
	}
}
