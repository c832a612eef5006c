/*
 * Carries the title, description and link used when a ticket is shared.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

import com.dalnolia.uplus.client.bean.localbean.BaseModel;

/**
 * 车票分享bean
 */
public class TicketShare extends BaseModel {
    public String title;
    public String desc;
    public String url;
}
