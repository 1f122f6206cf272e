/*
 * Wraps six member endpoints as one-line calls that return nothing. Each method hands a path under
 * members/, an HTTP method constant, and the caller's SoaringParam and RequestListener unchanged
 * to the inherited request, so any reply reaches the caller only through the listener. No state is
 * kept beyond what the constructor passes to AbsAPI.
 */
package com.longdehengfang.pregnantapi.imp;

import android.content.Context;

import com.elvenor.io.http.auth.IUserAgent;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.io.http.net.SoaringRequest;

/**
 * The member's details, pregnancy, points and discussions.
 */
public class MembersAPI extends AbsAPI {

    public MembersAPI(Context context, IUserAgent userAgent) {
        super(context, userAgent);
    }

    public void getMembersDetail(SoaringParam param, RequestListener listener) {
        request("members/detail", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    /**
     * Uses the same path as getMembersDetail; only PUT instead of GET makes this the write of the
     * details.
     */
    public void putMembersDetail(SoaringParam param, RequestListener listener) {
        request("members/detail", SoaringRequest.HTTPMETHOD_PUT, param, listener);
    }

    public void getPregnanciesDetail(SoaringParam param, RequestListener listener) {
        request("members/pregnancy", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void getPointsDetail(SoaringParam param, RequestListener listener) {
        request("members/points", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    /**
     * The records of point use sit one level below the members/points path that getPointsDetail
     * reads.
     */
    public void getPointsUseDetail(SoaringParam param, RequestListener listener) {
        request("members/points/records", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void getDiscussDetail(SoaringParam param, RequestListener listener) {
        request("members/discussions", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }
}
