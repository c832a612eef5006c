package com.dalnolia.uplus.client.bean.apibean;

import com.dalnolia.uplus.client.bean.BaseBean;

/**
 * Ticket summary for a ride. busAlias starts empty, so it is not null unless set to null.
 */
public class Route extends BaseBean {
    //乘车券id
    public int ticketId;
    // 用户id
    public int userId;
    // 状态
    public int status;
    // 状态显示
    public String statusDisplay;
    // 类型显示
    public String typeDisplay;
    // 乘车券价格
    public double ticketPrice;
    // 乘车券时间显示
    public String ticketTime;
    // 上车站id
    public int onStationId;
    // 上车站名称
    public String onStationName;
    // 上车站别名
    public String busAlias = "";
    // 下车站id
    public int offStationId;
    // 下车站名称
    public String offStationName;
}
