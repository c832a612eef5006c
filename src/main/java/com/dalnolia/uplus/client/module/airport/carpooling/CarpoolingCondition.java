/*
 * Holds the state that the carpool order screen hands to its presenter: timers, order and demand
 * IDs, the business type, the line, the passenger count, the status, the creation request body and
 * the chosen coupon.
 */
package com.dalnolia.uplus.client.module.airport.carpooling;

import com.dalnolia.uplus.client.bean.localbean.BaseCondition;
import com.dalnolia.uplus.client.module.enums.BizTypeEnum;
import com.dalnolia.uplus.client.network.airport.body.CarPoolBody;

/**
 * 拼车订单详情 condition
 */

public class CarpoolingCondition extends BaseCondition {
    public int remainingWaitingTime = 90;//剩余等待时间(秒)
    public int waitingTime = 0;//客户端计时时间(秒)
    /**
     * The boxed IDs start as null until set, while the int fields start at zero or at their given
     * defaults.
     */
    public Integer orderId;
    public Integer carpoolDemandId;//订单无效状态恢复时所需的拼车需求ID
    public int bizType = BizTypeEnum.AIRPORT_CARPOOL.getType();
    public int countDownType = 1; //1表示等待 2表示等待支付

    public int linePlanId;
    public int passengerNum;
    public int status;
    public CarPoolBody body; //创建订单入参

    public Integer userCouponId; //订单使用的优惠券ID
}
