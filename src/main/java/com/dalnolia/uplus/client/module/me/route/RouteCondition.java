/*
 * Paging parameters for the route list request; size defaults to 20.
 */
package com.dalnolia.uplus.client.module.me.route;

import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

public class RouteCondition extends BaseCondition {
    public int index;
    public int size = 20;
}
