/*
 * Builds one Retrofit instance for a base URL and creates API implementations from it. The
 * constructor makes an OkHttpClient and adds a header interceptor and then a log interceptor. Only
 * after that does it build Retrofit, with a Gson converter, on that client. createAPI and getCore
 * both work from that single instance.
 */
package com.elvenor.nuitrio.http.core;

import com.elvenor.nuitrio.http.header.IUserAgent;
import com.elvenor.nuitrio.http.interceptor.HeaderInterceptor;
import com.elvenor.nuitrio.http.interceptor.LogInterceptor;
import com.squareup.okhttp.OkHttpClient;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class HttpManager {

    private String apiBaseUrl;

    private OkHttpClient httpClient;

    private HeaderInterceptor headerInterceptor;

    private LogInterceptor logInterceptor;

    private retrofit.Retrofit retrofit;

    public HttpManager(String baseUrl, IUserAgent userAgent) {
        this.apiBaseUrl = baseUrl;
        httpClient = new OkHttpClient();
        // generateUA is called once here, so every request from this manager carries the same
        // User-Agent string.
        headerInterceptor = new HeaderInterceptor(userAgent.generateUA());
        logInterceptor = new LogInterceptor();
        initHttpClient();
        initRetrofit();
    }

    private void initHttpClient() {
        httpClient.interceptors().add(headerInterceptor);
        httpClient.interceptors().add(logInterceptor);
    }

    private void initRetrofit() {
        retrofit = new retrofit.Retrofit.Builder()
                .baseUrl(apiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
    }
    /**
     * @param clazz API's interface.
     * @param <S> API's interface class object
     * @return API's implement class object.
     */
    public <S> S createAPI(Class<S> clazz) {
        // Each call asks the shared Retrofit instance for an implementation of the given
        // interface, whose requests go through the shared client and its interceptors.
        return retrofit.create(clazz);
    }

    public Retrofit getCore() {
        return retrofit;
    }
}
