/*
 * Requests member data through MembersAPI (member and pregnancy details, points, points usage and
 * discussions) and reports parsed results to listener callbacks. Each method forwards the caller's
 * SoaringParam and handles the reply in an anonymous RequestListener. On failure, the error body
 * is read as JSON and its "meta" object becomes an ErrorVo, with code 213 given the localized
 * member_not_exist message. On success, the "data" member is wrapped in the matching VO or turned
 * into a list of VOs. The membersAPI field, created in init, is the only state the methods share.
 */
package com.fensalia.pregnant.controller;

import android.content.Context;

import com.longdehengfang.pregnantapi.imp.MembersAPI;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.callback.DiscussDetailListener;
import com.fensalia.pregnant.controller.callback.MembersListener;
import com.fensalia.pregnant.controller.callback.PointsDetailListener;
import com.fensalia.pregnant.controller.callback.PointsListener;
import com.fensalia.pregnant.model.vo.DiscussVo;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.MemberVo;
import com.fensalia.pregnant.model.vo.PointDetailVo;
import com.fensalia.pregnant.model.vo.PointVo;
import com.elvenor.io.http.exception.SoaringException;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MembersController extends BaseController {
    /**
     * Set in init from the context and the application's user agent; every request method calls
     * through it.
     */
    private MembersAPI membersAPI;

    public MembersController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        membersAPI = new MembersAPI(getContext(), getApplication().getUserAgent());
    }

    public void getMemberDetail(SoaringParam param, final MembersListener listener) {
        membersAPI.getMembersDetail(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {
                // If the failure body is not JSON or lacks "meta", the listener receives a null
                // error.
                try {
                    JSONObject jsonObject = new JSONObject(e.getMessage());
                    ErrorVo errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
                    // Example: meta code 213 has its message replaced with member_not_exist, while
                    // any other code reaches the listener with the server's own message.
                    switch (errorVo.getErrorCode()) {
                        case 213:
                            errorVo.setErrorMessage(getContext().getString(R.string.member_not_exist));
                            break;
                    }
                    listener.onErrorReceived(errorVo);
                } catch (JSONException e1) {
                    listener.onErrorReceived(null);
                    e1.printStackTrace();
                }

            }

            @Override
            public void onComplete(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getJSONObject throws when "data" is missing, and the listener then receives
                    // a null error.
                    MemberVo memberVo = new MemberVo(jsonObject.getJSONObject("data"));
                    listener.onSucceedReceived(memberVo);
                } catch (JSONException e) {
                    listener.onErrorReceived(null);
                    e.printStackTrace();
                }
            }
        });
    }

    public void putMembersDetail(SoaringParam param, final MembersListener listener) {

        membersAPI.putMembersDetail(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {
                try {
                    JSONObject jsonObject = new JSONObject(e.getMessage());
                    ErrorVo errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
                    switch (errorVo.getErrorCode()) {
                        case 213:
                            errorVo.setErrorMessage(getContext().getString(R.string.member_not_exist));
                            break;
                    }
                    listener.onErrorReceived(errorVo);
                } catch (JSONException e1) {
                    listener.onErrorReceived(null);
                    e1.printStackTrace();
                }

            }

            @Override
            public void onComplete(String s) {
                // The update reply is not parsed; the listener gets a new MemberVo only as a
                // success signal, and it holds none of the server's data.
                listener.onSucceedReceived(new MemberVo());
            }
        });
    }

    /**
     * The reply's "data" object is wrapped in a MemberVo, the same type getMemberDetail returns,
     * and goes to the same listener type.
     */
    public void getPregnanciesDetail(SoaringParam param, final MembersListener listener) {
        membersAPI.getPregnanciesDetail(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {

                try {
                    JSONObject jsonObject = new JSONObject(e.getMessage());
                    ErrorVo errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
                    switch (errorVo.getErrorCode()) {
                        case 213:
                            errorVo.setErrorMessage(getContext().getString(R.string.member_not_exist));
                            break;
                    }
                    listener.onErrorReceived(errorVo);
                } catch (JSONException e1) {
                    listener.onErrorReceived(null);
                    e1.printStackTrace();
                }
            }

            @Override
            public void onComplete(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    MemberVo memberVo = new MemberVo(jsonObject.getJSONObject("data"));

                    listener.onSucceedReceived(memberVo);
                } catch (JSONException e) {
                    // A success body that is not JSON or lacks "data" is reported through
                    // onErrorReceived with null, the same as an unreadable error body.
                    listener.onErrorReceived(null);
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * Reports the member's points as a PointVo built from the reply's "data" object; errors follow
     * the same meta and code 213 handling as the other methods.
     */
    public void getPointsDetail(SoaringParam param, final PointsListener listener) {
        membersAPI.getPointsDetail(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {
                try {
                    JSONObject jsonObject = new JSONObject(e.getMessage());
                    ErrorVo errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
                    switch (errorVo.getErrorCode()) {
                        case 213:
                            errorVo.setErrorMessage(getContext().getString(R.string.member_not_exist));
                            break;
                    }
                    listener.onErrorReceived(errorVo);
                } catch (JSONException e1) {
                    listener.onErrorReceived(null);
                    e1.printStackTrace();
                }


            }

            @Override
            public void onComplete(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A reply without "data" is reported to the listener as a null error.
                    PointVo pointVo = new PointVo(jsonObject.getJSONObject("data"));
                    listener.onSucceedReceived(pointVo);
                } catch (JSONException e) {
                    listener.onErrorReceived(null);
                    e.printStackTrace();
                }
            }
        });


    }

    public void getPointsUseDetail(SoaringParam param, final PointsDetailListener listener) {
        membersAPI.getPointsUseDetail(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {
                try {
                    JSONObject jsonObject = new JSONObject(e.getMessage());
                    ErrorVo errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
                    switch (errorVo.getErrorCode()) {
                        case 213:
                            errorVo.setErrorMessage(getContext().getString(R.string.member_not_exist));
                            break;
                    }
                    listener.onErrorReceived(errorVo);
                } catch (Exception e1) {
                    listener.onErrorReceived(null);
                    e1.printStackTrace();
                }
            }

            @Override
            public void onComplete(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optJSONArray returns null when "data" is missing or not an array; the length
                    // call then throws, and the catch below takes over.
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    List<PointDetailVo> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PointDetailVo pointDetailVo = new PointDetailVo(jsonArray.optJSONObject(i));
                        list.add(pointDetailVo);
                    }
                    listener.onSucceedReceived(list);
                } catch (Exception e) {
                    // A reply that cannot be read is reported through onSucceedReceived with a
                    // null list rather than through onErrorReceived, so the listener must treat
                    // null as a failed load; an empty "data" array gives an empty list instead.
                    listener.onSucceedReceived(null);
                    e.printStackTrace();
                }
            }
        });


    }

    public void getDiscussDetail(SoaringParam param, final DiscussDetailListener listener) {
        membersAPI.getDiscussDetail(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {
                try {
                    JSONObject jsonObject = new JSONObject(e.getMessage());
                    ErrorVo errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
                    switch (errorVo.getErrorCode()) {
                        case 213:
                            errorVo.setErrorMessage(getContext().getString(R.string.member_not_exist));
                            break;
                    }
                    listener.onErrorReceived(errorVo);
                } catch (Exception e1) {
                    listener.onErrorReceived(null);
                    e1.printStackTrace();
                }
            }

            @Override
            public void onComplete(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    List<DiscussVo> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Elements are converted in server order, and optJSONObject leaves any
                        // element that is not an object to the DiscussVo constructor as null.
                        DiscussVo discussVo = new DiscussVo(jsonArray.optJSONObject(i));
                        list.add(discussVo);
                    }
                    listener.onSucceedReceived(list);
                } catch (Exception e) {
                    // As in getPointsUseDetail, null here means the reply could not be read, while
                    // an empty array still yields an empty list.
                    listener.onSucceedReceived(null);
                    e.printStackTrace();
                }
            }
        });


    }
}
