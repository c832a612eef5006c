/*
 * Order id and payment wait seconds, passed into the presenter's order, payment, cancel and
 * countdown calls.
 */
package com.dalnolia.uplus.client.module.schoolbus.pay;

import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

public class PayCondition extends BaseCondition {
    public int orderId;
    public int waitTime;
}
