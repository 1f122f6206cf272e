package com.elvenor.umeng.share;

import android.app.Activity;

import com.fensalia.pregnant.R;
import com.garsatec.kit.box.ViewKit;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.ShareController;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * Shares the content set last to WeChat, WeChat moments or Sina Weibo through the Umeng share
 * service, and tells the user the outcome with a toast.
 */
public class ShareHelper {

    private Activity activity;
    private SoaringShareContent shareContent;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The content every later share sends, until it is set again. The object is read when a share
     * starts, so changes made to it after this call are sent too.
     */
    public void setShareContent(SoaringShareContent shareContent) {
        this.shareContent = shareContent;
    }

    /** 分享给微信好友 */
    public void weixin() {
        share(SHARE_MEDIA.WEIXIN);
    }

    /** 分享到微信朋友圈 */
    public void weixinFriends() {
        share(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /** 分享到新浪微博 */
    public void sinaShare() {
        share(SHARE_MEDIA.SINA);
    }

    /**
     * Without content nothing is sent and the user is told so.
     */
    private void share(SHARE_MEDIA platform) {
        if (shareContent == null) {
            ViewKit.showToast(activity, activity.getString(R.string.share_no_content));
            return;
        }
        ShareController.getInstance().postShare(activity, platform, shareContent.getTitle(), shareContent.getContent(),
                shareContent.getContentUrl(), shareContent.getImage(), shareContent.getImageUrl(),
                new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform) {
                        showOutcome(R.string.share_succeed, platform);
                    }

                    @Override
                    public void onError(SocializeException e, SHARE_MEDIA platform) {
                        showOutcome(R.string.share_failed, platform);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        showOutcome(R.string.share_cancelled, platform);
                    }
                });
    }

    /**
     * outcomeRes is a format whose one argument is the platform's name, e.g. "微信分享失败".
     */
    private void showOutcome(int outcomeRes, SHARE_MEDIA platform) {
        int nameRes;
        switch (platform) {
        case WEIXIN:
            nameRes = R.string.share_platform_weixin;
            break;
        case WEIXIN_CIRCLE:
            nameRes = R.string.share_platform_weixin_circle;
            break;
        case SINA:
            nameRes = R.string.share_platform_sina;
            break;
        default:
            nameRes = R.string.share_platform_qq;
            break;
        }
        ViewKit.showToast(activity, activity.getString(outcomeRes, activity.getString(nameRes)));
    }
}
