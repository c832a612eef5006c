/*
 * Holds the state the line screen shares with its presenter: queryLineDetail reads only lineId,
 * and the activity reads and writes the two stations.
 */
package com.dalnolia.uplus.client.module.schoolbus.route;

import com.dalnolia.uplus.client.bean.localbean.BaseCondition;
import com.dalnolia.uplus.client.bean.smartbusbean.RouteStation;

/**
 * The line to show and the stations chosen on it. The stations start as the ones passed to launch
 * (or null) and follow the user's picks.
 */
public class SchoolBusLineCondition extends BaseCondition {
    /**
     * 0 when the screen was started without a line id.
     */
    public int lineId;
    public RouteStation onStation;
    public RouteStation offStation;
}
