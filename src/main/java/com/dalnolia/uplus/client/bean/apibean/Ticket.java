/*
 * Carries one ride ticket's data in public fields: bus and driver, line and plan, boarding and
 * alighting Station objects, prices and fees, coded status values and several times. Nothing
 * inside the class sets these fields except the starting values of rematchType and refundType. Its
 * methods only read these fields. Two turn 0/1 integer flags into booleans. Four parse timestamp
 * strings into long values, giving 0 for any text that is not a whole number. toString joins most
 * fields into one line.
 */
package com.dalnolia.uplus.client.bean.apibean;

import com.dalnolia.uplus.client.bean.BaseBean;

import java.util.List;

public class Ticket extends BaseBean {
    public int busId;//车辆ID
    public String busNo;
    public int hasPass;
    public String busImage;//车辆照片
    public int driverId;
    public String driverName;//司机名称
    public String driverPhoneNum;

    public int lineId;
    public String lineName;
    public String lineNo;

    public int linePlanId;
    public Station onStation;
    public Station offStation;
    public double price;//票价

    public int seatNum;//座位号
    public int ticketId;
    public int passengerNum;//乘客人数
    public int walkToOnStationTimeCost;//步行至上车点的耗时

    public String code;//票根码
    public int matchNum;//匹配车辆数目

    public int navigateTo;//0 不需要提示 1 去下车点  2 成功上车点
    /**
     * Starts at -1 so a ticket whose source never sets this value falls in the no-prompt case.
     */
    public int rematchType = -1;//1、弹出重新匹配提示但不重新匹配，2、弹出重新匹配提示并重新匹配  -1/0 不弹
    /**
     * Starts at 0, the not-yet-clicked state, for the same reason.
     */
    public int refundType = 0;//0 未点击过退款按钮 1 点击过退款按钮
    public double startSearchLat;
    public double startSearchLng;
    public double endSearchLat;
    public double endSearchLng;
    /**
     * The toString output prints this raw code, not a label.
     */
    public int ticketStatus;//1，待确认 2，待出行 3，行程中  4，已取消 5，已完成

    public String ticketTime;//发车时间
    public String ticketDate;//发车日期
    public String tracingPoint;//绕点经过
    public String tracingStation;
    public String createTime;//下单时间
    public List<Station> tracingStationDetail;

    public String stopReason;//取消原因
    public int orderId;
    public double mileage;
    /**
     * Boxed Integer, unlike the other numeric fields, so it can be null, and toString then prints
     * null.
     */
    public Integer timeCost;

    public int status;//0 没必要付款的订单不可以退订 1 未支付 2 已支付
    public boolean isGroup;

    public Bus bus;
    public double serviceFee;  //分公司服务费
    public double refundPrice;   //分公司退款金额

    public boolean hasUsedCoupon; //是否使用优惠券
    public String customerPhoneNum;//对应续费扰线的客服电话

    public int rideStatus; //乘车状态 0：标示搬上来的数据不显示 1:displayStatus未乘车 2:displayStatus已乘车
    public int orderType;//传入值 0、公有车单 1、约车订单 2、通勤车单 3、拼车订单
    public long busArriveTime; //时间戳
    public double realPrice; //实付金额
    public String rideTypeName;

    public int recommendStation;
    public String forecastStartTime;//预测发车时间
    public int arrivalType;
    public int responsibilityType;
    public int showShareIcon; //0:不展示分享入口 1:展示分享入口
    public String driverOperArriveStartTime;
    public int parkingTime;
    public String matchSuccessTime;  //匹配成功时间（结果为毫秒级别的时间戳）
    /**
     * Kept as text and turned into a number only by getMatchSuccessTimeAddTenSecond.
     */
    public String matchSuccessTimeAddTenSecond;  //匹配成功时间往后加10秒（结果为毫秒级别的时间戳）
    public int passengerCallType; //0 个人叫车  1 团购叫车

    /**
     * True only when the field is exactly 1; 0, 2 or any other value gives false.
     */
    public boolean isRecommendStation() {
        return recommendStation == 1;
    }

    /**
     * Same rule as isRecommendStation: only 1 means true.
     */
    public boolean isShowShareIcon() {
        return showShareIcon == 1;
    }

    /**
     * Long.parseLong throws NumberFormatException for null, empty text, signs alone or decimals,
     * and each of these returns 0. For example "12345" gives 12345, while "12.5" gives 0.
     */
    public long getMatchSuccessTime() {
        long result;
        try{
            result = Long.parseLong(matchSuccessTime);
        }catch (NumberFormatException e){
            result = 0;
        }
        return result;
    }

    /**
     * Parses its own string and is not computed from matchSuccessTime. If this text is bad, the
     * result is 0 even when matchSuccessTime parses.
     */
    public long getMatchSuccessTimeAddTenSecond() {
        long result;
        try{
            result = Long.parseLong(matchSuccessTimeAddTenSecond);
        }catch (NumberFormatException e){
            result = 0L;
        }
        return result;
    }

    /**
     * time starts at 0 and the empty catch leaves it there. Any unparsable text therefore gives 0,
     * the same fallback as the match-time getters.
     */
    public long getDriverOperArriveStartTime() {
        long time = 0;
        try {
            time = Long.parseLong(driverOperArriveStartTime);
        } catch (NumberFormatException e) {
        }
        return time;
    }

    /**
     * Same fallback as getDriverOperArriveStartTime. Callers cannot tell a real 0 from text that
     * failed to parse.
     */
    public long getForecastStartTime() {
        long time = 0;
        try {
            time = Long.parseLong(forecastStartTime);
        } catch (NumberFormatException e) {
        }
        return time;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not. Fields declared after
        // realPrice, and recommendStation and the other later fields, do not appear.
        return "Ticket{" +
                "busId=" + busId +
                ", busNo='" + busNo + '\'' +
                ", hasPass=" + hasPass +
                ", busImage='" + busImage + '\'' +
                ", driverId=" + driverId +
                ", driverName='" + driverName + '\'' +
                ", driverPhoneNum='" + driverPhoneNum + '\'' +
                ", lineId=" + lineId +
                ", lineName='" + lineName + '\'' +
                ", lineNo='" + lineNo + '\'' +
                ", linePlanId=" + linePlanId +
                ", onStation=" + onStation +
                ", offStation=" + offStation +
                ", price=" + price +
                ", seatNum=" + seatNum +
                ", ticketId=" + ticketId +
                ", passengerNum=" + passengerNum +
                ", walkToOnStationTimeCost=" + walkToOnStationTimeCost +
                ", code='" + code + '\'' +
                ", matchNum=" + matchNum +
                ", navigateTo=" + navigateTo +
                ", rematchType=" + rematchType +
                ", ticketStatus=" + ticketStatus +
                ", refundType=" + refundType +
                ", startSearchLat=" + startSearchLat +
                ", startSearchLng=" + startSearchLng +
                ", endSearchLat=" + endSearchLat +
                ", endSearchLng=" + endSearchLng +
                ", ticketTime='" + ticketTime + '\'' +
                ", ticketDate='" + ticketDate + '\'' +
                ", tracingPoint='" + tracingPoint + '\'' +
                ", tracingStation='" + tracingStation + '\'' +
                ", tracingStationDetail=" + tracingStationDetail +
                ", stopReason='" + stopReason + '\'' +
                ", orderId=" + orderId +
                ", mileage=" + mileage +
                ", timeCost=" + timeCost +
                ", status=" + status +
                ", isGroup=" + isGroup +
                ", bus=" + bus +
                ", serviceFee=" + serviceFee +
                ", refundPrice=" + refundPrice +
                ", hasUsedCoupon=" + hasUsedCoupon +
                ", customerPhoneNum='" + customerPhoneNum + '\'' +
                ", createTime='" + createTime + '\'' +
                ", rideStatus=" + rideStatus +
                ", orderType=" + orderType +
                ", realPrice=" + realPrice +
                '}';
    }
}
