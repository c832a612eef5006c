/*
 * Holds one bus ticket as Gson reads it, where @SerializedName maps server keys such as
 * "inventory", "lineId" and "price" onto fields with other names. The ticket type and the
 * activation state arrive as string codes and are compared with equals, so a null or unknown code
 * makes isActive, isTimeTicket and isMonthTicket all return false. The date helpers parse
 * ticketTime, ticketEndTime or linePlanTime again on every call. When parsing fails they do not
 * throw; they return an empty string, zero, the current month, the current time or a fixed value,
 * depending on the method.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalnolia.uplus.client.bean.localbean.BaseModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class TicketInfo extends BaseModel {
    public static final String TAG = "TicketInfo";

    /**
     * These code values are matched against tickeType, and the _CN constants beside them are the
     * Chinese labels that getTicketTypeCn returns.
     */
    public static final String TYPE_TIME = "0";
    private static final String TYPE_TIME_CN = "次票";
    public static final String TYPE_MONTH = "1";
    private static final String TYPE_MONTH_CN = "月票";
    public static final String IS_UNACTIVATED = "0";
    public static final String IS_ACTIVE = "1";
    public static final int BUY_STATE_HAD_NOT_BOUGHT = 0;
    public static final int BUY_STATE_BOUGHT = 1;
    public static final String STATUS_BUY = "buy";
    public static final String STATUS_ENOUGH = "enough";
    public static final String STATUS_SHORTAGE = "shortage";
    public boolean isSelected = false;

    @Expose
    @SerializedName("type")
    public String tickeType;
    @Expose
    @SerializedName("ticketTimeEnd")
    public String ticketEndTime;
    @Expose
    public String linePlanId;
    @Expose
    public String linePlanTime;
    @Expose
    @SerializedName("price")
    public String ticketPrice;
    /**
     * The JSON key "serialNum" fills this field.
     */
    @Expose
    @SerializedName("serialNum")
    public int orderBy;
    @Expose
    @SerializedName("ticketTime")
    public String ticketTime;
    @Expose
    public String ticketCount;
    @Expose
    @SerializedName("ticketId")
    public String ticketId;
    @Expose
    public List<RouteStation> stationList;
    /**
     * Holds the day of the month counted from 1, set either by setDayOfMonth from ticketTime or by
     * generateDayTicket.
     */
    @Expose
    public int dayOfMonth;
    /**
     * The server's "inventory" count; hasNoTicket tests it for exactly zero.
     */
    @Expose
    @SerializedName("inventory")
    public int restTickets;
    @Expose
    public String status;
    @Expose
    public int userBuyState;

    @Expose
    @SerializedName("lineId")
    public String routeId;
    @Expose
    public String isActive;

    @Expose
    @SerializedName("userId")
    public String userId;

    /**
     * 是否可以改签
     */
    @Expose
    @SerializedName("isAlterTicket")
    public boolean canAlterTicket;

    /**
     * Returns true only when the count equals 0, so a negative value still counts as having
     * tickets.
     */
    public boolean hasNoTicket() {
        return restTickets == 0;
    }

    public boolean isActive() {
        return IS_ACTIVE.equals(isActive);
    }

    /**
     * Takes a day index counted from 0 and stores it counted from 1, so an index of 4 gives
     * dayOfMonth 5. It sets a random restTickets from 0 to 19 and leaves every other field at its
     * default.
     */
    public static TicketInfo generateDayTicket(int dayOfMonth) {
        TicketInfo ticketInfo = new TicketInfo();
        ticketInfo.dayOfMonth = dayOfMonth + 1;
        ticketInfo.restTickets = new Random().nextInt(20);
        return ticketInfo;
    }

    /**
     * 是否次票
     */
    public boolean isTimeTicket() {
        return TYPE_TIME.equals(tickeType);
    }

    public boolean isMonthTicket() {
        return TYPE_MONTH.equals(tickeType);
    }

    /**
     * 次票--月票
     */
    public String getTicketTypeCn() {
        // Returns "" for an unknown type, while getTicketDeadline returns null in the same case,
        // so callers must handle both.
        if (isMonthTicket()) {
            return TYPE_MONTH_CN;
        } else if (isTimeTicket()) {
            return TYPE_TIME_CN;
        } else {
            return "";
        }
    }

    /**
     * Both typed branches currently return ticketTime; an unknown type gives null.
     */
    public String getTicketDeadline() {
        if (isMonthTicket()) {
            return getMonthTicketDeadline();
        } else if (isTimeTicket()) {
            return getTimeTicketDeadline();
        } else {
            return null;
        }
    }

    private String getTimeTicketDeadline() {
        return ticketTime;
    }

    /**
     * 月票使用期限
     */
    private String getMonthTicketDeadline() {
        return ticketTime;
    }

    /**
     * Parses ticketTime as yyyy-MM-dd in the default calendar and keeps only the day, so text
     * ending in -07 sets 7. If parsing fails, the previous dayOfMonth stays.
     */
    public void setDayOfMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(ticketTime);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            this.dayOfMonth = c.get(Calendar.DATE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calendar.MONTH counts from 0, so one is added to give 1–12. If parsing fails, the current
     * month is returned on the same 1–12 scale.
     */
    public int getMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(ticketTime);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            return c.get(Calendar.MONTH) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Builds "MM.dd-MM.dd" from the start and end dates. If either date fails to parse, the method
     * returns "" and drops any start part already built.
     */
    public String getDayInfo() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        StringBuilder result = new StringBuilder();
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM.dd");
        try {
            Date date = sdf.parse(ticketTime);
            result.append(sdf2.format(date)).append("-");
            date = sdf.parse(ticketEndTime);
            result.append(sdf2.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return result.toString();
    }

    /**
     * If parsing fails, the calendar still holds the current time from getInstance.
     */
    public Calendar getDayCalendar() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(ticketTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * 获取ticket的价格
     */
    public double getTicketPriceValue() {
        // Any exception, including one from a null or non-numeric price, gives 0.
        try {
            return Double.valueOf(ticketPrice);
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * 获取月份int值,0-11
     */
    public int getTicketMonth() {
        // Returns the month counted from 0, unlike getMonth. On any failure it logs and returns 1.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(ticketTime);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            return c.get(Calendar.MONTH);
        } catch (Exception e) {
            Log.d(TAG, "getTicketMonth: ticket parse error");
        }
        return 1;
    }

    /**
     * Reads linePlanTime as yyyy-MM-dd HH:mm:ss and keeps only the hours and minutes, so a value
     * ending in 08:30:00 gives "08:30". Any failure gives "".
     */
    public String getTicketTime() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(linePlanTime);
            sdf = new SimpleDateFormat("HH:mm");
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }

}
