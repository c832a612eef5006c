package com.dalnolia.uplus.client.bean.smartbusbean;

import com.dalnolia.uplus.client.bean.localbean.BaseModel;

import java.util.List;

public class TicketDetail extends BaseModel {
    public String lineId;

    public String orderId;//订单ID

    public String lineMode;//乘车模式  不限座位 express  接驳  shuttle  一人一座 quality

    public String lineNo;//线路编号

    public String lineType;//线路分类 通勤 接驳 班车 跨城 活动

    public String ticketType;//车票类型 次票  月票

    public Station onStation;//上车站相关信息

    public Station offStation;//下车站相关信息

    public String ticketTime;//乘车时间

    public String ticketDate;//日期  如 2016.01.04

    public boolean canOpenTicket;//是否可以开票  true 可以  false不可用

    /**
     * These lists hold TicketDetail again, so each entry can carry its own nested lists.
     */
    public List<TicketDetail> openTicketList;//已开通的车票列表
    public List<TicketDetail> unusedTicketList;//未使用票的列表

    public String ticketNum;//车票数量

    public String busNo;//车牌号码

    public String driverName;//司机名称

    public String status;//车票状态  核验中 未使用   已过期 有效

    public String identifyCode;//识别码

    public String qrCode;//二维码

    public String userId;//乘客ID

    public String checkTicketType;//核验方式  qrcode  识别码

    public String serialNum;//车票序列号

    public String isExpired;//是否已经过期

    public boolean canCancelReservation;//是否能够取消预定

    public int ticketSize;//乘客数量

    public String colorStr;//标签色值 如 #aaaaaa

    public String openCodeTime;//开票时间

    public String ticketId;//车票id

    public String startStationName;//乘车站点

    public String endStationName;//下车站点

    public boolean canAlter;//能否改签

    public boolean canRefund;//能否退款

    public boolean isRefunded;//是否已退款

    public boolean isRepurchase;//是否已买转购

    public String linePlanId;//修改行程所需线路计划id

    public String ticketPrintId;//车票印刷id

    public List<String> openTicketSeatList;//已开通座位号集合

    public List<String> unusedTicketSeatList;//未使用座位号集合

    public boolean canGive;//是否能赠送
    public boolean isOtherGive;//是否是他人的赠票车票
    public String cannotGiveReason;//无法赠送的话提示文案
    public boolean isSztTicket;//是否是深圳通车票
    public List<String> sztCard;//深圳通卡号
    public List<Passenger> ticketPrintUserList;//乘客列表

    public class Station extends BaseModel{
        public String stationId;//站点id

        public String stationName;//站点名称

        public String arriveTime;//到达时间
    }

    public class Passenger extends BaseModel{
        public String contactName;//乘客名称

        public String contactIdNo;//乘客身份证号码
    }

    /**
     * parseBoolean never throws. It is true only for "true" in any letter case, and null gives
     * false.
     */
    public boolean isTicketExpried() {
        try {
            return Boolean.parseBoolean(isExpired);
        }catch (Exception e){
            return false;
        }
    }

}
