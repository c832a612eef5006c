/*
 * Title, text, image and link used for sharing.
 */
package com.dalnolia.uplus.client.bean.apibean;

import com.dalnolia.uplus.client.bean.BaseBean;

/**
 * 分享信息
 */
public class ShareEvent extends BaseBean {
    public String title;
    public String content;
    public String imageUrl;
    public String shareUrl;
}
