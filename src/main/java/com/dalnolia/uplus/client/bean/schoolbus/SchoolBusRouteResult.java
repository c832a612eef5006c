/*
 * Groups a rider's school bus tickets into four separate lists: complete, future, in progress and
 * waiting for payment.
 */
package com.dalnolia.uplus.client.bean.schoolbus;

import com.dalnolia.uplus.client.bean.BaseBean;

import java.util.List;

public class SchoolBusRouteResult extends BaseBean {
    public List<SchoolBusTicket> completeTicketList;
    public List<SchoolBusTicket> futuerTicketList;
    public List<SchoolBusTicket> processTicketList;
    public List<SchoolBusTicket> waitPayTicketList;

}
