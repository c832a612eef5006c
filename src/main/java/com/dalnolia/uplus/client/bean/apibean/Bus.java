/*
 * Live state of one bus: heading, id, plate, whether it has passed the stop, coordinates and
 * arrival time.
 */
package com.dalnolia.uplus.client.bean.apibean;

import com.dalnolia.uplus.client.bean.BaseBean;

public class Bus extends BaseBean{
     public float angle;
     public int busId;//车身ID
     public String busNo;//车牌号
     public boolean hasPassed;//司机是否经过该站
     public double lat;//车的经纬度
     public double lng;
     public long arrivalTime; //司机进站的时间

    /**
     * Includes all seven fields, so a logged bus shows its full state.
     */
    @Override
    public String toString() {
        return "Bus{" +
                "angle=" + angle +
                ", busId=" + busId +
                ", busNo='" + busNo + '\'' +
                ", hasPassed=" + hasPassed +
                ", lat=" + lat +
                ", lng=" + lng +
                ", arrivalTime=" + arrivalTime +
                '}';
    }
}
