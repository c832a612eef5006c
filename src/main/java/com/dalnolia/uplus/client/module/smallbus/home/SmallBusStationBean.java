/*
 * Holds one nearest-station search reply: nearby addresses, poi stations, plain stations, a
 * hasStations flag and an operation enum. The presenter reads the three lists to fill the view and
 * compares their first distances to order the stations.
 */
package com.dalnolia.uplus.client.module.smallbus.home;

import com.dalnolia.uplus.client.bean.BaseBean;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.Station;

import java.util.ArrayList;
import java.util.List;

public class SmallBusStationBean extends BaseBean {

    private boolean hasStations;

    private List<Address> addressList;
    private List<Station> poiStationList;
    private List<Station> stationList;

    public StationOperationEnum operationEnum;

    public boolean isHasStations() {
        return hasStations;
    }

    public void setHasStations(boolean hasStations) {
        this.hasStations = hasStations;
    }

    /**
     * Each list getter creates and keeps an empty list when the field is null, so callers can make
     * size() and get(0) checks without null tests. The created list is stored, so later additions
     * through it stay in the bean.
     */
    public List<Address> getAddressList() {
        if(addressList == null){
            addressList = new ArrayList<>();
        }
        return addressList;
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
    }

    public List<Station> getPoiStationList() {
        if(poiStationList == null){
            poiStationList = new ArrayList<>();
        }
        return poiStationList;
    }

    public void setPoiStationList(List<Station> poiStationList) {
        this.poiStationList = poiStationList;
    }

    public List<Station> getStationList() {
        if(stationList == null){
            stationList = new ArrayList<>();
        }
        return stationList;
    }

    public void setStationList(List<Station> stationList) {
        this.stationList = stationList;
    }
}
