/*
 * Describes a stop used by the bus and airport carpool features: ids and names, coordinates,
 * distances, arrival times, validity and operation flags, service time windows and map display
 * data. Public fields carry the data, while the map state (boundary, icon, show type, marker) is
 * private. Equality depends only on stationId. getAlias picks a secondary label from alias or
 * position.
 */
package com.dalnolia.uplus.client.bean.apibean;

import android.text.TextUtils;

import com.amap.api.maps.model.Marker;
import com.dalnolia.uplus.client.bean.BaseBean;
import com.dalnolia.uplus.client.module.smallbus.home.StationOperationEnum;
import com.dalnolia.uplus.client.module.smallbus.home.view.Boundary;

import java.util.List;

public class Station extends BaseBean {

    /**
     * Show-type values, which setShowType does not check its argument against.
     */
    public static final int NOT_SHOW = 0;
    public static final int SHOW_RIGHT = 1;
    public static final int SHOW_LEFT = 2;
    //到达时间
    public String arriveDate;
    //到达时间
    public String arriveTime;
    //距离
    public double distance;
    //纬度
    public double lat;
    //经度
    public double lng;
    // 站点id
    public int stationId;
    // 站点名字
    public String stationName = "";
    // 站点别名
    public String alias;
    //地址
    public String position = "";
    //步行路程+步行时间
    public String walkRoute;
    //地址类型
    public String type;
    // 过点时间
    public long leftTime = 0L;
    /**
     * Starts false and is not part of equals, so stations with the same stationId compare equal
     * whatever their selection.
     */
    public boolean isSelected = false;
    //控制是否可以隐藏的字段
    public boolean isHideEnable = true;

    /********************机场拼车新增字段********************/
    //判断数据是否有效，是否在营运区域，时间，区域的判断条件
    public boolean valid = true;
    //站点运营图标类型，地图，正常，晚点1分钟
    public StationOperationEnum operationEnum;
    //站点实景图
    public List<String> stationImgList;
    /**
     * Separate from distance, because getDistance reads only distance.
     */
    public double distanceToUserPosition;
    // 是否在营运范围内
    public boolean inOperationArea;
    //站点是否显示
    public boolean isShowStationTips;

    //机场服务时间段区间
    public List<ServiceTime> serviceTime;
    //机场属于于那个站点类型：1（航站楼）2 到离岛 3公交站
    public int stationType;

    /**
     * Both flags default to true, so a station whose flags are never set reads as within time and
     * within range.
     */
    public boolean duringOperationTime = true;
    public boolean inOperationRange = true;
    /*************************************下面是和地图相关的*****************************************************/
    // 多边形的实体
    private Boundary mBoundary;
    private int mIcon; // 小巴用的type
    private int mShowType;
    private Marker mMarker;

    public Boundary getBoundary() {
        return mBoundary;
    }

    public void setBoundary(Boundary boundary) {
        mBoundary = boundary;
    }

    public void setIcon(int icon) {
        this.mIcon = icon;
    }

    public int getIcon() {
        return mIcon;
    }

    public int getShowType() {
        return mShowType;
    }

    public void setShowType(int showType) {
        mShowType = showType;
    }

    /**
     * Truncates toward zero, so 123.9 gives 123 and -0.5 gives 0. Values beyond the int range
     * clamp to Integer.MAX_VALUE or MIN_VALUE.
     */
    public int getDistance() {
        return (int) distance;
    }

    /**
     * Prefers alias, then position, else an empty string. Because position defaults to empty, a
     * station with only stationName set returns empty.
     */
    public String getAlias() {
        if (!TextUtils.isEmpty(alias)) {
            return alias;
        } else if (!TextUtils.isEmpty(position)) {
            return position;
        }
        return "";
    }

    /**
     * Requires the same runtime class and the same stationId, so a subclass instance never equals
     * a plain Station and null gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Station o = (Station) obj;
        if (o.stationId != this.stationId) {
            return false;
        }
        return true;
    }

    /**
     * Leaves out isHideEnable and the private map fields.
     */
    @Override
    public String toString() {
        return "Station{" +
                "arriveDate='" + arriveDate + '\'' +
                ", arriveTime='" + arriveTime + '\'' +
                ", distance=" + distance +
                ", lat=" + lat +
                ", lng=" + lng +
                ", stationId=" + stationId +
                ", stationName='" + stationName + '\'' +
                ", alias='" + alias + '\'' +
                ", position='" + position + '\'' +
                ", walkRoute='" + walkRoute + '\'' +
                ", type='" + type + '\'' +
                ", leftTime=" + leftTime +
                ", isSelected=" + isSelected +
                ", operationEnum=" + operationEnum +
                ", stationImgList=" + stationImgList +
                ", distanceToUserPosition=" + distanceToUserPosition +
                ", inOperationArea=" + inOperationArea +
                ", isShowStationTips=" + isShowStationTips +
                ", valid=" + valid +
                ", serviceTime=" + serviceTime +
                ", stationType=" + stationType +
                ", duringOperationTime=" + duringOperationTime +
                ", inOperationRange=" + inOperationRange +
                '}';
    }

    /**
     * Start and end of one service window, kept as strings that nothing here parses or orders.
     */
    public static class ServiceTime extends BaseBean {
        //开始时间
        public String startTime;

        //结束时间
        public String endTime;
    }
}
