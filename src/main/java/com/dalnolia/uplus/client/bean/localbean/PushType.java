/*
 * Collects push type and event string values as interface constants, grouped under the bus,
 * carpool, recommendation, driver-side and route comments. Each constant is an implicitly public
 * static final String.
 */
package com.dalnolia.uplus.client.bean.localbean;

public interface PushType {
    String TYPE_BUS = "bus"; // 班车系统
    String TYPE_PING = "ping";
    String TYPE_PONG = "pong";

    /**
     * Distinct from EVENT_ROUTE_UPDATE, whose value is cmRouteUpdate. The two are separate events.
     */
    String EVENT_ROUTE_CHANGED = "routeUpdateNotify";

    //支付完成后接收PUSH通知的事件
    String EVENT_MATCH_SUCCESS = "matchSuccess"; //匹配成功
    String EVENT_CALL_BUS = "callBus"; //派车成功

    //拼车相关
    String EVENT_CARPOOL_PROCESS = "carpoolProcessing";  //开始拼车
    String EVENT_CARPOOL_WAIT_PAY = "carpoolWaitPay"; //等待支付
    String EVENT_CARPOOL_SUCCESS = "carpoolSuccess"; //拼车成功
    /**
     * The constant's name is spelled TCIKET. Code referring to it must use that spelling.
     */
    String EVENT_CARPOOL_TCIKET_UPDATE = "ticketInfoUpdate";//有拼友下单，更新票根信息(车牌号，拼车人数等等)
    String EVENT_ROUTE_REQUEST = "routeRequest";//路线请求（乘客可以把自己的路线请求通知给其他乘客）
    //推荐线路通知事件
    String EVENT_RECOMMEND_LINE = "recommendLine";

    //司机端的推送消息
    String EVENT_ROUTE_UPDATE = "cmRouteUpdate";

    //班车的路线更新
    String EVENT_CANCEL_TRIP = "cancelTrip";//行程取消
    String EVENT_BUS_ARRIVAL = "cmBusArrivalRemind"; //到站提醒
    /**
     * The name says confirm, but the string value is ticketQuery.
     */
    String EVENT_ROUTE_CONFIRM = "ticketQuery"; //新确认了行程，查询新行程信息
}
