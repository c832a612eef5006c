/*
 * Groups refundable tickets into month containers, beside a summary of their line and a count.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

import com.dalnolia.uplus.client.bean.localbean.BaseModel;

import java.util.List;

public class RefundTicket extends BaseModel {
    public List<RefundTicketContainer> facetRefundTicketList;
    public LineSimpleInfo lineSimpleInfo;
    public int size;

    /**
     * A plain summary of a line: its name, number, stations, start and arrive times, the
     * section-price flag and the allowBuyMultiple setting.
     */
    public static class LineSimpleInfo extends BaseModel {
        public String lineType;
        public String startTime;
        public String arriveTime;
        public String startStationName;
        public String endStationName;
        public String lineName;
        public String lineNo;
        public String lineModel;
        public boolean isSectionPrice;
        public int allowBuyMultiple;
        public int size;
        public String lineId;
    }

}
