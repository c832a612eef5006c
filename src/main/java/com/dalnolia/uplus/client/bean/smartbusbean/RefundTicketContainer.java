/*
 * Holds one month of refundable tickets. Each item parses its own ticketTime into a Calendar and
 * derives weekday, day and month text from it, so every display string traces back to
 * getDayCalendar.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

import com.dalnolia.uplus.client.bean.localbean.BaseModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RefundTicketContainer extends BaseModel {
    public String month;
    public List<RefundTicketitem> list;

    public int mCurrentCount = 0;

    public static class RefundTicketitem extends BaseModel {
        public String orderTime;
        public String status;
        public String ticketPrice;
        public String ticketId;
        public String ticketTime;
        public double refundPrice;
        public String ticketPrintId;
        public String ticketPrintIsExpired; //是否过期
        public String ticketPrintStatus; //票的使用状态，unused 或者 checked

        public boolean isSelected = false;

        // 拼装需要用到的日期
        public Calendar getDayCalendar() {
            // Parses with yyyy-MM-dd only. DateFormat.parse(String) ignores text after the match,
            // so a full timestamp still yields that day at 00:00. On a parse failure the Calendar
            // keeps the current time, so the getters below then show today.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar now = Calendar.getInstance();
            try {
                Date date = format.parse(ticketTime);
                now.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return now;
        }

        public String getWeekStr() {
            Calendar calendar = getDayCalendar();
            // EEEE gives the full weekday name in the default locale. getDayStr and getMonthStr
            // give the two-digit dd and MM, such as 05 and 11.
            SimpleDateFormat format = new SimpleDateFormat("EEEE");
            return format.format(calendar.getTime());
        }

        public String getDayStr() {
            Calendar calendar = getDayCalendar();
            SimpleDateFormat format = new SimpleDateFormat("dd");
            return format.format(calendar.getTime());
        }

        public String getMonthStr() {
            Calendar calendar = getDayCalendar();
            SimpleDateFormat format = new SimpleDateFormat("MM");
            return format.format(calendar.getTime());
        }
    }


    public RefundTicketContainer() {

    }
}
