/*
 * Body for updatePassengerNum, giving the new passenger count for a request id.
 */
package com.dalnolia.uplus.client.network.body.line;

import com.dalnolia.uplus.client.network.body.BaseBody;

public class UpdateOrderBody extends BaseBody {
    public int passengerNum;
    public int requestId;
}
