/*
 * Holds the boarding and alighting stations whose names and coordinates the presenter's search
 * reads.
 */
package com.dalnolia.uplus.client.module.schoolbus.search;

import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

public class SearchCondition extends BaseCondition {

    public Station startStaion;
    public Station endStation;

}
