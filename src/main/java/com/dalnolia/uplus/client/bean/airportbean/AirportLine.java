/*
 * Groups one airport carpool line as a LineInfoEntity summary, a list of Route path points and a
 * list of Station stops. All are public fields with no behaviour, and the lists are null until
 * assigned.
 */
package com.dalnolia.uplus.client.bean.airportbean;

import com.dalnolia.uplus.client.bean.BaseBean;

import java.util.List;

/**
 * 机场拼车路线实体
 */
public class AirportLine extends BaseBean {

    public LineInfoEntity lineInfoEntity;//线路信息
    public List<Route> routeList;//路线
    public List<Station> stationList;//站点

    /**
     * A stop on the line, where isSelected starts false. This nested class is distinct from
     * apibean.Station, which has its own stationId-based equals.
     */
    public static class Station extends BaseBean {
        public int id;
        public String name;
        public String alias;
        public int bizType;
        public String arriveTime;
        public int areaNo;
        public int type;
        public String address;
        public double latitude;
        public double longitude;
        public int status;
        public String position;
        public String stationImg;
        public boolean isSelected = false;
    }

    /**
     * One path point. Its lineId is a String while LineInfoEntity.id is an int, so matching the
     * two needs a conversion.
     */
    public static class Route extends BaseBean {
        public int id;
        public String lineId;
        public int serialNum;
        public double lng;
        public double lat;
    }

    /**
     * Line summary, with the start and end stations given both by id and by name.
     */
    public static class LineInfoEntity extends BaseBean {
        public int id;
        public int bizType;
        public String lineNo;
        public String lineName;
        public int lineType;
        public int lineMode;
        public int startStationId;
        public String startStationName;
        public int endStationId;
        public String endStationName;
        public double mileage; //公里数
        public int timeCost;//分钟数
        public double oncePrice;
        public int lineplanId;
        public String planDate;
    }
}
