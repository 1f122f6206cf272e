package com.longdehengfang.pregnantapi.imp;

import android.content.Context;

import com.elvenor.io.http.auth.IUserAgent;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.io.http.net.SoaringRequest;
import com.garsatec.kit.box.AndroidKit;

/**
 * Base of the clients of the app's server. The server's address is the manifest meta-data
 * PREGNANT_SERVER_URL; every request carries the app's User-Agent.
 */
public abstract class AbsAPI {

    public static final String META_DATA_KEY_SERVER_URL = "PREGNANT_SERVER_URL";

    private final String serverUrl;

    private final IUserAgent userAgent;

    public AbsAPI(Context context, IUserAgent userAgent) {
        this.serverUrl = AndroidKit.getMetaDataValue(context, META_DATA_KEY_SERVER_URL);
        this.userAgent = userAgent;
    }

    protected void request(String path, String method, SoaringParam param, RequestListener listener) {
        SoaringRequest.request(serverUrl + path, method, param, userAgent, listener);
    }
}
