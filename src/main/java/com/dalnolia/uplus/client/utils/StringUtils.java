/*
 * Reshapes date-time text, mainly in yyyy-MM-dd HH:mm:ss form, either by slicing strings or by
 * parsing and reformatting with SimpleDateFormat. It also formats numbers, distances, durations,
 * names and phone numbers for display. Each call builds its own formatter in the default locale
 * and time zone, and the string-to-date methods fall back to a fixed value instead of throwing on
 * a parse failure.
 */
package com.dalnolia.uplus.client.utils;

import android.text.TextUtils;

import com.dalnolia.uplus.client.base.App;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式化的工具类
 */
public class StringUtils {

    /**
     * 获取格式化的时间.精度到秒
     *
     * @param str
     * @return
     */
    public static String getHHmmssFromDate(String str) {
        if (ValidateUtils.isEmptyText(str))
            return "";
        // Keeps everything after the first space, so "yyyy-MM-dd 08:05:09" gives "08:05:09"; with
        // no space, indexOf is -1 and the whole string comes back.
        return str.substring(str.indexOf(" ") + 1);
    }

    /**
     * 将字符串日期转化为到天
     *
     * @param str
     * @return
     */
    public static String getDayFromDate(String str) {
        try {
            if (ValidateUtils.isEmptyText(str)) {
                return "";
            }
            // Without a space this becomes substring(0, -1), which throws, so the catch returns
            // the fixed fallback date text.
            return str.substring(0, str.indexOf(" "));
        } catch (Exception e) {
            return "1970-01-01";
        }
    }

    /**
     * 获取日期的号数
     *
     * @param date
     * @return
     */
    public static String getDayFromDate(Date date) {
        // Two-digit day of month, read in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        return sdf.format(date);
    }

    /**
     * 将字符串时间转化为到分
     *
     * @param str
     * @return
     */
    public static String getHHmmFromDate(String str) {
        try {
            if (str != null && ValidateUtils.isNotEmptyText(str)) {
                // Takes two characters on either side of the first colon: "08:05:09" has it at
                // index 2 and yields "08:05". No colon, or one in the first two positions, throws
                // and gives "00:00".
                int index = str.indexOf(":");
                return str.substring(index - 2, index + 3);
            }
            return "00:00";
        } catch (Exception e) {
            return "00:00";
        }
    }


    public static Date getDateFromString(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // DateFormat.parse needs only a matching prefix, so trailing text is ignored; a
            // failure returns the epoch as Date(0) rather than null.
            return sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date(0);
        }
    }

    public static String getString(int resId, Object... args) {
        // Resolves the resource against the resources of App.getInstance(), filling its
        // placeholders from args.
        return App.getInstance().getResources().getString(resId, args);
    }

    /**
     * 获取小时数
     *
     * @param str
     * @return
     */
    public static int getHourFromDate(String str) {
        if (ValidateUtils.isEmptyText(str)) {
            return 0;
        }
        // An unparseable string becomes Date(0), whose local hour depends on the time zone, for
        // example 8 at UTC+8 rather than 0.
        Date date = getDateFromString(str);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 获取分钟数
     *
     * @param str
     * @return
     */
    public static int getMinFromDate(String str) {
        if (ValidateUtils.isEmptyText(str)) {
            return 0;
        }
        Date date = getDateFromString(str);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * yyyy-MM-dd HH:mm:ss -->yyyy.MM.dd
     *
     * @param str
     */
    public static String formatStanderdToCouponTime(String str) {
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf1.parse(str);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            String time = sdf.format(date);
            // Reformatted with dots, then cut at the space, leaving yyyy.MM.dd; any failure gives
            // "".
            return time.substring(0, time.indexOf(" "));
        } catch (Exception e) {
        }
        return "";
    }
    /**
     * yyyy-MM-dd HH:mm:ss -->yyyy.MM.dd HH:mm
     *
     * @param str
     */
    public static String formatTimeConnector(String str) {
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf1.parse(str);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            return sdf.format(date);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * yyyy-MM-dd HH:mm:ss -->yyyy-MM-dd HH:mm
     *
     * @param str
     */
    public static String formatTimeConnector2(String str) {
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf1.parse(str);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Same output as getYYYYMMddHHmmfrom, but a failure here gives "" while that method
            // returns the input unchanged.
            return sdf.format(date);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Date 转 yyyy-MM-dd HH:mm:ss
     *
     * @param date
     * @return
     */
    public static String formatDateToStandard(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String formatDouble2(double d) {
        // At most two decimals with trailing zeros dropped, as in formatPrice: 3.10 gives "3.1"
        // and 3.0 gives "3".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(d);
    }

    public static String formatDouble2Price(double p) {
        // At most one decimal, half-even; "##" does not cap the integer digits, so 123.44 gives
        // "123.4" and 12.0 gives "12".
        DecimalFormat decimalFormat = new DecimalFormat("##.#");
        return decimalFormat.format(p);

    }

    public static String formatDistance2Int(double distance) {
        // The same one-decimal pattern, so the result is not always a whole number: 2.46 gives
        // "2.5".
        DecimalFormat decimalFormat = new DecimalFormat("##.#");
        return decimalFormat.format(distance);
    }

    /**
     * 格式化价格，最多保留两位小数点 例如：0.00-->0，0.30--0.3，1.0001--1
     *
     * @param d
     * @return
     */
    public static String formatPrice(double d) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        //以去掉无用的小数点后的0
        return decimalFormat.format(d);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转化成 "yyyy-MM-dd HH:mm"
     *
     * @param dateStr
     * @return
     */
    public static String getYYYYMMddHHmmfrom(String dateStr) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(dateStr);
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return format2.format(date);
        } catch (Exception e) {
        }
        return dateStr;
    }

    /**
     * @param second seconds
     * @return min: ,eg.  6min; 21min;
     */
    public static String getTimeStrFromSec(int second) {
        String timeStr = "";
        // Integer division truncates: 59 gives "59sec" and 125 gives "2min".
        int timeMin = second / 60;
        if (timeMin == 0) {
            timeStr = String.valueOf(second) + "sec";
        } else {
            timeStr = String.valueOf(timeMin) + "min";
        }
        return timeStr;
    }

    /**
     * @param distanceMi , 米为单位
     * @return 长于公里为单位；
     */
    public static String getDistaceKm(double distanceMi) {
        StringBuilder builder = new StringBuilder();
        double distanceKm = distanceMi / 1000;
        // The test is strictly greater than 1 km: 1500 gives "1.5km", exactly 1000 gives "1000m",
        // and 999.9 is truncated to "999m".
        if (distanceKm > 1) {
            DecimalFormat df = new DecimalFormat("#.0");
            builder.append(df.format(distanceKm));
            builder.append("km");
        } else {
            builder.append((int) distanceMi);
            builder.append("m");
        }
        return builder.toString();
    }

    /**
     * @param distanceMi , 米为单位
     * @return 长于公里为单位；
     */
    public static String getDistaceGongLi(double distanceMi) {
        StringBuilder builder = new StringBuilder();
        double distanceKm = distanceMi / 1000;
        // The same thresholds and rounding as getDistaceKm, with only the unit suffixes changed.
        if (distanceKm > 1) {
            DecimalFormat df = new DecimalFormat("#.0");
            builder.append(df.format(distanceKm));
            builder.append("公里");
        } else {
            builder.append((int) distanceMi);
            builder.append("米");
        }
        return builder.toString();
    }

    /**
     * @param distanceMi , 米为单位
     * @return 长于公里为单位；
     */
    public static String getDistaceQianMi(double distanceMi) {
        StringBuilder builder = new StringBuilder();
        double distanceKm = distanceMi / 1000;
        if (distanceKm > 1) {
            DecimalFormat df = new DecimalFormat("#.0");
            builder.append(df.format(distanceKm));
            builder.append("千米");
        } else {
            builder.append((int) distanceMi);
            builder.append("米");
        }
        return builder.toString();
    }

    public static String getTimeCostMin(int mTimeCost) {
        StringBuilder builder = new StringBuilder();
        // mTimeCost / 60 is integer division done before widening, so 90 gives 1.0 and "1分", while
        // 45 gives 0 and "45秒".
        double timeCostMin = mTimeCost / 60;
        if (timeCostMin == 0) {
            builder.append(mTimeCost);
            builder.append("秒");
        } else {
            builder.append(((Double) timeCostMin).intValue());
            builder.append("分");
        }
        return builder.toString();
    }

    public static String setLineNameLu(String lineName) {
        StringBuilder sb = new StringBuilder(lineName);
        // A string ends with at most one digit, so the suffix is appended once at most: "10"
        // becomes "10路" and "K" is unchanged.
        for (int i = 0; i <= 9; i++) {
            if (lineName.endsWith(i + "")) {
                sb.append("路");
            }
        }
        return sb.toString();
    }

    /**
     * 姓名
     *
     * @param name
     * @return
     */
    public static String formatName(String name) {
        if (TextUtils.isEmpty(name))
            return "";
        else {
            // Five or more characters keep the first three plus "...", so "abcde" gives "abc...";
            // four or fewer are returned whole.
            if (name.length() >= 5)
                return name.substring(0, 3) + "...";
            else
                return name;
        }
    }

    public static String formatPhoneNume(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber))
            return "";
        // Text already containing a dash is returned as is. Ten digits split 3-3-4, as
        // "0123456789" to "012-345-6789", eleven split 3-4-4, and any other length is returned
        // unchanged.
        if (phoneNumber.contains("-"))
            return phoneNumber;
        StringBuilder sBuilder = new StringBuilder();
        if (phoneNumber.length() == 10) {
            return sBuilder.append(phoneNumber.substring(0, 3)).append("-").append(phoneNumber.substring(3, 6)).
                    append("-").append(phoneNumber.substring(6, 10)).toString();
        } else if (phoneNumber.length() == 11) {
            return sBuilder.append(phoneNumber.substring(0, 3)).append("-").append(phoneNumber.substring(3, 7)).
                    append("-").append(phoneNumber.substring(7, 11)).toString();
        }
        return phoneNumber;
    }
}
