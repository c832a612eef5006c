/*
 * Plain data holder for one school bus line: identifiers, start and end stations, schedule
 * strings, prices, duration and distance figures, and the flags and default inventory used when
 * booking.
 */
package com.dalnolia.uplus.client.bean.schoolbus;

import com.dalnolia.uplus.client.bean.BaseBean;
import com.dalnolia.uplus.client.bean.smartbusbean.RouteStation;

import java.util.List;

public class LineDetail extends BaseBean {
    /**
     * String constants that nothing in this class compares against; the numeric lineType and
     * bizType fields are kept separately from them.
     */
    public static final String TYPE_HOME = "home";
    public static final String TYPE_SCHOOL = "school";

    public int id;
    public int bizType;
    public int lineType;
    public String arrivalTime;
    public int endStationId;
    public String endStationName;
    public int onStationId;
    public int offStationId;
    public int lineId;
    public String lineName;
    public String lineTag;
    public int lineMode;
    public int startStationId;
    public String startStationName;
    public String startTime;
    public double onceTicketPrice;
    public double oncePrice;
    public int timeCost;
    public int mileage;
    public String lineNo;
    public boolean canMultiSelectDate;
    public boolean canMultiSelectCount;
    public int defaultInventory;

    /**
     * Stations a rider may board at; onStationId and offStationId are plain ints held apart from
     * these two lists and are not checked against them here.
     */
    public List<RouteStation> onStationList;

    public List<RouteStation> offStationList;


}
