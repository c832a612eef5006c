/*
 * Service area identified by areaId and outlined by a list of corner points.
 */
package com.dalnolia.uplus.client.bean.apibean;

import com.dalnolia.uplus.client.bean.BaseBean;

import java.util.List;

public class ServiceArea extends BaseBean{
     public List<AreaPoint> areaList;
     public int areaId;

    /**
     * One corner point, whose serialNum is kept as received and not used to sort the list here.
     */
    public static class AreaPoint extends BaseBean{
        public int serialNum;
        public double latitude;
        public double longitude;

    }
}
