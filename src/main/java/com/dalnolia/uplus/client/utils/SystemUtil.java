/*
 * Small Android system helpers: a GPS-provider check, reading a process name from /proc, and
 * testing whether a named activity of this package is at the top of the running tasks. It also
 * opens the dialer with a given or stored number.
 */
package com.dalnolia.uplus.client.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;

import com.mdroid.lib.core.utils.DBUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 系统相关工具
 */
public class SystemUtil {

    /**
     * 定位功能是否可用
     *
     * @param context
     * @return
     */
    public static boolean isLocationEnable(Context context) {
        // 类型转换，准备进行gps状态的判断
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        //gps定位
        boolean isGpsProvider = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Only the GPS provider is consulted, so network location being on still yields false.
        if (isGpsProvider) {
            return true;
        }
        return false;
    }

    /**
     * 获取进程名称
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // readLine returns the file's first line; trim strips NUL and whitespace padding from
            // its ends, since it removes every character at or below the space.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }

        }
        // Null comes back on any read error or an empty file, with the reader still closed in
        // finally.
        return null;
    }

    /**
     * 该Activity是否在前台
     *
     * @param name
     * @return
     */
    public static boolean isActivityForeground(Context context, String name) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is asked for. A true result needs its package to be
        // com.dalnolia.uplus.client and its class name to equal name, so name must be the fully
        // qualified class name.
        ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);
        ComponentName topActivity = info.topActivity;
        String packageName = topActivity.getPackageName();
        if (!TextUtils.isEmpty(packageName) && packageName.equals("com.dalnolia.uplus.client")) {
            return topActivity.getClassName().equals(name);
        }
        return false;
    }

    /**
     * 拨打电话
     */
    public static void callService(Context c, String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in; the call is not placed until the
        // user confirms it.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        c.startActivity(intent);
    }

    /**
     * 拨打已保存的客服电话
     */
    public static void callAirportService(Context c) {
        String phoneNumber = (String) DBUtils.read("key_custom_phone");
        // Nothing happens when no number is stored under key_custom_phone or the stored one is
        // empty.
        if (!TextUtils.isEmpty(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phoneNumber);
            intent.setData(data);
            c.startActivity(intent);
        }
    }
}
