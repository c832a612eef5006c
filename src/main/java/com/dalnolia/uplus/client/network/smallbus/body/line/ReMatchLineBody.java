/*
 * Pairs an int ticketId with a rematchType string, which is null until assigned.
 */
package com.dalnolia.uplus.client.network.smallbus.body.line;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

public class ReMatchLineBody extends BaseBody {
  public int ticketId;
  public String rematchType;
}
