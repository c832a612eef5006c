/*
 * Startup data for airport carpooling: a customer phone number, the current Address, the
 * ServiceArea polygons where carpooling runs, and the airport Station.
 */
package com.dalnolia.uplus.client.bean.airportbean;

import com.dalnolia.uplus.client.bean.BaseBean;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.ServiceArea;
import com.dalnolia.uplus.client.bean.apibean.Station;

import java.util.List;

/**
 * 初始化实体
 */
public class InitResult extends BaseBean {
    public String customerPhoneNum;
    public Address curAddress;
    public List<ServiceArea> carpoolArea;
    public Station airportSite;//机场站点值
}
