/*
 * Payment parameters for an order: payment type, prepay id, signature, timestamp, ticket and order
 * ids, order number, pay string and trade number.
 */
package com.dalnolia.uplus.client.bean.apibean;

import com.dalnolia.uplus.client.bean.BaseBean;

/**
 * 订单支付
 */
public class Payment extends BaseBean {
    //支付方式：1微信,2支付宝，3银联，4. 余额
    public int paymentType;

    //支付需要的
    public String prepayId;

    //支付签名
    public String sign;
    /**
     * A String here, while CallBusRes keeps timeStamp as an int.
     */
    public String timeStamp;

    // 乘车券id
    public int ticketId;

    // 订单id
    public int orderId;

    //订单编号
    public String orderNo;

    // 返回支付信息
    public String payStr;
    public String outTradeNo;
}
