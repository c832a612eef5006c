// Stand-in for cn.sharesdk.framework.Platform from ShareSDK, which is not available. Written from SocialShare: a
// share target by name. There is no share service behind it, so share() cannot reach WeChat and reports that
// through the listener's onError.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String mName;
    private PlatformActionListener mListener;

    public Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(ShareParams params) {
        // With no listener set, share here does nothing and nothing is reported, whereas ShareSDK
        // would still try to share.
        if (mListener != null) {
            mListener.onError(this, ACTION_SHARE,
                    new UnsupportedOperationException("ShareSDK is not available, cannot share to " + mName));
        }
    }

    /** The content of one share, as SocialShare sets it. */
    public static class ShareParams {
        public int shareType;
        public String imageUrl, text, title, titleUrl, url, site, siteUrl;
        public Bitmap imageData;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }
    }
}
