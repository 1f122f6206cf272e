package com.longdehengfang.pregnantapi.imp;

import android.content.Context;

import com.elvenor.io.http.auth.IUserAgent;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.io.http.net.SoaringRequest;

/**
 * The member's conversation with the dietitian: asking by keyword, reading, searching and marking
 * messages read.
 */
public class ChatAPI extends AbsAPI {

    public ChatAPI(Context context, IUserAgent userAgent) {
        super(context, userAgent);
    }

    public void keywordAnswer(SoaringParam param, RequestListener listener) {
        request("messages/keyword", SoaringRequest.HTTPMETHOD_POST, param, listener);
    }

    public void getMessages(SoaringParam param, RequestListener listener) {
        request("messages", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void getMessagesByKeyword(SoaringParam param, RequestListener listener) {
        request("messages/search", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void changeStatus(SoaringParam param, RequestListener listener) {
        request("messages/status", SoaringRequest.HTTPMETHOD_PUT, param, listener);
    }

    public void searchDetail(SoaringParam param, RequestListener listener) {
        request("messages/detail", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }
}
