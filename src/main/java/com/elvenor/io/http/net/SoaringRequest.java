/*
 * Sends one HTTP request on a shared thread pool and delivers the outcome on the main thread.
 * request hands the work to send, which puts the param in the URL through toQuery for GET and
 * DELETE or writes it as UTF-8 JSON for POST and PUT, then reads the reply through read. A
 * connection or I/O failure becomes a SoaringException carrying the I/O error's message. The
 * listener is called on the main looper with either the body or the exception.
 */
package com.elvenor.io.http.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elvenor.io.FrameworkSettings;
import com.elvenor.io.http.auth.IUserAgent;
import com.elvenor.io.http.exception.SoaringException;
import com.elvenor.io.http.exception.SoaringHttpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends one HTTP request off the main thread and reports back on it: the response body to
 * RequestListener.onComplete, or a SoaringException (a SoaringHttpException carrying the status
 * and the body as its message for a non-2xx reply) to onSoaringException. GET and DELETE carry
 * the param as a query string, POST and PUT as a JSON body.
 */
public class SoaringRequest {

    public static final String HTTPMETHOD_GET = "GET";
    public static final String HTTPMETHOD_POST = "POST";
    public static final String HTTPMETHOD_PUT = "PUT";
    public static final String HTTPMETHOD_DELETE = "DELETE";

    /**
     * A cached pool runs each request on an idle or new thread, so a slow request does not hold up
     * the others.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread and may touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void request(final String url, final String method, final SoaringParam param,
            final IUserAgent userAgent, final RequestListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null param becomes an empty one, so send needs no null checks: it then
                    // adds no query string and sends "{}" as a body.
                    final String body = send(url, method, param == null ? new SoaringParam() : param, userAgent);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(body);
                        }
                    });
                } catch (final SoaringException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSoaringException(e);
                        }
                    });
                }
            }
        });
    }

    private static String send(String url, String method, SoaringParam param, IUserAgent userAgent)
            throws SoaringException {
        // The comparison is case-sensitive: only exactly "POST" or "PUT" sends a body, and any
        // other method string is sent like GET.
        boolean hasBody = HTTPMETHOD_POST.equals(method) || HTTPMETHOD_PUT.equals(method);
        if (!hasBody && param.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + toQuery(param);
        }
        if (FrameworkSettings.IS_DEBUG_MODE) {
            Log.e(FrameworkSettings.APP_LOG_TAG, method + " " + url + (hasBody ? " " + param : ""));
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Exceeding either timeout raises an IOException, which is reported as a
            // SoaringException below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent.generateUA());
            }
            if (hasBody) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(param.toString().getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            // A non-2xx reply is read from getErrorStream, which can be null; read then returns
            // "", so the exception's message is empty.
            String body = read(ok ? connection.getInputStream() : connection.getErrorStream());
            if (!ok) {
                throw new SoaringHttpException(body, status);
            }
            return body;
        } catch (IOException e) {
            // String.valueOf gives the text "null" when the I/O error has no message.
            throw new SoaringException(String.valueOf(e.getMessage()), e);
        } finally {
            if (connection != null) {
                // Runs on every path, including when the HTTP error is thrown.
                connection.disconnect();
            }
        }
    }

    private static String toQuery(SoaringParam param) throws SoaringException {
        StringBuilder query = new StringBuilder();
        try {
            for (Iterator<String> keys = param.keys(); keys.hasNext();) {
                String key = keys.next();
                if (query.length() > 0) {
                    query.append('&');
                }
                // Example: {"q":"a b"} becomes "q=a+b". Values go through String.valueOf, so
                // nested objects are sent as their JSON text.
                query.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.opt(key)), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new SoaringException(e.getMessage(), e);
        }
        return query.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
        in.close();
        // The body is decoded as UTF-8 whatever charset the reply declares.
        return out.toString("UTF-8");
    }
}
