/*
 * Serializable record of one carpool request. It holds line, plan and station ids, seat counts
 * (lackNum, hasNum, totalNum), the order and request ids, a start time text, the price and the
 * passenger count. Only toString has behaviour.
 */
package com.dalnolia.uplus.client.bean.localbean;

public class CarpoolMessage extends BaseModel {
    //拼车需要的站点信息以及拼车需求ID
    public int lineId;  //当前线路ID
    public int linePlanId; //当前班次ID
    public int onStationId; //当前拼车的上车地点ID
    public int offStationId; //当前拼车的下车地点ID

    public int lackNum;
    public int hasNum;
    public int totalNum;
    /**
     * toString prints every field except this one.
     */
    public boolean hasPaid;
    public int orderId;
    public int requestId;
    public String startTime;
    public double orderPrice;
    /**
     * Not the same field as totalNum or hasNum; the three counts are kept separately.
     */
    public int passengerNum;  //订单人数

    @Override
    public String toString() {
        // The label for lineId is written lindeId in this output.
        return "CarpoolMessage{" +
                "lindeId=" + lineId +
                ", linePlanId=" + linePlanId +
                ", onStationId=" + onStationId +
                ", offStationId=" + offStationId +
                ", lackNum=" + lackNum +
                ", hasNum=" + hasNum +
                ", totalNum=" + totalNum +
                ", orderId=" + orderId +
                ", requestId=" + requestId +
                ", startTime='" + startTime + '\'' +
                ", orderPrice=" + orderPrice +
                ", passengerNum=" + passengerNum +
                '}';
    }
}
