package com.elvenor.nuitrio.http.interceptor;

import android.util.Log;

import com.elvenor.nuitrio.FrameworkSettings;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * In debug mode logs each request (method, URL, User-Agent) and its reply (status, time taken)
 * under FrameworkSettings.APP_LOG_TAG. Bodies are not read, so the converters still get them.
 */
public class LogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!FrameworkSettings.IS_DEBUG_MODE) {
            return chain.proceed(request);
        }
        long start = System.nanoTime();
        Log.d(FrameworkSettings.APP_LOG_TAG, request.method() + " " + request.urlString()
                + " UA:" + request.header("User-Agent"));
        try {
            Response response = chain.proceed(request);
            Log.d(FrameworkSettings.APP_LOG_TAG, response.code() + " " + request.urlString() + " in "
                    + (System.nanoTime() - start) / 1000000 + "ms");
            return response;
        } catch (IOException e) {
            Log.e(FrameworkSettings.APP_LOG_TAG, request.method() + " " + request.urlString() + " failed: " + e);
            throw e;
        }
    }
}
