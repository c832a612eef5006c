/*
 * Identifies an existing order by orderId alone for OrderApi's order actions.
 */
package com.dalnolia.uplus.client.network.airport.body;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

/**
 * desc :订单操作请求body
 */
public class AirportOrderBody extends BaseBody{
    public int orderId;
}
