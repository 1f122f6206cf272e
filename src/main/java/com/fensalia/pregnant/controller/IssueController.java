/*
 * Sends issue requests through IssueAPI, turns their JSON replies into listener callbacks, and
 * renders bracketed emoticon codes in text as images. Each request method passes the caller's
 * SoaringParam straight to the matching IssueAPI call and handles the reply in an anonymous
 * RequestListener. A success body is parsed as a JSON object whose "data" member holds an id, an
 * object or an array. How a failure is reported differs from method to method. The issueAPI field,
 * built in init, is the only state the request methods share. The static changeExpression and
 * convertToMsg read the emoticon name and image tables from IssueSubmitActivity.
 */
package com.fensalia.pregnant.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.longdehengfang.pregnantapi.imp.IssueAPI;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.callback.CommonStringListner;
import com.fensalia.pregnant.controller.callback.IssueCountListener;
import com.fensalia.pregnant.controller.callback.IssueSubmitListner;
import com.fensalia.pregnant.controller.callback.ListObjectListener;
import com.fensalia.pregnant.controller.callback.SelfIssueDetailListner;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.IssueVo;
import com.fensalia.pregnant.model.vo.SelfIssueDetailVo;
import com.fensalia.pregnant.model.vo.SelfIssueVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.issue.IssueSubmitActivity;
import com.elvenor.io.http.exception.SoaringException;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;
import com.garsatec.kit.box.JavaKit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IssueController extends BaseController {
    /**
     * Client for the issue endpoints; every request method in this class calls through it.
     */
    private IssueAPI issueAPI;

    public IssueController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // The request methods dereference issueAPI, so they must not run before init has set it.
        issueAPI = new IssueAPI(getContext(), getApplication().getUserAgent());
    }

    /**
     * 发帖
     */
    public void postIssue(SoaringParam params, final CommonStringListner listner) {
        // A failure body is parsed as JSON whose "meta" object becomes an ErrorVo. Code 223 gets
        // the localized point_no_all text, and other codes keep the server message. If the body is
        // not JSON or lacks "meta", the listener gets a blank ErrorVo.
        issueAPI.postIssue(params, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {

                try {
                    // The exception message is read as the server's error body; only by parsing it
                    // can the "meta" error code be reached.
                    JSONObject jsonObject = new JSONObject(e.getMessage());
                    ErrorVo errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
                    switch (errorVo.getErrorCode()) {
                        case 223://积分不足
                            errorVo.setErrorMessage(getContext().getString(R.string.point_no_all));
                    }
                    listner.onError(errorVo);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    listner.onError(new ErrorVo());
                }
            }

            @Override
            public void onComplete(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject dataJS = jsonObject.optJSONObject("data");
                    // optString returns the id as text even when the server sends a number, so
                    // onSuccess gets a String; a missing "Id" becomes an empty string.
                    listner.onSuccess(dataJS.optString("Id"));
                } catch (JSONException e) {
                    // A body that is not valid JSON is only printed here, and neither onSuccess
                    // nor onError is called for it.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same success path as postIssue, but every failure reaches onError as a blank ErrorVo; the
     * server's error body is not read.
     */
    public void postPump(SoaringParam param, final CommonStringListner listner) {
        issueAPI.postPump(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {
                listner.onError(new ErrorVo());
            }

            @Override
            public void onComplete(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject dataJS = jsonObject.optJSONObject("data");
                    listner.onSuccess(dataJS.optString("Id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Builds one SelfIssueVo per element of the "data" array, in server order, and delivers them
     * in a single onSucceedReceived call; any failure gives a blank ErrorVo.
     */
    public void getSelfIssue(SoaringParam param, final ListObjectListener listener) {
        issueAPI.getSelfIssue(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {
                listener.onErrorReceived(new ErrorVo());
            }

            @Override
            public void onComplete(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    List<SelfIssueVo> data = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws for an element that is not an object, which ends
                        // the loop in the catch below, so no list is delivered at all.
                        SelfIssueVo selfIssueVo = new SelfIssueVo(jsonArray.getJSONObject(i));
                        data.add(selfIssueVo);
                    }
                    listener.onSucceedReceived(data);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 点赞
     */
    public void postPraiseIssue(SoaringParam param, final IssueSubmitListner listner) {
        // The reply body is not read; onComplete only signals that the request finished without a
        // SoaringException.
        issueAPI.postPraiseIssue(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {

            }

            @Override
            public void onComplete(String s) {
                listner.onComplete();
            }
        });

    }

    /**
     * 获取个人话题详情
     *
     * @param param
     * @param listener
     */
    public void getSelfIssueDetail(SoaringParam param, final SelfIssueDetailListner listener) {
        // Wraps the reply's "data" object in a SelfIssueDetailVo; onErrorRecived takes no
        // arguments, so the listener learns nothing about why a request failed.
        issueAPI.getSelfIssueDetail(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {
                listener.onErrorRecived();
            }

            @Override
            public void onComplete(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    SelfIssueDetailVo selfIssueDetailVo = new SelfIssueDetailVo(jsonObject.optJSONObject("data"));
                    listener.onSuccessRecived(selfIssueDetailVo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设为最佳答案
     */
    public void postBestAnswer(SoaringParam param, final IssueSubmitListner listner) {
        // Like postPraiseIssue, the reply body is ignored and onComplete just marks a finished
        // request.
        issueAPI.postBestAnswer(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {

            }

            @Override
            public void onComplete(String s) {
                listner.onComplete();
            }
        });

    }

    public void postAppeals(SoaringParam param, final IssueSubmitListner listner) {
        // Same shape as postBestAnswer: onComplete fires on any successful reply and the body is
        // not parsed.
        issueAPI.postAppeals(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {

            }

            @Override
            public void onComplete(String s) {
                listner.onComplete();
            }
        });

    }

    /**
     * 话题列表
     *
     * @param param
     * @param listener
     */
    public void getIssueList(SoaringParam param, final ListObjectListener listener) {
        issueAPI.getIssue(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {
                // This method reports a failure with a null ErrorVo, while getSelfIssue and
                // getIssueTags send a blank one, so a listener shared between them must accept
                // null.
                listener.onErrorReceived(null);
            }

            @Override
            public void onComplete(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    List<IssueVo> data = new ArrayList<IssueVo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optJSONObject returns null for an element that is not an object, and
                        // that null goes to the IssueVo constructor instead of ending the loop as
                        // in getSelfIssue.
                        IssueVo issueVo = new IssueVo(jsonArray.optJSONObject(i));
                        data.add(issueVo);
                    }
                    listener.onSucceedReceived(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取话题标签列表
     *
     * @param param
     * @param listener
     */
    public void getIssueTags(SoaringParam param, final ListObjectListener listener) {
        issueAPI.getIssueTags(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {
                listener.onErrorReceived(new ErrorVo());
            }

            @Override
            public void onComplete(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    List<String> data = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Only each element's TagName is kept, so a "data" array of three tag
                        // objects yields a List<String> of three names; a missing TagName becomes
                        // an empty string.
                        data.add(jsonArray.optJSONObject(i).optString("TagName"));
                    }
                    listener.onSucceedReceived(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取话题数量
     *
     * @param param
     * @param listener
     */
    public void getIssueCount(SoaringParam param, final IssueCountListener listener) {
        issueAPI.getIssueCount(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {
                try {
                    LogTools.e(this, "SoaringException================");
                    JSONObject jObject = new JSONObject(e.getMessage());
                    ErrorVo errorVo = new ErrorVo(jObject.getJSONObject("meta"));
                    // Codes 212 and 214 get the localized common_param_integrity and
                    // register_mobile_used messages; any other code keeps the server message.
                    switch (errorVo.getErrorCode()) {
                        case 212:
                            errorVo.setErrorMessage(getContext().getString(R.string.common_param_integrity));
                            break;
                        case 214:
                            errorVo.setErrorMessage(getContext().getString(R.string.register_mobile_used));
                            break;
                    }
                    listener.onErrorReceived(errorVo);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    listener.onErrorReceived(new ErrorVo());
                }
            }

            @Override
            public void onComplete(String s) {
                LogTools.e("Error", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The reply's "data" object is wrapped in an IssueVo for the listener;
                    // getJSONObject throws when "data" is absent, and the listener is then not
                    // called.
                    IssueVo issueVo = new IssueVo(jsonObject.getJSONObject("data"));

                    listener.onSucceedReceived(issueVo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 收藏
     *
     * @param param
     * @param listner
     */
    public void postIssueFavorite(SoaringParam param, final IssueSubmitListner listner) {
        // Adding a favorite forwards only success: onComplete fires and the reply body is not
        // parsed.
        issueAPI.postIssueFavorite(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {

            }

            @Override
            public void onComplete(String s) {
                listner.onComplete();
            }
        });

    }

    /**
     * 取消收藏
     *
     * @param param
     * @param listner
     */
    public void postIssueFavoriteDelete(SoaringParam param, final IssueSubmitListner listner) {
        // Mirrors postIssueFavorite for removal, with the same body-free onComplete signal.
        issueAPI.postIssueFavoriteDelete(param, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {

            }

            @Override
            public void onComplete(String s) {
                listner.onComplete();
            }
        });

    }


    /**
     * 转换表情
     *
     * @param textView
     * @param content
     */

    public static void changeExpression(TextView textView, String content, Context context) {
        // Matches a bracketed three-digit code such as "[123]", which is always five characters
        // long; the length check below relies on that.
        String regex = "\\[[0-9]{3}\\]";
        List<String> sList = JavaKit.splitStringToList(content, regex);
        // Text is appended, not set, so the caller has to clear the TextView first or the new
        // content follows whatever it already shows.
        for (int i = 0; i < sList.size(); i++) {
            // An element shaped like a code, e.g. "[123]", becomes an image span; anything else,
            // such as "[12]" or "[abcd]", is appended as plain text.
            if (sList.get(i).startsWith("[") && sList.get(i).length() == 5 && sList.get(i).endsWith("]")) {
                SpannableString ss = convertToMsg(sList.get(i), context);
                textView.append(ss);
            } else {
                textView.append(sList.get(i));
            }
        }
    }

    private static SpannableString convertToMsg(CharSequence names, Context context) {
        Bitmap bitmap = null;
        // Linear search of the emoticon names; the loop does not stop at a match, so with
        // duplicate names the last match decides the image.
        for (int i = 0; i < IssueSubmitActivity.imagesName.length; i++) {
            // equals compares against String entries, so it can match only when names is itself a
            // String, as it is when changeExpression passes a list element.
            if (names.equals(IssueSubmitActivity.imagesName[i])) {
                // The modulo keeps the index inside images when imagesName is longer: with 40
                // names and 20 images, name 25 uses image 5.
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        IssueSubmitActivity.images[i % IssueSubmitActivity.images.length]);
            }
        }
        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        SpannableString spannableString = new SpannableString(names);
        // The span covers the whole code, so the image stands in for all five characters on screen
        // while the underlying text keeps the code; EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge out of the span.
        spannableString.setSpan(imageSpan, 0, names.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
