package com.longdehengfang.pregnantapi.imp;

import android.content.Context;

import com.elvenor.io.http.auth.IUserAgent;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.io.http.net.SoaringRequest;

/**
 * Questions to the dietitians: posting, follow-ups, lists, search tags, detail, praise,
 * favorites, best answer and appeals.
 */
public class IssueAPI extends AbsAPI {

    public IssueAPI(Context context, IUserAgent userAgent) {
        super(context, userAgent);
    }

    public void postIssue(SoaringParam param, RequestListener listener) {
        request("issues", SoaringRequest.HTTPMETHOD_POST, param, listener);
    }

    public void postPump(SoaringParam param, RequestListener listener) {
        request("issues/pumps", SoaringRequest.HTTPMETHOD_POST, param, listener);
    }

    public void getSelfIssue(SoaringParam param, RequestListener listener) {
        request("issues/mine", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void postPraiseIssue(SoaringParam param, RequestListener listener) {
        request("issues/praise", SoaringRequest.HTTPMETHOD_POST, param, listener);
    }

    public void getSelfIssueDetail(SoaringParam param, RequestListener listener) {
        request("issues/detail", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void postBestAnswer(SoaringParam param, RequestListener listener) {
        request("issues/answers/best", SoaringRequest.HTTPMETHOD_POST, param, listener);
    }

    public void postAppeals(SoaringParam param, RequestListener listener) {
        request("issues/appeals", SoaringRequest.HTTPMETHOD_POST, param, listener);
    }

    public void getIssue(SoaringParam param, RequestListener listener) {
        request("issues", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void getIssueTags(SoaringParam param, RequestListener listener) {
        request("issues/tags", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void getIssueCount(SoaringParam param, RequestListener listener) {
        request("issues/count", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void postIssueFavorite(SoaringParam param, RequestListener listener) {
        request("issues/favorites", SoaringRequest.HTTPMETHOD_POST, param, listener);
    }

    public void postIssueFavoriteDelete(SoaringParam param, RequestListener listener) {
        request("issues/favorites/delete", SoaringRequest.HTTPMETHOD_POST, param, listener);
    }
}
