/*
 * Reads the ranking list with one GET to ranks through the inherited request; the caller's
 * SoaringParam carries any query values, and the reply arrives only at the RequestListener.
 */
package com.longdehengfang.pregnantapi.imp;

import android.content.Context;

import com.elvenor.io.http.auth.IUserAgent;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.io.http.net.SoaringRequest;

/**
 * The ranking of the members' self-test scores.
 */
public class RankAPI extends AbsAPI {

    public RankAPI(Context context, IUserAgent userAgent) {
        super(context, userAgent);
    }

    public void getRankList(SoaringParam param, RequestListener listener) {
        request("ranks", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }
}
