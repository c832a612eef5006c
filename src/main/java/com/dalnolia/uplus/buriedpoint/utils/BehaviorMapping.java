/*
 * Builds the behaviour mapping either from the network or from a bundled asset. Both paths share
 * the same two steps: read drains a stream into one UTF-8 string, and parse turns that JSON object
 * into a HashMap keyed by the MD5Hash of each key. The instance holds no state, and getInstance
 * only returns one shared object. Each call builds a new map, so callers decide which result to
 * keep.
 */
package com.dalnolia.uplus.buriedpoint.utils;

import android.content.Context;
import android.util.Log;

import com.dalnolia.uplus.buriedpoint.BuriedPoint;
import com.dalnolia.uplus.client.network.HttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The behaviour mapping: a JSON object from raw event key (as BuriedPoint logs it, e.g.
 * "点击MainActivity#btn_ok>clickable", "/login>404", "退出登录dialog#确定") to behaviour name. Keys
 * are stored as their MD5Hash, which is what BuriedPoint looks up. Both loaders give an empty map,
 * never null, on failure.
 */
public class BehaviorMapping {
    private static final String TAG = "BehaviorMapping";
    private static final String LOCAL_FILE = "bp_mapping.json";
    private static BehaviorMapping instance;

    public static synchronized BehaviorMapping getInstance() {
        if (instance == null) {
            instance = new BehaviorMapping();
        }
        return instance;
    }

    /**
     * Blocking GET of {bpHost}/mapping?env=prod|dev|qa; call it off the main thread.
     */
    public Map<String, String> downloading() {
        HttpURLConnection conn = null;
        try {
            // The URL joins BuriedPoint.getBpHost(), the mapping path and BuriedPoint.getEnv(),
            // then passes through HttpClient.serverUrl before a connection is opened.
            conn = (HttpURLConnection) new URL(HttpClient.serverUrl(BuriedPoint.getBpHost() + "/mapping?env=" + BuriedPoint.getEnv())).openConnection();
            conn.setConnectTimeout(15_000);
            conn.setReadTimeout(15_000);
            // Any status other than 200 yields an empty map without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new HashMap<>();
            }
            return parse(read(conn.getInputStream()));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "exception: " + e.getMessage());
            return new HashMap<>();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The mapping shipped in assets/bp_mapping.json.
     */
    public Map<String, String> parseConfig(Context context) {
        try {
            // context.getAssets().open throws IOException when the asset is absent, and that case
            // also returns an empty map.
            return parse(read(context.getAssets().open(LOCAL_FILE)));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "exception: " + e.getMessage());
            return new HashMap<>();
        }
    }

    /**
     * Each original key is replaced by its MD5 hash, and the value is read with getString. A
     * single JSONException aborts the loop, and the caller then gets an empty map.
     */
    private Map<String, String> parse(String json) throws JSONException {
        Map<String, String> map = new HashMap<>();
        JSONObject jo = new JSONObject(json);
        Iterator<String> keys = jo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(MD5Hash.md5(key), jo.getString(key));
        }
        return map;
    }

    /**
     * The full body is collected as bytes and decoded once at the end, so a multi-byte UTF-8
     * character split across two 4096-byte reads is still decoded correctly.
     */
    private String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            // The stream is closed in finally, so it is released even when a read throws.
            in.close();
        }
    }
}
