/*
 * Request body for rematching an existing trip, giving the ticket id and the rematch type.
 */
package com.dalnolia.uplus.client.network.body.line;

import com.dalnolia.uplus.client.network.body.BaseBody;

public class ReMatchLineBody extends BaseBody{
    // 行程id
    public int ticketId;

    // 原路 ：back，换路：change
    public String rematchType;
}
