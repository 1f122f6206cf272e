package com.longdehengfang.pregnantapi.imp;

import android.content.Context;

import com.elvenor.io.http.auth.IUserAgent;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.io.http.net.SoaringRequest;

/**
 * Home-screen content: banners, notice, modules, columns, voices, the pregnancy week, the
 * questionnaire history and the count of unread messages.
 */
public class HomeAPI extends AbsAPI {

    public HomeAPI(Context context, IUserAgent userAgent) {
        super(context, userAgent);
    }

    public void embryos(SoaringParam param, RequestListener listener) {
        request("embryos", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void banners(SoaringParam param, RequestListener listener) {
        request("banners", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void bannersDetail(SoaringParam param, RequestListener listener) {
        request("banners/detail", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void questionnaireResultHistories(SoaringParam param, RequestListener listener) {
        request("questionnaires/results/histories", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void getHomeColumn(SoaringParam param, RequestListener listener) {
        request("home/columns", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void getVoice(SoaringParam param, RequestListener listener) {
        request("voices", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void getHomNotice(SoaringParam param, RequestListener listener) {
        request("home/notice", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void getHomeModule(SoaringParam param, RequestListener listener) {
        request("home/modules", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void getUnreadCount(RequestListener listener) {
        request("messages/unread", SoaringRequest.HTTPMETHOD_GET, null, listener);
    }
}
