/*
 * Bundles boarding and alighting station ids, named start and end points with latitude and
 * longitude pairs, and a passenger count.
 */
package com.dalnolia.uplus.client.network.smallbus.body.line;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

public class MatchLineBody extends BaseBody {
  public int onStationId;
  public int offStationId;
  public String startName;
  public String endName;
  /**
   * Coordinates are plain doubles with no range check here.
   */
  public double startLat;
  public double startLng;
  public double endLat;
  public double endLng;
  public int passengerNum;
}
