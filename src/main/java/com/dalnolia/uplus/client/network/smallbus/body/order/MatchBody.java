/*
 * Order request combining route names and coordinates, passengers split into adults and children,
 * station types and ids, city, order type, coupon and arrival rating; appType and paymentType
 * start at 1.
 */
package com.dalnolia.uplus.client.network.smallbus.body.order;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

public class MatchBody extends BaseBody {
  public String startName;
  public String endName;
  public double startLat;
  public double startLng;
  public double endLat;
  public double endLng;
  public int passengerNum;
  public int cityId;
  public int orderType;
  public int appType = 1;//目前默认为1
  public int paymentType = 1;//目前默认为1
  /**
   * Stays zero unless assigned, like every int field here without an initializer.
   */
  public int userCouponId;
  //到达评分
  public int estimateArrivalLevel;
  public int childrenNum;
  public int adultNum;
  public int startStationType;
  public int endStationType;
  public int startStationId;
  public int endStationId;
}
