/*
 * Carries an order id for cancelOrder and a maxNum starting at 3.
 */
package com.dalnolia.uplus.client.module.schoolbus.home;

import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

public class SchoolBusCondition extends BaseCondition {
    public int orderId;
    public int maxNum = 3;
}
