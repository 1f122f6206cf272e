/*
 * Fetches a token through QiniuAPI and delivers it to a QiniuGetTokenListener as a QiniuTokenVo.
 * getToken relies on the qiniuAPI client that init builds with the application's user agent, and
 * passes the caller's SoaringParam through unchanged.
 */
package com.fensalia.pregnant.controller;

import android.content.Context;

import com.longdehengfang.pregnantapi.imp.QiniuAPI;
import com.fensalia.pregnant.controller.callback.QiniuGetTokenListener;
import com.fensalia.pregnant.model.vo.QiniuTokenVo;
import com.elvenor.io.http.exception.SoaringException;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONObject;

public class QiniuController extends BaseController {

    private QiniuAPI qiniuAPI;

    public QiniuController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        qiniuAPI = new QiniuAPI(getContext(), getApplication().getUserAgent());
    }

    public void getToken(SoaringParam param, final QiniuGetTokenListener listener){
        qiniuAPI.getToken(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {

            }

            @Override
            public void onComplete(String result) {
                // The whole reply object goes to QiniuTokenVo. Any exception from parsing or
                // construction is caught and dropped, so the listener hears only of success.
                try {
                    JSONObject json = new JSONObject(result);
                    QiniuTokenVo qiniuTokenVo = new QiniuTokenVo(json);
                    listener.onSucceedReceived(qiniuTokenVo);
                }catch (Exception e){

                }
            }

        });
    }
}
