/*
 * Runs the launch splash screen. It goes full screen and starts the push agent, and once a push
 * registration id is at hand it counts that step and calls init. bindViews checks the city data
 * version and requests an advertisement, and each of those steps also adds one to actionCount and
 * calls goNext. goNext moves on only at a count of three and only after at least two seconds since
 * findViews, then picks the education guide, an ad screen, home or login. Without a network
 * connection nothing is requested, and after five seconds the screen shows a toast and closes.
 */
package com.fensalia.pregnant.view.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.CommonController;
import com.fensalia.pregnant.controller.callback.AdReceivedListener;
import com.fensalia.pregnant.controller.callback.AmendPasswordListener;
import com.fensalia.pregnant.controller.callback.BoolListener;
import com.fensalia.pregnant.controller.callback.CityVersionListener;
import com.fensalia.pregnant.model.param.CityParam;
import com.fensalia.pregnant.model.vo.AdvertisementsVo;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.NotificationVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.garsatec.kit.box.AndroidKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.NetKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class StartActivity extends BaseActivity {
	
	
	public static final int MSG_INIT_COMPLETE = 1;
	/**
	 * Counts finished start-up steps: push id, city version and ad. It is never reset in this
	 * class, and each step bumps it once before calling goNext.
	 */
	private int actionCount=0;
	private AdvertisementsVo advertisementsVo;
	private CommonController commonController;
	private CityParam cityParam;
	private int currentVersion;
	/**
	 * Epoch milliseconds taken in findViews; goNext measures the two-second minimum splash time
	 * from it.
	 */
	private long timer;
	/**
	 * Created while the activity is built, so the Runnables posted here by CallbackReceiver and by
	 * the offline path run on the activity's thread.
	 */
	public Handler handler = new Handler();
	private NotificationVo notificationVo;
	private PushAgent mPushAgent;
	private CallbackReceiver callbackReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		LogTools.e(this, "laidaoshouye0");
		setContentView(R.layout.common_start_page_layout);
		LogTools.e(this, "laidaoshouye1");
		mPushAgent = PushAgent.getInstance(this);
		LogTools.e(this, "laidaoshouye2");
		mPushAgent.onAppStart();
		LogTools.e(this, "laidaoshouye3");
		mPushAgent.enable();
		LogTools.e(this, "laidaoshouye4");
		// With no connection no step is counted and goNext never runs; the delayed Runnable only
		// closes the screen after 5000 ms.
		if(NetKit.isConnect(this)){
			LogTools.e(this, "wangluo已连接");
			LogTools.e(this, "device_token=="+PreferenceKit.getSharedPreference(this, "device_token", ""));
			// An empty stored device_token means CallbackReceiver has not yet saved a registration
			// id, so counting waits for its broadcast. Otherwise the id the agent already holds is
			// used at once.
			if(JavaKit.isStringEmpty(PreferenceKit.getSharedPreference(this, "device_token", ""))){
				LogTools.e(this, "wangluo已连接0--------------1");
				callbackReceiver = new CallbackReceiver();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("callback_receiver_action");
				this.registerReceiver(callbackReceiver, intentFilter);
			}else{
				LogTools.e(this, "wangluo已连接--------------------2");
				// Counts push registration as one of the three steps before init.
				bomaApplication.getUserAgent().refreshDeviceId(mPushAgent.getRegistrationId());
				actionCount++;
				LogTools.e(this, "pu_actionCount:=="+actionCount);
				init();
			}
		}else{
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					ViewKit.showToast(StartActivity.this, "请检查你的网络");
					StartActivity.this.finish();
				}
			}, 5000);
			
		}
	}
	
	@Override
	public void findViews() {
		timer = System.currentTimeMillis();
		MobclickAgent.setDebugMode(true);
		// Turns off Umeng's automatic per-activity duration tracking, so onResume and onPause
		// report page start and end by hand.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		advertisementsVo = new AdvertisementsVo();
		commonController = new CommonController(this);
		// Last city data version saved by downloadCity. It is 0 when none was saved, so any server
		// version above 0 triggers a download.
		currentVersion = PreferenceKit.getSharedPreferenceAsInt(this, "city_version_key", 0);
		cityParam = new CityParam();
		notificationVo = new NotificationVo();
	}

	@Override
	public void bindViews() {
		// checkShortCut returns false only while SHORTCUT_STATE is still unset, and it saves the
		// state at the same moment, so the shortcut broadcast goes out once.
		if(!checkShortCut()){
			addShortcut();
		}
		

		cityParam.setCityVersion(currentVersion);
		// Example: a stored version 3 and a server version 5 download the city data, while a
		// server version of 3 or lower goes straight to goNext. An error still counts the step, so
		// start-up is not blocked.
		commonController.getCityVersion(cityParam, new CityVersionListener() {
			@Override
			public void onSucceedReceived(int version) {
				actionCount++;
				LogTools.e(this, "city_actionCount:=="+actionCount);
				if (version > currentVersion) {
					cityParam.setCityVersion(version);
					downloadCity(version);
				} else {
					goNext();
				}
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				actionCount++;
				LogTools.e(this, "city_actionCount:=="+actionCount);
				goNext();
			}
		});
		// A null result keeps the AdvertisementsVo created in findViews. An error counts the step
		// too, so the ad request never holds up start-up.
		commonController.getAd(new AdReceivedListener() {
			
			@Override
			public void onReceived(Object vo) {
				actionCount++;
				LogTools.e(this, "ad_actionCount:=="+actionCount);
				if(vo!=null){
					advertisementsVo=(AdvertisementsVo)vo;
				}
				goNext();		
			}
			
			@Override
			public void onError(ErrorVo errorVo) {
				actionCount++;
				LogTools.e(this, "ad_actionCount:=="+actionCount);
				goNext();
			}
		});
	}
	
	public void countDown(long time){
		// Total and interval are both time, so onTick does no work and goNext runs once after time
		// ms. Example: goNext at 700 ms after findViews calls countDown(1300), and goNext runs
		// again at about 2000 ms.
		new CountDownTimer(time, time) {
			
			@Override
			public void onTick(long arg0) {
				
			}
			
			@Override
			public void onFinish() {
				goNext();
			}
		}.start();
	}

	public void downloadCity(final int version) {
		final long start = System.currentTimeMillis();
		// The new version is stored only on success, so a failed download is tried again at the
		// next launch's version check. goNext runs either way, and this path adds no count.
		commonController.downloadAndSaveCity(cityParam, new BoolListener() {
			
			@Override
			public void onResult(boolean isSuccess) { 
				LogTools.e(this, "Download city cost:" + (System.currentTimeMillis() - start));
				if (isSuccess) {
					PreferenceKit.setSharedPreferenceAsInt(StartActivity.this, "city_version_key", version);
				}
				goNext();
			}
		});
	}

	private void goNext() {
		LogTools.e(this, "actionCount:=="+actionCount);
		// goNext proceeds only when actionCount is exactly 3: one count each from push
		// registration, the city version check and the ad request. A city download adds no count;
		// it only re-enters goNext. Once a screen is started this one is finishing, so a later
		// re-entry (a second countdown) starts nothing more.
		if(actionCount==3&&!isFinishing()){
			// Too early: wait out the rest of the two seconds and re-enter goNext. The count is
			// still 3, so the second call passes this check.
			if((System.currentTimeMillis()-timer)<2000){
				LogTools.e(this, "HAHA");
				countDown(2000-(System.currentTimeMillis()-timer));
			}else{
				// A stored version_code (default 0) that differs from the installed app's version
				// code sends the user to the education guide and posts the notification flag
				// instead.
				if(PreferenceKit.getSharedPreferenceAsInt(this, "version_code", 0) == AndroidKit.getVersionCode(this)){
					// An ad is shown only when the image URL is non-empty and not the literal text
					// "null". The VO travels to AdvertisementActivity as a serializable extra.
					if(advertisementsVo!=null&&!JavaKit.isStringEmpty(advertisementsVo.getImageUrl())&&!advertisementsVo.getImageUrl().equals("null")){
						Intent intent = new Intent(this, AdvertisementActivity.class);
						LogTools.e(this, "advertisementsVo:"+advertisementsVo.getImageUrl());
						intent.putExtra("advertisements_vo", advertisementsVo);
						startActivity(intent);
					}else{
						// Home requires both a member id and a pregnancy state in the user agent;
						// if either is empty the user goes to login.
						if(!JavaKit.isStringEmpty(bomaApplication.getUserAgent().getMemberId())&&!JavaKit.isStringEmpty(bomaApplication.getUserAgent().getPregnantState())){
							startActivity(new Intent(this, HomeActivity.class));
						}else{
							startActivity(new Intent(this, LoginActivity.class));
						}
					}
				}else{
					postNotificationVo();
					startActivity(new Intent(this,EducationGuidActivity.class));
				}
				// Finishing makes isFinishing true, which blocks any later goNext call from
				// starting another screen.
				finish();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(""+LogTools.getObjectName(this));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(""+LogTools.getObjectName(this));
		MobclickAgent.onResume(this);
	}
	
	/** ----------------------------------------------------------------------添加快捷方式------------------------------------------------------------------------ */
	
	/**
	 * 添加快捷方式
	 */
	//设置添加程序快捷启动
	public void addShortcut() {
		try {
			// Sends the launcher's INSTALL_SHORTCUT broadcast. Any exception is only printed, and
			// checkShortCut has already saved the state as installed, so there is no retry.
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT"); 
			// shortcut is not duplicated(重复)  
			shortcut.putExtra("duplicate", 0);  
			// 快捷方式名称  
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));  

			//设置快捷方式启动的Activity
			Intent respondIntent = new Intent(this, StartActivity.class);
			// MAIN plus LAUNCHER makes the shortcut open the app the way the launcher icon does,
			// starting at this splash screen.
			respondIntent.setAction(Intent.ACTION_MAIN);
			respondIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		    shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, respondIntent);
		    Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(StartActivity.this, R.drawable.ic_launcher); 
		    //设置图标
	        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);  
	        //发送广播
	        sendBroadcast(shortcut);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//判断快捷启动的状态
	public boolean checkShortCut(){
		boolean isInstall = false;
		try{
			
			SharedPreferences prefPrivate = getSharedPreferences("PREFS_PRIVATE",Context.MODE_PRIVATE);
			
			boolean hasInstalled = prefPrivate.getBoolean("SHORTCUT_STATE",false);
			
			// Returns the flag as it was before this call. On the first run it also turns on the
			// default check_box preference and saves SHORTCUT_STATE true, yet still returns false,
			// so bindViews adds the shortcut.
			if (hasInstalled){
				isInstall = true;
			}else{
				setLoopPlaySetting(true);
				saveShortcutState(true);
			}
			
		}catch (Exception e){
			// If reading preferences throws, isInstall stays false and the shortcut is added.
			e.printStackTrace();
		}
		
		return isInstall;
	}
	
	//保存快捷启动的状态
	public void saveShortcutState(boolean state) {
		try{
			
			SharedPreferences prefPrivate = getSharedPreferences("PREFS_PRIVATE",Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsPrivateEditor = prefPrivate.edit();

			prefsPrivateEditor.putBoolean("SHORTCUT_STATE", state);
			// commit writes synchronously, so the flag is stored before addShortcut runs.
			prefsPrivateEditor.commit();
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	//播放初始化
	public void setLoopPlaySetting(boolean b){
		try {
			// Writes to the app's default preferences, not to the PREFS_PRIVATE file that holds
			// SHORTCUT_STATE.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("check_box", b);
			editor.commit();	
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 向服务器传送notificationVo数据是否收到
	 */
	private void postNotificationVo(){
		// Reports the notification as not received. Both callbacks are empty, so the outcome is
		// ignored and start-up does not wait for it.
		notificationVo.setIsReceive(false);
		commonController.postNotification(notificationVo.getSoaringParam(), new AmendPasswordListener() {
			
			@Override
			public void onSucceedReceived() {
				
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				
			}
		});
	}
	
	class CallbackReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The registration id is read from the agent when the broadcast arrives and saved as
			// device_token, so later launches skip this wait. It is then counted as the push step.
			if(intent.getAction().equals("callback_receiver_action")){
				LogTools.e(this, "wangluo已连接----------------3");
				handler.post(new Runnable() {
					@Override
					public void run() {
						LogTools.e(this, "onRegistered:"+mPushAgent.getRegistrationId());
						bomaApplication.getUserAgent().refreshDeviceId(mPushAgent.getRegistrationId());
						PreferenceKit.setSharedPreference(StartActivity.this, "device_token", mPushAgent.getRegistrationId());
						actionCount++;
						LogTools.e(this, "pu_actionCount:=="+actionCount);
						init();
					}
				});
			}
		}
		
	}
	
}
