/*
 * Pairs an order id with the amount refunded on it.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

import com.dalnolia.uplus.client.bean.localbean.BaseModel;

public class RefundPrice extends BaseModel {
    public String orderId;
    public double refundPrice;

    public RefundPrice() {

    }
}
