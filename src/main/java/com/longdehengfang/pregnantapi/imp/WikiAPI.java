/*
 * Wraps seven calls on paths under wikis, each forwarded unchanged with the caller's param and
 * listener to the inherited request, with replies reaching the caller only through the listener.
 * Categories, hot articles, the list, details, the comment list and nutrition-school articles are
 * all GETs. Only wikiComment posts.
 */
package com.longdehengfang.pregnantapi.imp;

import android.content.Context;

import com.elvenor.io.http.auth.IUserAgent;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.io.http.net.SoaringRequest;

/**
 * Wiki and nutrition-school articles: categories, lists, hot articles, an article's detail and
 * its comments.
 */
public class WikiAPI extends AbsAPI {

    public WikiAPI(Context context, IUserAgent userAgent) {
        super(context, userAgent);
    }

    public void wikiCategories(SoaringParam param, RequestListener listener) {
        request("wikis/categories", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void hotWikis(SoaringParam param, RequestListener listener) {
        request("wikis/hot", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    /**
     * The capitalised name stands as is. It reads the bare wikis path, so the only per-call input
     * is what the caller puts in param.
     */
    public void Wikis(SoaringParam param, RequestListener listener) {
        request("wikis", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void wikiDetails(SoaringParam param, RequestListener listener) {
        request("wikis/detail", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    /**
     * Posting and listing comments share wikis/comments; only POST here versus GET in
     * wikiCommentList tells them apart.
     */
    public void wikiComment(SoaringParam param, RequestListener listener) {
        request("wikis/comments", SoaringRequest.HTTPMETHOD_POST, param, listener);
    }

    public void wikiCommentList(SoaringParam param, RequestListener listener) {
        request("wikis/comments", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void nutritionSchool(SoaringParam param, RequestListener listener) {
        request("wikis/nutritionschool", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }
}
