/*
 * Runs the survey flows through SurveyAPI and keeps a survey record in shared preferences.
 * getSurvey fetches a survey, caches its JSON and date, and clears the other record keys.
 * surveyResult parses a result into SurveyVo, SurveyPostVo and comments, and packageData turns
 * those same three values into a stored SurveyResultVo, marking the record "over". getSurvey and
 * packageData share the record keys, so a later getSurvey erases what packageData stored.
 */
package com.fensalia.pregnant.controller;

import android.content.Context;
import android.util.Log;

import com.longdehengfang.pregnantapi.imp.SurveyAPI;
import com.fensalia.pregnant.controller.callback.SurveyListner;
import com.fensalia.pregnant.controller.callback.SurveyResultListener;
import com.fensalia.pregnant.controller.callback.WeightListener;
import com.fensalia.pregnant.model.vo.SurveyCommentVo;
import com.fensalia.pregnant.model.vo.SurveyPostVo;
import com.fensalia.pregnant.model.vo.SurveyResultVo;
import com.fensalia.pregnant.model.vo.SurveyVo;
import com.fensalia.pregnant.model.vo.health.WeightVo;
import com.elvenor.io.http.exception.SoaringException;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.PreferenceKit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyController extends BaseController {

	private SurveyAPI surveyAPI;

	public SurveyController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// The generated user-agent string is logged at error level each time init runs, before the
		// client is built with it.
		Log.e("userAgent", getApplication().getUserAgent().generateUA());
		surveyAPI = new SurveyAPI(getContext(), getApplication().getUserAgent());
	}

	public void addWeight(SoaringParam param, final WeightListener listener) {
		surveyAPI.addWeight(param, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException exception) {

			}

			@Override
			public void onComplete(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// A reply without a "data" object throws here; the exception is only logged,
					// so the listener gets no callback.
					WeightVo weight = new WeightVo(json.getJSONObject("data"));
					listener.onSucceedReceived(weight);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	public void surveyResult(SoaringParam param, final SurveyResultListener listener)
	{
		surveyAPI.surveyResult(param, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException exception) {
				
			}
			
			@Override
			public void onComplete(String response) {
				try
				{
					JSONObject json = new JSONObject(response);
					// json now points at the "data" object, and SurveyVo, SurveyPostVo and the
					// comment list are all read from it.
					json = json.getJSONObject("data");
					SurveyVo survey = new SurveyVo(json);
					SurveyPostVo surveyPostVo = new SurveyPostVo(json);
					List<SurveyCommentVo> commentList = new ArrayList<SurveyCommentVo>();
					JSONArray commentArray = json.optJSONArray("ResultCommentList");
					// A missing ResultCommentList yields an empty list rather than an error.
					for (int i = 0; commentArray != null && i < commentArray.length(); i++)
					{
						JSONObject commentJson = commentArray.optJSONObject(i);
						commentList.add(new SurveyCommentVo(commentJson));
					}
					listener.onSucceedReceived(survey, surveyPostVo, commentList);
				}catch(JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	public void getBMIWeight() {
		surveyAPI.getBMIWeight(new SoaringParam(), new RequestListener() {

			@Override
			public void onSoaringException(SoaringException exception) {

			}

			@Override
			public void onComplete(String response) {

			}

		});
	}
	
	/**
	 * Preferences are written through the passed context, not getContext(). Request failures call
	 * onErrorRecived with no detail.
	 */
	public void getSurvey(final SurveyListner listner, final Context context)
	{
		surveyAPI.getSurveyList(new SoaringParam(), new RequestListener(){

			@Override
			public void onSoaringException(SoaringException exception) {
				listner.onErrorRecived();
			}

			@Override
			public void onComplete(String response) {
				try {
					JSONObject json = new JSONObject(response);
					json = json.optJSONObject("data");
					SurveyVo surveyVo = new SurveyVo(json);
					PreferenceKit.setSharedPreference(context, "survey_record_jsonobject", json.toString());
					// The fetch date is stored as text in the given year-month-day pattern, not as
					// millis.
					PreferenceKit.setSharedPreference(context, "survey_record_date", new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis())));
					// These keys are emptied so the newly fetched survey starts a fresh record.
					// "survey_recored_score" keeps its spelling because packageData writes the
					// same key.
					PreferenceKit.setSharedPreference(context, "survey_record_state", "");
					PreferenceKit.setSharedPreference(context, "survey_record_type", "");
					PreferenceKit.setSharedPreference(context, "survey_record_complete_position", "");
					PreferenceKit.setSharedPreference(context, "survey_recored_score", "");
					PreferenceKit.setSharedPreference(context, "survey_record_question_type", "");
					PreferenceKit.setSharedPreference(context, "survey_record_result", "");
					listner.onSuccessRecived(surveyVo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}

	public void postSurvey(SoaringParam param, final SurveyListner listner) {
		surveyAPI.postSurvey(param, new RequestListener() {
			
			@Override
			public void onSoaringException(SoaringException exception) {
				listner.onErrorRecived();
			}
			
			@Override
			public void onComplete(String response) {
				// The reply body is ignored; success is reported with a new, empty SurveyVo.
				listner.onSuccessRecived(new SurveyVo());
			}
		});
	}
	
	/**
	 * Makes no request. Scores come from surveyPostVo and zodiac and constellation fields from
	 * surveyVo, and the time is the current clock in yyyy-MM-dd HH:mm:ss.
	 */
	public void packageData(SurveyPostVo surveyPostVo, Context context, SurveyVo surveyVo, List<SurveyCommentVo> commentList)
	{
		SurveyResultVo resultVo = new SurveyResultVo();
		resultVo.setBMI(surveyPostVo.getBmi());
		resultVo.setBMIScore(surveyPostVo.getBmiScore());
		resultVo.setBMITotalScore(surveyPostVo.getBmiTotalScore());
		resultVo.setBodyScore(surveyPostVo.getBodyScore());
		resultVo.setBodyTotalScore(surveyPostVo.getBodyTotalScore());
		resultVo.setCommentList(commentList);
		resultVo.setLifeStyleScore(surveyPostVo.getLifeStyleScore());
		resultVo.setLifeStyleTotalScore(surveyPostVo.getLifeStyleTotalScore());
		resultVo.setPhysiologyScore(surveyPostVo.getPhysiologyScore());
		resultVo.setPhysiologyTotalScore(surveyPostVo.getPhysiologyTotalScore());
		resultVo.setScore(surveyPostVo.getScore());
		resultVo.setTotalScore(surveyPostVo.getTotalScore());
		resultVo.setZodiacName(surveyVo.getZodiacName());
		resultVo.setZodiacIntroduction(surveyVo.getZodiacIntroduction());
		resultVo.setZodiacIamgeUrl(surveyVo.getZodiacIamgeUrl());
		resultVo.setConstellationIntroduction(surveyVo.getConstellationIntroduction());
		resultVo.setConstellationName(surveyVo.getConstellationName());
		resultVo.setConstellationImgUrl(surveyVo.getConstellationImgUrl());
		resultVo.setTime(DateKit.dateConvertStringByPattern(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss"));
		// The result is stored as JSON text from its SoaringParam. Then post and type are cleared,
		// state is set to "over" and close_flag is set to true.
		PreferenceKit.setSharedPreference(context, "survey_record_result", resultVo.getSoaringParam().toJsonString());
		PreferenceKit.setSharedPreference(context, "survey_record_post", "");
		PreferenceKit.setSharedPreference(context, "survey_record_type", "");
		PreferenceKit.setSharedPreference(context, "survey_record_state", "over");
		PreferenceKit.setSharedPreferenceAsBoolean(context, "close_flag", true);
		// The total score is stored as text by string concatenation, e.g. 85 becomes "85".
		PreferenceKit.setSharedPreference(context, "survey_recored_score", ""+surveyPostVo.getScore());
	}
}
