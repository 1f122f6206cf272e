/*
 * Sends exam requests to the server and reads and writes a local exam store. Each request method
 * passes the caller's parameters to a matching ExamAPI call. It then turns the raw response string
 * or the exception into value objects or an ErrorVo and hands them to the caller's listener, so
 * results arrive through callbacks rather than return values. The two list methods call the DAO
 * directly and never touch the network. Both collaborators are created in init, so every other
 * method depends on init having run first.
 */
package com.fensalia.pregnant.controller;

import android.content.Context;

import com.longdehengfang.pregnantapi.imp.ExamAPI;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.callback.AmendPasswordListener;
import com.fensalia.pregnant.controller.callback.ExamListener;
import com.fensalia.pregnant.controller.callback.IssueCountListener;
import com.fensalia.pregnant.controller.callback.StatisticListner;
import com.fensalia.pregnant.dao.imp.ExamDao;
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

public class ExamController extends BaseController {
  private ExamAPI examAPI;
  private ExamDao examDao;

  public ExamController(Context context) {
    super(context);
  }

  /**
   * Builds the API client with the application's user agent and the DAO. Every request and storage
   * method here dereferences these fields.
   */
  @Override
  protected void init() {
    examAPI = new ExamAPI(getContext(), getApplication().getUserAgent());
    examDao = new ExamDao(getContext());
  }

  /**
   * Expects a "data" array, and each element becomes one ExamVo in server order. A request
   * failure reaches the listener as an empty ErrorVo. With a null response or malformed JSON the
   * listener is never called.
   */
  public void getExamList(SoaringParam param, final ExamListener listener) {
    examAPI.getExamList(param, new RequestListener() {
      @Override
      public void onSoaringException(SoaringException exception) {
        listener.onSoaringException(new ErrorVo());
      }

      @Override
      public void onComplete(String response) {
        if (response != null) {

          try {
            JSONObject jsonObject = new JSONObject(response);
            List<ExamVo> examVos = null;
            if (jsonObject != null) {
              examVos = new ArrayList<ExamVo>();
              JSONArray jsonArray = jsonObject.optJSONArray("data");
              for (int i = 0; i < jsonArray.length(); i++) {
                ExamVo examVo = new ExamVo(jsonArray.getJSONObject(i));
                examVos.add(examVo);
              }
            }
            listener.onSucceedReceived(examVos);// 获取到数据
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    });

  }

  /**
   * Parses the response's "data" object into a single StatisticVo. optJSONObject yields null when
   * "data" is missing, and that null is passed straight to the StatisticVo constructor. Malformed
   * JSON only prints the stack trace and reaches no listener.
   */
  public void getStatistic(SoaringParam param, final StatisticListner listner) {
    examAPI.getStatistic(param, new RequestListener() {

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
   * Success carries no payload, so only completion is reported. On failure the exception message
   * is parsed as JSON, and its "meta" object becomes an ErrorVo. If the message is not JSON or has
   * no "meta", the JSONException is only printed and onErrorReceived is not called.
   */
  public void startExam(SoaringParam param, final AmendPasswordListener listener) {
    examAPI.examStart(param, new RequestListener() {

      @Override
      public void onSoaringException(SoaringException exception) {
        try {
          LogTools.e(this, "SoaringException================");
          JSONObject result = new JSONObject(exception.getMessage());
          ErrorVo errorVo = new ErrorVo(result.getJSONObject("meta"));
          // Error codes 212 and 214 have their message replaced with the common_param_integrity
          // and register_mobile_used strings respectively. Any other code keeps the message the
          // ErrorVo was built with.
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
   * A request failure is reported as an empty ErrorVo. On success the body is only checked for a
   * "data" key, whose contents are never read, and the listener gets a fresh, empty IssueVo. If
   * there is no "data" key, neither callback runs.
   */
  public void postExam(SoaringParam param, final IssueCountListener listner) {
    examAPI.postExam(param, new RequestListener() {

      @Override
      public void onSoaringException(SoaringException exception) {
        listner.onErrorReceived(new ErrorVo());

      }

      @Override
      public void onComplete(String response) {
        try {

          JSONObject object = new JSONObject(response);

          if (object.has("data")) {
            listner.onSucceedReceived(new IssueVo());
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Stores the list through the DAO only; no request is sent.
   */
  public void insertExamVoList(List<ExamVo> list) {

    examDao.insertExam(list);
  }

  /**
   * Returns the DAO's exams for the given type directly, rather than through a listener.
   */
  public List<ExamVo> selectExamVoList(int exam_type) {

    return examDao.selectExam(exam_type);
  }

}
