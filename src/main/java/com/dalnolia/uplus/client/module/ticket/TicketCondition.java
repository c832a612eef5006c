/*
 * Request parameters passed to the ticket presenter's operations, from ticket and bus ids to
 * arrival time.
 */
package com.dalnolia.uplus.client.module.ticket;

import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

public class TicketCondition extends BaseCondition {
    public String rematchType;
    public int ticketId;
    public int linePlanId;
    public int stationId;
    public int busId;
    public String arriveTime;
}
