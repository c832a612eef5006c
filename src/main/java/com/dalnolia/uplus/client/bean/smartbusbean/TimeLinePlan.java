/*
 * Groups, for one start time, the stations and line plans that run at that time; it holds data
 * only.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

import com.dalnolia.uplus.client.bean.BaseBean;

import java.util.List;

/**
 * 有车时间
 */

public class TimeLinePlan extends BaseBean {
    public String startTime;
    public List<RouteStation> stationList;
    public List<LinePlan> linePlanList;
}
