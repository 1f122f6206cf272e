/*
 * Base screen for the app's activities: it makes the system bars translucent, passes the screen
 * size to the application's user agent, and gives subclasses shared helpers. Subclasses implement
 * findViews and bindViews, which init runs in that order. The share-and-favorite popup, the add
 * and delete favorite requests and their async callbacks all read or write the baseFavoriteId
 * field, which carries the current favorite between taps. A loading dialog is shown before each
 * favorite request and dismissed in both of its callbacks. The remaining helpers turn elapsed
 * time, large counts, BMI values and display size into values for the views.
 */
package com.fensalia.pregnant.view.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.fensalia.pregnant.BomaApplication;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.SelfController;
import com.fensalia.pregnant.controller.callback.AddFavoriteListener;
import com.fensalia.pregnant.controller.callback.FavoriteListener;
import com.fensalia.pregnant.model.vo.AddFavoriteVo;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.FavoriteListVo;
import com.fensalia.pregnant.model.vo.FavoriteVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.widget.CommonJudgeNetWorkDialog;
import com.fensalia.pregnant.view.widget.ShareDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.umeng.share.ShareHelper;
import com.elvenor.umeng.share.SoaringShareContent;
import com.elvenor.widget.progressbar.LoadingView;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.ViewKit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Replaced by each showLoadingView call and null until the first one, which is why
     * dismissLoadingView checks it before use.
     */
    protected LoadingView loadingView;
    /**
     * Holds the popup most recently opened by shareAndFavorite; its click handlers dismiss
     * whatever popup this field holds when they run.
     */
    private PopupWindow sharePopupWindow;
    private ShareHelper shareHelper;
    protected BomaApplication bomaApplication;
    private SelfController selfController;
    /**
     * Id of the item's favorite record as last known: set from the popup argument, replaced by the
     * id a successful add returns, and set to empty after a delete succeeds.
     */
    private String baseFavoriteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        judgeVersion();
        bomaApplication = (BomaApplication) getApplication();
        // 在BaseActivity 刷新显示样式
        bomaApplication.getUserAgent().refreshUserAgentDisplayType(getDisplayType());
        // The share helper and controller exist only from here on, so share, shareAndFavorite and
        // the favorite requests work only after onCreate has run.
        shareHelper = new ShareHelper(this);
        selfController = new SelfController(this);
    }

    // 系统状态栏
    public void initStatuBar(int colorId) {
        // Tints both the status and navigation bar areas; the argument goes to ColorDrawable as a
        // color value, so callers pass a resolved ARGB color rather than a resource id.
        SystemBarTintManager tm = new SystemBarTintManager(this);
        tm.setStatusBarTintEnabled(true);
        tm.setNavigationBarTintEnabled(true);
        tm.setStatusBarTintDrawable(new ColorDrawable(colorId));
    }

    /**
     * Works like the one-argument form, but the flag turns both tints on or off together.
     */
    public void initStatuBar(boolean bol, int coId) {
        SystemBarTintManager tm = new SystemBarTintManager(this);
        tm.setStatusBarTintEnabled(bol);
        tm.setNavigationBarTintEnabled(bol);
        tm.setStatusBarTintDrawable(new ColorDrawable(coId));
    }

    public void judgeVersion() {
        // API 19 is the first level with the translucent status and navigation flags; below it the
        // window is left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public abstract void findViews();

    public abstract void bindViews();

    /**
     * findViews runs before bindViews, so bindings can rely on the views already being looked up.
     */
    protected void init() {
        findViews();
        bindViews();
    }

    public void judgeNetWork() {
        // 判断网络情况
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network comes back as null; a present but unavailable network is handled the
        // same way.
        if (info == null || !info.isAvailable()) {
            CommonJudgeNetWorkDialog.Builder builder = new CommonJudgeNetWorkDialog.Builder(this);
            final CommonJudgeNetWorkDialog dialog = builder.setPositiveButton(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    dialog.dismiss();

                }
            }).create();
            // Back presses and outside taps don't close the dialog; its positive button does.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    // shareAndFavoriteCommon
    public void shareAndFavorite(SoaringShareContent shareContent, final SoaringParam param, boolean whetherFavariteBegin,
            final boolean isfavorite, final String favoriteId) {
        // Each call inflates a fresh layout and builds a new popup, so the listeners below capture
        // this call's param, isfavorite and image view.
        View view = View.inflate(this, R.layout.share_favorite_dialog_layout, null);
        View shareFavariteWeixin = view.findViewById(R.id.share_favarite_weixin);
        View shareFavariteWeixinFriends = view.findViewById(R.id.share_favarite_weixinfriends);
        View shareFavariteSina = view.findViewById(R.id.share_favarite_sina);
        View shareFavoriteLayout = view.findViewById(R.id.share_favorite);
        final View shareFavoriteImage = view.findViewById(R.id.share_dialog_favorite_iamge);
        View layout = view.findViewById(R.id.share_favorite_dialog_layout);
        shareHelper.setShareContent(shareContent);

        // whetherFavariteBegin only sets whether the favorite button is shown; the share buttons
        // keep the visibility the layout gives them.
        if (whetherFavariteBegin) {
            shareFavoriteLayout.setVisibility(View.VISIBLE);
        } else {
            shareFavoriteLayout.setVisibility(View.GONE);
        }
        if (isfavorite) {
            shareFavoriteImage.setBackgroundResource(R.drawable.share_dialog_favorite_pressed);
        } else {
            shareFavoriteImage.setBackgroundResource(R.drawable.share_dialog_favorite);
        }
        // Kept in the field rather than captured, so the add and delete callbacks can change it
        // and later taps on this popup see the new id.
        baseFavoriteId = favoriteId;

        // listener
        shareFavariteWeixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each share button sends the content set above to its target and then closes the
                // popup.
                shareHelper.weixin();
                sharePopupWindow.dismiss();
            }
        });

        shareFavariteWeixinFriends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareHelper.weixinFriends();
                sharePopupWindow.dismiss();
            }
        });

        shareFavariteSina.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareHelper.sinaShare();
                sharePopupWindow.dismiss();
            }
        });

        shareFavoriteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isfavorite is the state when the popup opened and is never updated by later
                // taps. Once a delete has cleared baseFavoriteId, or when isfavorite is false,
                // baseFavoriteId decides: empty or the text "null" means add, anything else means
                // delete.
                if (isfavorite && !JavaKit.isStringEmpty(baseFavoriteId)) {
                    LogTools.e(this, "开始删除收藏");
                    deleteFavarite(baseFavoriteId, shareFavoriteImage);
                } else {
                    if (JavaKit.isStringEmpty(baseFavoriteId) || baseFavoriteId.equals("null")) {
                        addFavorite(param, shareFavoriteImage);
                    } else {
                        deleteFavarite(baseFavoriteId, shareFavoriteImage);
                    }
                }
            }
        });

        // Tapping the outer layout closes the popup without sharing.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sharePopupWindow.dismiss();
            }
        });

        sharePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        sharePopupWindow.setAnimationStyle(R.style.popupAnimation);
        // Centered over the first child of the content view, so the activity's content view must
        // already be set and have a child when this runs.
        sharePopupWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);

    }

    // 收藏
    private void addFavorite(final SoaringParam param, final View favoriteIamge) {
        // The loading dialog covers the request until one of the callbacks below dismisses it.
        showLoadingView();
        selfController.addFavorite(param, new AddFavoriteListener() {

            @Override
            public void onSucceedReceived(AddFavoriteVo vo) {
                // Keeping the returned id makes the next tap on the same popup send a delete for
                // that id.
                baseFavoriteId = vo.getFavoriteId();
                ViewKit.showToast(BaseActivity.this, "收藏成功");
                favoriteIamge.setBackgroundResource(R.drawable.share_dialog_favorite_pressed);
                dismissLoadingView();
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                // Error code 218 gets its own message instead of the generic failure text; in
                // either case the icon goes back to the not-favorited drawable.
                if (errorVo.getErrorCode() != 218) {
                    ViewKit.showToast(BaseActivity.this, "收藏失败");
                } else {
                    ViewKit.showToast(BaseActivity.this, "项目已收藏");
                }
                favoriteIamge.setBackgroundResource(R.drawable.share_dialog_favorite);
                dismissLoadingView();
            }
        });
    }

    // 删除收藏
    private void deleteFavarite(String favoriteId, final View favoriteIamge) {
        showLoadingView();
        // The delete request takes a list; here it holds one FavoriteVo with only the id set,
        // which FavoriteListVo turns into request parameters.
        List<FavoriteVo> favoriteVos = new ArrayList<FavoriteVo>();
        FavoriteVo favoriteVo = new FavoriteVo();
        favoriteVo.setFavoriteId(favoriteId);
        favoriteVos.add(favoriteVo);
        FavoriteListVo param = new FavoriteListVo();
        param.setDeleteFavoriteVos(favoriteVos);
        selfController.deleteFavorite(param.getSoaringParam(), new FavoriteListener() {

            @Override
            public void onSucceedReceived() {
                dismissLoadingView();
                // Set to empty so the next tap on the popup takes the add branch.
                baseFavoriteId = "";
                favoriteIamge.setBackgroundResource(R.drawable.share_dialog_favorite);
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                dismissLoadingView();
                // On failure the favorite is treated as still present, so the pressed icon is
                // restored.
                favoriteIamge.setBackgroundResource(R.drawable.share_dialog_favorite_pressed);
            }
        });
    }

    // shareCommon
    public void share(SoaringShareContent shareContent) {
        // Unlike shareAndFavorite, this opens a dialog with no favorite option; because it isn't
        // cancelable, back and outside taps don't close it.
        shareHelper.setShareContent(shareContent);
        ShareDialog.Builder builder = new ShareDialog.Builder(this);
        final ShareDialog shareDialog = builder.setWeixinButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                shareHelper.weixin();
                dialog.dismiss();
            }
        }).setWeixinfriendsButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                shareHelper.weixinFriends();
                dialog.dismiss();
            }
        }).setSinaButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                shareHelper.sinaShare();
                dialog.dismiss();
            }
        }).create();
        shareDialog.setCancelable(false);
        shareDialog.show();
    }

    // 转圈的载入界面
    public void showLoadingView() {
        // Obtained from LoadingView on each call and stored in the field that dismissLoadingView
        // uses.
        loadingView = LoadingView.getInstance(this);
        loadingView.setAnimRes(R.anim.loading);
        loadingView.show();
        loadingView.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent arg2) {
                // Back while loading closes the dialog and finishes the activity instead of
                // waiting for the request; other keys are not consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    public void dismissLoadingView() {
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }

    // 显示时间
    public String showTime(long time) {
        String issueTime;
        // Milliseconds since the given epoch-millisecond time; zero or negative values, such as a
        // future time, skip both relative branches and fall through to the date.
        long elapsed = System.currentTimeMillis() - time;
        if (elapsed > 0 && elapsed < 3600000) {
            String TimeTip = getString(R.string.common_minute_ago);
            // elapsed is under one hour here, so the modulo changes nothing. For example, 150000
            // ms gives 2 minutes, and anything under 60000 ms gives 0, which shows the "now" text.
            int minute = (int) (elapsed % (3600000) / 60000);
            if (minute == 0) {
                issueTime = getString(R.string.common_now);
            } else {
                issueTime = String.format(TimeTip, minute);
            }
        } else if (elapsed > 0 && elapsed < 86400000) {
            String TimeTip = getString(R.string.common_hour_ago);
            // Reached only for one hour up to just under a day; for example 7200000 ms gives 2 and
            // 86399999 ms gives 23.
            int hour = (int) (elapsed / 3600000);
            issueTime = String.format(TimeTip, hour);
        } else {
            // A day or more ago, or not in the past, shows the calendar date as year-month-day.
            issueTime = DateKit.dateConvertStringByPattern(new Date(time), "yyyy-MM-dd");
        }
        return issueTime;
    }

    public String showTipNumber(String peopleNumTip, long number) {
        // The tip's placeholder receives a long below 1000 and a String otherwise, so it must
        // accept both, as %s does; 2500 is passed as "2k".
        return number < 1000 ? String.format(peopleNumTip, number) : number < 10000 ? String.format(peopleNumTip, number / 1000 + "k")
                : String.format(peopleNumTip, number / 10000 + "万");
    }

    // 数字简写显示
    public String showNumber(long number) {
        // Integer division truncates: 999 stays "999", 1999 gives "1k", 9999 gives "9k", and 25000
        // gives "2万".
        return number < 1000 ? number + "" : number < 10000 ? number / 1000 + "k" : number / 10000 + "万";
    }

    // 返回bmi指数类型1-4
    public int getBmiType(float bmi) {
        int type;
        // Each band includes its upper bound: 18.5 gives 1, 25 gives 2, 30 gives 3, and 30.1 gives
        // 4.
        if (bmi <= 18.5) {
            type = 1;
        } else if (bmi <= 25) {
            type = 2;
        } else if (bmi <= 30) {
            type = 3;
        } else {
            type = 4;
        }
        return type;
    }

    // 返回屏幕宽高，格式为"宽,高"
    public String getDisplayType() {
        Display mDisplay = this.getWindowManager().getDefaultDisplay();
        // Width and height of the default display in pixels, for example "1080,1920"; onCreate
        // passes this string to the user agent.
        String type = mDisplay.getWidth() + "," + mDisplay.getHeight();
        return type;
    }

}
