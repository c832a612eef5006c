/*
 * Wraps a single int ticketId, which stays zero until assigned.
 */
package com.dalnolia.uplus.client.network.smallbus.body.order;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

public class TicketBody extends BaseBody {
  public int ticketId;
}
