/*
 * Sends the user to an installed map app for a walking route. naviSelectDialog gets from
 * getNaviItems the titles of whichever of the two supported packages isAvilible finds. It then
 * launches the only one directly, or lets the user pick in an ItemSelectorDialog, and the chosen
 * launcher builds that app's route URI. Points for the com.baidu.BaiduMap app first go through
 * gdTobdEncrypt, while bd2gcj and formatKM stand apart from this launch path.
 */
package com.dalnolia.uplus.client.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.utils.Toost;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.uplus.client.dialog.ItemSelectorDialog;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图软件交互工具类
 */
public class NaviUtil {

    /**
     * 导航选项提示框
     *
     * @param context
     * @param end
     */
    public static void naviSelectDialog(final Context context, final LatLng end) {
        // A null start makes the launchers below omit the origin, leaving the starting point to
        // the map app.
        naviSelectDialog(context, null, end);
    }

    /**
     * 导航选项提示框
     *
     * @param context
     * @param end
     */
    public static void naviSelectDialog(final Context context, final LatLng start, final LatLng end) {
        final List<String> titles = getNaviItems(context);
        if (titles.size() == 0) {
            Toost.message("您的手机未安装地图应用");
            return;
        }

        // One installed app skips the chooser; its title picks the launcher, and a null start
        // picks the one-point overload.
        if (titles.size() == 1) {
            if (titles.get(0).equals("高德地图")) {
                if (start == null)
                    goGaode(context, end);
                else
                    goGaode(context, start, end);
            }
            if (titles.get(0).equals("百度地图")) {
                if (start == null)
                    goBaidu(context, end);
                else
                    goBaidu(context, start, end);
            }
            return;
        }

        // Rows follow getNaviItems order, so the clicked position indexes straight back into
        // titles to recover the chosen app.
        final ItemSelectorDialog mDialog = new ItemSelectorDialog(context, titles);
        mDialog.setOnItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                mDialog.dismiss();
                String title = titles.get(postion);
                if (title.equals("高德地图")) {
                    if (start == null)
                        goGaode(context, end);
                    else
                        goGaode(context, start, end);
                }
                if (title.equals("百度地图")) {
                    if (start == null)
                        goBaidu(context, end);
                    else
                        goBaidu(context, start, end);
                }
            }
        });
        mDialog.show();
    }

    public static void goGaode(Context context, LatLng dest) {
        try {
            // Only the destination is sent, as given and with no coordinate shift; t=2 asks for
            // walking, as the inline note says.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://route" + "/plan/?sourceApplication=" + "uplus" + "&dlat=" + dest.latitude + "&dlon=" + dest.longitude + "&dev=0" + "&t=2"));//t=2步行导航
            intent.addCategory("android.intent.category.DEFAULT");
            context.startActivity(intent);
        } catch (Exception e) {
            Toost.message("调用高德地图失败");
        }
    }

    public static void goGaode(Context context, LatLng start, LatLng end) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://route" + "/plan/?sourceApplication=" + "uplus" + "&slat=" + start.latitude + "&slon=" + start.longitude + "&dlat=" + end.latitude + "&dlon=" + end.longitude + "&dev=0" + "&t=2"));//t=2步行导航
            intent.addCategory("android.intent.category.DEFAULT");
            context.startActivity(intent);
        } catch (Exception e) {
            Toost.message("调用高德地图失败");
        }
    }

    public static void goBaidu(Context context, LatLng dest) {
        // Unlike the com.autonavi.minimap launchers, points sent here go through gdTobdEncrypt
        // first.
        LatLng destBd = gdTobdEncrypt(dest);
        try {
            // %f writes six decimals; Intent.parseUri turns the intent: URI into an explicit
            // intent for package com.baidu.BaiduMap with scheme bdapp.
            String uriString = String.format("intent://map/direction?destination=%f,%f&mode=walking&src=%s#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", destBd.latitude, destBd.longitude, "uplus");
            Intent intent = Intent.parseUri(uriString, 0);
            context.startActivity(intent); //启动调用
        } catch (URISyntaxException e) {
            Toost.message("调用百度地图失败");
        }
    }

    public static void goBaidu(Context context, LatLng start, LatLng end) {
        LatLng startBd = gdTobdEncrypt(start);
        LatLng endBd = gdTobdEncrypt(end);
        try {
            String uriString = String.format("intent://map/direction?origin=%f,%f&destination=%f,%f&mode=walking&src=%s#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", startBd.latitude, startBd.longitude, endBd.latitude, endBd.longitude, "uplus");
            Intent intent = Intent.parseUri(uriString, 0);
            context.startActivity(intent); //启动调用
        } catch (URISyntaxException e) {
            Toost.message("调用百度地图失败");
        }
    }

    /**
     * The order is fixed, com.autonavi.minimap first, so the list has zero to two entries; these
     * exact titles are what naviSelectDialog compares against.
     */
    public static List<String> getNaviItems(Context context) {
        List<String> items = new ArrayList<>();
        if (isAvilible(context, "com.autonavi.minimap")) {
            items.add("高德地图");
        }
        if (isAvilible(context, "com.baidu.BaiduMap")) {
            items.add("百度地图");
        }
        return items;
    }

    /**
     * 判断程序是否已安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            // Copies every installed package name, then contains does an exact, linear match; a
            // null list gives false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * Pi times 3000 over 180, the factor inside the sine and cosine perturbations of both
     * conversions below.
     */
    public static final double x_pi = 3.14159265358979324D * 3000.0D / 180.0D;

    /**
     * Treats the point as a polar vector with x as longitude and y as latitude. The radius gains a
     * small sine term and the angle a small cosine term, then 0.0065 is added to longitude and
     * 0.006 to latitude; LatLng takes latitude first.
     */
    public static LatLng gdTobdEncrypt(LatLng lng) {
        double x = lng.longitude, y = lng.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002D * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003D * Math.cos(x * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065D;
        double bd_lat = z * Math.sin(theta) + 0.006D;
        return new LatLng(bd_lat, bd_lon);
    }

    /**
     * Approximate inverse of gdTobdEncrypt: the offsets come off first, then the perturbations are
     * subtracted, so a round trip lands near the start, not exactly on it; arguments are latitude,
     * then longitude.
     */
    public static LatLng bd2gcj(double bd_lat, double bd_lon) {
        double x = bd_lon - 0.0065d;
        double y = bd_lat - 0.006d;
        double z = Math.sqrt(x * x + y * y) - 0.00002d * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003d * Math.cos(x * x_pi);
        double gg_lon = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lon);
    }

    /**
     * 距离转化 ，单位km
     *
     * @param distance
     * @return
     */
    public static String formatKM(int distance) {
        // 0 and everything below 1000, negatives included, print as whole meters. 1234 keeps tens
        // as 1230 and prints 1.23公里, and 12345 keeps hundreds as 12300 and prints 12.3公里.
        if (distance == 0) {
            return "0米";
        }
        if (distance < 100) {
            return distance + "米";
        }
        if (100 <= distance && distance < 1000) {
            return distance + "米";
        }
        if (1000 <= distance && distance < 10000) {
            // Integer division truncates before the widening, so meters are cut down, never
            // rounded up.
            double ds = ((distance / 10) * 10);
            return (ds / (double) 1000) + "公里";
        }
        if (10000 <= distance && distance < 100000) {
            double ds = ((distance / 100) * 100);
            return (ds / (double) 1000) + "公里";
        }
        // From 100000 up, integer division drops the whole remainder: 123456 prints 123公里.
        return distance / 1000 + "公里";
    }
}
