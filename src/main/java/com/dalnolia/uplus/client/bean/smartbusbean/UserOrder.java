/*
 * Holds one row of the user's order list, with trip, station, staff, ticket and status fields. Its
 * type field is returned by getItemType, so the list can lay rows out by that value. All fields
 * are public, and no method here derives one field from another.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

import com.mdroid.lib.recyclerview.MultipleEntity;
import com.dalnolia.uplus.client.bean.localbean.BaseModel;

/**
 * 用户个人中心订单列表
 */

public class UserOrder extends BaseModel implements MultipleEntity {
    public String busNo;
    public int checkTicketType;
    /**
     * 检查员
     */
    public String checkmanName;
    /**
     * 检查员电话
     */
    public String checkmanPhoneNum;
    public String colorName;
    public String colorStr;
    /**
     * 司机姓名
     */
    public String driverName;
    public int id;
    /**
     * 乘车码
     */
    public String identifyCode;

    /**
     * These ids are ints, while TicketInfo keeps the line id as a String, so moving a value
     * between the two classes needs a conversion.
     */
    public int lineId;
    public int lineplanId;

    public String offArrivalTime;
    /**
     * 下车站点
     */
    public String offStationName;
    public String offStationId;
    public String onArrivalTime;
    /**
     * 上车站点
     */
    public String onStationName;
    public String onStationId;
    /**
     * 上车时间
     */
    public String openTimeStr;
    /**
     * 订单编号
     */
    public int orderId;
    /**
     * 乘车人
     */
    public String passengerName;
    /**
     * 二维码编号
     */
    public String qrCodeStr;
    /**
     * 订单状态
     */
    public int status;
    /**
     * Both statusStr and the numeric status are stored, and nothing here keeps them in step.
     */
    public String statusStr;
    public String ticketDateStr;
    /**
     * 车票编号
     */
    public int ticketId;
    /**
     * 车票价格
     */
    public double ticketPrice;
    public String ticketTime;
    /**
     * 车票类型
     */
    public String ticketTimeStr;

    public String lineNo;

    /**
     * 列表条目类型
     */
    public int type;

    /**
     * Returns type as set by the code that builds the list; if it was never set, it is 0.
     */
    @Override
    public int getItemType() {
        return type;
    }

}
