/*
 * Builds a fixed list of operation cities in memory, without any network or storage access, and
 * each call returns a newly created list.
 */
package com.dalnolia.uplus.client.network;

import com.dalnolia.uplus.client.bean.apibean.OperationCity;

import java.util.ArrayList;
import java.util.List;

public class CityConfig {
    /**
     * Returns six entries with cityId 1 to 6 in ascending order. Each call builds a fresh
     * ArrayList, so a caller that changes the list does not affect later calls.
     */
    public List<OperationCity> getOperationCities(){
        List<OperationCity> list = new ArrayList<>();

        // The entry with cityId 1 sets only a name and leaves lat and lng unset, unlike the five
        // entries after it, which carry fixed coordinates.
        OperationCity current = new OperationCity();
        current.cityId = 1;
        current.name = "当前位置";
        list.add(current);

        OperationCity shekou = new OperationCity();
        shekou.cityId = 2;
        shekou.lat = 22.485041;
        shekou.lng = 113.916163;
        shekou.name = "蛇口";
        list.add(shekou);

        OperationCity yantian = new OperationCity();
        yantian.cityId = 3;
        yantian.lat = 22.584792;
        yantian.lng = 114.266503;
        yantian.name = "盐田";
        list.add(yantian);

        OperationCity shangli = new OperationCity();
        shangli.cityId = 4;
        shangli.lat = 27.880302;
        shangli.lng = 113.795311;
        shangli.name = "上栗";
        list.add(shangli);

        OperationCity sanjiang = new OperationCity();
        sanjiang.cityId = 5;
        sanjiang.lat = 25.779178;
        sanjiang.lng = 109.606130;
        sanjiang.name = "三江";
        list.add(sanjiang);

        OperationCity nanning = new OperationCity();
        nanning.cityId = 6;
        nanning.lat = 22.817746;
        nanning.lng = 108.366370;
        nanning.name = "南宁";
        list.add(nanning);

        return list;
    }
}
