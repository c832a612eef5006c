package com.dalnolia.uplus.client.bean.smartbusbean;

import com.dalnolia.uplus.client.bean.localbean.BaseModel;

/**
 * Describe: 是否可开票结果
 */
public class CanOpenTicketResult extends BaseModel {
    /**
     * 当前时间是否可开票
     */
    public boolean canOpenTicket;
    /**
     * 当前时间不可开票，则开票时间
     */
    public String openTime;

}
