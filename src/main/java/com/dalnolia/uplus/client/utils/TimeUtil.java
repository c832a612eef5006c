/*
 * Turns epoch-millisecond timestamps into display strings, either with two fixed date patterns or
 * as clock-style durations measured from the current time. The countdown, charging and waiting
 * helpers all reduce to getTime. getTime turns a millisecond difference into whole seconds and
 * splits it with getHours, getMinutes and getSeconds. No state is shared between calls.
 */
package com.dalnolia.uplus.client.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    public static String getReserveTime(final long dateTime) {
        // A fresh formatter per call means no SimpleDateFormat instance is shared between threads;
        // output uses the default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        return sdf.format(new Date(dateTime));
    }

    public static String formatHHmm(final long dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(dateTime));
    }


    public static String getCountDownTime(final long startTime) {
        // A start time in the future is clamped to zero elapsed, so the countdown never shows more
        // than 15:00.
        long timeIntervalMs = System.currentTimeMillis()-startTime;
        if(timeIntervalMs<0){
            timeIntervalMs = 0;
        }
        long countdownTotalTime = 15 * 60 * 1000;//倒计时
        countdownTotalTime = countdownTotalTime - timeIntervalMs;//剩余时间
        // Past the 15-minute window the result is fixed at 00:00; otherwise a start 60 s ago gives
        // 840 s remaining, shown as 14:00.
        if (countdownTotalTime < 0) {
            return getTime(0,0);
        }
        return getTime(15 * 60 * 1000,timeIntervalMs);
    }

    public static String getChargingTime(final long startTime) {
        return getTime(System.currentTimeMillis(),startTime);
    }

    public static String getWaitingTime(final long time){
        return getTime(System.currentTimeMillis(),time);
    }

    public static String getTime(final long num,
                                 final long subtrahend) {
        // Milliseconds are truncated to whole seconds, so 3725999 ms becomes 3725 s and is shown
        // as 01:02:05. The hour part appears only when at least one hour is present, while minutes
        // and seconds are zero-padded to two digits.
        int ss = (int) ((num - subtrahend) / 1000);
        StringBuilder stringBuilder = new StringBuilder();
        int hour = getHours(ss);
        if (hour > 0 && hour < 10) {
            stringBuilder.append(0).append(hour).append(":");
        } else if (hour >= 10) {
            stringBuilder.append(hour).append(":");
        }
        int minute = getMinutes(ss);
        if (minute >= 0 && minute < 10) {
            stringBuilder.append(0).append(minute).append(":");
        } else if (minute >= 10) {
            stringBuilder.append(minute).append(":");
        }
        int second = getSeconds(ss);
        if (second >= 0 && second < 10) {
            stringBuilder.append(0).append(second);
        } else {
            stringBuilder.append(second);
        }
        return stringBuilder.toString();
    }

    /**
     * 总共秒数得到的小时
     *
     * @param seconds
     *            - second
     * @return hour int
     */
    public static int getHours(final int seconds) {
        return seconds / 60 / 60;
    }

    /**
     * 总共秒数， 得到小时数以后剩余的分钟数
     *
     * @param seconds
     *            - second
     * @return minute int
     */
    public static int getMinutes(final int seconds) {
        // Whole hours are removed first, so 3725 s leaves 125 s, which gives 2 minutes.
        return (seconds - getHours(seconds) * 60 * 60) / 60;
    }

    /**
     * 总共秒数得到，小时数和分钟数后剩余的秒数
     *
     * @param seconds
     *            - second
     * @return second int
     */
    public static int getSeconds(final int seconds) {
        return seconds - getHours(seconds) * 60 * 60 - getMinutes(seconds) * 60;
    }
}
