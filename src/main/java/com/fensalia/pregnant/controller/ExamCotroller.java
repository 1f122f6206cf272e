/*
 * Sends exam requests through ExamAPI and turns each response string into value objects for a
 * caller-supplied listener. The four public methods cover the exam list, statistics, exam start
 * and exam post. Each one passes the caller's SoaringParam unchanged to the matching ExamAPI call,
 * together with an anonymous RequestListener. In onComplete that listener parses the JSON and
 * fires the success callback. Only startExam builds an ErrorVo from a failed request; the other
 * three methods leave onSoaringException empty. A JSONException is printed, and no listener method
 * fires.
 */
package com.fensalia.pregnant.controller;

import android.content.Context;

import com.longdehengfang.pregnantapi.imp.ExamAPI;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.callback.AmendPasswordListener;
import com.fensalia.pregnant.controller.callback.ExamListener;
import com.fensalia.pregnant.controller.callback.IssueCountListener;
import com.fensalia.pregnant.controller.callback.StatisticListner;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.ExamVo;
import com.fensalia.pregnant.model.vo.IssueVo;
import com.fensalia.pregnant.model.vo.StatisticVo;
import com.fensalia.pregnant.util.LogTools;
import com.elvenor.io.http.exception.SoaringException;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamCotroller extends BaseController {

    /**
     * Assigned only in init and used by every request method, so requests depend on init having
     * run first.
     */
    private ExamAPI examAPI;

    public ExamCotroller(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // The application's user agent is handed to ExamAPI here, so each exam request goes out
        // with it.
        examAPI = new ExamAPI(getContext(), getApplication().getUserAgent());
    }

    /**
     * Reads the top-level "data" array and builds one ExamVo per element, in order; for example, a
     * "data" array of three objects gives the listener a three-item list. A null response fires no
     * callback.
     */
    public void getExamList(SoaringParam soaringParam, final ExamListener listener) {
        examAPI.getExamList(soaringParam, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException exception) {
            }

            @Override
            public void onComplete(String response) {
                try {
                    if (response != null) {
                        JSONObject jsonObject = new JSONObject(response);
                        List<ExamVo> astLeaf = null;
                        if (jsonObject != null) {
                            astLeaf = new ArrayList<ExamVo>();
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                astLeaf.add(new ExamVo(jsonArray.getJSONObject(i)));
                            }
                        }
                        // The list is delivered even when "data" is an empty array, so the
                        // listener can receive an empty list.
                        listener.onSucceedReceived(astLeaf);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wraps the "data" object of the response in a StatisticVo. optJSONObject gives null when
     * "data" is absent, and that null is what reaches the StatisticVo constructor.
     */
    public void getStatistic(SoaringParam soaingParam, final StatisticListner listner) {
        examAPI.getStatistic(soaingParam, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException exception) {
            }

            @Override
            public void onComplete(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    StatisticVo statisticVo = new StatisticVo(jsonObject.optJSONObject("data"));
                    listner.onSucceedRecived(statisticVo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Success carries no payload; the listener only learns that the call completed. On failure the
     * exception message is read as a JSON error body.
     */
    public void startExam(SoaringParam soaringParam, final AmendPasswordListener listener) {
        examAPI.examStart(soaringParam, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException exception) {
                try {
                    LogTools.e(this, "SoaringException================");
                    // The exception message must itself be JSON with a "meta" object; otherwise
                    // the JSONException is printed and onErrorReceived is never called.
                    JSONObject result = new JSONObject(exception.getMessage());
                    ErrorVo errorVo = new ErrorVo(result.getJSONObject("meta"));
                    // Codes 212 and 214 get a localized message in place of the ErrorVo's own. For
                    // example, meta with code 214 reaches the listener carrying the
                    // register_mobile_used string, while any other code keeps the message ErrorVo
                    // read.
                    switch (errorVo.getErrorCode()) {
                        case 212:
                            errorVo.setErrorMessage(getContext().getString(R.string.common_param_integrity));
                            break;

                        case 214:
                            errorVo.setErrorMessage(getContext().getString(R.string.register_mobile_used));
                            break;

                        default:
                            break;
                    }
                    listener.onErrorReceived(errorVo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(String response) {
                listener.onSucceedReceived();

            }
        });
    }

    /**
     * The response is parsed only to confirm it is JSON. The listener then receives a newly
     * constructed IssueVo that holds nothing from the response.
     */
    public void postExam(SoaringParam findPassword, final IssueCountListener listner) {
        examAPI.postExam(findPassword, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException exception) {

            }

            @Override
            public void onComplete(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        IssueVo data = new IssueVo();
                        listner.onSucceedReceived(data);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
