package com.dalnolia.uplus.client.bean.apibean;

import com.dalnolia.uplus.client.bean.BaseBean;

/**
 * 未完成订单
 */

public class IndexOrder extends BaseBean {

    // 订单id
    public int orderId;

    // 合乘需求id
    public int carpoolDemandId;

    // 用户id
    public int userId;

    // 订单编号
    public String orderNo;

    //剩余等待时间/秒
    public int remainingWaitingTime;

    //订单状态：1、待配车  2：配置待老板确认 3：配车完成 4：行程中 5：整单取消
    public int status;
}
