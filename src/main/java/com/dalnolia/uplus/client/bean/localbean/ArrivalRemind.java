/*
 * Serializable record naming a station by id and name, with a type string.
 */
package com.dalnolia.uplus.client.bean.localbean;

public class ArrivalRemind extends BaseModel {
    public int stationId;
    public String stationName;
    /**
     * Empty rather than null by default, so toString shows '' when unset.
     */
    public String type ="";

    @Override
    public String toString() {
        // stationId is printed under the label id.
        return "ArrivalRemind{" +
                "id=" + stationId +
                ", stationName='" + stationName + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
