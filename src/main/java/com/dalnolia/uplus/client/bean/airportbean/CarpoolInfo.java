/*
 * Price, time and distance quote for an airport carpool, plus whether the point is in the
 * operating area.
 */
package com.dalnolia.uplus.client.bean.airportbean;

import com.dalnolia.uplus.client.bean.BaseBean;

/**
 * 机场拼车信息实体
 */
public class CarpoolInfo extends BaseBean {
    public double unitPrice;
    public int timeCost;//单位/分
    public double distance;//单位/公里
    public boolean inOperationArea;//是否在运营区域内
}
