/*
 * Holds a single int ticketId, which stays zero unless assigned.
 */
package com.dalnolia.uplus.client.network.smallbus.body.event;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

public class ShareBody extends BaseBody {
  public int ticketId;
}
