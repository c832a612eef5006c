/*
 * Plain data holder for a school bus order: the line, the two stations, order identity, status,
 * timing strings, several price amounts, refund details and the tickets it contains.
 */
package com.dalnolia.uplus.client.bean.schoolbus;

import com.dalnolia.uplus.client.bean.BaseBean;
import com.dalnolia.uplus.client.bean.smartbusbean.RouteStation;

import java.util.List;

public class SchoolBusOrder extends BaseBean {


    public LineDetail baseLineInfo;

    public int bizType;

    public String createTime;

    public String createTimeStr;

    public boolean hasRefund;

    public RouteStation offStation;

    public RouteStation onStation;

    public int orderId;

    public String orderNo;

    public double orderPrice;

    public double orderRealPrice;

    public int orderStatus;

    public String paymentTimeStr;

    public String paymentType;

    public double realPrice;

    public double refundPrice;

    public int refundTimes;

    /**
     * Tickets in the order; totalTicketNum is a separate field and is not derived from this list
     * here.
     */
    public List<SchoolBusTicket> ticketList;
    public int totalTicketNum;
    public double ticketOncePrice;
    public int waitPayTime;


}
