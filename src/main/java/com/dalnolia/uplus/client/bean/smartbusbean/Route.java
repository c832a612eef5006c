/*
 * Route is a Gson-mapped bus line. Its @Expose fields, several renamed by @SerializedName, carry
 * the server data, mostly as strings. The getters turn that data into display text and fall back
 * to empty strings instead of null. Time helpers pass startTime, endTime, costTime and the service
 * window through DateTimeUtils to build clock times or "HH:MM-HH:MM" ranges. getArrivalTime and
 * getEndTime also overwrite the shared arrivalTime field as a side effect. Price helpers format
 * the price fields with DecimalFormat, and the type field is the item type reported through
 * MultipleEntity.getItemType.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mdroid.lib.recyclerview.MultipleEntity;
import com.dalnolia.uplus.client.bean.localbean.BaseModel;
import com.dalnolia.uplus.client.utils.DateTimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 线路
 */
public class Route extends BaseModel implements MultipleEntity {

    /**
     * Values compared against lineType; getShuttleLineName builds a name only when lineType equals
     * LINETYPE_SHUTTLE.
     */
    public static final String LINETYPE_COMMUTE = "commute";
    public static final String LINETYPE_SHUTTLE = "shuttle";
    public static final String LINETYPE_SCHOOL = "school";
    public static final String LINETYPE_EVENTS = "events";
    public static final String LINETYPE_INTERCITY = "intercity";

    /**
     * 线路状态
     */
    public static final String TYPE_CROWDFUNDING = "crowdfunding"; // 筹款中
    /**
     * Values of routeType (JSON "opType"); isRunning tests only for TYPE_RUNNING.
     */
    public static final String TYPE_RUNNING = "running"; // 运行中
    public static final String TYPE_PLANNING = "planning"; // 规划中

    /**
     * Values of the isApplied string; isApplied() returns true only for STATE_IS_APPLIED.
     */
    public static final String STATE_IS_APPLIED = "1"; //已经报名
    public static final String STATE_IS_NOT_APPLIED = "0"; // 未报名
    /**
     * 乘车模式
     */
    public static final String LINE_MODEL_EXPRESS = "express"; // 不限座位
    /**
     * Only LINE_MODEL_QUALITY and LINE_MODEL_EXPRESS get a label in getLineModeStr; any other
     * lineMode shows as an empty string.
     */
    public static final String LINE_MODEL_QUALITY = "quality"; // 一人一座

    /**
     * Shares the text "shuttle" with LINETYPE_SHUTTLE but belongs to lineMode, and
     * generateRandomRoute can assign it.
     */
    @Deprecated
    public static final String LINE_MODEL_SHUTTLE = "shuttle";// 接驳
    @Deprecated
    public static final String LINE_MODEL_SCHOOL = "school";// 班车

    public static final String DIR_UP = "up";
    public static final String DIR_DOWN = "down";
    @Expose
    public String routeId;// lineid
    public boolean isSelected;// 是否选中
    @Expose
    public boolean hasCollected;//是否收藏线路
    public boolean isBuy;//是否已购买
    public String lineTag = "";
    @Expose
    @SerializedName("lineName")
    public String routeName;// 线路名称
    @Expose
    public String district; //城区
    @Expose
    @SerializedName("routeList")
    public List<RouteNode> routeNodes; //经过点,引导指令等
    @Expose
    @SerializedName("stationList")
    public List<RouteStation> routeStations; //车站信息
    public RouteStation onStation; //上车站
    public RouteStation offStation;//下车站
    @Expose
    public long searchHistoryTime;
    @Expose
    @SerializedName("opType")
    public String routeType; // 已开通、 规划、 筹款
    public int joinCount;//报名人数
    public int joinStatus;//当前用户是否报名  0-未报名  1已报名
    public String recommendedlabel;//首页推荐到tag的label
    @Expose
    public String startStationName = "";
    @Expose
    public String startStationId;//上车站ID
    @Expose
    public String lineType;// 线路分类 通勤 接驳 班车 跨城 活动
    @Expose
    public String lineNo;  // 线路编号
    @Expose
    public String endStationName = "";
    @Expose
    public String endStationId;// 下车站ID
    /**
     * Read by DateTimeUtils.parseTimestamp in getArrivalTime and getEndTime, and by
     * formatyyyyMMddHHmm2Time in the shuttle and intercity range helpers.
     */
    @Expose
    public String startTime; // 发车时间
    @Expose
    public String endTime; // 收车时间
    @Expose
    public double lng; // 经度
    @Expose
    public double lat; // 纬度
    @Expose
    public String locationName;
    @Expose
    public String startCity;
    @Expose
    public String endCity;
    @Expose
    public String direction;
    @Expose
    @SerializedName("serviceStartTime")
    public String eventLineStartTime;//活动的线路的起始时间
    @Expose
    @SerializedName("serviceEndTime")
    public String eventLineEntTime;//活动的线路的结束时间

    /**
     * 原票价
     */
    @Expose
    public String originalPrice;

    /**
     * 单次票价
     */
    public double onceTicketPrice;

    /**
     * Server "dayPrice" kept as text; getFinalPriceStringWithoutDecimals parses it on each call.
     */
    @Expose
    @SerializedName("dayPrice")
    public String finalPrice;

    @Expose
    public double ticketPrice;

    public double oncePrice;

    @Expose
    @SerializedName("isSectionPrice")
    public boolean isSectionPrice;

    @Expose
    public int allowBuyMultiple;

    @Expose
    public int lineId;

    public String linePlanId;

    public String ticketPrintId;

    public int bizType;

    public String channelId;

    @Expose
    @SerializedName("monthlyPrice")
    public String monthTicketPrice;

    @Expose
    public TicketInfo inventoryEntity;

    @Expose
    public String name;
    /**
     * 乘车模式  不限座位 express  接驳 shuttle  班车 school  一人一座 quality
     */
    @Expose
    @SerializedName("lineModel")
    public String lineMode;
    @Expose
    public String lineIcon;//线路icon

    /** 类型(MultipleEntity) */
    public int type = 0;
    public int childType = 0;

    /**
     * 报名人数
     */
    @Expose
    @SerializedName("votedCount")
    public String applyUserCount;


    /**
     * 是否已经报名  0 没报名   1已报名
     */
    @Expose
    @SerializedName("isVoted")
    public String isApplied = "0";

    /**
     * Rewritten by getArrivalTime and getEndTime each time either runs, so it holds the result of
     * the last such call rather than only what Gson set.
     */
    @Expose
    public long arrivalTime;

    @Deprecated
    public String getArrivalTime() {
        arrivalTime = DateTimeUtils.parseTimestamp(startTime);
        return DateTimeUtils.formatArrivalStationTime(arrivalTime);
    }

    /**
     * Keeps the parsed endTime in a local, so unlike getArrivalTime it leaves arrivalTime
     * untouched.
     */
    public String getLineEndTime() {
        long endTimestamp = DateTimeUtils.parseTimestamp(endTime);
        return DateTimeUtils.formatArrivalStationTime(endTimestamp);
    }

    /**
     * 根据发车时间和耗时计算到站时间
     */
    public String getEndTime() {
        // costTime counts minutes. A null or non-numeric value is caught and leaves the offset at
        // 0, so the result equals the departure time. Example: costTime "24" adds 24 × 60 × 1000 =
        // 1,440,000 ms to the parsed startTime.
        int estimateTime = 0;// 耗时
        try {
            estimateTime = Integer.parseInt(costTime);
        } catch (Exception e) {
            System.out.println("耗时格式化失败");
        }
        arrivalTime = DateTimeUtils.parseTimestamp(startTime);
        return DateTimeUtils.formatArrivalStationTime(arrivalTime + estimateTime * 60 * 1000);
    }

    /**
     * Minutes as text (JSON "runTimes"); getEndTime and getShuttleRunTime multiply it by 60,000 to
     * get milliseconds.
     */
    @Expose
    @SerializedName("runTimes")
    public String costTime;//线路耗时

    @Expose
    @SerializedName("mileage")
    public String routeDistance;// 里程
    @Expose
    @SerializedName("desc")
    public String routeDesc;// 说明
    @Expose
    @SerializedName("lineLabel")
    public String lineLabel;
    @Expose
    public String hasContact;
    @Expose
    public String lineLabelType;
    @Expose
    @SerializedName("lineLabelColor")
    public String lineLabelColor;
    @Expose
    public String discount;// 折扣
    /**
     * Remaining ticket count as text; hasNotRestTickets treats null, empty or exactly "0" as sold
     * out.
     */
    @Expose
    @SerializedName("inventory")
    public String restTickets;// 剩余车票数

    public Route() {
    }

    /**
     * Builds a sample route with fixed station names, price, start time and distance. The argument
     * i becomes routeId, lineNo is "N" plus 0 to 19, and a fresh Random picks one of three modes
     * with equal odds.
     */
    public static Route generateRandomRoute(int i) {
        Route route = new Route();
        route.routeId = String.valueOf(i);
        route.startStationName = "上车站";
        route.endStationName = "下车站";

        Random random = new Random();
        int index = random.nextInt(3);
        if (index == 0) {
            route.lineMode = LINE_MODEL_EXPRESS;
        } else if (index == 1) {
            route.lineMode = LINE_MODEL_SHUTTLE;
        } else if (index == 2) {
            route.lineMode = LINE_MODEL_QUALITY;
        }

        route.lineNo = "N" + String.valueOf(random.nextInt(20));
        route.finalPrice = "20";
        route.startTime = "2016-12-23 12:00:23";
        route.discount = "2.4";
        route.costTime = String.valueOf(24);
        route.routeDistance = String.valueOf(24f);
        return route;
    }

    public String getFinalPriceString() {
        // Formats onceTicketPrice with at most two decimals and no trailing zeros, e.g. 20.0 gives
        // "20" and 3.456 gives "3.46".
        return new DecimalFormat("##.##").format(onceTicketPrice);
    }

    public String getFinalPriceStringWithoutDecimals() {
        // Null or empty yields ""; other text goes through Double.valueOf, so non-numeric text
        // throws NumberFormatException. Example: "12.50" formats as "12.5".
        if (finalPrice == null || "".equals(finalPrice)) {
            return "";
        }
        return new DecimalFormat("##.##").format(Double.valueOf(finalPrice));
    }

    public Double getOriginalPrice() {
        // Only null maps to 0.0; an empty or non-numeric string makes Double.valueOf throw.
        return originalPrice != null ? Double.valueOf(originalPrice) : 0.0;
    }

    /**
     * 里程
     */
    public String getDistance() {
        if (routeDistance != null && !routeDistance.isEmpty()) {
            return routeDistance;
        }
        return "";
    }

    /**
     * 是否没有剩余车票
     */
    public boolean hasNotRestTickets() {
        // Compared as text, so "0" means sold out, while "00" or "0.0" counts as tickets left.
        if (restTickets == null || restTickets.isEmpty() || restTickets.equals("0")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 折扣
     */
    public String getDiscount() {
        if (discount != null && !discount.isEmpty()) {
            return discount;
        }
        return "";
    }

    /**
     * 是否已经报名
     */
    public boolean isApplied() {
        // A null field reads as not applied; only the exact string "1" counts as applied.
        return isApplied != null ? isApplied.equals(STATE_IS_APPLIED) ? true : false : false;
    }

    public String getOriginalPriceString() {
        // "##0.0" always keeps at least one integer digit and exactly one decimal digit, so 20
        // gives "20.0" and 0.5 gives "0.5"; non-numeric text throws.
        return originalPrice != null ? new DecimalFormat("##0.0").format(Double.valueOf(originalPrice)) : "";
    }

    @Override
    public int getItemType() {
        return type;
    }

    /**
     * 是否为已开通（运行中）状态
     */
    public boolean isRunning() {
        return TYPE_RUNNING.equals(routeType) ? true : false;
    }

    public CharSequence getLineModeStr(Context context) {
        if (lineMode != null) {
            String str = "";
            // Deprecated shuttle and school modes, like any unknown value, match no case and
            // return the empty string.
            switch (lineMode) {
                case LINE_MODEL_QUALITY:
                    str =  "一人一座";
                    break;
                case LINE_MODEL_EXPRESS:
                    str = "不限座位";
                    break;
            }

            return str;
        } else {
            return "";
        }
    }

    /**
     * 获取班车线路的名称
     * 班车线路的名称应该是 车次代码（时间段）
     * 车次代码为 lineNo 字段值
     * 时间段为 startTime 字段和 costTime 字段相加得出的
     *
     * @return 班车线路的名称
     */
    public String getShuttleLineName() {
        if (!LINETYPE_SHUTTLE.equals(lineType)) {
            return "";
        }
        // Example: lineNo "N5" with a 09:00 start and costTime "10" yields "N5(09:00-09:10)". If
        // the range cannot be built, the parentheses stay empty.
        return lineNo + "(" + getShuttleRunTime() + ")";
    }

    /**
     * 获取班车线路的运行时间段
     * 计算公式为 time = startTime + costTime
     * if (startTime == 2016-12-27 09:00:00 && costTime == 10)
     * 运行时间应该是 "09:00-09:10"
     *
     * @return 班车线路的运行时间段
     */
    public String getShuttleRunTime() {
        try {
            long start = DateTimeUtils.formatyyyyMMddHHmm2Time(startTime);
            long end = start + ((Integer.parseInt(costTime)) * 60 * 1000);
            return DateTimeUtils.formatTime2HHMM(start) + "-" + DateTimeUtils.formatTime2HHMM(end);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取跨城线路的运行时间
     *
     * @return 跨城线路的运行时间段
     */
    public String getInterCityRuntime() {
        // Takes the end from endTime rather than from costTime, so both times must parse; any
        // exception yields "".
        try {
            long start = DateTimeUtils.formatyyyyMMddHHmm2Time(startTime);
            long end = DateTimeUtils.formatyyyyMMddHHmm2Time(endTime);
            return DateTimeUtils.formatTime2HHMM(start) + "-" + DateTimeUtils.formatTime2HHMM(end);
        } catch (Exception e) {
            return "";
        }
    }

    public String getLineTypeStr() {
        String str = "";
        // The label is taken only when lineType is set, and then it is lineLabel as-is, which can
        // itself be null.
        if (lineType != null) {
            str = lineLabel;
        }
        return str;
    }

    public Drawable getLineTypeBg(Context context) {
        // Opaque black remains the background whenever lineType is null or lineLabelColor is
        // missing or rejected by Color.parseColor.
        int bg = Color.argb(255, 0, 0, 0);

        if (lineType != null) {
            try {
                bg = Color.parseColor(lineLabelColor);
            } catch (Exception e) {
                // 颜色无法解析时使用默认黑色
            }
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bg);
        // The radius is 2.88 dp cut to whole pixels; for example, density 3.0 gives 8.64, which
        // the cast turns into 8.
        drawable.setCornerRadius((int) (context.getResources().getDisplayMetrics().density * 2.88));
        return drawable;
    }

    public String getLineNoStr() {
        return lineNo != null ? "" + lineNo : "";
    }

    public String getStartNameWithOpenCurly() {
        return startStationName != null ? startStationName : "";
    }

    public String getEndNameWithCloseCurly() {
        return endStationName != null ? endStationName : "";
    }

    /**
     * 获取线路的名称，线路名称 公式为
     * routeName
     *
     * @return 线路的名称
     */
    public String getLineName() {
        if (routeName != null && routeName.length() > 0) {
            return routeName;
        }
        return "";
    }

    public String getStartCity() {
        return startCity != null && startCity.length() > 0 ? startCity : "";
    }

    public String getEndCity() {
        return endCity != null && endCity.length() > 0 ? endCity : "";
    }

    public String getStartStation() {
        try {
            // A null first element throws NullPointerException, which is caught so the method
            // returns ""; a null stationName is returned as-is.
            if (routeStations != null && routeStations.size() > 0) {
                return routeStations.get(0).stationName;
            }
        } catch (NullPointerException e) {
        }
        return "";
    }

    public String getEndStation() {
        try {
            if (routeStations != null && routeStations.size() > 0) {
                return routeStations.get(routeStations.size() - 1).stationName;
            }
        } catch (NullPointerException e) {
        }
        return "";
    }

    public List<RouteStation> getMidStations() {
        // Needs at least three stations. Both end stations and any null entries are dropped, so
        // five stations give up to three, indices 1 to 3. Every call returns a new list.
        if (routeStations != null && routeStations.size() > 2) {
            List<RouteStation> stations = new ArrayList<>();
            for (int i = 0; i < routeStations.size(); i++) {
                if (i == 0 || i == routeStations.size() - 1) continue;
                RouteStation station = routeStations.get(i);
                if (station != null) {
                    stations.add(station);
                }
            }
            return stations;
        }
        return new ArrayList<>();
    }

    public String getEventRuntime() {
        try {
            // Builds the range from serviceStartTime and serviceEndTime instead of startTime and
            // endTime; any parse failure returns "".
            long start = DateTimeUtils.formatyyyyMMddHHmm2Time(eventLineStartTime);
            long end = DateTimeUtils.formatyyyyMMddHHmm2Time(eventLineEntTime);
            return DateTimeUtils.formatTime2HHMM(start) + "-" + DateTimeUtils.formatTime2HHMM(end);
        } catch (Exception e) {
            return "";
        }
    }
}
