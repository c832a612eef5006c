/*
 * Pairs a list of stations with a list of addresses. It extends BaseBean, unlike most classes
 * here, which extend BaseModel.
 */
package com.dalnolia.uplus.client.bean.localbean;

import com.dalnolia.uplus.client.bean.BaseBean;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.Station;

import java.util.List;

public class StationResult extends BaseBean {
    public List<Station> stationList;
    public List<Address> addressList;
}
