/*
 * Paging and filter values for one route list request, with a default page size of ten.
 */
package com.dalnolia.uplus.client.module.me.route.fragment;

import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

public class RouteCondition extends BaseCondition {
    public int bizType;
    public int index;
    public int size = 10;
}
