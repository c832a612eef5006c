/*
 * Records user behaviour in an Android app as JSON events and hands them to a BpEventPusher queue.
 * The three-argument getInstance builds the single instance: it reads package info, starts a
 * thread that loads a behavior mapping (downloaded, else local), and queues a user_active event.
 * Activities forward touches to dispatchTouchEvent, which finds the touched view, classifies the
 * gesture using three main-thread handlers for delayed long-press, move and click reports, and
 * calls pushEvent. pushEvent, pushDialogEvent and pushHttpEvent queue an event only when an
 * MD5Hash key built from the gesture or request appears in the mapping, and onDestroy tears
 * everything down.
 */
package com.dalnolia.uplus.buriedpoint;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.TextView;

import com.dalnolia.uplus.buriedpoint.bean.BpLoc;
import com.dalnolia.uplus.buriedpoint.utils.BehaviorMapping;
import com.dalnolia.uplus.buriedpoint.utils.DistinctId;
import com.dalnolia.uplus.buriedpoint.utils.MD5Hash;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuriedPoint {
    private static final String TAG = "BuriedPoint";
    /**
     * Sole instance; set by the three-argument getInstance and cleared by onDestroy.
     */
    private static BuriedPoint instance;

    /**
     * Static so they can be read without an instance; overwritten on every three-argument
     * getInstance call, even when an instance already exists.
     */
    private static String mBpHost;
    private static int mNetworkType;

    private BpEventPusher mPusher;

    /**
     * All three handlers post to the main looper, so delayed gesture reports run on the UI thread.
     * Each is cleared on its own, so one kind of gesture can be cancelled without touching the
     * others.
     */
    private Handler mMoveTouchHandler = new Handler(Looper.getMainLooper());
    private Handler mLongClickHandler = new Handler(Looper.getMainLooper());
    private Handler mClickHandler = new Handler(Looper.getMainLooper());

    private String mDistinctId;
    private String mVersionName;
    private String mChannelId;

    /**
     * Gesture state carried between dispatchTouchEvent calls: mMoving and mLongClicked suppress a
     * click on ACTION_UP, mMovingX/Y is the reference point for the next move delta, mDowningX/Y
     * is where the press began, and the mLastUp fields feed double-click detection.
     */
    private boolean mMoving;
    private boolean mLongClicked;
    private int mMovingX;
    private int mMovingY;
    private int mDowningX;
    private int mDowningY;
    private int mLastUpX;
    private int mLastUpY;
    private long mLastUpTime;

    /**
     * Ancestors recorded by searchTouchView, filled from the innermost slot outward;
     * mCurrentViewLevel counts how many slots hold distinct levels, and getTouchViewPath reads the
     * top two.
     */
    private View[] mParentViews = new View[200];
    private int[] mParentIndexes = new int[200];
    private int mCurrentViewLevel;

    /**
     * Starts empty, so every mapping lookup misses and no view, dialog or HTTP event is queued
     * until the background load replaces it.
     */
    private Map<String, String> mBehaviorMapping = new HashMap<>();
    private BpLoc mLoc = new BpLoc();

    private BuriedPoint(final Context context, final String distinctId,
                        final String versonName, final String channelId) {
        this.mVersionName = versonName;
        this.mChannelId = channelId;
        this.mDistinctId = distinctId;

        //从服务器下载mapping文件
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = BehaviorMapping.getInstance().downloading();
                if (map.keySet().size() > 0) {
                    Log.d(TAG, "下载的mapping文件: ");
                    BuriedPoint.this.mBehaviorMapping = map;
                } else {
                    Log.d(TAG, "本地的mapping文件: ");
                    Map<String, String> localMapping = BehaviorMapping.getInstance().parseConfig(context);
                    if (localMapping.keySet().size() > 0) {
                        BuriedPoint.this.mBehaviorMapping = localMapping;
                    }
                }
            }
        });
        thread.start();

        // The pusher gets its context before pushUserActive queues the first event.
        mPusher = BpEventPusher.getInstance();
        mPusher.setContext(context);

        pushUserActive();
    }

    /**
     * The static host and network type are stored before the early return, so a later call with
     * different values changes getBpHost and getEnv for the existing instance. Returns null if the
     * package lookup throws NameNotFoundException.
     */
    public static BuriedPoint getInstance(Context context, String bpHost, int networkType) {
        BuriedPoint.mBpHost = bpHost;
        BuriedPoint.mNetworkType = networkType;
        if (instance != null) {
            return instance;
        }
        //获取APP的版本名称
        PackageManager pm = context.getPackageManager();
        String pkname = context.getPackageName();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkname, 0);
            ApplicationInfo info = pm.getApplicationInfo(pkname, PackageManager.GET_META_DATA);
            String distinctId = DistinctId.getInstance().get(context);
            // The channel comes from a string meta-data entry on the manifest's application
            // element.
            String channelId = info.metaData.getString("UMENG_CHANNEL_VALUE");
            instance = new BuriedPoint(context, distinctId, packageInfo.versionName, channelId);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        }

        return instance;
    }

    /**
     * Requires the three-argument overload to have run first, with no onDestroy since; otherwise
     * it throws.
     */
    public static BuriedPoint getInstance(Context context) {
        if (instance == null) {
            throw new RuntimeException("请先调用BuriedPoint.getInstance(Context context, String bpHost)初始化BuriedPoint");
        }
        return instance;
    }

    public static String getBpHost() {
        return mBpHost;
    }

    /**
     * Maps the stored network type: 0 gives prod, 1 gives dev, and any other value (for example 2
     * or -1) gives qa.
     */
    public static String getEnv() {
        String env = "";
        switch (mNetworkType) {
            case 0:
                env = "prod";
                break;
            case 1:
                env = "dev";
                break;
            default:
                env = "qa";
                break;
        }
        return env;
    }

    /**
     * Queued once per constructed instance, so initialising again after onDestroy sends another
     * user_active event.
     */
    private void pushUserActive() {
        try {
            JSONObject jo = new JSONObject();
            jo = getCommonObject(jo, System.currentTimeMillis());

            jo.put("event_type", "user_active");

            mPusher.add(jo);
        } catch (JSONException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        } catch (InterruptedException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        }
    }

    /**
     * Page changes skip the behavior mapping: the event carries the activity's fully qualified
     * class name and is queued without any key lookup.
     */
    public void onActivityStart(Activity activity) {
        try {
            JSONObject jo = new JSONObject();
            jo = getCommonObject(jo, System.currentTimeMillis());

            jo.put("event_type", "page_change");
            jo.put("page", activity.getClass().getName());

            mPusher.add(jo);
        } catch (JSONException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        } catch (InterruptedException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        }
    }

    /**
     * Runs the view search on every action and resets mCurrentViewLevel first, so the ancestor
     * slots describe this event's hit.
     */
    public void dispatchTouchEvent(final Activity activity, Window window, MotionEvent ev) {
        final View rootView = window.getDecorView().findViewById(android.R.id.content);

        final int x = (int) ev.getX();
        final int y = (int) ev.getY();

        mCurrentViewLevel = 0;
        final long time = System.currentTimeMillis();
        final View clickView = searchTouchView(rootView, ev);
        final String text = getViewText(clickView);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMoving = false;
                mLongClicked = false;

                mDowningX = (int) ev.getX();
                mDowningY = (int) ev.getY();

                mMovingX = (int) ev.getX();
                mMovingY = (int) ev.getY();

                // Fires after 500 ms unless a qualifying move or an up cancels it. Once it has
                // fired, mLongClicked makes the following up report nothing.
                mLongClickHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLongClicked = true;
                        pushEvent(time, activity, clickView, text, "长按");
                    }
                }, 500);
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the last point that passed the 20 px threshold, not
                // from the press point, so each step of a slow drag is judged on its own.
                int dx = x - mMovingX;
                int dy = y - mMovingY;

                int absDx = Math.abs(dx);
                int absDy = Math.abs(dy);
                if (absDx > 20 || absDy > 20) {
                    mLongClicked = false;

                    mMoving = true;
                    mMovingX = x;
                    mMovingY = y;

                    final String action;
                    // A direction is named only when the other axis moved under 20 px: dx 30 with
                    // dy 5 is a right swipe, while dx 30 with dy 25 gets the generic move label.
                    if (dx > 20 && absDy < 20) {
                        //右划
                        action = "右滑";
                    } else if (dx < -20 && absDy < 20) {
                        //左划
                        action = "左滑";
                    } else if (dy > 20 && absDx < 20) {
                        //下滑
                        action = "下滑";
                    } else if (dy < -20 && absDx < 20) {
                        //上滑
                        action = "上滑";
                    } else {
                        //移动
                        action = "移动";
                    }

                    // Each qualifying move cancels the long press and restarts a 2.5 s timer, so
                    // only the last move of a gesture is reported. The report comes 2.5 s after
                    // that move, uses the view under the original press point (mDowningX/Y), and
                    // carries the time of that move event.
                    mLongClickHandler.removeCallbacksAndMessages(null);
                    mMoveTouchHandler.removeCallbacksAndMessages(null);
                    mMoveTouchHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentViewLevel = 0;
                            View v = searchTouchView(rootView, mDowningX, mDowningY);
                            String text = getViewText(v);
                            pushEvent(time, activity, v, text, action);
                        }
                    }, 2500);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag or a long press has its own report, already fired or still pending, so
                // the up only clears the flags.
                if (mMoving || mLongClicked) {
                    mMoving = false;
                    mLongClicked = false;
                } else {
                    int distX = Math.abs(x - mLastUpX);
                    int distY = Math.abs(y - mLastUpY);

                    // Double-click means within 50 px on both axes and under 500 ms after the
                    // previous tap's up. Example: previous up at (100, 200) and this one at (130,
                    // 220) 300 ms later counts; 600 ms later it does not.
                    if (distX < 50 && distY < 50 && System.currentTimeMillis() - mLastUpTime < 500) {
                        // Zeroing the time makes a third quick tap start a new pair instead of
                        // forming another double-click with the second tap.
                        mLastUpTime = 0;

                        // Cancels the first tap's pending single click, which is still waiting
                        // because its 800 ms delay outlasts the 500 ms double-click window.
                        mClickHandler.removeCallbacksAndMessages(null);

                        pushEvent(System.currentTimeMillis(), activity, clickView, text, "双击");
                    } else {
                        mClickHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pushEvent(time, activity, clickView, text, "点击");
                            }
                        }, 800);

                        mLastUpTime = System.currentTimeMillis();
                    }

                    mLongClickHandler.removeCallbacksAndMessages(null);
                    mMoveTouchHandler.removeCallbacksAndMessages(null);

                    // Stored even after a double-click, so the next tap is compared with this
                    // position.
                    mLastUpX = (int) ev.getX();
                    mLastUpY = (int) ev.getY();
                }

                break;
            default:
                break;
        }
    }

    /**
     * lon, lat and speed are always overwritten, whereas an empty country, province or city keeps
     * the previously stored value; each call stamps the current time.
     */
    public void onLocationChange(float lon, float lat, int speed,
                                 String country, String province, String city) {
        mLoc.setLon(lon);
        mLoc.setLat(lat);
        mLoc.setSpeed(speed);
        if (!country.equals("")) {
            mLoc.setCountry(country);
        }
        if (!province.equals("")) {
            mLoc.setProvince(province);
        }
        if (!city.equals("")) {
            mLoc.setCity(city);
        }

        mLoc.setTime(System.currentTimeMillis());
    }

    /**
     * The key is the MD5Hash of text + "#" + activityName, and an event with the view text is
     * queued only when that key is mapped.
     */
    public void pushDialogEvent(String text, String activityName) {
        try {
            JSONObject jo = new JSONObject();
            jo = getCommonObject(jo, System.currentTimeMillis());

            jo.put("event_type", "view_click");

            String key = MD5Hash.md5(text + "#" + activityName);
            if (mBehaviorMapping.containsKey(key)) {
                jo.put("view_text", text);
                jo.put("behavior", mBehaviorMapping.get(key));

                mPusher.add(jo);
                Log.d(TAG, "OK");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries four mapping keys from most to least specific and queues the event under the first one
     * found; if none is found, nothing is queued. Each key is the action label, then either the
     * activity#id string or the ancestor path, optionally "#" plus the view text, then
     * ">clickable" or ">unclickable". Example: a clickable view with id btn_ok in MainActivity
     * gives key1 = label + "MainActivity#btn_ok>clickable", and a view without an id gives label +
     * ">clickable". Only a key3 match adds view_text.
     */
    private void pushEvent(long time, Activity activity, View view, String text, String action) {
        if (activity == null || view == null) {
            return;
        }

        String clickable;
        if (view.isClickable()) {
            clickable = "clickable";
        } else {
            clickable = "unclickable";
        }
        try {
            JSONObject jo = new JSONObject();
            jo = getCommonObject(jo, time);

            jo.put("event_type", "view_click");

            String touchViewId = getTouchViewId(activity, view);
            String key1 = action + touchViewId + ">" + clickable;
            key1 = MD5Hash.md5(key1);
            if (mBehaviorMapping.containsKey(key1)) {
                jo.put("behavior", mBehaviorMapping.get(key1));

                mPusher.add(jo);
                Log.d(TAG, "OK");
                return;
            } else {
                Log.d(TAG, "key1: " + action + touchViewId + ">" + clickable);
            }

            String key2 = action + touchViewId + "#" + text + ">" + clickable;
            key2 = MD5Hash.md5(key2);
            if (mBehaviorMapping.containsKey(key2)) {
                jo.put("behavior", mBehaviorMapping.get(key2));

                mPusher.add(jo);
                Log.d(TAG, "OK");
                return;
            } else {
                Log.d(TAG, "key2: " + action + touchViewId + "#" + text + ">" + clickable);
            }

            // The path-based keys are built only after both id-based keys miss.
            String touchViewPath = getTouchViewPath(activity, view);
            String key3 = action + touchViewPath + ">" + clickable;
            key3 = MD5Hash.md5(key3);
            if (mBehaviorMapping.containsKey(key3)) {
                jo.put("view_text", text);
                jo.put("behavior", mBehaviorMapping.get(key3));

                mPusher.add(jo);
                Log.d(TAG, "OK");
                return;
            } else {
                Log.d(TAG, "key3: " + action + touchViewPath + ">" + clickable);
            }

            String key4 = action + touchViewPath + "#" + text + ">" + clickable;
            key4 = MD5Hash.md5(key4);
            if (mBehaviorMapping.containsKey(key4)) {
                jo.put("behavior", mBehaviorMapping.get(key4));

                mPusher.add(jo);
                Log.d(TAG, "OK");
                return;
            } else {
                Log.d(TAG, "key4: " + action + touchViewPath + "#" + text + ">" + clickable);
            }
        } catch (JSONException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        } catch (InterruptedException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        }
    }

    /**
     * Responses whose url and code combination is not mapped are dropped without an event.
     */
    public void pushHttpEvent(String url, int respCode) {
        try {
            String httpKey = url + ">" + respCode;
            Log.d(TAG, "1: " + httpKey);
            httpKey = MD5Hash.md5(httpKey);
            if (mBehaviorMapping.containsKey(httpKey)) {
                JSONObject jo = new JSONObject();
                jo = getCommonObject(jo, System.currentTimeMillis());

                jo.put("event_type", "http");

                jo.put("url", url);
                jo.put("resp_code", respCode);
                jo.put("behavior", mBehaviorMapping.get(httpKey));

                mPusher.add(jo);
                Log.d(TAG, "OK");
            }
        } catch (JSONException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        } catch (InterruptedException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        }
    }

    /**
     * Fields shared by every event. The caller supplies the time, so delayed gesture reports keep
     * the time of the touch rather than the time of the report.
     */
    private JSONObject getCommonObject(JSONObject jo, long time) throws JSONException {
        jo.put("id", mDistinctId);
        jo.put("os", "android");
        jo.put("sdk", Build.VERSION.SDK_INT);
        jo.put("app", "uplus-passenger");
        jo.put("version", mVersionName);
        jo.put("channel", mChannelId);

        jo.put("time", time);
        // org.json removes a key when its value is null, so events end up with no network field.
        jo.put("network", null);

        return jo;
    }

    /**
     * Looks only one level deep: a group yields its first direct TextView child, a TextView its
     * own text, and any other view the first TextView among its parent's children. Returns "" for
     * null or when nothing matches.
     */
    private String getViewText(View v) {
        if (v == null) {
            return "";
        }
        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i <= childCount - 1; i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof TextView) {
                    TextView tv = (TextView) child;
                    return tv.getText().toString();
                }
            }
        } else if (v instanceof TextView) {
            TextView tv = (TextView) v;
            return tv.getText().toString();
        } else {
            ViewParent parent = v.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i <= childCount - 1; i++) {
                    View child = viewGroup.getChildAt(i);
                    if (child instanceof TextView) {
                        TextView tv = (TextView) child;
                        return tv.getText().toString();
                    }
                }
            }
        }

        return "";
    }

    /**
     * Builds Activity>outer ancestor>inner ancestor>view class, with an optional #entry name, from
     * at most the two highest recorded slots. Example: mCurrentViewLevel 3 gives start 1 and end
     * 2, so slot 2 and then slot 1 are appended; level 0 appends no ancestors.
     */
    private String getTouchViewPath(Activity activity, View view) {
        if (activity == null || view == null) {
            return "";
        }

        StringBuilder path = new StringBuilder();
        path.append(activity.getClass().getSimpleName());
        int start = mCurrentViewLevel - 2 < 0 ? 0 : mCurrentViewLevel - 2;
        try {
            int end = mCurrentViewLevel - 1;
            for (int i = end; i >= start; i--) {
                View v = mParentViews[i];
                path.append(">");
                path.append(v.getClass().getSimpleName());
            }

            path.append(">");
            path.append(view.getClass().getSimpleName());

            // Views without an id get no "#" suffix. If the id has no resource entry, the
            // exception is caught and the path built so far is returned.
            if (view.getId() != View.NO_ID) {
                path.append("#");
                path.append(activity.getResources().getResourceEntryName(view.getId()));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return path.toString();
    }

    /**
     * Returns "" when the view has no id, which reduces key1 and key2 in pushEvent to their
     * id-less forms. If the entry-name lookup throws, the partial "Activity#" string is returned.
     */
    private String getTouchViewId(Activity activity, View view) {
        if (activity == null || view == null) {
            return "";
        }

        StringBuilder path = new StringBuilder();

        try {
            if (view.getId() != View.NO_ID) {
                path.append(activity.getClass().getSimpleName());

                path.append("#");
                path.append(activity.getResources().getResourceEntryName(view.getId()));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return path.toString();
    }

    /**
     * Depth-first hit test in which children are tried from last to first, so the child drawn on
     * top wins. Returns the deepest visible view containing the touch, or the group itself when no
     * child contains it, and null when v is invisible or outside the touch.
     */
    private View searchTouchView(View v, MotionEvent e) {
        if (v == null || e == null) {
            return null;
        }
        if (v.getVisibility() != View.VISIBLE || !isInView(v, e)) {
            return null;
        }

        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            int childCount = viewGroup.getChildCount();
            for (int i = childCount - 1; i >= 0; i--) {
                View child = viewGroup.getChildAt(i);
                View view = searchTouchView(child, e);
                if (view != null) {
                    // Slots are written while the recursion unwinds, so slot 0 receives the found
                    // view itself and later slots move outward. The level advances only when the
                    // matched child is its parent's last child; otherwise the next ancestor
                    // overwrites the same slot.
                    mParentViews[mCurrentViewLevel] = child;
                    mParentIndexes[mCurrentViewLevel] = i;

                    //当前的生效view是其父view的最大值的直接子view
                    if (i == childCount - 1) {
                        mCurrentViewLevel++;
                    }
                    return view;
                }
            }
        }

        return v;

    }

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle. The comparisons are
     * strict, so a touch exactly at left, top, left + width or top + height counts as outside.
     */
    private boolean isInView(View v, MotionEvent event) {
        if (v == null || event == null) {
            return false;
        }

        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        //获取当前view的在屏幕的左上角X,Y坐标
        int left = 0;
        int top = 0;
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        left = location[0];
        top = location[1];

        //获取View的宽和高
        int width = v.getWidth();
        int height = v.getHeight();

        //判断点击位置是否在此view中
        if (x > left && x < left + width
                && y > top && y < top + height) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same search as the MotionEvent overload but against a fixed point; the delayed move report
     * uses it to find the view under the press point.
     */
    private View searchTouchView(View v, int x, int y) {
        if (v == null) {
            return null;
        }
        if (v.getVisibility() != View.VISIBLE || !isInView(v, x, y)) {
            return null;
        }

        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            int childCount = viewGroup.getChildCount();
            for (int i = childCount - 1; i >= 0; i--) {
                View child = viewGroup.getChildAt(i);
                View view = searchTouchView(child, x, y);
                if (view != null) {
                    mParentViews[mCurrentViewLevel] = child;
                    mParentIndexes[mCurrentViewLevel] = i;

                    //当前的生效view是其父view的最大值的直接子view
                    if (i == childCount - 1) {
                        mCurrentViewLevel++;
                    }
                    return view;
                }
            }
        }

        return v;
    }

    /**
     * Same strict rectangle test as the other overload, with x and y used as given.
     */
    private boolean isInView(View v, int x, int y) {
        if (v == null) {
            return false;
        }

        //获取当前view的在屏幕的左上角X,Y坐标
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];

        int width = v.getWidth();
        int height = v.getHeight();

        //判断点击位置是否在此view中
        if (x > left && x < left + width
                && y > top && y < top + height) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stops the pusher and drops every pending long-press, move and click report. Clearing
     * instance lets the three-argument getInstance build a fresh one.
     */
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        if (mPusher != null) {
            mPusher.destroy();
            mPusher = null;
        }

        if (mMoveTouchHandler != null) {
            mMoveTouchHandler.removeCallbacksAndMessages(null);
        }
        if (mClickHandler != null) {
            mClickHandler.removeCallbacksAndMessages(null);
        }
        if (mLongClickHandler != null) {
            mLongClickHandler.removeCallbacksAndMessages(null);
        }

        instance = null;
    }
}
