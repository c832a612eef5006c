/*
 * JSON body for paying an order given by orderId.
 */
package com.dalnolia.uplus.client.network.schoolbus.body;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

public class PayBody extends BaseBody {
    public int orderId;
    /**
     * Both fields start at 1 and are sent that way unless the caller overwrites them.
     */
    public int paymentType = 1;
    public int appType = 1;
}
