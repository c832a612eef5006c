/*
 * JSON body for cancelling an order, naming it by int id.
 */
package com.dalnolia.uplus.client.network.schoolbus.body;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

public class CancelBody extends BaseBody {
    public int orderId;
}
