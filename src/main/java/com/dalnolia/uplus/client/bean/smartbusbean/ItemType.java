package com.dalnolia.uplus.client.bean.smartbusbean;

/**
 * 用于控制item的显示
 */

public interface ItemType {
    String TYPE_BUS = "bus";//车次
    /**
     * The int ids here are view types; each must stay distinct from the others.
     */
    int TYPE_TODAY_TICKET = 10; // 今日车票
    int TYPE_VOTE_ROUTE = 11; // 投票路线
    int TYPE_HISTORY_ROUTE = 12; // 历史路线
    int TYPE_NEARST_ROUTE = 13; // 附近路线
    int TYPE_HISTORY_RIDE_ROUTE = 14; // 历史乘车路线
    int TYPE_ALL_ROUTE = 15; // 所有路线
    int TYPE_ALL_ROUTE_EMPTY = 16; // 所有路线为空
    int TYPE_HISTORY_ROUTE_EMPTY = 17; // 历史路线为空
    int TYPE_NEARST_ROUTE_EMPTY = 18; // 附近路线为空
    int TYPE_NEW_LINE = 19;// 新增路线
    int TYPE_UN_OPERATION = 20;// 未开通车次
    int TYPE_OPERATION = 21;// 开通车次
    int TYPE_SEARCH_NEAREST = 22;

    int TYPE_SUBMIT_NEW_LINE = 23;// 提交新路线
    /**
     * Header rows use 2000, apart from the 10–31 range used by the other ids.
     */
    int TYPE_LABEL = 2000;//标题
    String TYPE_HOME = "home";
    String TYPE_COMMUTE = "commute";
    String TYPE_INTERCITY = "intercity";
    String TYPE_MSG = "msg";

    /**
     * This is a separate id from TYPE_TODAY_TICKET (10); the two are not interchangeable.
     */
    int TYPE_TICKET_TODAY = 30;//今日车票

    int TYPE_TICKET_FUTURE = 31;//未来车票

}
