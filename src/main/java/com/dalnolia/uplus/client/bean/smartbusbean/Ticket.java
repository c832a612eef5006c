/*
 * Ticket is a Gson-mapped ticket whose status, ticketType and checkTicketType fields hold the
 * string constants declared here. Helpers classify the ticket as monthly or daily from ticketType
 * and give its Chinese label. The date helpers parse ticketTime as "yyyy-MM-dd HH:mm:ss" to
 * extract day, weekday and month text.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalnolia.uplus.client.bean.localbean.BaseModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Ticket extends BaseModel {
    /**
     * 未使用
     */
    public static final String STATUS_UNUSED = "unused";
    /**
     * 已使用
     */
    public static final String STATUS_CHECKED = "checked";
    /**
     * 已过期
     */
    public static final String STATUS_CANCLE = "cancle";
    /**
     * 已退款
     */
    public static final String STATUS_REFUNDED = "refunded";
    /**
     * 转购
     */
    public static final String STATUS_REPURCHASE = "repurchase";
    /**
     * 预定开票中
     */
    public static final String STATUS_PREORDAIN = "preordain";
    /**
     * 核验中
     */
    public static final String STATUS_VERIFING = "verifying";
    /**
     * 核验成功
     */
    public static final String STATUS_VERIFYSUCCEED = "verifySucceed";
    /**
     * 核验失败
     */
    public static final String STATUS_VERIFYFAIL = "verifyFail";

    /**
     * 已赠送
     */
    public static final String STATUS_ISGIVED = "isGave";

    /**
     * 待支付
     */
    public static final String STATUS_UNPAID = "unpaid";

    /**
     * Values of ticketType; isMonthTicket and isTimeTicket each match exactly one, so any other
     * value counts as neither.
     */
    public static final String TICKET_TYPE_MONTH = "monthly";//月票
    public static final String TICKET_TYPE_DAILY = "daily";//次票

    /**
     * Values of checkTicketType.
     */
    public static final String CHECKTICKETTYPE_QECODE = "qrcode";
    public static final String CHECKTICKETTYPE_IDENTIFY = "identifycode";

    /**
     * 未开通
     */
    public static final int TICKET_NOT_ACTIVE = 0;

    /**
     * 已经开通
     */
    public static final int TICKET_ACTIVE = 1;

    /**
     * 已经开票
     */
    public static final String STATUS_OPENED = "opened";

    @Expose
    @SerializedName("id")
    public String ticketId;//车票id

    @Expose
    public String ticketType;//车票类型 月票 次票

    @Expose
    public String lineId;//线路id

    @Expose
    public String ticketPrintId;//车票 印刷ID

    @Expose
    public double ticketPrice;//车票凭证显示价格

    @Expose
    public String dayPrice;//月票  日服务费

    @Expose
    public String serialNum;//车票序列号

    @Expose
    public List<String> ticketDateList;//日期

    @Expose
    public boolean isAlter;//是否改签

    @Expose
    public String checkTicketType;//核验方式 qrcode  二维码  identifycode 识别码

    @Expose
    public String status;//状态  核验中 unused未使用  checked 已使用  cancle 已过期

    @Expose
    public String ticketTime;//起始乘车时间

    @Expose
    public String ticketTimeEnd;//结束乘车时间

    @Expose
    public String isExpired;//是否过期

    @Expose
    public String isactive;//月票是否激活, 0未激活, 1已激活

    @Expose
    public int ticketSize;//使用该月票的乘客人数

    @Expose
    public String ticketCount;//月票车票数量

    public boolean isTimeTicket() {
        return TICKET_TYPE_DAILY.equals(ticketType);
    }

    public boolean isMonthTicket() {
        return TICKET_TYPE_MONTH.equals(ticketType);
    }

    private static final String TYPE_MONTH_CN = "月票";
    private static final String TYPE_TIME_CN = "次票";

    public String getTicketTypeCn() {
        if (isMonthTicket()) {
            return TYPE_MONTH_CN;
        } else if (isTimeTicket()) {
            return TYPE_TIME_CN;
        } else {
            return "";
        }
    }

    /**
     * Both known types return ticketTime unchanged; any other or null ticketType gives null rather
     * than an empty string.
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

    private String getMonthTicketDeadline() {
        return ticketTime;
    }

    /**
     * Example: "2017-03-05 08:30:00" gives 5; text that fails to parse returns 0.
     */
    public int getDayOfMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(ticketTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public double getMonthTicketDayPrice() {
        // Null or empty gives 0, and unparsable text is swallowed and also gives 0.
        if (TextUtils.isEmpty(dayPrice)) {
            return 0;
        }
        double dayPriceD = 0f;
        try {
            dayPriceD = Double.parseDouble(dayPrice);
        } catch (Exception e) {
        }
        return dayPriceD;
    }

    /**
     * On any parse failure this falls back to the current date, so getWeekStr, getDayStr and
     * getMonthStr then show today instead of the ticket's day.
     */
    public Date getTicketDate() {
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = ft.parse(ticketTime);
        } catch (Exception e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    public String getWeekStr() {
        // Full weekday name in the default locale.
        return new SimpleDateFormat("EEEE").format(getTicketDate());
    }

    public String getDayStr() {
        // Two-digit day and month; for example, "2017-03-05 08:30:00" gives "05" and "03".
        return new SimpleDateFormat("dd").format(getTicketDate());
    }

    public String getMonthStr() {
        return new SimpleDateFormat("MM").format(getTicketDate());
    }
}
