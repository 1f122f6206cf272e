package com.longdehengfang.pregnantapi.imp;

import android.content.Context;

import com.elvenor.io.http.auth.IUserAgent;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.io.http.net.SoaringRequest;

/**
 * Self-test exams: the questions, starting a test, posting its result and the statistics.
 */
public class ExamAPI extends AbsAPI {

    public ExamAPI(Context context, IUserAgent userAgent) {
        super(context, userAgent);
    }

    public void getExamList(SoaringParam param, RequestListener listener) {
        request("exams", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void getStatistic(SoaringParam param, RequestListener listener) {
        request("exams/statistics", SoaringRequest.HTTPMETHOD_GET, param, listener);
    }

    public void examStart(SoaringParam param, RequestListener listener) {
        request("exams/start", SoaringRequest.HTTPMETHOD_POST, param, listener);
    }

    public void postExam(SoaringParam param, RequestListener listener) {
        request("exams/results", SoaringRequest.HTTPMETHOD_POST, param, listener);
    }
}
