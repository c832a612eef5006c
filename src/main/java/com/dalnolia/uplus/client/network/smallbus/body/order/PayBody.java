/*
 * Payment request for the order given by requestId, with the same app, payment, coupon and rating
 * fields and defaults as MatchBody.
 */
package com.dalnolia.uplus.client.network.smallbus.body.order;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

public class PayBody extends BaseBody {
  public int requestId;
  public int appType = 1;//目前默认为1
  public int paymentType = 1;//目前默认为1
  public int userCouponId;
  //到达评分
  public int estimateArrivalLevel;
}
