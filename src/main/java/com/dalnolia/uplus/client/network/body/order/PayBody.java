package com.dalnolia.uplus.client.network.body.order;

import com.dalnolia.uplus.client.network.body.BaseBody;

public class PayBody extends BaseBody {
    public int requestId; // 行程id
    public int userCouponId; // 使用的优惠券id
    public int appType = 1; //    APP类型: 1=用户端,2=司机端
    public int paymentType = 1; //    支付类型: 1=支付宝直付通, 2=微信

    /**
     * This has no default, so it is sent as 0 unless set.
     */
    public int estimateArrivalLevel;
}
