package com.dalnolia.uplus.client.bean.localbean;

/**
 * Many names share a number, so a status value alone cannot tell them apart, and a switch may list
 * only one name per value.
 */
public interface TicketStatus {
    //ticketStatus 状态
    int STATUS_UNCHECKED = 1;//待确认
    int STATUS_CHECKED = 2;//待出行
    int STATUS_CANCELED = 3;//已取消
    int STATUS_CANCEL_THE_TRIP = 3;//取消行程
    int STATUS_REFUND = 4;//退款中
    int STATUS_REFUNED = 5;//已退款
    int STATUS_FINISH_THE_TRIP = 6;//完成行程
    int STATUS_END = 6;

    /**
     * 1 and 2 repeat STATUS_UNCHECKED and STATUS_CHECKED.
     */
    int STATUS_CALLING_CAR = 1;//等待接驾
    int STATUS_DURING_THE_TRIP = 2;//行程中
    int STATUS_OVERDUE = 7;//失效
    int STATUS_DRIVER_CANCEL_BY_CLIENT = 7;//失效
    int STATUS_DRIVER_ARRIVED = 8;//到达
    int STATUS_DRIVER_CANCEL_THE_TRIP = 9;
    int STATUS_UNVALID = 11;//无效

    /**
     * 8 is also STATUS_DRIVER_ARRIVED.
     */
    int STATUS_BACK_MAIN = 8;//回首页
    int STATUS_WAITING_ABOARD = 20;//等待上车
    int STATUS_NO_TRIP = 21;//行程取消


    //未知原因的退款
    int STATUS_FAULT_UNREFUND = 9;//等待退款
    int STATUS_FAULT_REFUNDED = 10;//已退款

    //用于统计，券无效
    int STATUS_UNPAID = 0;  //未支付
    /**
     * 11 repeats STATUS_UNVALID.
     */
    int STATUS_TICKET_OVERDUE = 11;  //已过有效期

    //头条、尾条以及提醒布局展示逻辑 0：拼车 1：公有
    int MATCH_TYPE_1 = 1;//拼车，等待司机接驾，修改上车地点
    int MATCH_TYPE_2 = 2;//拼车，已被司机接驾，修改上车地点
    int MATCH_TYPE_3 = 3;//公有，等待司机接驾，修改上车地点
    int MATCH_TYPE_4 = 4;//公有，已被司机接驾，修改上车地点
    //----------------------------------以下是拼车新增----------------------------------
    int MATCH_TYPE_5 = 5;//拼车行程中
    int MATCH_TYPE_6 = 6;//拼车行程中，修改上车地点
}
