/*
 * Carries the ticket, route plan, bus, station, arrival time and rematch type parameters that each
 * ticket presenter request takes.
 */
package com.dalnolia.uplus.client.module.smallbus.ticket;

import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

public class TicketCondition extends BaseCondition {
    public int ticketId;
    //线路规划id
    public int linePlanId;
    //调度车辆id
    public int busId;
    //乘客到达站点的时间
    public String arriveTime;
    //重新匹配类型
    public String rematchType;

    public int stationId;
}
