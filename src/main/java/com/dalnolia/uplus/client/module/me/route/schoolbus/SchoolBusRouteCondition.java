/*
 * Paging and refund parameters: a 1-based page index, a page size of 20, and the ticket ids to
 * refund.
 */
package com.dalnolia.uplus.client.module.me.route.schoolbus;

import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

public class SchoolBusRouteCondition extends BaseCondition {
    public int index = 1;
    public int size = 20;


    public String ticketIds;


}
