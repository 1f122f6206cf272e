/*
 * Fetches home-screen content from the server and animates four text views. Each fetch method
 * passes its parameters to the matching HomeAPI call with an anonymous RequestListener. It parses
 * the response's "data" element into value objects and forwards them to the listener. Nearly all
 * request failures become onErrorReceived(null), while getUnreadCount instead answers through a
 * generic Callback carrying an Integer. homeAPI is created in init, and every fetch uses it.
 * openAnimation and backAnimation build opposite diagonal translations and run each one through
 * textviewAnimation.
 */
package com.fensalia.pregnant.controller;

import android.content.Context;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.alibaba.wukong.Callback;
import com.longdehengfang.pregnantapi.imp.HomeAPI;
import com.fensalia.pregnant.controller.callback.BannerDetailListener;
import com.fensalia.pregnant.controller.callback.BannerListener;
import com.fensalia.pregnant.controller.callback.CalendarListener;
import com.fensalia.pregnant.controller.callback.CommonVoiceListener;
import com.fensalia.pregnant.controller.callback.HomeHotListener;
import com.fensalia.pregnant.controller.callback.HomeModuleListener;
import com.fensalia.pregnant.controller.callback.HomeNoticeListener;
import com.fensalia.pregnant.controller.callback.PregnantListener;
import com.fensalia.pregnant.model.vo.BannerDetailVo;
import com.fensalia.pregnant.model.vo.BannerVo;
import com.fensalia.pregnant.model.vo.CalendarVo;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.HomeHotVo;
import com.fensalia.pregnant.model.vo.HomeModuleVo;
import com.fensalia.pregnant.model.vo.HomeNoticeVo;
import com.fensalia.pregnant.model.vo.PregnancyVo;
import com.fensalia.pregnant.model.vo.VoiceVo;
import com.elvenor.io.http.exception.SoaringException;
import com.elvenor.io.http.net.RequestListener;
import com.elvenor.io.http.net.SoaringParam;
import com.garsatec.kit.box.JavaKit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeController extends BaseController {

  private HomeAPI homeAPI;

  public HomeController(Context context) {
    super(context);
  }

  @Override
  protected void init() {
    homeAPI = new HomeAPI(getContext(), getApplication().getUserAgent());
  }

  /**
   * Calls the embryos endpoint and expects a "data" object, which becomes one PregnancyVo. A
   * request failure arrives as onErrorReceived(null), so listeners must accept a null ErrorVo. A
   * malformed body or a missing "data" throws JSONException, which is only printed, and the
   * listener is not called.
   */
  public void pregnancyWeek(SoaringParam param, final PregnantListener listener) {
    homeAPI.embryos(param, new RequestListener() {

      @Override
      public void onSoaringException(SoaringException exception) {
        listener.onErrorReceived(null);
      }

      @Override
      public void onComplete(String response) {
        try {
          JSONObject result = new JSONObject(response);
          PregnancyVo vo = new PregnancyVo(result.getJSONObject("data"));
          listener.onSucceedReceived(vo);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Each element of the "data" array becomes a BannerVo, kept in server order. An empty array
   * still reaches onSucceedReceived as an empty list. getJSONArray throws when "data" is missing
   * or is not an array, and then the listener gets nothing.
   */
  public void banners(SoaringParam param, final BannerListener listener) {
    homeAPI.banners(param, new RequestListener() {

      @Override
      public void onSoaringException(SoaringException exception) {
        listener.onErrorReceived(null);
      }

      @Override
      public void onComplete(String response) {
        try {
          List<BannerVo> vos = new ArrayList<BannerVo>();
          JSONObject json = new JSONObject(response);
          JSONArray arr = json.getJSONArray("data");
          for (int i = 0; i < arr.length(); i++) {
            BannerVo vo = null;
            // The cast assumes every element is a JSON object. Any other element type raises
            // ClassCastException, which is not a JSONException and so passes the catch below.
            JSONObject obj = (JSONObject) arr.opt(i);
            vo = new BannerVo(obj);
            vos.add(vo);
          }

          listener.onSucceedReceived(vos);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Takes the same single-object path as pregnancyWeek: the "data" object becomes one
   * BannerDetailVo.
   */
  public void bannerDetail(SoaringParam param, final BannerDetailListener listener) {
    homeAPI.bannersDetail(param, new RequestListener() {

      @Override
      public void onSoaringException(SoaringException exception) {
        listener.onErrorReceived(null);
      }

      @Override
      public void onComplete(String response) {
        try {
          JSONObject json = new JSONObject(response);
          BannerDetailVo vo = new BannerDetailVo(json.getJSONObject("data"));
          listener.onSucceedReceived(vo);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Turns each "data" array element into a CalendarVo in server order, with the same empty-list
   * and failure behaviour as banners.
   */
  public void questionnaireResultHistories(SoaringParam param, final CalendarListener listener) {
    homeAPI.questionnaireResultHistories(param, new RequestListener() {

      @Override
      public void onSoaringException(SoaringException exception) {
        listener.onErrorReceived(null);
      }

      @Override
      public void onComplete(String response) {
        try {
          List<CalendarVo> vos = new ArrayList<CalendarVo>();
          JSONObject json = new JSONObject(response);
          JSONArray arr = json.getJSONArray("data");
          for (int i = 0; i < arr.length(); i++) {
            CalendarVo vo = null;
            JSONObject obj = (JSONObject) arr.opt(i);
            vo = new CalendarVo(obj);
            vos.add(vo);
          }

          listener.onSucceedReceived(vos);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Uses the same list parsing as banners, producing HomeHotVo items in server order.
   */
  public void getHomeColumn(SoaringParam param, final HomeHotListener listener) {
    homeAPI.getHomeColumn(param, new RequestListener() {

      @Override
      public void onSoaringException(SoaringException exception) {
        listener.onErrorReceived(null);
      }

      @Override
      public void onComplete(String response) {
        try {
          List<HomeHotVo> vos = new ArrayList<HomeHotVo>();
          JSONObject json = new JSONObject(response);
          JSONArray arr = json.getJSONArray("data");
          for (int i = 0; i < arr.length(); i++) {
            HomeHotVo vo = null;
            JSONObject obj = (JSONObject) arr.opt(i);
            vo = new HomeHotVo(obj);
            vos.add(vo);
          }

          listener.onSucceedReceived(vos);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Unlike the other fetches, a parse failure here also notifies the listener, with an empty
   * ErrorVo. A request failure still passes null.
   */
  public void getVoice(SoaringParam param, final CommonVoiceListener listener) {

    homeAPI.getVoice(param, new RequestListener() {

      @Override
      public void onSoaringException(SoaringException exception) {
        listener.onErrorReceived(null);
      }

      @Override
      public void onComplete(String response) {
        try {
          JSONObject object = new JSONObject(response);
          JSONArray jsonArray = object.getJSONArray("data");
          List<VoiceVo> voiceVos=null;
          if (jsonArray!=null) {
            voiceVos=new ArrayList<VoiceVo>();
            for (int i = 0; i < jsonArray.length(); i++) {
              // optJSONObject returns null for an element that is not an object instead of
              // throwing, so such an element reaches the VoiceVo constructor as null.
              VoiceVo voiceVo=new VoiceVo(jsonArray.optJSONObject(i));
              voiceVos.add(voiceVo);
            }
          }
          listener.onSucceedReceived(voiceVos);
        } catch (JSONException e) {
          e.printStackTrace();
          listener.onErrorReceived(new ErrorVo());

        }

      }
    });
  }

  /**
   * Expects a single "data" object parsed into a HomeNoticeVo. A request failure gives
   * onErrorReceived(null), and a parse failure only prints the stack trace.
   */
  public void getHomeNotice(SoaringParam param, final HomeNoticeListener listener) {
    homeAPI.getHomNotice(param, new RequestListener() {

      @Override
      public void onComplete(String response) {
        JSONObject object;
        try {
          object = new JSONObject(response);
          HomeNoticeVo homeNoticeVo = new HomeNoticeVo(object.getJSONObject("data"));
          listener.onSucceedReceived(homeNoticeVo);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onSoaringException(SoaringException exception) {
        listener.onErrorReceived(null);
      }
    });
  }

  /**
   * Takes no caller parameters and sends an empty SoaringParam. The "data" array becomes a list of
   * HomeModuleVo in server order.
   */
  public void getHomeModule(final HomeModuleListener listener) {
    homeAPI.getHomeModule(new SoaringParam(), new RequestListener() {

      @Override
      public void onComplete(String response) {
        try {
          JSONObject object = new JSONObject(response);
          JSONArray array = object.getJSONArray("data");
          List<HomeModuleVo> list = new ArrayList<HomeModuleVo>();
          for (int i = 0; i < array.length(); i++) {
            JSONObject json = (JSONObject) array.opt(i);
            HomeModuleVo vo = new HomeModuleVo(json);
            list.add(vo);
          }
          listener.onSucceedReceived(list);
        } catch (JSONException e) {
          e.printStackTrace();
        }

      }

      @Override
      public void onSoaringException(SoaringException exception) {
        listener.onErrorReceived(null);
      }
    });
  }

  /**
   * Reports through a Callback instead of a listener. A request failure calls onException with two
   * empty strings. A null or empty response calls neither onSuccess nor onException.
   */
  public void getUnreadCount(final Callback<Integer> callback){
    homeAPI.getUnreadCount(new RequestListener() {

      @Override
      public void onSoaringException(SoaringException exception) {
        callback.onException("", "");
      }

      @Override
      public void onComplete(String response) {
        if (!JavaKit.isStringEmpty(response)) {
          try {
            JSONObject object = new JSONObject(response);
            JSONObject data = object.optJSONObject("data");
            // optInt returns 0 when "NewMessage" is absent or not numeric, so that case is
            // reported as a count of 0.
            int count = data.optInt("NewMessage");
            callback.onSuccess(count);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  /**
   * Wraps the translation in a new AnimationSet that shares its interpolator (the true argument)
   * and starts it on the view. The 2000 ms duration is written into the passed animation itself,
   * overriding any duration the caller set. fillAfter is left at its default, so the view returns
   * to its layout position when the animation ends.
   */
  public void textviewAnimation(TextView tv, TranslateAnimation translate) {
    AnimationSet animationSet = new AnimationSet(true);
    translate.setDuration(2000);
    animationSet.addAnimation(translate);
    tv.startAnimation(animationSet);
  }

  /**
   * Moves each view 20% of its own size along a diagonal, starting from its layout position. View
   * 1 goes up-left, view 2 up-right, view 3 down-left and view 4 down-right. For example, a
   * 100-pixel-wide view shifts 20 pixels horizontally.
   */
  public void openAnimation(TextView textview_01, TextView textview_02, TextView textview_03,
      TextView textview_04) {
    TranslateAnimation transalte_text_1 =
        new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, -0.2f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, -0.2f);
    textviewAnimation(textview_01, transalte_text_1);
    TranslateAnimation transalte_text_2 =
        new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.2f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, -0.2f);
    textviewAnimation(textview_02, transalte_text_2);
    TranslateAnimation transalte_text_3 =
        new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, -0.2f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.2f);
    textviewAnimation(textview_03, transalte_text_3);
    TranslateAnimation transalte_text_4 =
        new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.2f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.2f);
    textviewAnimation(textview_04, transalte_text_4);
  }

  /**
   * Each view moves opposite to openAnimation: view 1 down-right, view 2 down-left, view 3
   * up-right and view 4 up-left. Every translation starts at offset 0, so this is a fresh move out
   * of the layout position rather than a return from the open offsets.
   */
  public void backAnimation(TextView textview_01, TextView textview_02, TextView textview_03,
      TextView textview_04) {
    TranslateAnimation transalte_text_1 =
        new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.2f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.2f);
    textviewAnimation(textview_01, transalte_text_1);
    TranslateAnimation transalte_text_2 =
        new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, -0.2f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.2f);
    textviewAnimation(textview_02, transalte_text_2);
    TranslateAnimation transalte_text_3 =
        new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.2f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, -0.2f);
    textviewAnimation(textview_03, transalte_text_3);
    TranslateAnimation transalte_text_4 =
        new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, -0.2f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, -0.2f);
    textviewAnimation(textview_04, transalte_text_4);
  }
}
