package com.longdehengfang.pregnantapi.imp;

import android.content.Context;

import com.elvenor.io.http.auth.IUserAgent;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.io.http.net.SoaringRequest;

/**
 * A dietitian's profile and the questions the dietitian has answered.
 */
public class DietitianAPI extends AbsAPI {

    public DietitianAPI(Context context, IUserAgent userAgent) {
        super(context, userAgent);
    }

    public void getDietitianDetail(SoaringParam param, RequestListener listener) {
        request("dietitians/detail", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void getDieticianAnswer(SoaringParam param, RequestListener listener) {
        request("dietitians/answers", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }
}
