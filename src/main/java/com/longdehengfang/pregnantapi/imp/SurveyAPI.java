/*
 * Wraps the questionnaire and weight endpoints. Each method makes exactly one call to the
 * inherited request with the caller's param and listener and returns nothing, so replies come only
 * through the listener.
 */
package com.longdehengfang.pregnantapi.imp;

import android.content.Context;

import com.elvenor.io.http.auth.IUserAgent;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.io.http.net.SoaringRequest;

/**
 * The health questionnaire, its results, and the weight kept for the BMI.
 */
public class SurveyAPI extends AbsAPI {

    public SurveyAPI(Context context, IUserAgent userAgent) {
        super(context, userAgent);
    }

    /**
     * Weights are posted to the plural bmi/weights, while getBMIWeight reads from the singular
     * bmi/weight.
     */
    public void addWeight(SoaringParam param, RequestListener listener) {
        request("bmi/weights", SoaringRequest.HTTPMETHOD_POST, param, listener);
    }

    public void surveyResult(SoaringParam param, RequestListener listener) {
        request("questionnaires/results", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void getBMIWeight(SoaringParam param, RequestListener listener) {
        request("bmi/weight", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void getSurveyList(SoaringParam param, RequestListener listener) {
        request("questionnaires", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    /**
     * Shares questionnaires/results with surveyResult; only POST instead of GET tells the write
     * apart from the read.
     */
    public void postSurvey(SoaringParam param, RequestListener listener) {
        request("questionnaires/results", SoaringRequest.HTTPMETHOD_POST, param, listener);
    }
}
