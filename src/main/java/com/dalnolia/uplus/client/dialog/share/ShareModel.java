/*
 * Holds the text, link, image and callback tag for one share, which SocialShare.shareToWeixin and
 * shareToCircle read back through per-platform getters. The title and content getters for moments,
 * WeChat and QQ all return the same two fields, so they differ only in name. getWeiboContent is
 * the one getter that merges title and content.
 */
package com.dalnolia.uplus.client.dialog.share;

import android.graphics.Bitmap;

import com.dalnolia.uplus.client.bean.localbean.BaseModel;

public class ShareModel extends BaseModel {

    public static final String TYPE_MOMENTS = "friendCircle";
    public static final String TYPE_WECHAT = "wechat";
    public static final String TYPE_WEIBO = "weibo";
    public static final String TYPE_QQ = "qq";
    public static final String TYPE_COPY = "copyUrl"; // 复制链接
    public static final String ACTION_GIVE_TICKET = "giveTicket"; // 赠一票
    /**
     * Optional image for the share; SocialShare hands it to ShareParams as image data only when it
     * is non-null.
     */
    private Bitmap bitmap;
    private String title;
    private String content;
    private String shareUrl;
    private String imageUrl = "";
    /**
     * Passed through SocialShare.share to the default listener's success path together with the
     * platform name.
     */
    private String shareAction = "";    // 用于分享之后的回调
    /**
     * Default share type, passed unchanged to ShareParams.setShareType unless a caller overrides
     * it with setShareType.
     */
    private int shareType = 4;

    public String getShareAction() {
        return shareAction;
    }

    public void setShareAction(String shareAction) {
        this.shareAction = shareAction;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMomentTitle() {
        return title;
    }

    public String getMomentContent() {
        return content;
    }

    public String getWeChatTitle() {
        return title;
    }

    public String getWeChatContent() {
        return content;
    }

    public String getQQTitle() {
        return title;
    }

    public String getQQContent() {
        return content;
    }

    /**
     * Title must be set before calling, since equals is called on it. Title "A" with content "B"
     * gives "AB"; when both are "A" the text is not doubled and "A" is returned.
     */
    public String getWeiboContent() {
        if (title.equals(content)) {
            return title;
        }
        return title + content;
    }

    public String getModelId() {
        return "";
    }

    public int getContentType() {
        return 0;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getMomentImageUrl() {
        return "http://cdn.example/logo.png";
    }
}
