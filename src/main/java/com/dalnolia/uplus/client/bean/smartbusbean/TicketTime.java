/*
 * Represents one day that can be picked for buying: date holds epoch milliseconds and getDay shows
 * its day of the month. isSelected decides which of two item types getItemType reports to the
 * list. ticketCount starts at 1.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

import com.mdroid.lib.recyclerview.MultipleEntity;
import com.dalnolia.uplus.client.bean.BaseBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 购票有效时间bean
 */
public class TicketTime extends BaseBean implements MultipleEntity {

    /**
     * 当前日期，long型
     */
    public long date;

    public String time;

    public boolean isSelected = false;

    /**
     * These lists start empty rather than null, so callers can iterate over them at once.
     */
    public List<LinePlan> linePlans = new ArrayList<>(0);
    public List<TicketClass> ticketClasses = new ArrayList<>(0);

    /**
     * 默认购票数量
     */
    public int ticketCount = 1;

    /**
     * Formats the day in the default locale and time zone with two digits, so the fifth gives
     * "05".
     */
    public String getDay() {
        SimpleDateFormat format = new SimpleDateFormat("dd", Locale.getDefault());
        return format.format(new Date(date));
    }

    @Override
    public int getItemType() {
        return isSelected ? TYPE_SELECTED : TYPE_UNSELECTED;
    }

    public static final int TYPE_UNSELECTED = 0;
    public static final int TYPE_SELECTED = 1;
}
