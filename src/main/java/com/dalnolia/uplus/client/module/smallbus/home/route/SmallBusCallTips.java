/*
 * Holds the description text and code of a small-bus call tip.
 */
package com.dalnolia.uplus.client.module.smallbus.home.route;

import com.dalnolia.uplus.client.bean.BaseBean;

/**
 * 小巴叫车提示
 */

public class SmallBusCallTips extends BaseBean {

    public String desc;
    public int code;
}
