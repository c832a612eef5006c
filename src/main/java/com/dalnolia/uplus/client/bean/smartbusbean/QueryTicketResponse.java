/*
 * Wraps a ticket query reply: the line, its departures by time, a count, and two flags that govern
 * multi-selection on the calendar and the list.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

import java.util.List;

public class QueryTicketResponse extends BaseResponse {
    public Body data;

    public static class Body{
        public int size;
        public List<TimeLinePlan> timeList;
        public Route line;
        public boolean canMultiSelectDate; //线路配置,日历上是否可以多选
        public boolean canMultiSelectCount;   //线路配置，列表上是否可以多选。(列表选中互斥)
    }

}
