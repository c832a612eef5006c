/*
 * Batches analytics events on one background thread and POSTs them, with a single shared instance
 * held in a static field. Callers get the pusher through getInstance, may give it a Context once
 * through setContext, and hand events to add. The worker thread is the only reader of the queue.
 * It blocks in take, groups what is waiting into one list and passes it to push. push checks the
 * host and connectivity, then writes the batch as one HTTP request. destroy detaches the instance,
 * interrupts the worker and empties the queue.
 */
package com.dalnolia.uplus.buriedpoint;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.dalnolia.uplus.client.network.HttpClient;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uploads the queued events on its own thread: it waits for an event, takes whatever else is
 * queued (at most MAX_BATCH), and POSTs them as one JSON array to BuriedPoint.getBpHost(). A batch
 * that cannot be sent (no network, HTTP or IO error) is dropped. The uplus.server setting applies (HttpClient).
 */
public class BpEventPusher {
    private static final String TAG = "BpEventPusher";
    private static final int MAX_BATCH = 50;
    /**
     * Written only inside getInstance and destroy, both under the BpEventPusher.class lock,
     * because a static synchronized method locks the class.
     */
    private static BpEventPusher instance;

    /**
     * A LinkedBlockingQueue made without a capacity is bounded only by Integer.MAX_VALUE, so put
     * in add blocks only when that limit is reached.
     */
    private final BlockingQueue<JSONObject> mQueue = new LinkedBlockingQueue<>();
    private final Thread mThread;
    /**
     * Stays null until setContext is called; isConnected then reports connected, so batches are
     * still sent.
     */
    private Context mContext;

    public static synchronized BpEventPusher getInstance() {
        if (instance == null) {
            instance = new BpEventPusher();
        }
        return instance;
    }

    private BpEventPusher() {
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // One list is reused for every round and cleared at the top of each loop, so a
                // batch never carries events from the previous round.
                List<JSONObject> batch = new ArrayList<>();
                try {
                    while (!Thread.currentThread().isInterrupted()) {
                        batch.clear();
                        // take blocks until at least one event exists, so the thread idles without
                        // polling and never builds an empty batch.
                        batch.add(mQueue.take());
                        // Without blocking, adds up to 49 more events that are already queued, so
                        // a batch holds 1 to 50 events. For example, 120 waiting events go out as
                        // 50, 50 and 20.
                        mQueue.drainTo(batch, MAX_BATCH - 1);
                        push(batch);
                    }
                } catch (InterruptedException e) {
                    // An interrupt from destroy while blocked in take ends up here. An interrupt
                    // that arrives during push is seen by the isInterrupted check before the next
                    // take.
                    Log.d(TAG, "stopped");
                }
            }
        }, TAG);
        // As a daemon thread it does not keep the process alive on its own.
        mThread.setDaemon(true);
        mThread.start();
    }

    public void setContext(Context context) {
        // Keeps the application context rather than the caller's, so a passed Activity is not held
        // for the life of the singleton.
        mContext = context.getApplicationContext();
    }

    public void add(JSONObject event) throws InterruptedException {
        mQueue.put(event);
    }

    /**
     * Stops the upload thread and drops pending events; the next getInstance makes a new pusher.
     */
    public void destroy() {
        // Uses the same lock as getInstance. The instance check ensures an old pusher cannot clear
        // a newer instance that getInstance has already created.
        synchronized (BpEventPusher.class) {
            if (instance == this) {
                instance = null;
            }
        }
        mThread.interrupt();
        mQueue.clear();
    }

    private void push(List<JSONObject> batch) {
        // When there is no host or no active network, the method returns before any request is
        // made and the batch is lost; the loop then moves on to the next one.
        String host = BuriedPoint.getBpHost();
        if (host == null || !isConnected()) {
            return;
        }
        HttpURLConnection conn = null;
        try {
            // The whole batch becomes a single JSON array encoded as UTF-8 bytes, and that array
            // is the request body.
            byte[] body = new JSONArray(batch).toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(HttpClient.serverUrl(host)).openConnection();
            conn.setConnectTimeout(15_000);
            conn.setReadTimeout(15_000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // getResponseCode waits for the server's answer. Any status other than 200 is only
            // logged, and the batch is not re-queued.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.d(TAG, "push failed: " + code);
            }
        } catch (IOException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        } finally {
            if (conn != null) {
                // Runs on every path, including after an IOException, so each batch releases its
                // connection.
                conn.disconnect();
            }
        }
    }

    private boolean isConnected() {
        if (mContext == null) {
            return true;
        }
        // When the ConnectivityManager is null or there is no active network, this returns false,
        // which drops the batch.
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
