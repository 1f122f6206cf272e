// Stand-in for the Qiniu upload SDK (com.qiniu), which no registry serves: instead of Qiniu's
// storage, a file goes to the upload route of the app's own server (the stand-in server), at the
// address in the app's manifest meta-data PREGNANT_SERVER_URL followed by "uploads". The file's
// bytes travel base64-encoded in a JSON body with the upload token and the "x:" values; the server
// answers {"meta":..,"data":{"key":..}}. The callback hears back on the main thread.
package com.qiniu.io;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.qiniu.auth.Authorizer;
import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.PutExtra;
import com.qiniu.rs.UploadCallRet;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IO {

    /** The manifest meta-data naming the app server's address, which ends with "/". */
    public static final String SERVER_URL_META_DATA = "PREGNANT_SERVER_URL";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Uploads the file behind uri (a file: or content: Uri). key names the stored file; null lets
     * the server choose one. A null uri, an unreadable file or a refused upload reaches onFailure.
     */
    public static void putFile(final Context context, final Authorizer auth, final String key, final Uri uri,
            final PutExtra extra, final CallBack callback) {
        final String serverUrl = serverUrl(context);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                CallRet ret;
                try {
                    if (uri == null) {
                        throw new IOException("no file to upload");
                    }
                    if (serverUrl == null) {
                        throw new IOException("no " + SERVER_URL_META_DATA + " meta-data");
                    }
                    byte[] file = read(context, uri);
                    ret = send(serverUrl + "uploads", body(auth, key, uri, file, extra), callback);
                } catch (IOException e) {
                    // An upload that fails here reaches onFailure with an empty CallRet that holds
                    // neither the exception nor a status, unlike Qiniu's CallRet, which reports
                    // the status code, the reply and the exception.
                    ret = new CallRet();
                } catch (JSONException e) {
                    ret = new CallRet();
                }
                final CallRet result = ret;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result instanceof UploadCallRet) {
                            callback.onSuccess((UploadCallRet) result);
                        } else {
                            callback.onFailure(result);
                        }
                    }
                });
            }
        });
    }

    private static String serverUrl(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(SERVER_URL_META_DATA);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static byte[] read(Context context, Uri uri) throws IOException {
        InputStream in;
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            in = new FileInputStream(new File(uri.getPath()));
        } else {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static byte[] body(Authorizer auth, String key, Uri uri, byte[] file, PutExtra extra)
            throws JSONException, IOException {
        JSONObject body = new JSONObject();
        body.put("token", auth == null || auth.getUploadToken() == null ? "" : auth.getUploadToken());
        if (key != null) {
            body.put("key", key);
        }
        body.put("fileName", uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment());
        if (extra != null) {
            for (Map.Entry<String, String> param : extra.params.entrySet()) {
                if (param.getKey() != null && param.getKey().startsWith("x:")) {
                    body.put(param.getKey(), param.getValue());
                }
            }
        }
        body.put("file", Base64.encodeToString(file, Base64.NO_WRAP));
        return body.toString().getBytes("UTF-8");
    }

    /** Posts the body and turns the reply into an UploadCallRet (2xx) or a CallRet. */
    private static CallRet send(String url, byte[] body, final CallBack callback) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.length);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            final long total = body.length;
            int sent = 0;
            while (sent < body.length) {
                int length = Math.min(16384, body.length - sent);
                out.write(body, sent, length);
                sent += length;
                final long current = sent;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProcess(current, total);
                    }
                });
            }
            out.close();
            // A refused upload also gives an empty CallRet, without the status code and reply body
            // that Qiniu's CallRet would report.
            if (connection.getResponseCode() / 100 != 2) {
                return new CallRet();
            }
            try {
                JSONObject data = new JSONObject(readText(connection.getInputStream())).optJSONObject("data");
                // The result carries only the stored key, while Qiniu's UploadCallRet also reports
                // the file's hash.
                return new UploadCallRet(data == null ? "" : data.optString("key", ""));
            } catch (JSONException e) {
                return new CallRet();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
