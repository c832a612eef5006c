/*
 * Mutable query state for the airport home screen: a city plus latitude and longitude, filled in
 * by the fragment as location fixes and city results arrive.
 */
package com.dalnolia.uplus.client.module.airport;

import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

public class AirportHomeCondition extends BaseCondition {

    public City city;
    public double lat;
    public double lng;
}
