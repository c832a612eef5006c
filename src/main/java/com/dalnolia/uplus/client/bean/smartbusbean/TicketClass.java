/*
 * Order payload for a daily ticket: the chosen start times plus the stations.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

import com.dalnolia.uplus.client.bean.BaseBean;

import java.util.List;

/**
 * daily票 提交订单信息类
 */
public class TicketClass extends BaseBean {

    public String startTimes;

    public List<RouteStation> stationList;

}
