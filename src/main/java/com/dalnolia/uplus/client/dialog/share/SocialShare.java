/*
 * Sends a share through ShareSDK: share fills a ShareParams from its arguments, looks up the named
 * platform, attaches a listener and starts the share. shareToWeixin and shareToCircle unpack a
 * ShareModel into share for the WeChat friend and moments platforms. Both always pass a null
 * listener, so the built-in listener handles the result. That listener hands success to
 * callShareCallBack and shows a toast on failure or cancel.
 */
package com.dalnolia.uplus.client.dialog.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mdroid.lib.core.utils.Toost;
import com.dalnolia.uplus.client.R;

import java.util.HashMap;

public class SocialShare {

    public static void share(final Context context, int contentType, final String platformName,
            final PlatformActionListener listener, final String url, final String imageUrl,
            final String title, final String content, Bitmap bitmap, int shareType,
            final String action) {
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(shareType);
        sp.setImageUrl(imageUrl);
        sp.setText(content);
        sp.setTitle(title);
        sp.setTitleUrl(url);
        sp.setUrl(url);
        // With a null bitmap no image data is set, and only imageUrl is supplied to the platform.
        if (bitmap != null) {
            sp.setImageData(bitmap);
        }
        sp.setSite(context.getString(R.string.app_name));
        sp.setSiteUrl("http://www.site.example/");
        Platform platform = ShareSDK.getPlatform(platformName);
        // A caller-supplied listener replaces the built-in one entirely, so none of the toasts or
        // callShareCallBack run for that share. A null platformName also takes the else branch.
        if (listener == null && platformName != null) {
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    callShareCallBack(platformName, action);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    // Toasts are posted to the main looper so they run on the UI thread, whichever
                    // thread delivers the callback.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toost.message("分享失败");
                        }
                    });
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toost.message("分享已取消");
                        }
                    });
                }
            });
        } else {
            platform.setPlatformActionListener(listener);
        }
        // The listener is attached before share is called, so it is already in place when the
        // result arrives.
        platform.share(sp);
    }

    private static void callShareCallBack(String platformName, String action) {
        if (platformName.equals(WechatMoments.NAME)) {
        } else if (platformName.equals(Wechat.NAME)) {
        }
    }

    /**
     * Uses the WeChat title and content getters and passes a null listener, so the built-in
     * success, error and cancel handling applies.
     */
    public static void shareToWeixin(final Context context, ShareModel item) {
        share(context, item.getContentType(), Wechat.NAME, null,
                item.getShareUrl(), item.getImageUrl(),
                item.getWeChatTitle(), item.getWeChatContent(), item.getBitmap(), item.getShareType(),
                item.getShareAction());
    }

    /**
     * Works the same way as shareToWeixin, but targets the moments platform and uses the moment
     * title and content getters.
     */
    public static void shareToCircle(final Context context, ShareModel item) {
        share(context, item.getContentType(), WechatMoments.NAME, null,
                item.getShareUrl(), item.getImageUrl(),
                item.getMomentTitle(), item.getMomentContent(), item.getBitmap(), item.getShareType(),
                item.getShareAction());
    }

}
