/*
 * Plain holder pairing a line's details with the chosen boarding and alighting stations.
 */
package com.dalnolia.uplus.client.bean.schoolbus;

import com.dalnolia.uplus.client.bean.BaseBean;
import com.dalnolia.uplus.client.bean.smartbusbean.RouteStation;

public class HistoryTicket extends BaseBean {


    public LineDetail lineInfo;

    public RouteStation onStation;

    public RouteStation offStation;


}
