/*
 * Coordinates carried from the activity's location fix into the current-city query.
 */
package com.dalnolia.uplus.client.module.common.location;

import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

public class CitySelectCondition extends BaseCondition {
    double lat;
    double lng;
}
