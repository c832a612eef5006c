/*
 * Serializable record of a carpool wait: remaining time, demand and order ids, and a status code.
 */
package com.dalnolia.uplus.client.bean.localbean;

public class CarpoolingQuery extends BaseModel {
    public int remainingWaitingTime; //剩余等待匹配时间
    public int carpoolDemandId;
    public String orderNo;
    public int status;
    public int orderId;
}
