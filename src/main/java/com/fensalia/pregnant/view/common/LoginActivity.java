/*
 * Signs the user in by one of three routes: a username and password, an anonymous "walk" account,
 * or a third-party platform login. It also offers buttons that open registration and password
 * recovery. Each successful route stores the member through CommonController, saves the mobile
 * under "member_mobile", refreshes the user agent and posts a notification setting. Members whose
 * pregnancy status is "1" or "2" are then sent to HomeActivity and all others to
 * FirstSelectStateActivity, except that walk always goes to FirstSelectStateActivity. In the
 * third-party route, a platform click starts authorization, which onActivityResult hands back to
 * the controller. The auth listener records the uid and asks for the profile, and the profile
 * listener fills loginParam and posts it with this activity as the MemberListener.
 */
package com.fensalia.pregnant.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.CommonController;
import com.fensalia.pregnant.controller.callback.AmendPasswordListener;
import com.fensalia.pregnant.controller.callback.MemberListener;
import com.fensalia.pregnant.model.em.MemberSourceType;
import com.fensalia.pregnant.model.em.RequestCode;
import com.fensalia.pregnant.model.em.ThirdPartPlatform;
import com.fensalia.pregnant.model.param.ThirdPartLoginParam;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.MemberVo;
import com.fensalia.pregnant.model.vo.NotificationVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.elvenor.umeng.login.UmengLoginController;
import com.garsatec.kit.box.BCryptKit;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The activity itself is the MemberListener only for the third-party route, while the password and
 * walk routes pass their own anonymous listeners.
 */
public class LoginActivity extends BaseActivity implements MemberListener{

	private Button loginButton,walkButton,register,findPassWord;
	private TextView qq,weiXin,sina;
	private EditText userName,userPassWord;
	private ToggleButton loginToggleButton;
	private UmengLoginController umengLoginController;
	private CommonController commonController;
	/**
	 * Reused by password login, and replaced with a fresh object each time walk is pressed.
	 */
	private MemberVo memberVo;
	private NotificationVo notificationVo;
	/**
	 * Filled in two steps across separate callbacks: the uid comes from the auth result and the
	 * name, portrait and source data come from the profile result.
	 */
	private ThirdPartLoginParam loginParam;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_login_layout);
		init();
		initStatuBar(getResources().getColor(R.color.orange));
	}
	@Override
	public void findViews() {
		loginButton=(Button) findViewById(R.id.login_button);
		walkButton=(Button) findViewById(R.id.walk_button);
		userName=(EditText) findViewById(R.id.user_name);
		userPassWord=(EditText) findViewById(R.id.user_password);
		register=(Button) findViewById(R.id.regster_button);
		findPassWord=(Button) findViewById(R.id.find_password_button);
		qq=(TextView) findViewById(R.id.login_qq);
		weiXin=(TextView) findViewById(R.id.login_weixin);
		sina=(TextView) findViewById(R.id.login_xinlang);
		loginToggleButton=(ToggleButton) findViewById(R.id.login_togglebutton);
		umengLoginController=new UmengLoginController(this);
		commonController=new CommonController(this);
		memberVo=new MemberVo();
		loginParam=new ThirdPartLoginParam();
		notificationVo=new NotificationVo();
	}

	@Override
	public void bindViews() {
		loginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Both fields are trimmed first, so whitespace-only input counts as empty and only
				// shows a toast.
				if(JavaKit.isStringEmpty(userName.getText().toString().trim())||JavaKit.isStringEmpty(userPassWord.getText().toString().trim())){
					ViewKit.showToast(LoginActivity.this, getString(R.string.common_send_empty));
				}else{
					showLoadingView();
					memberVo.setUserName(userName.getText().toString().trim());
					// The trimmed password is BCrypt-hashed with a fixed salt string, so the same
					// password always yields the same hash to send.
					memberVo.setPassword(BCryptKit.hashpw(userPassWord.getText().toString().trim(), "$2a$10$VaqiwfNUq1UBMzfhYWVzBu"));
					commonController.login(memberVo.getSoaringParam(), new MemberListener() {
						
						@Override
						public void onSucceedReceived(MemberVo memberVo) {
							dismissLoadingView();
								// Pregnancy dates are stored before the member info is saved.
								saveLMPAndEDC(memberVo);
							commonController.saveMemberInfo(memberVo);
							// This route stores the typed username as "member_mobile", whereas the
							// other routes store memberVo.getMobile().
							PreferenceKit.setSharedPreference(getApplicationContext(), "member_mobile", userName.getText().toString());
							bomaApplication.getUserAgent().refreshUserAgent(memberVo.getMemberId(), memberVo.getPregnancyStatus());
							Date date;
					 		// A date matching "yyyy-MM-dd" becomes its epoch milliseconds. An
					 		// empty value or the literal text "null" stores the current time
					 		// instead.
					 		if (!JavaKit.isStringEmpty(memberVo.getPregnantDate())&&!memberVo.getPregnantDate().equals("null")) {
								date = DateKit.stringConvertDateByPattern(memberVo.getPregnantDate(), "yyyy-MM-dd");
								
					 			PreferenceKit.setSharedPreferenceAsLong(LoginActivity.this.getApplicationContext(), "pre_pregnant_time", date.getTime());
							}else{
					 			PreferenceKit.setSharedPreferenceAsLong(LoginActivity.this.getApplicationContext(), "pre_pregnant_time", System.currentTimeMillis());
					 		}
					 		postNotificationVo();
							// Only the status strings "1" and "2" lead to HomeActivity, and any
							// other value opens the state-selection screen.
							if (memberVo.getPregnancyStatus().equals("1")||memberVo.getPregnancyStatus().equals("2")) {
								startActivity(new Intent(LoginActivity.this, HomeActivity.class));
								finish();
								
							}else{
								startActivity(new Intent(LoginActivity.this, FirstSelectStateActivity.class));
								finish();
								
							}
						}
						
						@Override
						public void onErrorReceived(ErrorVo errorVo) {
							dismissLoadingView();
							// Error codes 213 and 215 show the server's own message, and every
							// other code shows a generic failure text.
							if(errorVo.getErrorCode()==213||errorVo.getErrorCode()==215){
								ViewKit.showToast(LoginActivity.this, errorVo.getErrorMessage());
							}else{
								ViewKit.showToast(LoginActivity.this, "登录失败");
							}
						}
					});
				}
			}
		});
		
		walkButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showLoadingView();
				// A new MemberVo keeps the username and password from an earlier login attempt out
				// of the anonymous request.
				memberVo=new MemberVo();
				memberVo.setSourceType(MemberSourceType.MEMBER_CATEGORY_ANONYMOUS);
				showLoadingView();
				commonController.walk(memberVo.getSoaringParam(), new MemberListener() {
					
					@Override
					public void onSucceedReceived(MemberVo memberVo) {
						// Unlike the other routes, this success path neither dismisses the loading
						// view nor writes "pre_pregnant_time".
						saveLMPAndEDC(memberVo);
						commonController.saveMemberInfo(memberVo);
						PreferenceKit.setSharedPreference(getApplicationContext(), "member_mobile", memberVo.getMobile());
						bomaApplication.getUserAgent().refreshUserAgent(memberVo.getMemberId(), memberVo.getPregnancyStatus());
						postNotificationVo();
							startActivity(new Intent(LoginActivity.this, FirstSelectStateActivity.class));
							finish();
					}
					
					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						dismissLoadingView();
						ViewKit.showToast(LoginActivity.this, "登录失败");
					}
				});
			}
		});
		
		register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			}
		});
		
		findPassWord.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(LoginActivity.this, FindPassWordActivity.class));
			}
		});
		
		loginToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// After each input-type change the cursor is moved to the end of the text so
					// typing continues from there.
					userPassWord.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Editable etable = userPassWord.getText();
					Selection.setSelection(etable, etable.length());
				} else {
					userPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Editable etable = userPassWord.getText();
					Selection.setSelection(etable, etable.length());
				}
			}
		});
		
		qq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each platform button starts authorization for its SHARE_MEDIA value. The outcome
				// arrives through onActivityResult and the auth listener below.
				umengLoginController.doOauthVerify(SHARE_MEDIA.QQ);
			}
		});
		
		weiXin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				umengLoginController.doOauthVerify(SHARE_MEDIA.WEIXIN);
			}
		});
		
		sina.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				umengLoginController.doOauthVerify(SHARE_MEDIA.SINA);
			}
		});
		
		
		umengLoginController.setUmAuthListener(new SocializeListeners.UMAuthListener() {
			
			@Override
			public void onStart(SHARE_MEDIA platform) {
				LogTools.e("tag", "------------------------1");
			}
			
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				LogTools.e(this, "onError:"+e.getMessage());
				LogTools.e("tag", "------------------------23");
			}
			
			@Override
			public void onComplete(Bundle result, SHARE_MEDIA platform) {
				showLoadingView();
				LogTools.e("tag", "------------------2");
				LogTools.e(this, "onComplete:"+result.keySet());
				LogTools.e(this, "onComplete:"+result.getString("uid"));
				// The uid is kept first, and the profile request that follows completes loginParam
				// in the information listener.
				loginParam.setThirdPartId(result.getString("uid"));
				umengLoginController.getPlatformInfo(platform);
			}
			
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				LogTools.e("tag", "------------------3");
				
			}
		});
		
		umengLoginController.setUserPlatformInformationListener(new UmengLoginController.UserPlatformInformationListener() {
			
			@Override
			public void onStart() {
				LogTools.e("tag", "------------------222");
				
			}
			
			@Override
			public void onComplete(SHARE_MEDIA platform, int status, Map<String, Object> info) {
				LogTools.e("tag", "------------------888");
				LogTools.e(this, info.toString());
				// The whole profile map is kept as JSON. Sina and QQ read "screen_name" and
				// "profile_image_url", while WeChat reads "nickname" and "headimgurl". Any other
				// platform sets only the source data.
				loginParam.setSourceData(JavaKit.mapToJson(info).toString());
				if(platform==SHARE_MEDIA.SINA){
					loginParam.setSourceType(ThirdPartPlatform.WEIBO);
					loginParam.setName(info.get("screen_name").toString());
					loginParam.setPortraitUrl(info.get("profile_image_url").toString());
				}else if(platform==SHARE_MEDIA.QQ){
					loginParam.setSourceType(ThirdPartPlatform.QQ);
					loginParam.setName(info.get("screen_name").toString());
					loginParam.setPortraitUrl(info.get("profile_image_url").toString());
				}else if(platform==SHARE_MEDIA.WEIXIN){
					loginParam.setSourceType(ThirdPartPlatform.WECHAT);
					loginParam.setName(info.get("nickname").toString());
					loginParam.setPortraitUrl(info.get("headimgurl").toString());
					
				}
				// Passing this activity routes the server's reply to the class-level
				// onSucceedReceived and onErrorReceived.
				commonController.postUserInfoFromThirdPart(loginParam, LoginActivity.this);
			}
		});
		
		
	}
	
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data){  
        super.onActivityResult(requestCode, resultCode, data);  
        // The result is forwarded so the login controller can finish the authorization started by
        // doOauthVerify.
        umengLoginController.authorizeCallBack(requestCode, resultCode, data);
    }
	
	@Override
	public void onSucceedReceived(MemberVo memberVo) {
		dismissLoadingView();
		// Reports LOGIN_RESULT_OK to any caller that started this screen for a result.
		setResult(RequestCode.LOGIN_RESULT_OK);
		saveLMPAndEDC(memberVo);
		commonController.saveMemberInfo(memberVo);
		PreferenceKit.setSharedPreference(getApplicationContext(), "member_mobile", memberVo.getMobile());
		bomaApplication.getUserAgent().refreshUserAgent(memberVo.getMemberId(), memberVo.getPregnancyStatus());
		postNotificationVo();
		// On this route "pre_pregnant_time" is written only for status "1" or "2", while the
		// password route writes it for every status.
		if (memberVo.getPregnancyStatus().equals("1")||memberVo.getPregnancyStatus().equals("2")) {
	 		Date date;
	 		if (!JavaKit.isStringEmpty(memberVo.getPregnantDate())&&!memberVo.getPregnantDate().equals("null")) {
				date = DateKit.stringConvertDateByPattern(memberVo.getPregnantDate(), "yyyy-MM-dd");
	 			PreferenceKit.setSharedPreferenceAsLong(LoginActivity.this.getApplicationContext(), "pre_pregnant_time", date.getTime());
			}else{
	 			PreferenceKit.setSharedPreferenceAsLong(LoginActivity.this.getApplicationContext(), "pre_pregnant_time", System.currentTimeMillis());
	 		}
			startActivity(new Intent(LoginActivity.this, HomeActivity.class));
			finish();
			
		}else{

			startActivity(new Intent(LoginActivity.this, FirstSelectStateActivity.class));
			finish();
		}
	}
	@Override
	public void onErrorReceived(ErrorVo errorVo) {
		dismissLoadingView();
		ViewKit.showToast(LoginActivity.this, "登陆失败");
	}
	@Override
	public void onBackPressed() {
		finish();
		// After finishing, the whole process is ended rather than returning to an earlier screen.
		System.exit(0);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Page tracking uses the activity's object name and is paired with onPageStart in
		// onResume.
		MobclickAgent.onPageEnd(""+LogTools.getObjectName(this));
	    MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(""+LogTools.getObjectName(this));
	    MobclickAgent.onResume(this);	
	}
	/**
	 * Sends isReceive = true to the server. Both callbacks are empty, so the outcome is ignored.
	 */
	private void postNotificationVo(){
		notificationVo.setIsReceive(true);
		commonController.postNotification(notificationVo.getSoaringParam(), new AmendPasswordListener() {
			
			@Override
			public void onSucceedReceived() {
				
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
			}
		});
	}
	
	/**
	 * Acts only when the status is "2". The pattern "yyyy-M-d" accepts one- or two-digit months
	 * and days, so a day of "5" or "05" both parse. Both parses share one try, so if the LMP fails
	 * to parse, the EDC is not stored either.
	 */
	private void saveLMPAndEDC(MemberVo memberVo){
		if (memberVo.getPregnancyStatus().equals("2")) {//如果怀孕
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-M-d");
			try {
				PreferenceKit.setSharedPreferenceAsLong(LoginActivity.this, "pregnancy_lmp", sdf.parse(memberVo.getLMP()).getTime());
				PreferenceKit.setSharedPreferenceAsLong(LoginActivity.this, "pregnancy_edc", sdf.parse(memberVo.getEDC()).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
}
