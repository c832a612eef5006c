/*
 * Describes one day's ticket or planned trip on a bus route, decoded by Gson from the server's
 * field names, with client-only flags and stations kept alongside. Display helpers turn the date
 * strings into short forms. getFormattedArrivalTime and getRunDateCalendar read startTime,
 * getFormatDate and getFormatWeek read arriveTime, and the two run-date helpers read runDate, each
 * expecting its own string length. getItemType lets a MultipleEntity-based adapter pick a row
 * layout from the client-set type, and getTestDayRouteTicket builds random sample data.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mdroid.lib.recyclerview.MultipleEntity;
import com.dalnolia.uplus.client.bean.localbean.BaseModel;
import com.dalnolia.uplus.client.utils.DateTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class DayRouteTicketInfo extends BaseModel implements MultipleEntity {
    public static final String LINE_MODEL_SHUTTLE = "shuttle";//接驳线
    public static final String LINE_MODEL_QUALITY = "quality";//品质线
    public static final String LINE_MODEL_SCHOOL = "school";//校车
    public static final String LINE_MODEL_EXPRESS = "express";

    public int type;//类型

    @Expose
    public String driverName; // 司机姓名
    @Expose
    @SerializedName("busNo")
    public String busNo; // 车牌号
    @Expose
    public List<String> busNoList;
    @Expose
    public String linePlanId; // 开票id
    @Expose
    public String runDate;
    @Expose
    public String runTime;
    @Expose
    public double ticketPrice;
    @Expose
    public String ticketId;
    /**
     * 起点站名称
     */
    @Expose
    public String startStationName;
    /**
     * 票状态
     */
    @Expose
    public String status;
    /**
     * 线路编号
     */
    @Expose
    public String lineNo;
    /**
     * 路线Id
     */
    @Expose
    @SerializedName("lineId")
    public String routeId;

    @Expose
    public double realPrice;
    // 路线时间
    @Expose
    public String arriveTime;
    @Expose
    public String lineName;
    @Expose
    public String lineMode;
    @Expose
    public double refundPrice;
    @Expose
    public String mileage;
    @Expose
    public boolean canAlter;
    @Expose
    public boolean canRefund;
    @Expose
    public boolean canCancelReservation;
    @Expose
    public boolean isOtherGive;
    @Expose
    public String hasContact;
    @Expose
    public String startTime;
    @Expose
    public String endStationName;
    // 订单id
    @Expose
    public String orderId;
    @Expose
    public String ticketPrintId;
    @Expose
    public double totalPrice;
    @Expose
    public String lineLabel;
    @Expose
    public String lineType;
    @Expose
    public String lineLabelColor;
    @Expose
    public int ticketSize;

    public boolean isSztTicket = false;

    public boolean isRepurchase = false;

    public RouteStation onStation;
    public RouteStation offStation;

    /**
     * Status values compared against the status field; they are static but not final, so
     * reassigning one changes every comparison, hasNotSaleTicket included.
     */
    public static String STATUS_PLANNING = "planning";
    public static String STATUS_RUNNING = "running";
    public static String STATUS_COMPLETE = "complete";
    public static String STATUS_CANCEL = "cancel";
    public static String STATUS_CONFIRMED = "confirmed";



    /**
     * Takes the hour:minute slice at indices 11 to 16 of startTime when it is longer than 16
     * characters, so 2016-10-17 18:00:00 gives 18:00; a string of 16 characters or fewer is
     * returned whole.
     */
    public String getFormattedArrivalTime() {
        if (TextUtils.isEmpty(startTime)) {
            return "";
        }
        if (startTime.length() > 16) {
            return startTime.substring(11, 16);
        }
        return startTime;
    }

    /**
     * A 10-character date such as 2016-10-17 yields its day part 17; any other length is returned
     * unchanged.
     */
    public String getFormattedRunDate() {
        if (TextUtils.isEmpty(runDate)) {
            return "";
        }
        if (runDate.length() == 10) {
            return runDate.substring(8);
        }
        return runDate;
    }

    /**
     * True for every status except running, including null, planning and complete.
     */
    public boolean hasNotSaleTicket() {
        return !(STATUS_RUNNING.equals(status));
    }

    /**
     * 2016.01.11
     *
     * @return
     */
    public String getFormatDate() {
        // Only a 19-character value in yyyy-MM-dd HH:mm:ss form is parsed, so 2016-10-17 18:00:00
        // becomes 2016.10.17; other lengths and parse failures give an empty string.
        if (!TextUtils.isEmpty(arriveTime) && arriveTime.length() == 19) {
            SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = sim.parse(arriveTime);
                return new SimpleDateFormat("yyyy.MM.dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 获得班车的星期
     *
     * @return
     */
    public String getFormatWeek() {
        // Same 19-character rule; the weekday is spelled in the default locale, and a parse
        // failure returns an error text rather than the empty string used for bad lengths.
        if (!TextUtils.isEmpty(arriveTime) && arriveTime.length() == 19) {
            SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = sim.parse(arriveTime);
                return new SimpleDateFormat("EEEE").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                return "星期格式错误";
            }
        } else {
            return "";
        }
    }

    /**
     * Converts startTime through DateTimeUtils.parseTimestamp into epoch milliseconds and places
     * it in a Calendar in the default time zone; isTodayTicket relies on this.
     */
    public Calendar getRunDateCalendar() {
        Calendar calendar = Calendar.getInstance();
        long time = DateTimeUtils.parseTimestamp(startTime);
        Date date = new Date(time);
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Compares year, month and day of the run date with the current date, both in the default time
     * zone, so time of day is ignored; a 2016-10-17 18:00 start counts as today at any moment of
     * 2016-10-17.
     */
    public boolean isTodayTicket() {
        Calendar currentCalendar = Calendar.getInstance();
        Calendar todayCalendar = getRunDateCalendar();

        int currentYear = currentCalendar.get(Calendar.YEAR);
        int currentMonth = currentCalendar.get(Calendar.MONTH);
        int currentDay = currentCalendar.get(Calendar.DATE);

        int date_temp_year = todayCalendar.get(Calendar.YEAR);
        int date_temp_month = todayCalendar.get(Calendar.MONTH);
        int date_temp_day = todayCalendar.get(Calendar.DATE);

        return date_temp_year == currentYear
                && date_temp_month == currentMonth
                && date_temp_day == currentDay;
    }

    /**
     * 获取车票时间 day
     *
     * @return
     */
    public String getFormatTicketDay() {
        // Unlike getFormattedRunDate, this needs a 19-character runDate and returns indices 8 to
        // 10, so 2016-10-17 gives an empty string while 2016-10-17 18:00:00 gives 17.
        if (TextUtils.isEmpty(runDate)) return "";
        if (runDate.length() != 19) return "";
        return runDate.substring(8, 10);
    }

    /**
     * 测试数据
     *
     * @return
     */
    public static List<DayRouteTicketInfo> getTestDayRouteTicket() {
        // Builds 20 entries; for each one, random.nextInt(2) picks with equal odds between two
        // fixed sets of start time, status and route id.
        List<DayRouteTicketInfo> ticketInfos = new ArrayList<>();
        Random random = new Random();
        for (int i = 0; i < 20; i++) {
            DayRouteTicketInfo ticketInfo = new DayRouteTicketInfo();
            ticketInfo.startStationName = "深南香蜜立交";
            ticketInfo.endStationName = "香蜜湖";
            if (random.nextInt(2) == 0) {
                ticketInfo.startTime = "2016-10-17 18:00:00";
                ticketInfo.arriveTime = "2016-10-17 18:00:00";
                ticketInfo.status = "running";
                ticketInfo.routeId = "2387301f994876995fed293f9b845f87";
            } else {
                ticketInfo.startTime = "2016-10-22 18:00:00";
                ticketInfo.arriveTime = "2016-10-22 18:00:00";
                ticketInfo.status = "planning";
                ticketInfo.routeId = "1def21f5d6bcca1cf5272a554222929f";
            }
            ticketInfo.lineMode = "quality";
            ticketInfo.mileage = "23.22";
            ticketInfo.runTime = "88";
            ticketInfo.driverName = "宁王";
            ticketInfo.busNo = "粤B SB250";
            ticketInfos.add(ticketInfo);


        }
        return ticketInfos;

    }


    public Drawable getLineTypeBg(Context context) {
        // Opaque black stays the colour when lineType is null, or when parsing lineLabelColor
        // throws for any reason, a null or malformed value included.
        int colorInt = Color.argb(0xff, 0x00, 0x00, 0x00);
        if (lineType != null) {
            try {
                colorInt = Color.parseColor(lineLabelColor);
            } catch (Exception e) {
            }
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colorInt);
        // The corner radius is 2.88 dp converted to pixels and truncated to an int: density 3.0
        // gives 8.64, so 8.
        drawable.setCornerRadius((int) (2.88 * context.getResources().getDisplayMetrics().density));
        return drawable;
    }


    /**
     * Returns lineLabel only when lineType is non-null; StringBuilder appends a null lineLabel as
     * the text null.
     */
    public String getLineTypeStr() {
        if (lineType != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(lineLabel);
            return builder.toString();
        }
        return "";
    }

    /**
     * Prefixes an opening parenthesis, so A gives (A; getEndNameWithCloseCurly adds the matching
     * closing one after the end name.
     */
    public String getStartNameWithOpenCurly() {
        if (startStationName != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("(").append(startStationName);
            return builder.toString();
        }
        return "";
    }

    public String getEndNameWithCloseCurly() {
        if (endStationName != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(endStationName).append(")");
            return builder.toString();
        }
        return "";
    }

    /**
     * Returns lineNo as a string, or an empty string when it is null.
     */
    public String getLineNoStr() {
        if (lineNo != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("").append(lineNo);
            return builder.toString();
        }
        return "";
    }


    @Override
    public int getItemType() {
        // Zero or negative type values, including the default 0, map to layout 0.
        if(type > 0){

            return type;
        }else{
            return 0;
        }


    }
}
