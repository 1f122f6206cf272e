/*
 * Reads, adds and removes favorites through three calls to the inherited request, each passing the
 * caller's param and listener unchanged. Reading and adding share the favorites path and differ
 * only by GET and POST; removal goes out as a POST to favorites/delete, not as an HTTP DELETE.
 */
package com.longdehengfang.pregnantapi.imp;

import android.content.Context;

import com.elvenor.io.http.auth.IUserAgent;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.io.http.net.SoaringRequest;

/**
 * The member's favorites.
 */
public class SelfAPI extends AbsAPI {

    public SelfAPI(Context context, IUserAgent userAgent) {
        super(context, userAgent);
    }

    public void getFavorites(SoaringParam param, RequestListener listener) {
        request("favorites", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void addFavorites(SoaringParam param, RequestListener listener) {
        request("favorites", SoaringRequest.HTTPMETHOD_POST, param, listener);
    }

    public void favoritesDelete(SoaringParam param, RequestListener listener) {
        request("favorites/delete", SoaringRequest.HTTPMETHOD_POST, param, listener);
    }
}
