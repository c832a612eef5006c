/*
 * Holds the operating rules for a location: ride type, operating time window, range flag, order
 * type, recommendation switch, caller type and three CarTypeConfig entries. Helper methods turn
 * the raw values into booleans and display names. Where a config or its name is missing, they fall
 * back to fixed labels.
 */
package com.dalnolia.uplus.client.bean.apibean;

import android.text.TextUtils;

import com.dalnolia.uplus.client.bean.BaseBean;

public class CheckOperation extends BaseBean {
    //判断是否只能选择大站
    public String rideType;
    //是否是否营运时间内
    public boolean duringOperationTime = true;
    public String endOperationTime;
    // 是否在营运范围内
    public boolean inOperationRange = true;
    public String startOperationTime;
    //类型 1：官车 2：社会司机单
    public int type;
    //是否开启了 推荐站点搜索关键词功能 1开启 0不开启
    public int isEnableRecommendStation;
    //  客户端呼叫员工类型，0：游客 1：普通员工 2：党员 后台的枚举 0：游客、1：普通员工
    public int passengerCallType;
    //系统站点拼车
    public CarTypeConfig sysStaionConfig;
    public CarTypeConfig poiStaionConfig;
    //特色站点
    public CarTypeConfig specialStaionConfig;

    /**
     * True only for the value 1, so 0 or any other number, such as 2, gives false.
     */
    public  boolean isEnableRecommendStation() {
        return isEnableRecommendStation == 1;
    }
    /**
     * Both flags default to true, so a bean whose flags were never set counts as available, and
     * either flag being false makes this false.
     */
    public  boolean isAvailable() {
        return duringOperationTime && inOperationRange;
    }
    /**
     * Requires rideType to equal exactly "1". Null or empty gives false, and so does "1,2".
     */
    public boolean isOnlyBigStationCarpool(){
        if (!TextUtils.isEmpty(rideType)) {
            return rideType.equals("1");
        }
        return false;
    }
    //只能搜索大站的开关
    public static boolean isOnlyBigStationCarpool(String rideType) {
        if (!TextUtils.isEmpty(rideType)) {
            return rideType.equals("1");
        }
        return false;
    }
    /**
     * Looser than the exact check because it matches any occurrence of 1. So "1,2" and "12" give
     * true, while null, empty or "2" give false.
     */
    public static boolean isContainBigStationCarpool(String rideType) {
        if (!TextUtils.isEmpty(rideType)) {
            return rideType.contains("1");
        }
        return false;
    }

    /**
     * Returns the configured name when the config exists and its name is non-empty, and otherwise
     * a fixed label. getPoiName and getSpecialName apply the same rule to their own configs.
     */
    public String getSysName(){
        if (sysStaionConfig != null && !TextUtils.isEmpty(sysStaionConfig.name)) {
            return sysStaionConfig.name;
        }
        return  "站点拼车";
    }
    public String getPoiName(){
        if (poiStaionConfig != null && !TextUtils.isEmpty(poiStaionConfig.name)) {
            return poiStaionConfig.name;
        }
        return  "拼车";
    }

    public String getSpecialName(){
        if (specialStaionConfig != null && !TextUtils.isEmpty(specialStaionConfig.name)) {
            return specialStaionConfig.name;
        }
        return  "专车";
    }

    /**
     * Shows only the time window and range flags, leaving out rideType, type and the configs.
     */
    @Override
    public String toString() {
        return "CheckOperation{" +
                "duringOperationTime=" + duringOperationTime +
                ", endOperationTime='" + endOperationTime + '\'' +
                ", inOperationRange=" + inOperationRange +
                ", startOperationTime='" + startOperationTime + '\'' +
                '}';
    }
}
