/*
 * City record with code, id, name, coordinates and level.
 */
package com.dalnolia.uplus.client.bean.apibean;

import com.dalnolia.uplus.client.bean.BaseBean;

public class City extends BaseBean {
    public String code;
    public int cityId;
    public String name;
    //经度
    public double lng;
    // 纬度
    public double lat;
    public int level;

    /**
     * Includes all six fields, in alphabetical order rather than declaration order.
     */
    @Override
    public String toString() {
        return "City{" +
                "cityId=" + cityId +
                ", code='" + code + '\'' +
                ", lat=" + lat +
                ", level=" + level +
                ", lng=" + lng +
                ", name='" + name + '\'' +
                '}';
    }
}
