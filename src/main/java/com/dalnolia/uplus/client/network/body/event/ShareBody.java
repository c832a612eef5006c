/*
 * Request body that carries a single ticket id for sharing.
 */
package com.dalnolia.uplus.client.network.body.event;

import com.dalnolia.uplus.client.network.body.BaseBody;

public class ShareBody extends BaseBody {

    // 订单id
    public int ticketId;
}
