/*
 * Request body with two int activity fields and a string completeRecordId; the ints default to
 * zero and the string to null.
 */
package com.dalnolia.uplus.client.network.smallbus.body.event;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

public class GetPrizeBody extends BaseBody {
  public int activityId;
  public int activityType;
  public String completeRecordId;
}
