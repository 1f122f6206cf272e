/*
 * Full-screen splash advertisement built from an AdvertisementsVo passed in the intent under
 * AD_DATA. The image is loaded with Universal Image Loader, and tapping it opens the ad's action
 * URL when that URL passes the checks. After a 2-second countdown, or a tap on close, goNext picks
 * the next screen and finishes this one. It opens the guide if the stored version_code differs
 * from the current one. Otherwise it opens login when there is no member id, state selection when
 * there is no pregnant state, and home in all other cases.
 */
package com.fensalia.pregnant.view.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.AdvertisementsVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.garsatec.kit.box.AndroidKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.NetKit;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.analytics.MobclickAgent;

/**
 * 广告界面
 */
public class AdvertisementActivity extends BaseActivity {
	/**
	 * Intent extra key under which callers must put the serializable AdvertisementsVo; bindViews
	 * dereferences it without a null check.
	 */
	public static final String AD_DATA= "advertisements_vo";
	/**
	 * Created and started in bindViews, and cancelled both by the close button and in onDestroy.
	 */
	private CountDownTimer timer;//2秒后自动跳转到的下一个界面
	private ImageView advertisementsImage;
	private AdvertisementsVo advertisementsVo;
	private ImageLoader imageLoader;
	private View close;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,// 全屏显示
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.common_advertisement_layout);
		init();
	}

	@Override
	public void findViews() {
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
		close = findViewById(R.id.ad_close);
		advertisementsVo = (AdvertisementsVo) getIntent().getSerializableExtra(AD_DATA);
		advertisementsImage = (ImageView) findViewById(R.id.advertisements_image);
	}

	@Override
	public void bindViews()
	{
		//开屏图
		LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>" + advertisementsVo.getImageUrl());
		imageLoader.displayImage(advertisementsVo.getImageUrl(), advertisementsImage, options);

		advertisementsImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a non-empty URL that NetKit.checkURL accepts is opened; ACTION_VIEW with
				// the parsed URI lets the system pick the app that handles it.
				if(!JavaKit.isStringEmpty(advertisementsVo.getActionUrl()) && NetKit.checkURL(advertisementsVo.getActionUrl())){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(advertisementsVo.getActionUrl());
					intent.setData(content_url);
					startActivity(intent);
				}
			}
		});
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling first stops onFinish from calling goNext a second time and starting
				// the next screen twice.
				timer.cancel();//取消计时
				goNext();//跳转界面
			}
		});
		// Runs 2000 ms with 1000 ms ticks; onTick does nothing, so only onFinish matters.
		timer = new CountDownTimer(2000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}
			@Override
			public void onFinish() {
				goNext();
			}
		};
		timer.start();
	}
	private void goNext() {
		//获取保存的版本号
		int versionCode = PreferenceKit.getSharedPreferenceAsInt(this,"version_code", -1);
		if (AndroidKit.getVersionCode(this) == versionCode) {//判断当前版本是否改变
			//判断当前是不是已经登陆
			if(JavaKit.isStringEmpty(bomaApplication.getUserAgent().getMemberId())){
				startActivity(new Intent(this, LoginActivity.class));
			}else{
				if(JavaKit.isStringEmpty(bomaApplication.getUserAgent().getPregnantState())){
					//用户显示引导选择用户状态
					startActivity(new Intent(this, FirstSelectStateActivity.class));
				}else{
					//直接进入主界面
					startActivity(new Intent(this, HomeActivity.class));
				}
			}
		}else {
			//更新后版本
			startActivity(new Intent(this, EducationGuidActivity.class));
		}
		// Called after every branch, so pressing back from the next screen does not return to the
		// ad.
		finish();
	}

	private void initImageOptions()
	{
		// Images are cached in memory and on disk and stretched to fill the view exactly.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler())
				.build();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy()
	{
		// timer is null if the activity is destroyed before bindViews ran; cancelling it keeps
		// onFinish from starting another screen after destruction.
		if (timer != null) {
			timer.cancel();//取消计时
		}
		super.onDestroy();
	}

}
