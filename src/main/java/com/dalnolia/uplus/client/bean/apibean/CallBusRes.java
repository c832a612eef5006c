/*
 * Carries the outcome of a call-a-bus request: a result code, how many buses were assigned, an
 * arrival-level estimate, ticket prices, and payment parameters such as the prepay id, signature,
 * timestamp, pay string, order numbers and payment type. All state is private and reached only
 * through plain getter and setter pairs. These store and return values unchanged, with no
 * validation.
 */
package com.dalnolia.uplus.client.bean.apibean;

import com.dalnolia.uplus.client.bean.BaseBean;

public class CallBusRes extends BaseBean {
    /**
     * No constants for code are defined here, so callers compare the raw int.
     */
    private int code;
        private int busNum;
        private int estimateArrivalLevel;//预计到达级别，1对应五到八分钟，2对应三到五分钟，3对应一到三分钟，4对应30秒内
        private boolean hasPaid;
        private String orderNo;//交易单号，和outTradeNo同一个值，下单时自动调用支付时用
        private double originlPrice;//乘车券原价
        private String outTradeNo;//交易单号，和orderNo同一个值，下单时自动调用支付时用
        private int passengerNum;//乘车人数
        private String payStr;
        private int paymentType;//支付方式：1微信,2支付宝，3银联，4. 余额
        private String prepayId;//支付需要
        private int requestId;//请求ID
        private String sign;//支付签名
        /**
         * An int here, unlike the String timeStamp in Payment, so moving the value between the two
         * needs a conversion.
         */
        private int timeStamp;
        private String tips;
        private int ticketId;//乘车券ID
        private double ticketPrice;//乘车券实付价格（原价-优惠后的价格）

    public int getBusNum() {
        return busNum;
    }

    public void setBusNum(int busNum) {
        this.busNum = busNum;
    }

    public int getEstimateArrivalLevel() {
        return estimateArrivalLevel;
    }

    /**
     * Accepts any int, so values outside the documented levels 1 to 4 are kept as they are.
     */
    public void setEstimateArrivalLevel(int estimateArrivalLevel) {
        this.estimateArrivalLevel = estimateArrivalLevel;
    }

    /**
     * The boolean getter adds the is prefix to a field already named hasPaid, so bean-style
     * mappers see a property called hasPaid.
     */
    public boolean isHasPaid() {
        return hasPaid;
    }

    public void setHasPaid(boolean hasPaid) {
        this.hasPaid = hasPaid;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * The accessor names reuse originlPrice as it stands, so bean-style mappers see that exact
     * property name.
     */
    public double getOriginlPrice() {
        return originlPrice;
    }

    public void setOriginlPrice(double originlPrice) {
        this.originlPrice = originlPrice;
    }

    /**
     * Nothing keeps outTradeNo and orderNo in step, because each setter writes only its own field.
     */
    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public int getPassengerNum() {
        return passengerNum;
    }

    public void setPassengerNum(int passengerNum) {
        this.passengerNum = passengerNum;
    }

    public String getPayStr() {
        return payStr;
    }

    public void setPayStr(String payStr) {
        this.payStr = payStr;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getTicketId() {
        return ticketId;
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    public double getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(double ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
