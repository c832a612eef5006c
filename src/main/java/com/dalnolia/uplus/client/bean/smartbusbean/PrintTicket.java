/*
 * Holds one issued ticket as mapped by Gson, together with unmapped fields for the boarding and
 * alighting stations, a selection flag and a count. Most helpers parse ticketTime, or the service
 * start and end times for event lines. They turn any failure into an empty string or false instead
 * of throwing. Month, day and weekday text goes through DateTimeUtils.formatyyyyMMddHHmm2Time, the
 * same conversion that compareTo and hashCode use through ticketTimestamp.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalnolia.uplus.client.bean.localbean.BaseModel;
import com.dalnolia.uplus.client.utils.DateTimeUtils;
import com.dalnolia.uplus.client.utils.MathUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A bought ticket for one departure. Equality goes by ticketPrintId, but sorting goes by the
 * timestamp of ticketTime.
 */
public class PrintTicket extends BaseModel implements Comparable<PrintTicket> {
    public static String STATUS_UNUSED = "unused";//未使用（待出票）
    public static String STATUS_UNPAID = "unpaid";//待支付
    public static String STATUS_OPENED = "opened";//已出票
    public static String STATUS_CHECKED = "checked";//已使用
    public static String STATUS_REFUNDED = "refunded"; //已退款
    public static String STATUS_CANCLE = "cancle";//已取消
    public static String CHECKTICKETTYPE_IDENTIFY = "identifycode";
    public static String CHECKTICKETTYPE_QECODE = "qrcode";
    public static String CHECKTICKETTYPE_SZT = "szt";


    @Expose
    public String ticketPrintId;
    @Expose
    public String orderId;
    @Expose
    public String ticketId;
    @Expose
    public String lineId;
    @Expose
    public String lineType;
    @Expose
    public String lineNo;
    @Expose
    public String colorName;
    @Expose
    public String colorStr;
    @Expose
    public String isExpired;
    @Expose
    public String checkTicketType;
    @Expose
    public String startStationName;
    @Expose
    public String endStationName;
    @Expose
    public String startTime;
    @Expose
    public String ticketType;
    @Deprecated
    @Expose
    public String lineStartTime;//如果服务类型是event，那么输入班次开始时间
    @Expose
    @Deprecated
    public String lineModel;
    @Expose
    public String ticketNum;
    @Expose
    public String QRCodeStr;
    @Expose
    public List<String> SZTCardList;
    @Expose
    public String ticketTime;//开车时间
    @Expose
    public String userId;
    @Expose
    @SerializedName("linePlanId")
    public String linePlanId;
    @Expose
    public double ticketPrice;
    @Expose
    public double mileage;
    @Expose
    public String phoneNum;
    @Expose
    public String status;
    @Expose
    public double totalPrice; //订单总价（可能多花钱）
    @Expose
    public double refundPrice; //已退金额（可能退给别人）
    @Expose
    public double realPrice; //实付金额
    @Expose
    public boolean canRefund;
    @Expose
    public boolean canGive;
    @Expose
    public String lineMode;
    @Expose
    public int timeCost;
    @Expose
    public String openCodeTime;
    @Expose
    public String serviceStartTime;
    @Expose
    public String serviceEndTime;
    @Expose
    public boolean isOtherGive;

    @Expose
    public String cannotGiveReason;

    @Expose
    public boolean canCancelReservation;
    @Expose
    public boolean canAlter;

    @Expose
    public String identifyCode;

    @Expose
    public int serialNum;

    public RouteStation onStation;
    public RouteStation offStation;

    public boolean isSelected = false;
    public int ticketSize;

    /**
     * Computes totalPrice minus realPrice minus refundPrice through MathUtils.doubleSub and clamps
     * it at 0. It then subtracts that from ticketPrice and clamps again. Reading doubleSub as
     * plain subtraction: totalPrice 30, realPrice 25 and refundPrice 2 give 3, so a ticketPrice of
     * 10 yields 7. A ticketPrice of 2 would yield 0, never a negative amount.
     */
    public Double getRefundPrice() {
        Double price = MathUtils.doubleSub(MathUtils.doubleSub(totalPrice, realPrice), refundPrice);
        if (price < 0) {
            price = 0d;
        }
        price = MathUtils.doubleSub(ticketPrice, price);
        return price < 0 ? 0d : price;
    }

    public PrintTicket() {

    }

    /**
     * Truncates mileage toward zero, so 12.9 gives 12 and -0.5 gives 0.
     */
    public String getIntegerMileage() {
        try {
            return String.valueOf(Double.valueOf(mileage).intValue());
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Picks the display text by lineType, each time shown as HH:mm. For events it shows
     * serviceStartTime~serviceEndTime, for shuttle it shows ticketTime~(ticketTime plus timeCost
     * minutes), and for anything else it shows ticketTime alone. Any parse failure or null input
     * makes it return an empty string.
     */
    public String getStartTime() {
        if ("events".equals(lineType)) //活动班次，就要显示开始时间和结束时间
        {
            SimpleDateFormat simpleDateFormat;
            SimpleDateFormat startSimpleDate;
            SimpleDateFormat endSimpleDate;
            try {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date sDate = simpleDateFormat.parse(serviceStartTime);
                Date eDate = simpleDateFormat.parse(serviceEndTime);
                startSimpleDate = new SimpleDateFormat("HH:mm");
                endSimpleDate = new SimpleDateFormat("HH:mm");
                String startTime = startSimpleDate.format(sDate);
                String endTime = endSimpleDate.format(eDate);
                return startTime + "~" + endTime;
            } catch (Exception e) {
                return "";
            }
        } else if ("shuttle".equals(lineType)){
            //shuttle 要手动计算结束时间
            SimpleDateFormat simpleDateFormat;
            SimpleDateFormat startSimpleDate;
            SimpleDateFormat endSimpleDate;
            try {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The minutes are added on a Calendar, so 23:40 with timeCost 30 rolls past
                // midnight and yields 23:40~00:10.
                Date sDate = simpleDateFormat.parse(ticketTime);
                Calendar instance = Calendar.getInstance();
                instance.setTime(sDate);
                instance.add(Calendar.MINUTE, timeCost);
                Date eDate = instance.getTime();
                startSimpleDate = new SimpleDateFormat("HH:mm");
                endSimpleDate = new SimpleDateFormat("HH:mm");
                String startTime = startSimpleDate.format(sDate);
                String endTime = endSimpleDate.format(eDate);
                return startTime + "~" + endTime;
            } catch (Exception e) {
                return "";
            }
        }
        else {
            SimpleDateFormat simpleDateFormat;
            try {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = simpleDateFormat.parse(ticketTime);
                simpleDateFormat = new SimpleDateFormat("HH:mm");
                return simpleDateFormat.format(date);
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Reformats ticketTime from yyyy-MM-dd HH:mm:ss to the dotted yyyy.MM.dd, or returns an empty
     * string if it cannot be parsed.
     */
    public String getStartDate() {
        SimpleDateFormat simpleDateFormat;
        try {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(ticketTime);
            simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Boolean.parseBoolean is true only for the text true in any letter case; null or any other
     * value, such as yes, gives false.
     */
    public boolean isTicketExpried() {
        try {
            return Boolean.parseBoolean(isExpired);
        } catch (Exception e) {
        }
        return false;
    }

    public boolean isChecked() {
        return STATUS_CHECKED.equals(status);
    }

    public boolean isOpened() {
        return STATUS_OPENED.equals(status);
    }


    /**
     * Gives the month number with the 月 suffix, such as 03月, from the DateTimeUtils timestamp. A
     * null ticketTime or a failed conversion gives an empty string. getDayStr, getWeekStr and
     * getMonth below follow the same steps with the patterns dd, EEEE and MM.
     */
    public String getMonthStr() {
        if (ticketTime == null) {
            return "";
        }
        try {
            long Time = DateTimeUtils.formatyyyyMMddHHmm2Time(ticketTime);
            return new SimpleDateFormat("MM月").format(new Date(Time));
        } catch (Exception e) {
        }
        return "";
    }

    public String getDayStr() {
        if (ticketTime == null) {
            return "";
        }
        try {
            long Time = DateTimeUtils.formatyyyyMMddHHmm2Time(ticketTime);
            return new SimpleDateFormat("dd").format(new Date(Time));
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * EEEE renders the full weekday name in the JVM default locale.
     */
    public String getWeekStr() {
        if (ticketTime == null) {
            return "";
        }
        try {
            long Time = DateTimeUtils.formatyyyyMMddHHmm2Time(ticketTime);
            return new SimpleDateFormat("EEEE").format(new Date(Time));
        } catch (Exception e) {

        }
        return "";
    }

    @Override
    public boolean equals(Object o) {
        // Requires a non-null ticketPrintId on this instance. Two tickets with equal ids are equal
        // whatever their times.
        if (o == null || !(o instanceof PrintTicket)) {
            return false;
        }
        return this.ticketPrintId.equals(((PrintTicket) o).ticketPrintId);
    }

    @Override
    public int hashCode() {
        // The long that DateTimeUtils returns for ticketTime, cut to its low 32 bits, or 0 when
        // the conversion throws. compareTo orders by the full long.
        return Long.valueOf(ticketTimestamp()).intValue();
    }

    @Override
    public int compareTo(PrintTicket ticket) {
        // A null argument gives 1 << 20, that is 1048576, a positive result that places this
        // ticket after null.
        if (ticket == null) {
            return 1 << 20;
        }
        long lh = ticketTimestamp();
        long rh = ticket.ticketTimestamp();
        // Compares the values directly rather than subtracting them, so two timestamps far apart
        // cannot overflow an int result.
        return lh < rh ? -1 : (lh == rh ? 0 : 1);
    }

    /**
     * Returns 0 when the conversion throws, so tickets whose ticketTime cannot be converted sort
     * before any with a positive timestamp.
     */
    private long ticketTimestamp() {
        long ticketTimestamp = 0;
        try {
            ticketTimestamp = DateTimeUtils.formatyyyyMMddHHmm2Time(ticketTime);
        } catch (Exception e) {
        }
        return ticketTimestamp;
    }

    public String getMonth() {
        if (ticketTime == null) {
            return "";
        }
        try {
            long Time = DateTimeUtils.formatyyyyMMddHHmm2Time(ticketTime);
            return new SimpleDateFormat("MM").format(new Date(Time));
        } catch (Exception e) {
        }
        return "";
    }
}
