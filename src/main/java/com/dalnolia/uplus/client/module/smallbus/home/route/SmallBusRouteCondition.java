/*
 * Carries the parameters of a small-bus route request, from the user's position and stations to
 * passenger count and order, as one mutable Serializable object. The route presenter's request
 * methods each take it.
 */
package com.dalnolia.uplus.client.module.smallbus.home.route;

import com.amap.api.maps.model.LatLng;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.Bus;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

import java.io.Serializable;

/**
 * 小巴路线查询条件
 */

public class SmallBusRouteCondition extends BaseCondition implements Serializable {

    public LatLng latLng;//C端用户位置
    public int type;//C端操作码
    public City city; //当前城市
    /**
     * Starts at 1, as do passengerNum and initType; every other numeric field starts at 0, and
     * isSelected starts false.
     */
    public int countType = 1;
    public int countDownTime;
    public String rematchType;
    //公共传输参数
    public double lat;
    public double lng;
    public int addressType;//展示的类型

    public Station onStaion;//upstation
    public Station offStation;//downstation

    public Address startAddress;
    public Address endAddress;

    public int passengerNum = 1;//乘车人数
    public boolean isSelected = false;

    public int initType = 1;//UI初始化标识

    public int refundType;//退款原因

    public Bus bus;
    public Ticket ticket;//订单对象
    public int ticketId;//订单ID
}
