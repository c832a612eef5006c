/*
 * Plain latitude and longitude pair for the user's own position.
 */
package com.dalnolia.uplus.client.bean.apibean;

import com.dalnolia.uplus.client.bean.BaseBean;

/**
 * 自己的定位数据
 */

public class MyLocation extends BaseBean {
    public double lat;
    public double lng;
}
