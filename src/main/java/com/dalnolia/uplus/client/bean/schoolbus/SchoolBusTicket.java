/*
 * Holds one school bus ticket and adds display helpers plus a list row type. The three date
 * helpers format ticketTime, an epoch-millisecond value, in the device's default time zone and
 * locale. getPrice formats ticketAmount, not ticketPrice. getItemType maps the numeric status to a
 * row layout index for a MultipleEntity-based recycler adapter.
 */
package com.dalnolia.uplus.client.bean.schoolbus;

import com.mdroid.lib.recyclerview.MultipleEntity;
import com.dalnolia.uplus.client.bean.BaseBean;
import com.dalnolia.uplus.client.utils.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SchoolBusTicket extends BaseBean implements MultipleEntity {
    public int id;
    public String lineNo;
    public int lineId;
    public int ticketId;
    public String ticketDateStr;
    public String colorName;
    public String checkmanPhoneNum;
    public String checkmanName;
    public String offArrivalTime;
    public String onStationId;
    public String openTimeStr;
    public String driverName;
    public int checkTicketType;
    public String ticketTimeStr;
    public double ticketAmount;
    public String qrCodeStr;
    public String onStationName;
    public int busId;
    public String busNo;
    public int lineplanId;
    public int orderId;
    public String onArrivalTime;
    public String identifyCode;
    public double ticketPrice;
    public String statusStr;
    public String offStationId;
    public String passengerName;
    public int status;
    public String offStationName;
    public String colorStr;
    public long ticketTime;


    /**
     * A new SimpleDateFormat is built on each call, so these getters share no formatter between
     * threads; getTicketDay gives month/day such as 10/17.
     */
    public String getTicketYear() {
        return new SimpleDateFormat("yyyy").format(new Date(ticketTime));
    }

    public String getTicketDay() {
        return new SimpleDateFormat("MM/dd").format(new Date(ticketTime));
    }

    public String getTicketWeek() {
        return new SimpleDateFormat("EEEE").format(new Date(ticketTime));
    }

    public String getPrice() {
        return NumberUtils.formatDouble2(ticketAmount);
    }

    /**
     * Status 0 gives layout 0, 1 gives 2, 2 gives 1, 3 gives 5 and 6 gives 3, while 4, 5 and any
     * unlisted value, negatives included, fall through to 4.
     */
    @Override
    public int getItemType() {
        if (status == 0) {
            return 0;
        } else if (status == 1) {
            return 2;
        } else if (status == 2) {
            return 1;
        }else if(status == 3){
            return 5;
        } else if (status == 4) {
            return 4;
        } else if (status == 5) {
            return 4;
        } else if (status == 6) {
            return 3;
        }
        return 4;
    }
}
