/*
 * Operating city record whose level is a double, unlike the int level in City.
 */
package com.dalnolia.uplus.client.bean.apibean;

import com.dalnolia.uplus.client.bean.BaseBean;

public class OperationCity extends BaseBean {
    public String code;
    public int cityId;
    public String name;
    public double lat;
    public double lng;
    public double level;
}
