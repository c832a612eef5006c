/*
 * Plain data holder for one banner: link, image, share link, text and two free-form type strings,
 * with no behaviour.
 */
package com.dalnolia.uplus.client.bean.schoolbus;

import com.dalnolia.uplus.client.bean.BaseBean;

public class SchoolBusBanner extends BaseBean {
    public String url;
    public String imgUrl;
    public String function;
    public String type;
    public String title;
    public String content;
    public String shareUrl;


}
