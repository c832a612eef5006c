package com.dalnolia.uplus.client.bean.apibean;

import com.dalnolia.uplus.client.bean.BaseBean;

public class Match extends BaseBean {
     public int childNum;
     /**
      * adultNum starts at 1, so a new match counts one adult until it is changed.
      */
     public int adultNum = 1;
     //城市ID
     public int cityId;
     //预计到达级别，1对应五到八分钟，2对应三到五分钟，3对应一到三分钟，4对应30秒内
     public int estimateArrivalLevel;
     //乘车券ID
     public int ticketId;
     //乘车券实付价格
     public double ticketPrice;
     //乘车券原价
     public double originlPrice;
     //选定的到达站
     public Station offStation;
     //选定的上车站
     public Station onStation;
     //乘车人数
     public int passengerNum;
     //匹配请求ID
     public int requestId;
     //上车点名称
     public String startName;
     //下车点名称
     public String endName;
     //配车数量
     public int busNum;
     //运营类型 1半日小巴 2单程小巴 3通勤小巴
     public int bizType;
     // 是否使用V2接口
     public boolean isV2;
}
