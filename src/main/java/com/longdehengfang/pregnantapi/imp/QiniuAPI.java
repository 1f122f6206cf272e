/*
 * Fetches an upload token: getToken sends one GET to uploads/token through the inherited request
 * with the caller's param, and the token reaches the caller only through the listener.
 */
package com.longdehengfang.pregnantapi.imp;

import android.content.Context;

import com.elvenor.io.http.auth.IUserAgent;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.io.http.net.SoaringRequest;

/**
 * The upload token for pictures sent with com.qiniu.io.IO.
 */
public class QiniuAPI extends AbsAPI {

    public QiniuAPI(Context context, IUserAgent userAgent) {
        super(context, userAgent);
    }

    public void getToken(SoaringParam param, RequestListener listener) {
        request("uploads/token", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }
}
