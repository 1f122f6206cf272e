/*
 * Shows a due date and a zodiac label with a picture for a chosen last-period start date. The
 * default start date is today. findViews fills the views and creates the date picker. bindViews
 * wires the back button, the picker trigger and the picker's date callback. Both the default and
 * the picked date go through the same steps: add 280 days, split the formatted due date into
 * year_e, month_e and day_e, write both dates in 年/月/日 form, then let getBobyBirth choose the
 * zodiac text and image from the due month and day.
 */
package com.fensalia.pregnant.view.fragment.pregnancy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.elvenor.widget.wheelpicker.view.DateTimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalculateBirthToolFragment extends BaseFragment{
	
	private View back; // 返回
	private View linear; //点击
	private TextView menstruation,constellation,birth;
	private ImageView image;
	/**
	 * Last computed due date. findViews overwrites it and so does every date the picker confirms.
	 * Month is 1 to 12 because the "M" pattern is used.
	 */
	private int year_e,month_e,day_e;
	private DateTimePicker dateTimePicker;
	/**
	 * Anchor view passed to showPicker when the selector opens.
	 */
	private View root;
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.calculate_birth_tool_layout,
				container, false));
	}
	
	@Override
	public void findViews(View fragmentView) {
		back = fragmentView.findViewById(R.id.go_back_btn);
		linear = fragmentView.findViewById(R.id.cal_expect_birth_linear);
		menstruation = (TextView) fragmentView.findViewById(R.id.cal_menstruation_date);
		constellation = (TextView) fragmentView.findViewById(R.id.boby_constellation);
		image = (ImageView) fragmentView.findViewById(R.id.calculate_boby_image);
		birth = (TextView) fragmentView.findViewById(R.id.boby_expect_birth);
		root= fragmentView.findViewById(R.id.calculate_birth_root);
		Date today = new Date();
		 // 默认40周后(推算宝宝预产):
		Date dueDate = new Date(today.getTime()+280L*24*60*60*1000);
		// The unpadded "yyyy-M-d" pattern lets split("-") yield plain integers, so parseInt gets
		// no leading zeros.
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-M-d");
		String todayText = dayFormat.format(today);
		String dueDateText = dayFormat.format(dueDate);
		year_e = Integer.parseInt(dueDateText.split("-")[0]);
		month_e = Integer.parseInt(dueDateText.split("-")[1]);
		day_e = Integer.parseInt(dueDateText.split("-")[2]);
		
		int year_c = Integer.parseInt(todayText.split("-")[0]);
		int month_c = Integer.parseInt(todayText.split("-")[1]);
		int day_c = Integer.parseInt(todayText.split("-")[2]);
		menstruation.setText(year_c+"年"+month_c+"月"+day_c+"日");
		birth.setText(year_e+"年"+month_e+"月"+day_e+"日");
		// The zodiac sign is picked from the due date's month and day, not from the period start
		// date.
		getBobyBirth(month_e, day_e);
		// bindViews dereferences dateTimePicker, so the picker has to exist before bindViews runs.
		initPicker();
	}
	
	@Override
	public void bindViews() {
		/**
		 * 返回
		 */
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		/**
		 * 选择日期
		 */
		linear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dateTimePicker.showPicker(root);
			}
		});
		
		/**
		 * 日期回调事件
		 */
		dateTimePicker.setOnPositiveButtonClick(new DateTimePicker.OnPositiveButtonClick() {
			
			@Override
			public void onReceivedSelectedTime(Calendar selectedTime, String timeText) {
				
			}
			
			@Override
			public void onReceivedSelectedDateTime(Calendar selectedDateTime, String dateTimeText) {
				
			}
			
			@Override
			public void onReceivedSelectedDate(Calendar selectedDate, String dateText) {
				 // 默认40周后(推算宝宝预产):
				Date dueDate = new Date(selectedDate.getTimeInMillis()+280L*24*60*60*1000);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
				String dueDateText = format.format(dueDate);
				year_e = Integer.parseInt(dueDateText.split("-")[0]);
				month_e = Integer.parseInt(dueDateText.split("-")[1]);
				day_e = Integer.parseInt(dueDateText.split("-")[2]);
				
				// Expects dateText to hold at least three "-"-separated integers. Any other shape
				// makes parseInt or the array index throw inside the callback.
				int year_c = Integer.parseInt(dateText.split("-")[0]);
				int month_c = Integer.parseInt(dateText.split("-")[1]);
				int day_c = Integer.parseInt(dateText.split("-")[2]);
				menstruation.setText(year_c+"年"+month_c+"月"+day_c+"日");
				birth.setText(year_e+"年"+month_e+"月"+day_e+"日");
				// Refreshes the label and image so they match the new due month and day.
				getBobyBirth(month_e, day_e);
			}
		});
	}
	public void initPicker(){
		dateTimePicker = new DateTimePicker(getActivity(), 1, true, "选择日期");
		dateTimePicker.generatePicker();
	}
	
	/**
	 * 根据宝宝预产月和日确定宝宝星座头像
	 * @param month
	 * @param day
	 */
	private void getBobyBirth(int month,int day){
		// Each month has one cutoff day. A day at or after the cutoff takes the sign that starts
		// in that month, and an earlier day takes the previous sign. For example, month 1 with day
		// 21 gives 水瓶座, and day 20 gives 摩羯座. Months outside 1 to 12 match no case and leave the
		// views unchanged.
		switch(month){
		case 1:
			if(day>=21){
				constellation.setText("水瓶座宝宝");
				image.setBackgroundResource(R.drawable.birth_aquarius);
			}else{
				constellation.setText("摩羯座宝宝");
				image.setBackgroundResource(R.drawable.birth_capricorn);
			}
			break;
		case 2:
			if(day>=20){
				constellation.setText("双鱼座宝宝");
				image.setBackgroundResource(R.drawable.birth_pisces);
			}else{
				constellation.setText("水瓶座宝宝");
				image.setBackgroundResource(R.drawable.birth_aquarius);
			}
			break;
		case 3:
			if(day>=21){
				constellation.setText("白羊座宝宝");
				image.setBackgroundResource(R.drawable.birth_aries);
			}else{
				constellation.setText("双鱼座宝宝");
				image.setBackgroundResource(R.drawable.birth_pisces);
			}
			break;
		case 4:
			if(day>=21){
				constellation.setText("金牛座宝宝");
				image.setBackgroundResource(R.drawable.birth_taurus);
			}else{
				constellation.setText("白羊座宝宝");
				image.setBackgroundResource(R.drawable.birth_aries);
			}
			break;
		case 5:
			if(day>=22){
				constellation.setText("双子座宝宝");
				image.setBackgroundResource(R.drawable.birth_gemini);
			}else{
				constellation.setText("金牛座宝宝");
				image.setBackgroundResource(R.drawable.birth_taurus);
			}
			break;
		case 6:
			if(day>=22){
				constellation.setText("巨蟹座宝宝");
				image.setBackgroundResource(R.drawable.birth_cancer);
			}else{
				constellation.setText("双子座宝宝");
				image.setBackgroundResource(R.drawable.birth_gemini);
			}
			break;
		case 7:
			if(day>=23){
				constellation.setText("狮子座宝宝");
				image.setBackgroundResource(R.drawable.birth_leo);
			}else{
				constellation.setText("巨蟹座宝宝");
				image.setBackgroundResource(R.drawable.birth_cancer);
			}
			break;
		case 8:
			if(day>=24){
				constellation.setText("处女座宝宝");
				image.setBackgroundResource(R.drawable.birth_virgo);
			}else{
				constellation.setText("狮子座宝宝");
				image.setBackgroundResource(R.drawable.birth_leo);
			}
			break;
		case 9:
			if(day>=24){
				constellation.setText("天秤座宝宝");
				image.setBackgroundResource(R.drawable.birth_libra);
			}else{
				constellation.setText("处女座宝宝");
				image.setBackgroundResource(R.drawable.birth_virgo);
			}
			break;
		case 10:
			if(day>=24){
				constellation.setText("天蝎座宝宝");
				image.setBackgroundResource(R.drawable.birth_scorpio);
			}else{
				constellation.setText("天秤座宝宝");
				image.setBackgroundResource(R.drawable.birth_libra);
			}
			break;
		case 11:
			if(day>=23){
				constellation.setText("射手座宝宝");
				image.setBackgroundResource(R.drawable.birth_sagittarius);
			}else{
				constellation.setText("天蝎座宝宝");
				image.setBackgroundResource(R.drawable.birth_scorpio);
			}
			break;
		case 12:
			if(day>=22){
				constellation.setText("摩羯座宝宝");
				image.setBackgroundResource(R.drawable.birth_capricorn);
			}else{
				constellation.setText("射手座宝宝");
				image.setBackgroundResource(R.drawable.birth_sagittarius);
			}
			break;
		}
	}
}
