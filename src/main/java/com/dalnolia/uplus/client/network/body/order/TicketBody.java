/*
 * Shared request body that names one ticket by id for order actions.
 */
package com.dalnolia.uplus.client.network.body.order;

import com.dalnolia.uplus.client.network.body.BaseBody;

public class TicketBody extends BaseBody{
    public int ticketId;
}
