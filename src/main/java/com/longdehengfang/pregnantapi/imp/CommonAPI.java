package com.longdehengfang.pregnantapi.imp;

import android.content.Context;

import com.elvenor.io.http.auth.IUserAgent;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.io.http.net.SoaringRequest;

/**
 * Members, cities, the start-up ad and the member's settings.
 */
public class CommonAPI extends AbsAPI {

    public CommonAPI(Context context, IUserAgent userAgent) {
        super(context, userAgent);
    }

    public void getCityVersion(SoaringParam param, RequestListener listener) {
        request("city/version", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void getCities(SoaringParam param, RequestListener listener) {
        request("cities", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void register(SoaringParam param, RequestListener listener) {
        request("members", SoaringRequest.HTTPMETHOD_POST, param, listener);
    }

    public void login(SoaringParam param, RequestListener listener) {
        request("members/login", SoaringRequest.HTTPMETHOD_POST, param, listener);
    }

    public void mobileexists(SoaringParam param, RequestListener listener) {
        request("members/mobile", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void validateMobile(SoaringParam param, RequestListener listener) {
        request("members/mobile/validate", SoaringRequest.HTTPMETHOD_POST, param, listener);
    }

    public void editPassword(SoaringParam param, RequestListener listener) {
        request("members/password", SoaringRequest.HTTPMETHOD_PUT, param, listener);
    }

    public void walk(SoaringParam param, RequestListener listener) {
        request("members/guest", SoaringRequest.HTTPMETHOD_POST, param, listener);
    }

    public void selectstate(SoaringParam param, RequestListener listener) {
        request("members/state", SoaringRequest.HTTPMETHOD_PUT, param, listener);
    }

    public void expectBirth(SoaringParam param, RequestListener listener) {
        request("members/expectbirth", SoaringRequest.HTTPMETHOD_PUT, param, listener);
    }

    public void postUserInfoFromThirdPart(SoaringParam param, RequestListener listener) {
        request("members/thirdpart", SoaringRequest.HTTPMETHOD_POST, param, listener);
    }

    public void getAd(RequestListener listener) {
        request("ad", SoaringRequest.HTTPMETHOD_GET, null, listener);
    }

    public void postNotification(SoaringParam param, RequestListener listener) {
        request("notification", SoaringRequest.HTTPMETHOD_POST, param, listener);
    }

    public void getUserSet(SoaringParam param, RequestListener listener) {
        request("userset", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void postUserSet(SoaringParam param, RequestListener listener) {
        request("userset", SoaringRequest.HTTPMETHOD_POST, param, listener);
    }
}
