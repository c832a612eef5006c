/*
 * Holds one departure of a line as mapped by Gson: ids, the departure time text, seat count, stock
 * status and price. Both time helpers parse linePlanTime in the pattern yyyy-MM-dd HH:mm:ss, and
 * identity rests on linePlanId alone.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

import com.google.gson.annotations.Expose;
import com.dalnolia.uplus.client.bean.localbean.BaseModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LinePlan extends BaseModel {
    public static final String INVENTORY_ENOUGH = "enough";//余量充足
    public static final String INVENTORY_SHORTAGE = "shortage";//余量不足
    public static final String INVENTORY_BUY = "buy";//售完
    //班次ID
    @Expose
    public String linePlanId;
    //线路ID
    @Expose
    public String lineId;
    //车票ID
    @Expose
    public String ticketId;
    //开车时间
    @Expose
    public String linePlanTime;
    //票量
    @Expose
    public int inventory;
    //余票状态
    @Expose
    public String inventoryStatus;
    //状态
    @Expose
    public String status;
    //价格
    @Expose
    public double price;
    //后台传输，拖延加价前价格
    public double ticketPrice;
    //是否是调价票
    @Expose
    @Deprecated
    public boolean isAlterTicket;
    /**
     * 添加改签失败原因
     */
    @Expose
    public String type;

    public LinePlan() {

    }

    /**
     * Parses linePlanTime, formats it back as yyyy-MM-dd and parses that again, which drops the
     * clock part. For example, a departure at 08:30 yields the millis of 00:00 that day in the
     * default time zone. If the first parse fails, the current time is returned instead.
     */
    public long getlinePlanTimeMills() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(linePlanTime);
            format = new SimpleDateFormat("yyyy-MM-dd");
            String day = format.format(date);
            date = format.parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date != null ? date.getTime() : System.currentTimeMillis();
    }


    /**
     * Gives the HH:mm part of linePlanTime, so 07:05:30 gives 07:05. It returns an empty string
     * when the text cannot be parsed.
     */
    public String getlinePlanStartTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(linePlanTime);
            format = new SimpleDateFormat("HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date != null ? format.format(date) : "";
    }

    @Override
    public int hashCode() {
        return linePlanId != null ? linePlanId.hashCode() : 0;
    }

    /**
     * Two plans match only when both carry equal, non-null linePlanId values. With a null id an
     * instance equals nothing, itself included, while hashCode returns 0 for it.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof LinePlan)) {
            return false;
        }
        String id = ((LinePlan) o).linePlanId;
        if (id == null || linePlanId == null) {
            return false;
        }
        return id.equals(linePlanId);
    }

}
