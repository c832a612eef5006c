/*
 * Holds one item of a ticket order as mapped by Gson, with station ids and names, a price and a
 * status kept as strings, and a nested Ticket. The ticket helpers delegate to that Ticket and fall
 * back to empty text or the current time when it is absent.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalnolia.uplus.client.bean.localbean.BaseModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OrderItem extends BaseModel {

    public final static String STATUS_UNPAID = "unpaid";//待支付
    public final static String STATUS_CANCEL = "cancel";//已取消
    public final static String STATUS_PAID = "paid";//已支付未出票
    public final static String STATUS_REFUNDED = "refunded";//已退款掉
    public final static String STATUS_COMPLETED = "completed"; //已完成（已出票，非退款状态）
    public final static String STATUS_REFUNDING = "refunding";//退款中
    public final static String STATUS_APPLYREFUND = "applyrefund";//申请退款


    @Expose
    public String orderId;
    @Expose
    public String ticketId;
    @Expose
    public String userId;
    @Expose
    public String price;
    @Expose
    public String status;
    @Expose
    public String startStationId;
    @Expose
    public String endStationId;
    @Expose
    public String startStationName;
    @Expose
    public String endStationName;
    /**
     * Filled from the JSON key id rather than orderItemId.
     */
    @Expose
    @SerializedName("id")
    public String orderItemId;
    @Expose
    public Ticket ticket;
    @Expose
    public String serialNum; //票流水号
    @Expose
    public String refundStatus;


    public String getTicketTypeCn() {
        return ticket != null ? ticket.getTicketTypeCn() : "";
    }

    public String getTicketDeadline() {
        return ticket != null ? ticket.getTicketDeadline() : "";
    }

    /**
     * Parses ticket.ticketTime as yyyy-MM-dd HH:mm:ss into a fresh Calendar, keeping the clock
     * time. With no ticket, or with a time that cannot be parsed, the Calendar stays at the
     * current moment.
     */
    public Calendar getDayCalendar() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar now = Calendar.getInstance();
        if (ticket == null) {
            return now;
        }
        try {
            Date date = format.parse(ticket.ticketTime);
            now.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return now;
    }
}
