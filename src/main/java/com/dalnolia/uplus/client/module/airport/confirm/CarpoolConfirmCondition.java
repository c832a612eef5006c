/*
 * Mutable parameter holder shared by the activity, ConfirmView and presenter. lat/lng is the map
 * centre to reverse-geocode, and endLat/endLng start at the drop-off station and then follow the
 * camera. passengerNum multiplies the unit price.
 */
package com.dalnolia.uplus.client.module.airport.confirm;

import com.amap.api.maps.model.LatLng;
import com.dalnolia.uplus.client.bean.airportbean.CarpoolInfo;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.localbean.BaseCondition;
import com.dalnolia.uplus.client.network.airport.body.CarPoolBody;

public class CarpoolConfirmCondition extends BaseCondition {
        public double lat, lng, endLat, endLng;
        public Station onStation, offStation; //当前上下车点
        public CarPoolBody body;
        public CarpoolInfo carpoolInfo; //是否拼车信息
        public LatLng curLatlng; //当前位置
        public int passengerNum = 1; //乘车人数
        public int carpoolType = 1; //拼车类型
        public int adultNum = 1;
        public int childNum = 0;
}
