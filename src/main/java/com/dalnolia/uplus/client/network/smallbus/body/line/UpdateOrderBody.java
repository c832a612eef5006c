/*
 * Carries a new passenger count for the order identified by requestId; both ints default to zero.
 */
package com.dalnolia.uplus.client.network.smallbus.body.line;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

public class UpdateOrderBody extends BaseBody {

  public int passengerNum;
  public int requestId;
}
