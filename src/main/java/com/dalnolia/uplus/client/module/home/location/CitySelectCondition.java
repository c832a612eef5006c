/*
 * Carries the latitude and longitude that queryCurrentCity sends to the city lookup.
 */
package com.dalnolia.uplus.client.module.home.location;

import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

public class CitySelectCondition extends BaseCondition {
    double lat;
    double lng;
}
