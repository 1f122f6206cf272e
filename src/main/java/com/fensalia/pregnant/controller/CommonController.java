/*
 * Sends account, city, advertisement, notification and settings requests through a CommonAPI
 * client and hands the results to the caller's listener. Each request passes an anonymous
 * RequestListener. On success it parses the "data" part of the JSON response into a value object.
 * On failure it often reads the exception message as JSON, builds an ErrorVo from its "meta"
 * object and swaps in a localized message for known error codes. Province and city lists are
 * stored through ProvinceDao and CityDao and read back from them, while member details, the city
 * data version and push switches go to shared preferences; init must create the client and both
 * DAOs before any other method runs.
 */
package com.fensalia.pregnant.controller;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wukong.auth.AuthService;
import com.longdehengfang.pregnantapi.imp.CommonAPI;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.callback.AdReceivedListener;
import com.fensalia.pregnant.controller.callback.AmendPasswordListener;
import com.fensalia.pregnant.controller.callback.BoolListener;
import com.fensalia.pregnant.controller.callback.CityVersionListener;
import com.fensalia.pregnant.controller.callback.ListObjectListener;
import com.fensalia.pregnant.controller.callback.MemberListener;
import com.fensalia.pregnant.controller.callback.OnSwitchListListener;
import com.fensalia.pregnant.controller.callback.VerifyMobileListener;
import com.fensalia.pregnant.dao.imp.CityDao;
import com.fensalia.pregnant.dao.imp.ProvinceDao;
import com.fensalia.pregnant.model.param.CityParam;
import com.fensalia.pregnant.model.param.ThirdPartLoginParam;
import com.fensalia.pregnant.model.vo.AdvertisementsVo;
import com.fensalia.pregnant.model.vo.CityVo;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.MemberVo;
import com.fensalia.pregnant.model.vo.PinnedSectionSwitchVo;
import com.fensalia.pregnant.model.vo.ProvinceVo;
import com.fensalia.pregnant.model.vo.VerifyMobileVo;
import com.fensalia.pregnant.util.LogTools;
import com.elvenor.io.http.exception.SoaringException;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.ViewKit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonController extends BaseController {

	private CommonAPI commonAPI;
	
	/**
	 * Time in milliseconds of the last exitApp call that showed the exit toast. It starts at 0, so
	 * the first call always shows the toast.
	 */
	private long pressedTime;

	private CityDao cityDao;
	
	private ProvinceDao provinceDao;
	
	public CommonController(Context context)
	{
		super(context);
	}
	
	@Override
	protected void init() {
		// The API client sends the application's user agent with its requests.
		commonAPI = new CommonAPI(getContext(),getApplication().getUserAgent());
		
		cityDao = new CityDao(getContext());
		
		provinceDao = new ProvinceDao(getContext());
	}

	/**
	 * Asks the server for the current city data version and reports the "Version" field of "data",
	 * or 0 when that field is absent. Network failures and unparseable bodies both report a null
	 * error.
	 */
	public void getCityVersion(CityParam param,final  CityVersionListener listener) {
		commonAPI.getCityVersion(param.getSoaringParam(), new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException paramSoaringException) {
				listener.onErrorReceived(null);
			}
			
			@Override
			public void onComplete(String response) {
				try {

					JSONObject json = new JSONObject(response);

					JSONObject data = json.optJSONObject("data");

					listener.onSucceedReceived(data.optInt("Version", 0));

				} catch (JSONException e) {
					listener.onErrorReceived(null);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Turns each element of the "data" array into a ProvinceVo, in server order. The list reaches
	 * the listener typed as List<?>, and callers cast its elements back to ProvinceVo.
	 */
	public void getCities(CityParam param, final ListObjectListener listener) {
		commonAPI.getCities(param.getSoaringParam(), new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException paramSoaringException) {
				listener.onErrorReceived(null);
			}
			
			@Override
			public void onComplete(String response) {
				List<ProvinceVo> mList = new ArrayList<>();
				try {
					JSONObject json = new JSONObject(response);

					JSONArray data = json.optJSONArray("data");

					for(int i = 0; i < data.length(); i++){

						ProvinceVo cityGroupVo = new ProvinceVo(data.optJSONObject(i));
						mList.add(cityGroupVo);
					}

					listener.onSucceedReceived(mList);

				} catch (JSONException e) {
					listener.onErrorReceived(null);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Downloads cities only when the server version is newer than the stored one. For example,
	 * stored 3 and server 5 triggers a download and stores 5, while server 3 does nothing.
	 * Failures of either request are ignored without a callback.
	 */
	@Deprecated
	public void citySyn()
	{
		//当前城市数据版本
		final int currentVersion = PreferenceKit.getSharedPreferenceAsInt(getContext(), "city_version_key",0);

		final CityParam param = new CityParam();
		// The same param object is reused. It first carries the current version to the version
		// request, then the new version to the cities request.
		param.setCityVersion(currentVersion);
		getCityVersion(param,new CityVersionListener() {
			
			@Override
			public void onSucceedReceived(final int version) {
				if(version > currentVersion)
				{

					param.setCityVersion(version);

					getCities(param, new ListObjectListener(){

						@Override
						public void onSucceedReceived(List<?> provinces) {
							LogTools.e(this, "Province count:" + provinces.size());
							if(!JavaKit.isListEmpty(provinces))
							{
								// Existing provinces are deleted first, so each sync replaces the
								// province table rather than adding to it. Cities are inserted one
								// row at a time.
								provinceDao.deleteAllProvince();
								for(int i = 0; i < provinces.size(); i++)
								{
									ProvinceVo provinceVo = (ProvinceVo)provinces.get(i);
									provinceDao.insertProvince(provinceVo);
									if(!JavaKit.isListEmpty(provinceVo.getCityList()))
									{
										for(int j = 0; j < provinceVo.getCityList().size(); j++)
										{
											cityDao.insertCity(provinceVo.getCityList().get(j));
										}
									}
								}
							}
							// The new version is stored even when the province list came back
							// empty. A later sync with the same server version therefore downloads
							// nothing.
							PreferenceKit.setSharedPreferenceAsInt(getContext(), "city_version_key", version);
						}

						@Override
						public void onErrorReceived(ErrorVo errorVo)
						{

						}
					});
				}
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo)
			{
				
			}
		});
	}

	/**
	 * Downloads and stores cities without any version check. It reports true whenever the request
	 * succeeds, even if the list was empty and nothing was written. It reports false only when
	 * getCities reports an error.
	 */
	public void downloadAndSaveCity(final CityParam param,final BoolListener boolListener)
	{
		getCities(param, new ListObjectListener(){

			@Override
			public void onSucceedReceived(List<?> provinces) {
				LogTools.e(this, "Province count:" + provinces.size());
				if(!JavaKit.isListEmpty(provinces))
				{
					provinceDao.deleteAllProvince();
					// The unchecked cast depends on getCities filling the list with ProvinceVo
					// objects.
					provinceDao.insertProvinceList((List<ProvinceVo>) provinces);

					List<CityVo> cityList = new ArrayList<CityVo>();
					for(int i = 0; i < provinces.size(); i++)
					{
						// All provinces' cities are gathered into one list so the DAO receives a
						// single batch insert.
						cityList.addAll(((ProvinceVo)provinces.get(i)).getCityList());
					}
					cityDao.insertCityList(cityList);
				}
				boolListener.onResult(true);
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo)
			{
				boolListener.onResult(false);
			}
		});
	}

	/**
	 * Returns null instead of an empty list when no provinces are stored. Otherwise it fills each
	 * province with its cities, using one DAO query per province.
	 */
	public List<ProvinceVo> getAllCityAndProvince()
	{
		List<ProvinceVo> provincelList = provinceDao.selectAllProvince();
		if(!JavaKit.isListEmpty(provincelList))
		{
			for(int i = 0; i < provincelList.size(); i++)
			{
				provincelList.get(i).setCityList(cityDao.selectCitysInProvince(provincelList.get(i).getProvinceId()));
			}
		}
		else
		{
			provincelList = null;
		}
		return provincelList;
	}

	public CityVo getCity(String cityId)
	{
		return cityDao.selectCity(cityId);
	}
	
	/**
	 * Registers an account. Error code 214 becomes the "mobile already used" message and 212 the
	 * "parameters incomplete" message; other codes keep the ErrorVo built from "meta". An error
	 * body that is not JSON, or has no "meta", yields an empty ErrorVo.
	 */
	public void register(SoaringParam param,final  MemberListener registerListener)
	{
		commonAPI.register(param,new RequestListener() {
				
			@Override
			public void onSoaringException(SoaringException e)
			{
				try
				{
					LogTools.e(this, "SoaringException================");		
					// The exception message is expected to hold the server's JSON error body,
					// whose "meta" object carries the error code.
					JSONObject soaringExceptionJson = new JSONObject(e.getMessage());
					ErrorVo errorVo = new ErrorVo(soaringExceptionJson.getJSONObject("meta"));
					
					switch(errorVo.getErrorCode())
					{
						case 214:
							errorVo.setErrorMessage(getContext().getString(R.string.register_mobile_used));
							break;
						
						case 212:
							errorVo.setErrorMessage(getContext().getString(R.string.common_param_integrity));
							break;
						
						default:
						
							break;
						
					}
					
					registerListener.onErrorReceived(errorVo);
					
				}catch (JSONException e1) {
					registerListener.onErrorReceived(new ErrorVo());
					e1.printStackTrace();
				}
			}
				
			@Override
			public void onComplete(String response) 
			{		
				try
				{
					// If the success body cannot be parsed, only the stack trace is printed and
					// the listener receives no call.
					LogTools.e(this, "paramString================" + response);
					
					JSONObject dataInfoJson = new JSONObject(response);
					MemberVo memberVo = new MemberVo(dataInfoJson.getJSONObject("data"));
					registerListener.onSucceedReceived(memberVo);
				
				}catch (JSONException e) {
					e.printStackTrace();
				}			
			}
		});
	}
	
	/**
	 * Logs in. Code 213 maps to the "user does not exist" message and 215 to the "wrong password"
	 * message, and an unparseable error body yields an empty ErrorVo.
	 */
	public void login(SoaringParam param,final MemberListener listener)
	{
		commonAPI.login(param,new RequestListener() {
				
			@Override
			public void onSoaringException(SoaringException e)
			{	
				try 
				{
					JSONObject exceptionJsonObj = new JSONObject(e.getMessage()); 
					ErrorVo errorVo = new ErrorVo(exceptionJsonObj.getJSONObject("meta"));
					
					switch(errorVo.getErrorCode())
					{
						case 213:
						
							errorVo.setErrorMessage(getContext().getString(R.string.common_user_nonentity));
							break;
						
						case 215:
						
							errorVo.setErrorMessage(getContext().getString(R.string.login_user_password_error));
							break;
						
						default:
							break;
					}
					
					listener.onErrorReceived(errorVo);
					
				} catch (JSONException e1) {
					listener.onErrorReceived(new ErrorVo());
					e1.printStackTrace();
				}
			}
				
			@Override
			public void onComplete(String response) 
			{		
				try
				{									
					JSONObject dataInfoJson = new JSONObject(response);
					MemberVo memberVo = new MemberVo(dataInfoJson.getJSONObject("data"));
					listener.onSucceedReceived(memberVo);
						
				}catch (JSONException e) {
					e.printStackTrace();
				}			
			}
		});		
	}
			
	/**
	 * Checks a mobile number. On error, code 601 maps to the "enter a correct mobile" message. On
	 * success the effective user count picks the text: 0 gives the "mobile already used" text, 1
	 * gives the "mobile valid" text, and any other count leaves the text unset.
	 */
	public void mobileExists(SoaringParam param,final VerifyMobileListener listener)
	{
		commonAPI.mobileexists(param,new RequestListener() {
				
			@Override
			public void onSoaringException(SoaringException e)
			{		
				try 
				{
					LogTools.e(this, "---------------------onSoaringException:" + e);
					
					JSONObject exceptionJsonObj = new JSONObject(e.getMessage());
					
					ErrorVo errorVo = new ErrorVo(exceptionJsonObj.getJSONObject("meta"));
					
					switch(errorVo.getErrorCode())
					{
						case 601:
						
							errorVo.setErrorMessage(getContext().getString(R.string.common_input_correct_mobile));
							break;
						
						default:
							break;
					}
					
					listener.onErrorReceived(errorVo);
					
				} catch (JSONException e1) {
					listener.onErrorReceived(new ErrorVo());
					e1.printStackTrace();
				}
			}
	
			@Override
			public void onComplete(String response) 
			{
				try 
				{
					LogTools.e(this, "paramString=============" + response);
					
					JSONObject mesaageJsonObj = new JSONObject(response);
					
					// optJSONObject passes null to VerifyMobileVo when "data" is missing, instead
					// of throwing.
					VerifyMobileVo verifyMobileVo = new VerifyMobileVo(mesaageJsonObj.optJSONObject("data"));
					
					switch(verifyMobileVo.getEffectiveUserCount())
					{
						case 0:
							
							verifyMobileVo.setEffectiveUserContent(getContext().getString(R.string.register_mobile_used));
							break;
						
						case 1:
					
							verifyMobileVo.setEffectiveUserContent(getContext().getString(R.string.verify_mobile_valid));
							break;
					
						default:
						
							break;
					}
					
					listener.onSucceedReceived(verifyMobileVo);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}			
			}
		});
	}
		
	/**
	 * Validates a mobile number with a code. Error 232 maps to the "wrong code" message and 601 to
	 * the "enter a correct mobile" message. Here an unparseable error body reports null rather
	 * than an empty ErrorVo, and success ignores the response body.
	 */
	public void validateMobile(SoaringParam param,final AmendPasswordListener listener)
	{
		commonAPI.validateMobile(param,new RequestListener() {
				
			@Override
			public void onSoaringException(SoaringException e)
			{
				try 
				{
					LogTools.e(this, "---------------------onSoaringException:" + e);
					
					JSONObject exceptionJsonObj = new JSONObject(e.getMessage());
					
					ErrorVo errorVo = new ErrorVo(exceptionJsonObj.getJSONObject("meta"));
					
					switch(errorVo.getErrorCode())
					{
						case 232:
							
							errorVo.setErrorMessage(getContext().getString(R.string.code_wrong));
							break;
						
						case 601:
						
							errorVo.setErrorMessage(getContext().getString(R.string.common_input_correct_mobile));
							break;
						
						default:
							break;
					}
					
					listener.onErrorReceived(errorVo);
					
				} catch (JSONException e1) {
					listener.onErrorReceived(null);
					e1.printStackTrace();
				}			
			}
			
			@Override
			public void onComplete(String paramString) 
			{
				listener.onSucceedReceived();	
			}
		});
		
	}
		
	/**
	 * Changes the password. Error 221 maps to the "old password wrong" message and 601 to the
	 * "enter a correct mobile" message, and an unparseable error reports null. Success ignores the
	 * body.
	 */
	public void editPassword(SoaringParam param,final AmendPasswordListener listener)
	{
		commonAPI.editPassword(param,new RequestListener() {
				
			@Override
			public void onSoaringException(SoaringException e)
			{
				try 
				{
					LogTools.e(this, "---------------------onSoaringException:" + e);
						
					JSONObject exceptionJsonObj = new JSONObject(e.getMessage());
						
					ErrorVo errorVo = new ErrorVo(exceptionJsonObj.getJSONObject("meta"));
						
					switch(errorVo.getErrorCode())
					{
						case 221:
							
							errorVo.setErrorMessage(getContext().getString(R.string.old_password_wrong));
							break;
						
						case 601:
					
							errorVo.setErrorMessage(getContext().getString(R.string.common_input_correct_mobile));
							break;
						
						default:
						
							break;
					}
						
					listener.onErrorReceived(errorVo);
						
				} catch (JSONException e1) {
					listener.onErrorReceived(null);
					e1.printStackTrace();
				}				
			}
				
			@Override
			public void onComplete(String paramString) {
				listener.onSucceedReceived();
			}
		});
	}
		
	/**
	 * Any request failure reports a null error without reading the exception.
	 */
	public void walk(SoaringParam param,final MemberListener listener)
	{
		commonAPI.walk(param,new RequestListener() {
				
			@Override
			public void onSoaringException(SoaringException e)
			{
				listener.onErrorReceived(null);
			}
				
			@Override
			public void onComplete(String response)
			{
				try 
				{		
					LogTools.e(this, "paramString================" + response);
						
					JSONObject dataInfoJson = new JSONObject(response);
						
					MemberVo memberVo = new MemberVo(dataInfoJson.getJSONObject("data"));
						
					// The returned user name is set as the nickname on the AuthService singleton
					// before the listener is told, so it is in place when the listener runs.
					AuthService.getInstance().setNickname(memberVo.getUserName());
						
					listener.onSucceedReceived(memberVo);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}		
			}
		});
	}
			
	/**
	 * Error 212 maps to the "no member id provided" message and 213 to the "user does not exist"
	 * message. A null exception produces no callback at all.
	 */
	public void selectState(SoaringParam param,final MemberListener listener)
	{
		commonAPI.selectstate(param,new RequestListener() {
				
			@Override
			public void onSoaringException(SoaringException e)
			{
				try 
				{							
					LogTools.e(this, "---------------------onSoaringException:" + e);
								
					if(e != null)
					{
						JSONObject exceptionJsonObj = new JSONObject(e.getMessage());
							
						ErrorVo errorVo = new ErrorVo(exceptionJsonObj.getJSONObject("meta"));
							
						switch(errorVo.getErrorCode())
						{
							case 212:
					
								errorVo.setErrorMessage(getContext().getString(R.string.common_no_provider_memberid));
								break;
						
							case 213:
						
								errorVo.setErrorMessage(getContext().getString(R.string.user_no_live));
								break;
							
							default:
							
								break;
						}
							
						listener.onErrorReceived(errorVo);
					}
					
				} catch (JSONException e1) {
					listener.onErrorReceived(null);
					e1.printStackTrace();
				}
			}
				
			@Override
			public void onComplete(String response) 
			{
				try 
				{									
					LogTools.e(this, "paramString================" + response);
									
					JSONObject dataInfoJson = new JSONObject(response);
									
					MemberVo memberVo = new MemberVo(dataInfoJson.getJSONObject("data"));
									
					listener.onSucceedReceived(memberVo);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
		
	/**
	 * Uses the same error mapping and null-exception handling as selectState, for the
	 * expected-birth request.
	 */
	public void expectBirth(SoaringParam param,final MemberListener listener)
	{
		commonAPI.expectBirth(param,new RequestListener() {
				
			@Override
			public void onSoaringException(SoaringException e)
			{
				try 
				{										
					LogTools.e(this, "---------------------onSoaringException:" + e);
											
					if(e != null)
					{
						JSONObject exceptionJsonObj = new JSONObject(e.getMessage());
											
						ErrorVo errorVo = new ErrorVo(exceptionJsonObj.getJSONObject("meta"));
											
						switch(errorVo.getErrorCode())
						{
							case 212:
									
								errorVo.setErrorMessage(getContext().getString(R.string.common_no_provider_memberid));
								break;
									
							case 213:
									
								errorVo.setErrorMessage(getContext().getString(R.string.user_no_live));
								break;
									
							default:
										
								break;
						}
										
						listener.onErrorReceived(errorVo);
					}
										
					} catch (JSONException e1) {
						listener.onErrorReceived(null);
						e1.printStackTrace();
					}
			}
						
			@Override
			public void onComplete(String response) 
			{
				try 
				{												
					LogTools.e(this, "paramString================" + response);
											
					JSONObject dataInfoJson = new JSONObject(response);
											
					MemberVo memberVo = new MemberVo(dataInfoJson.getJSONObject("data"));
											
					listener.onSucceedReceived(memberVo);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends third-party login details and maps errors 213 and 215 the same way as login. Unlike
	 * login, an unparseable error body reports null.
	 */
	public void postUserInfoFromThirdPart(ThirdPartLoginParam param , final MemberListener listener)
	{
		commonAPI.postUserInfoFromThirdPart(param.getSoaringParam(),new RequestListener() {

			@Override
			public void onSoaringException(SoaringException e)
			{
				try
				{
					JSONObject exceptionJsonObj = new JSONObject(e.getMessage());
					ErrorVo errorVo = new ErrorVo(exceptionJsonObj.getJSONObject("meta"));

					switch(errorVo.getErrorCode())
					{
						case 213:

							errorVo.setErrorMessage(getContext().getString(R.string.common_user_nonentity));
							break;

						case 215:

							errorVo.setErrorMessage(getContext().getString(R.string.login_user_password_error));
							break;

						default:
							break;
					}

					listener.onErrorReceived(errorVo);

				} catch (JSONException e1) {
					listener.onErrorReceived(null);
					e1.printStackTrace();
				}
			}

			@Override
			public void onComplete(String response)
			{
				try
				{
					JSONObject dataInfoJson = new JSONObject(response);
					MemberVo memberVo = new MemberVo(dataInfoJson.getJSONObject("data"));
					listener.onSucceedReceived(memberVo);

				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * onReceived is always called on completion, with null when the body cannot be parsed, because
	 * advertisementsVo starts as null. Network failures call onError(null).
	 */
	public void getAd(final AdReceivedListener listener)
	{
		commonAPI.getAd(new RequestListener() {
			@Override
			public void onSoaringException(SoaringException paramSoaringException) {
				listener.onError(null);
			}

			@Override
			public void onComplete(String response) {
				AdvertisementsVo advertisementsVo = null;

				try {
					JSONObject json = new JSONObject(response);

					advertisementsVo = new AdvertisementsVo(json.optJSONObject("data"));

				} catch (JSONException e) {
					e.printStackTrace();
				}
				listener.onReceived(advertisementsVo);
			}
		});
	}

	/**
	 * Success ignores the response body, and any failure reports null.
	 */
	public void postNotification(SoaringParam param ,final AmendPasswordListener listener)
	{
		commonAPI.postNotification (param,new RequestListener() {

			@Override
			public void onSoaringException(SoaringException e)
			{
				listener.onErrorReceived(null);
			}

			@Override
			public void onComplete(String paramString)
			{
				listener.onSucceedReceived();
			}
		});
	}

	/**
	 * Caches the raw "data" JSON in shared preferences under the setting name the server returned,
	 * so each settings group is stored under its own key. The "data" object is read twice, once
	 * for the value object and once for the cached text.
	 */
	public void getSwitchList(PinnedSectionSwitchVo groupVo,final OnSwitchListListener listener)
	{
		commonAPI.getUserSet(groupVo.getSoaringParam(), new RequestListener() {
			@Override
			public void onSoaringException(SoaringException paramSoaringException) {
				listener.onErrorReceived(null);
			}

			@Override
			public void onComplete(String response) {
				try {
					JSONObject json = new JSONObject(response);
					PinnedSectionSwitchVo p = new PinnedSectionSwitchVo(json.getJSONObject("data"));

					PreferenceKit.setSharedPreference(getContext(), p.getSettingName(), json.getJSONObject("data").toString());
					listener.onSucceedReceived(p);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}


	/**
	 * Sends settings through postUserSet. The response body is ignored and any failure reports
	 * null.
	 */
	public void putSwitchList(SoaringParam param ,final AmendPasswordListener listener)
	{
		commonAPI.postUserSet(param, new RequestListener() {
			@Override
			public void onSoaringException(SoaringException paramSoaringException) {
				listener.onErrorReceived(null);
			}

			@Override
			public void onComplete(String paramString) {
				listener.onSucceedReceived();
			}
		});
	}

	/**
	 * Stores the member's identity, contact, avatar and pregnancy status for later reads.
	 */
	public void saveMemberInfo(MemberVo memberVo)
	{
		PreferenceKit.setSharedPreference(getContext(), "member_id", memberVo.getMemberId());
		PreferenceKit.setSharedPreference(getContext(), "member_mobile",  memberVo.getMobile());
		PreferenceKit.setSharedPreference(getContext(), "member_name",  memberVo.getNickName());
		PreferenceKit.setSharedPreference(getContext(), "member_head",  memberVo.getPortraitUrl());
		PreferenceKit.setSharedPreference(getContext(), "member_user_state", memberVo.getPregnancyStatus());
		// Each save resets the weight input time and the sync time keys to zero.
		PreferenceKit.setSharedPreferenceAsInt(getContext(), "weight_input_time", 0);
		PreferenceKit.setSharedPreferenceAsLong(getContext(), "syn_time_key",0L);

		// Height and pre-pregnancy weight are stored as text by appending an empty string to the
		// number.
		PreferenceKit.setSharedPreference(getContext(), "member_height", memberVo.getHeight()+"");
		PreferenceKit.setSharedPreference(getContext(), "member_lmp_weight", memberVo.getPrePregnancyWeight() + "");
	}

	/**
	 * 获取推送开关标记
	 * @return
	 */
	public boolean getPush() {
		// Push is treated as on until a value has been saved.
		return PreferenceKit.getSharedPreferenceAsBoolean(getContext(), "push_switcher", true);
	}

	/**
	 * 设置推送开关标记
	 * @param value
	 */
	public void setPush(boolean value) {
		// The "wukong_message" flag is written with the same value, so both switches stay in step.
		PreferenceKit.setSharedPreferenceAsBoolean(getContext(), "push_switcher", value);
		PreferenceKit.setSharedPreferenceAsBoolean(getContext(), "wukong_message", value);
	}

	public void exitApp()
	{
		// Needs two calls within 1500 ms to finish the Activity, and getContext() must be an
		// Activity for the cast to work. For example, a call at 10000 ms shows the toast; a call
		// at 11200 ms (1200 ms later) finishes; a call at 12000 ms (2000 ms later) shows the toast
		// again.
		if((System.currentTimeMillis() - pressedTime) > 1500)
		{
			ViewKit.showToast(getContext(), getContext().getResources().getString(R.string.common_dialog_confirm_exit));
			pressedTime = System.currentTimeMillis();
		}
		else
		{
			((Activity) getContext()).finish();
		}
	}
}
