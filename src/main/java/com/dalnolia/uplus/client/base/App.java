/*
 * Application subclass that sets up image loading, logging, crash reporting, event tracking and
 * file downloads at startup, and holds process-wide session state. onCreate stores the instance
 * first, so getInstance returns null and getAppGson fails before it runs. The signed-in user and
 * the last location live in memory and are mirrored to DBUtils storage, so their getters fall back
 * to storage after a restart. Most accessors are synchronized on the App object, so user, location
 * and ride settings share one lock.
 */
package com.dalnolia.uplus.client.base;

import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.TypeAdapters;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.mdroid.lib.core.base.BaseApp;
import com.mdroid.lib.core.json.DoubleAdapter;
import com.mdroid.lib.core.json.IntegerAdapter;
import com.mdroid.lib.core.json.LongAdapter;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.utils.ImageLoader;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.bugly.crashreport.CrashReport;
import com.dalnolia.uplus.buriedpoint.BuriedPoint;
import com.dalnolia.uplus.client.bean.apibean.MyLocation;
import com.dalnolia.uplus.client.bean.apibean.User;
import com.dalnolia.uplus.client.utils.SystemUtil;

import java.lang.reflect.Modifier;

public class App extends BaseApp {
    /**
     * Set in onCreate; static so that any code can reach the application without a Context.
     */
    private static App instance;

    private MyLocation latLng;
    private User mUser;
    private String rideType;
    private Gson mAppGson;
    public int passengerCallType;
    public int isEnableRecommendStation;

    /**
     * Builds the shared Gson on the first call and reuses it afterwards; the class lock stops two
     * threads from each building one. Final, transient and static fields are skipped and nulls are
     * written out. int, double and long use the custom adapters in both primitive and boxed form.
     * Throws NullPointerException if called before onCreate sets instance.
     */
    public synchronized static Gson getAppGson() {
        if (instance.mAppGson == null) {
            instance.mAppGson = new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                    .registerTypeAdapterFactory(TypeAdapters.newFactory(int.class, Integer.class, new IntegerAdapter()))
                    .registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class, new DoubleAdapter()))
                    .registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class, new com.mdroid.lib.core.json.LongAdapter()))
                    .serializeNulls()
                    .create();
        }
        return instance.mAppGson;
    }

    /**
     * 初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any setup so that initializers calling getInstance already see this
        // object.
        instance = this;
        ImageLoader.init(this);
        PrettyFormatStrategy prettyFormatStrategy = PrettyFormatStrategy.newBuilder().tag("Pingche").build();
        // Because isLoggable returns false, this adapter drops every log call at every priority.
        Logger.addLogAdapter(new AndroidLogAdapter(prettyFormatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });

        //bugly
        initBugly();

        //友盟
        initUmeng();

        //埋点
        BuriedPoint.getInstance(this, Constants.HOST_BURIED, 0);

        //filedownloader
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000) // set read timeout.
                ))
                .commit();
    }

    /**
     * 初始化bugly
     */
    private void initBugly() {
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = SystemUtil.getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Only the process whose name equals the package name uploads crash reports; a process
        // name that cannot be read (null) is treated as that process too.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    private void initUmeng() {
    }

    /**
     * Writes memory and storage together so that getUser_2 returns the same user after a restart.
     */
    synchronized public void setUser(User user) {
        this.mUser = user;
        DBUtils.write("key_user_v3", user);
    }

    synchronized public User getUser_2() {
        // Reads storage only while the cached user is null; if storage also holds no user, each
        // call reads it again.
        if (mUser == null) {
            mUser = DBUtils.read("key_user_v3");
        }
        return mUser;
    }

    synchronized public boolean isLogin() {
        // mUser can be read directly below because getUser_2 has just filled it.
        if (getUser_2() == null) return false;
        // Logged in means a stored user whose token is non-empty; a user with a null or empty
        // token counts as logged out.
        return !TextUtils.isEmpty(mUser.token);
    }

    synchronized public void setLocation(MyLocation location) {
        this.latLng = location;
        DBUtils.write("key_my_location", location);
    }

    synchronized public MyLocation getLocation() {
        if (latLng != null) return latLng;
        // The stored value is not cached, so each call reads storage until setLocation runs.
        return DBUtils.read("key_my_location");
    }

    synchronized public int getClientId() {
        User user = getUser_2();
        if (user != null) {
            return user.userId;
        }
        // 0 when no user is stored.
        return 0;
    }

    synchronized public String getPhone() {
        User user = getUser_2();
        if (user != null) return user.phoneNum;
        // An empty string when no user is stored, but a stored user's null phoneNum is still
        // returned as null.
        return "";
    }

    synchronized public String getToken() {
        User user = getUser_2();
        if (user != null) return user.token;
        return "";
    }

    /**
     * Clears the user from memory and storage; location and ride settings are kept.
     */
    synchronized public void logout() {
        mUser = null;
        DBUtils.delete("key_user_v3");
    }

    synchronized public void setRideType(String rideType) {
        this.rideType = rideType;
    }

    synchronized public String getRideType() {
        return rideType;
    }

    synchronized public void setPassengerCallType(int passengerCallType) {
        this.passengerCallType = passengerCallType;
    }

    synchronized public int getPassengerCallType() {
        return passengerCallType;
    }

    public void setIsEnableRecommendStation(int isEnableRecommendStation) {
        this.isEnableRecommendStation = isEnableRecommendStation;
    }

    public boolean isEnableRecommendStation() {
        // Only the value 1 means enabled; 0 or any other number reads as disabled.
        return isEnableRecommendStation == 1;
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so installing MultiDex here lets classes from
        // secondary dex files load before onCreate's setup.
        MultiDex.install(base);
    }

    @Override
    public boolean isDebug() {
        return false;
    }
}
