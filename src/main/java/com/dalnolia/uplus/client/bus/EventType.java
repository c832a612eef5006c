/*
 * Wraps an integer message code and an optional payload in an EventBusEvent, and defines the codes
 * that senders and subscribers share. The codes are grouped by range: 1000s for real-time bus
 * calls, 300s and 500s for session and connection, 2000s for booking-flow selections, 4000s for
 * cancellation navigation, 5000s for carpool and trip updates, and 6000s for the school bus.
 * Subscribers tell events apart only by comparing codes, so every code must stay distinct across
 * all groups. At present each value is unique.
 */
package com.dalnolia.uplus.client.bus;

import com.mdroid.lib.core.eventbus.EventBusEvent;

public class EventType extends EventBusEvent {

    /**
     * Passes a null payload, so a subscriber to an event built this way must not expect a message
     * object.
     */
    public EventType(int msgCode) {
        this(msgCode, null);
    }

    public EventType(int msgCode, Object msg) {
        super(msgCode, msg);
    }

    public static final int TYPE_CALL_BUS = 1000;                   // 呼叫实时巴士
    public static final int TYPE_ROUTE_REQUEST = 1001;              // 请求改变路线
    public static final int TYPE_ROUTE_UPDATE = 1002;               // 路线更新，更新推荐路线分布状况
    public static final int TYPE_ROUTE_CHANGED = 1003;              // 路线已改变，更新实时巴士终点
    public static final int TYPE_CONFIRM = 1004;                    // 呼叫实时巴士，确认关闭
    public static final int TYPE_BUA_ARRIVAL = 1005;                // 呼叫实时巴士，用户确认已上车请求
    public static final int TYPE_MATCH_SUCCESS = 1006;              // 呼叫实时巴士，匹配成功

    public static final int TYPE_LOGIN_OUT = 300;                   // 登出
    public static final int TYPE_LOGIN = 301;                       // 登录
    public static final int TYPE_UPDATE = 302;                      // 版本更新
    public static final int TYPE_CONNECT = 503;                     // socket建立
    public static final int TYPE_TOKEN_ERROR = 502;                 // Token错误

    /**
     * This group is not declared in numeric order (2000 and 2001 come after 2007), so check the
     * whole range before adding a code.
     */
    public static final int TYPE_SELECT_COUPON = 2002;              // 选择优惠券
    public static final int TYPE_PASSENGER_NUM = 2003;              // 选择乘车人数
    public static final int TYPE_ON_STATION_NO = 2004;              // 取消选择上车站点
    public static final int TYPE_OFF_STATION_NO = 2005;             // 取消选择下车站点
    public static final int TYPE_CITY_SELECTION_CHANGED = 2006;     // 城市改变通知
    public static final int TYPE_AIRPORT_STATION_END = 2007;        // 选择机场，返回机场站点
    public static final int TYPE_CITY_SELECTION = 2001;             // 选择城市，返回城市实体
    public static final int TYPE_CHARGING_WECHAT_PAY = 2000;        // 优惠券套餐购票
    public static final int TYPE_CITY_SMALLBUS_SELECTION = 2008;    // 小巴选择城市，更新小巴主页
    public static final int TYPE_RESET_MAP = 2009;                  // 地图阶梯式缩放至固定距离

    public static final int TYPE_RECOVERY_SMALL_BUS_MAIN = 4000;    // 恢复小巴的activity层级为主页
    public static final int TYPE_FINISH_CANCEL_ORDER_ACT = 4001;    // 结束退订Activity
    public static final int TYPE_HAD_CANCEL_BUS = 4002;             // 已退订车票

    public static final int TYPE_EVENT_RECOMMEND_LINE = 5000;       // 推荐线路
    public static final int TYPE_EVENT_CARPOOL_PROCESS = 5001;      // 拼车进行中
    public static final int TYPE_EVENT_CARPOOL_WAIT_PAY = 5002;     // 拼车待支付步骤抢座成功
    public static final int TYPE_EVENT_CARPOOL_SUCCESS = 5003;      // 任车主流程页/任我行抢座成功
    public static final int TYPE_EVENT_CANCEL_TRIP = 5004;          // 任车主/任我行/预约路线加点您的行程被取消
    //用于单个订单更新 当查询到车票已被买直接更新单个车票的状态
    public static final int TYPE_EVENT_CARPOOL_TICKET_UPDATE = 5005;// 当前订单数据更新 用户订单列表刷新单个订单数据避免刷新列表


    /**
     * The school bus group starts at 6001, not 6000.
     */
    public static final int TYPE_SCHOOLBUS_STATION = 6001;          // 校车查询设置站点
    public static final int TYPE_SCHOOL_SEARCH = 6002;              // 校车地址搜索
    public static final int TYPE_SCHOOLBUS_BUY_TICKET = 6003;       // 校车购票通知首页更新票据信息

}
