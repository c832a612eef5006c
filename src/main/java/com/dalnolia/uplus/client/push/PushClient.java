/*
 * Keeps one WebSocket connection to the push server for a logged-in user, sends ping heartbeats,
 * queued GPS points and repeating route requests over it, and turns server messages into EventBus
 * events, most of them followed by an "ok" acknowledgement. OkHttp listener callbacks update the
 * connection flag and post codes to a main-looper Handler, which runs reconnects, heartbeat starts
 * and timer cancellations in the order they were posted. A background thread drains the location
 * queue while connected, and two java.util.Timer instances drive heartbeats and route requests.
 * The mQuit flag, set by destroy or setQuit, stops reconnects after failures and ends the upload
 * thread.
 */
package com.dalnolia.uplus.client.push;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.Constants;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bean.localbean.Ack;
import com.dalnolia.uplus.client.bean.localbean.ArrivalRemind;
import com.dalnolia.uplus.client.bean.localbean.BusResult;
import com.dalnolia.uplus.client.bean.localbean.CarpoolMessage;
import com.dalnolia.uplus.client.bean.localbean.LocationInfo;
import com.dalnolia.uplus.client.bean.localbean.PushMessage;
import com.dalnolia.uplus.client.bean.localbean.RouteResult;
import com.dalnolia.uplus.client.bus.EventType;
import com.dalnolia.uplus.client.network.HttpClient;
import com.dalnolia.uplus.client.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;

/**
 * The instance passes itself to newWebSocket, so the OkHttp callbacks below arrive on this object
 * for every socket it opens.
 */
public final class PushClient extends WebSocketListener {

    /**
     * Created eagerly; destroy sets it to null and getInstance then builds a fresh instance.
     */
    private static PushClient mPushClient = new PushClient();

    /**
     * Replaced on every connect with the client from HttpClient.getWebSocketHClient().
     */
    private OkHttpClient mOkHttpClient;

    private Request mRequest;

    /**
     * Current socket. The close and failure callbacks compare the incoming socket against it, so
     * events from a socket replaced by a later connect are ignored.
     */
    private WebSocket mWebSocket;

    //用于发送心跳的计时器
    private Timer mSenderHeartTimer;

    //用于请求匹配的计时器
    private Timer mSendRouteRequestTimer;

    /**
     * 是否已退出socket服务，退出后不再自动重连
     */
    private boolean mQuit = false;

    /**
     * 是否已经连接上跳站推送服务器 true:已连接 false:未连接
     */
    private boolean mIsConnected = false;

    //心跳包发包累计次数，3次没有收到服务器的回复，则自动重新连接
    private int mHeartCount = 0;

    //ws消息队列大小，用于上传位置信息，达到一定数量，则丢弃最先进入消息
    public static final int QUEUE_SIZE = 60;

    /**
     * 定位数据队列
     */
    private LinkedBlockingQueue<LocationInfo> mQueue = new LinkedBlockingQueue<>(QUEUE_SIZE);

    /**
     * Started lazily by addLocation, and started again once the previous thread has ended.
     */
    private Thread mUploadThread;

    /**
     * Codes posted to mHandler so that connection and timer changes requested from OkHttp or timer
     * threads run on the main thread.
     */
    private static final int WHAT_CONNECT = 100;
    private static final int WHAT_HEART_BEAT = 110;
    private static final int WHAT_HEART_BEAT_CANCEL = 111;
    private static final int WHAT_SEND_LOCATION = 122;

    /**
     * 取消请求路由
     */
    private static final int WHAT_SEND_REQUEST_ROUTE_CANCEL = 123;

    /**
     * Posting here from callbacks and timer threads means connect, disConnect and timer
     * cancellation never run directly on those threads.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_CONNECT:
                    // connect returns at once while mIsConnected is true, so disConnect runs first
                    // to clear the flag and close the old socket before a new one is opened.
                    disConnect();
                    connect();
                    break;
                case WHAT_HEART_BEAT:
                    sendHeartBeat();
                    break;
                case WHAT_HEART_BEAT_CANCEL:
                    cancelHeartBeat();
                    break;
                case WHAT_SEND_REQUEST_ROUTE_CANCEL:
                    cancelRouteRequest();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Loops until mQuit is set. While the socket is down it skips without polling, so points
     * collected offline stay queued and are sent after reconnection, up to the queue capacity.
     */
    private Runnable mUploadRunnable = new Runnable() {
        @Override
        public void run() {
            LocationInfo locationInfo;
            String msg;
            PushMessage pushMessage;
            while (true) {
                if (mQuit) {
                    break;
                }
                if (mWebSocket == null || !isConnected()) {
                    continue;
                }
                // poll does not block and yields null on an empty queue, so the loop comes
                // straight back around.
                locationInfo = mQueue.poll();
                if (locationInfo == null) {
                    continue;
                }
                pushMessage = new PushMessage();
                pushMessage.data = locationInfo;
                // Each point is wrapped as type "bus" with no event name.
                pushMessage.type = "bus";
                try {
                    msg = App.getAppGson().toJson(pushMessage, PushMessage.class);
                    mWebSocket.send(msg);
                    LogUtils.d("upload GPS>>>", "" + msg);
                } catch (RuntimeException e) {
                    LogUtils.d("upload GPS: ", e.getMessage());
                }
            }
            LogUtils.d("Upload GPS Stop>>>", Thread.currentThread().getName());
        }
    };

    /**
     * Rebuilds the singleton after destroy has cleared it, so callers always get a usable
     * instance.
     */
    public static PushClient getInstance() {
        if (mPushClient == null) {
            mPushClient = new PushClient();
        }
        return mPushClient;
    }

    /**
     * 连接跳站推送服务器，发起连接请求时网络可能异常，异常时延时5秒重连
     */
    public void connect() {
        // Calling again while connected does nothing.
        if (isConnected()) {
            return;
        }
        // Without a login there is no token for the header, so no connection is attempted.
        if (!App.getInstance().isLogin()) {
            return;
        }
        try {
            mOkHttpClient = null;
            mOkHttpClient = HttpClient.getWebSocketHClient();
            // The server receives the login token and the fixed cid value as headers on the
            // Constants.WSS URL.
            mRequest = new Request.Builder()
                    .addHeader("token", App.getInstance().getToken())
                    .addHeader("cid", "cm")
                    .url(Constants.WSS)
                    .build();
            // newWebSocket returns immediately; success or failure is reported later through
            // onOpen or onFailure on this listener.
            mWebSocket = mOkHttpClient.newWebSocket(mRequest, this);
            mOkHttpClient.dispatcher().executorService().shutdown();
            mOkHttpClient.connectionPool().evictAll();
        } catch (Exception exception) {
            LogUtils.d("connect>>>", exception.getMessage());
            mIsConnected = false;
            mHandler.sendEmptyMessageDelayed(WHAT_CONNECT, 5 * 1000);
        }
    }

    /**
     * 关闭socket连接
     */
    public void disConnect() {
        // The flag is cleared before closing, so send, the upload loop and the route timer stop
        // using the socket at once instead of waiting for the close callbacks.
        mIsConnected = false;
        if (mWebSocket != null) {
            // 1000 is the normal-closure code. The resulting onClosing and onClosed for this
            // socket cancel the heartbeat.
            mWebSocket.close(1000, "客户端主动关闭连接");
        }
    }

    /**
     * 向服务器发送文本消息
     *
     * @param text
     */
    public void send(String text) {
        // Text is dropped without notice when not connected; nothing is queued or retried.
        if (mWebSocket != null && isConnected()) {
            mWebSocket.send(text);
        }
    }

    /**
     * socket连接已打开，向服务器发起心跳包
     *
     * @param webSocket
     * @param response
     */
    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        LogUtils.d("onOpen>>>", "code: " + response.code());
        // Opening clears mQuit, so a successful connection re-enables automatic reconnects even
        // after setQuit(true).
        mIsConnected = true;
        mQuit = false;
        // Starts the ping timer through the handler, so it is created on the main thread.
        mHandler.sendEmptyMessage(WHAT_HEART_BEAT);
        // Subscribers learn of the new connection through TYPE_CONNECT.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_CONNECT));
    }

    /**
     * 服务器推送的消息
     *
     * @param webSocket
     * @param text
     */
    @Override
    public void onMessage(WebSocket webSocket, String text) {
        try {
            // Parsed once only to read type and event. The raw text goes on so each handler can
            // parse it again with its own typed data class. A runtime exception from bad JSON, a
            // missing type or event, or a handler is logged, and the message is dropped.
            PushMessage pushMessage = App.getAppGson().fromJson(text, PushMessage.class);
            intercept(pushMessage.type, pushMessage.event, text);
        } catch (RuntimeException exception) {
            LogUtils.d("onMessage Failure>>>", exception.getMessage());
        }
    }

    /**
     * 强制断开的服务器端连接
     *
     * @param webSocket
     * @param code
     * @param reason
     */
    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        LogUtils.d("onClosing>>>", "code: " + code + "-- reason: " + reason);
        // Without this guard, a late close from an old socket would mark the newer connection as
        // disconnected and stop its heartbeat.
        if (webSocket != mWebSocket) {
            return;
        }
        // No reconnect is scheduled on a close; only onFailure does that.
        mIsConnected = false;
        mHandler.sendEmptyMessage(WHAT_HEART_BEAT_CANCEL);
    }

    /**
     * 服务器端断开连接
     *
     * @param webSocket
     * @param code
     * @param reason
     */
    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        LogUtils.d("onClosed>>>", "code: " + code + "-- reason: " + reason);
        if (webSocket != mWebSocket) {
            return;
        }
        mIsConnected = false;
        mHandler.sendEmptyMessage(WHAT_HEART_BEAT_CANCEL);
    }

    /**
     * socket连接失败，未退出时延时3秒重连
     *
     * @param webSocket
     * @param t
     * @param response
     */
    @Override
    public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
        LogUtils.d("onFailure>>>", "reason: " + t.getMessage()
                + "--- code: " + (response == null ? "" : ("" + response.code())) + " quit: " + mQuit);
        // Failures of a replaced socket must not trigger another reconnect cycle.
        if (webSocket != mWebSocket) {
            return;
        }
        mIsConnected = false;
        mHandler.sendEmptyMessage(WHAT_HEART_BEAT_CANCEL);
        // Retries 3 seconds later unless the client has quit; the handler closes any leftover
        // socket before connecting.
        if (!mQuit) {
            mHandler.sendEmptyMessageDelayed(WHAT_CONNECT, 3 * 1000);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
    }

    /**
     * 开启上传GPS位置信息子线程
     */
    private void sendLocation() {
        // After a quit, the connection is reopened before the uploader starts; connect still
        // returns early if the user is not logged in.
        if (mQuit) {
            disConnect();
            connect();
        }
        // Each call starts a new thread. addLocation calls this only when there is no thread or
        // the previous one has finished.
        mUploadThread = new Thread(mUploadRunnable);
        mUploadThread.start();
    }

    /**
     * 添加向服务器上传的位置信息
     *
     * @param locationInfo
     */
    public synchronized void addLocation(final LocationInfo locationInfo) {
        if (mUploadThread == null || !mUploadThread.isAlive()) {
            sendLocation();
        }
        // The enqueue runs on the RxJava io scheduler, so the caller never waits on the queue.
        Observable.just(locationInfo)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<LocationInfo>() {
                    @Override
                    public void accept(LocationInfo locationInfo) throws Exception {
                        // When the queue already holds 60 points, the oldest is removed and this
                        // point is not added. Example: with 60 queued, call A leaves 59 and
                        // discards its point; the next call B then adds its point, bringing the
                        // count back to 60.
                        if (mQueue.size() >= QUEUE_SIZE) {
                            mQueue.poll();
                            return;
                        }
                        mQueue.put(locationInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.d("add location>>>", throwable.getMessage());
                    }
                });
    }

    /**
     * 发送心跳包
     */
    private void sendHeartBeat() {
        // Cancels any earlier ping timer, so a repeated onOpen leaves only one timer running.
        if (mSenderHeartTimer != null) {
            mSenderHeartTimer.cancel();
        }

        mSenderHeartTimer = new Timer();
        // Runs on the Timer thread every 5000 ms, starting at once. mHeartCount is also reset from
        // the OkHttp thread when a pong arrives.
        mSenderHeartTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mWebSocket != null) {
                    // Trace: ticks 1 to 3 each send a ping and raise the count to 1, 2 and 3. If
                    // no pong reset the count, tick 4 finds 3, resets it to 0, requests a
                    // reconnect, and the increment below leaves it at 1.
                    if (mHeartCount >= 3) {
                        mHeartCount = 0;
                        // The reconnect goes through the handler, which closes this socket and
                        // opens a new one; the new onOpen replaces this timer.
                        mHandler.sendEmptyMessage(WHAT_CONNECT);
                    } else {
                        final PushMessage pushMessage = new PushMessage();
                        pushMessage.type = "ping";
                        final String data = App.getAppGson().toJson(pushMessage);
                        mWebSocket.send(data);
                        LogUtils.d("send heart>>>", data + Thread.currentThread().getName());
                    }
                    mHeartCount++;
                }
            }
        }, 0, 5000);
    }

    /**
     * 取消心跳发送包计时器
     */
    private void cancelHeartBeat() {
        LogUtils.d("cancelHeartBeat>>>", "");
        // Setting the field to null lets the next sendHeartBeat start a fresh timer.
        if (mSenderHeartTimer != null) {
            mSenderHeartTimer.cancel();
            mSenderHeartTimer = null;
        }
    }

    /**
     * 向服务器每间隔5秒发送预规划路由请求,5秒
     */
    public void sendRouteRequest(final Ticket ticket) {
        // Only one route-request timer exists at a time; a new ticket replaces the previous
        // schedule.
        cancelRouteRequest();

        mSendRouteRequestTimer = new Timer();
        mSendRouteRequestTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks while disconnected send nothing but keep the timer alive, so requests
                // resume on their own after reconnection.
                if (mWebSocket != null && isConnected()) {
                    final PushMessage pushMessage = new PushMessage();
                    pushMessage.type = "bus";
                    pushMessage.event = "routeRequest";
                    // The ticket is serialized as the message data, under event "routeRequest".
                    pushMessage.data = ticket;
                    final String data = App.getAppGson().toJson(pushMessage);
                    mWebSocket.send(data);
                    LogUtils.d("send route request>>>", data);
                }
            }
            /* 100代表延迟，让第一次可以立马发起，之后是五秒发一次路由 */
        }, 100, 5000);
    }

    /**
     * 取消计时器，路由请求计时器
     */
    public void cancelRouteRequest() {
        // Does nothing when no route timer is running.
        if (mSendRouteRequestTimer != null) {
            mSendRouteRequestTimer.cancel();
            mSendRouteRequestTimer = null;
        }
    }

    /**
     * 过滤服务器推送消息
     *
     * @param type  消息类型，如 pong、bus
     * @param event 事件名
     * @param text  原始消息
     */
    private void intercept(String type, String event, String text) {
        // A pong resets the missed-heartbeat counter; the second parse is used only for logging.
        if (type.equals("pong")) {
            final PushMessage pushMessage = App.getAppGson().fromJson(text, PushMessage.class);
            LogUtils.d("receive heart", pushMessage.toString());
            mHeartCount = 0;
        }
        // Each bus event is compared separately. An unknown event is only logged, and a null event
        // throws and is caught in onMessage.
        if (type.equals("bus")) {
            LogUtils.d("onMessage>>>", text);

            if (event.equals("callBus")) {
                doEventCallBus(text);
            }

            // matchSuccess is acknowledged here right away, after the event is posted.
            if (event.equals("matchSuccess")) {
                LogUtils.d("matchSuccess ", text);
                EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_MATCH_SUCCESS));

                final PushMessage pushMessage = new PushMessage();
                pushMessage.type = "bus";
                pushMessage.event = "matchSuccess";
                final Ack ack = new Ack();
                ack.ack = "ok";
                pushMessage.data = ack;

                final String matchSuccessStr = App.getAppGson().toJson(pushMessage, PushMessage.class);
                if (mWebSocket != null) {
                    mWebSocket.send(matchSuccessStr);
                    LogUtils.d("Reply Match Success>>>", matchSuccessStr.toString());
                }
            }

            // This event only posts TYPE_ROUTE_CHANGED. Its acknowledgement is sent later, when a
            // caller invokes replyRouteUpdateNotify.
            if (event.equals("routeUpdateNotify")) {
                LogUtils.d("routeUpdateNotify", "routeUpdateNotify");
                EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_ROUTE_CHANGED));
            }

            //接收到服务器反馈的路由
            if (event.equals("routeRequest")) {
                doEventRouteRequest(text);
            }

            // The arrival acknowledgement is not sent here; callers send it through
            // replyBusArrival.
            if (event.equals("cmBusArrivalRemind")) {
                doEventBusArrival(text);
            }
            //支付确认
            if (event.equals("ticketQuery")) {
                doEventConfirm(text);
            }

            if (event.equals("recommendLine")) {
                doEventRecommendLine(text);
            }

            if (event.equals("carpoolProcessing")) {
                doEventCarpoolProcess(text);
            }

            if (event.equals("carpoolWaitPay")) {
                doEventCarpoolWaitPay(text);
            }

            if (event.equals("carpoolSuccess")) {
                doEventCarpoolSuccess(text);
            }

            if (event.equals("cancelTrip")) {
                doEventCancelTrip(text);
            }

            // ticketInfoUpdate posts an event but sends no acknowledgement.
            if (event.equals("ticketInfoUpdate")) {
                doEventCarpoolTicketInfoUpdate(text);
            }
        }
    }

    /**
     * 小巴达到起点通知
     *
     * @param msg
     */
    private void doEventBusArrival(String msg) {
        // The TypeToken keeps the generic argument, so Gson builds data as ArrivalRemind rather
        // than a generic map.
        final Type type = new TypeToken<PushMessage<ArrivalRemind>>() {
        }.getType();
        final PushMessage<ArrivalRemind> pushMessage = App.getAppGson().fromJson(msg, type);
        // If data is null, this throws, the exception is caught in onMessage, and no event is
        // posted.
        LogUtils.d("Receive Bus Arrival>>>", pushMessage.data.toString());
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_BUA_ARRIVAL, pushMessage.data));
    }

    /**
     * 回复小巴到达起点通知
     */
    public void replyBusArrival() {
        // Acknowledgements share one shape: type "bus", the event name being answered, and data
        // holding ack "ok".
        final PushMessage pushMessage = new PushMessage();
        pushMessage.type = "bus";
        pushMessage.event = "cmBusArrivalRemind";
        final Ack ack = new Ack();
        ack.ack = "ok";
        pushMessage.data = ack;
        final String replyArrivalStr = App.getAppGson().toJson(pushMessage, PushMessage.class);
        if (mWebSocket != null) {
            mWebSocket.send(replyArrivalStr);
            LogUtils.d("Reply Bus Arrival>>>", replyArrivalStr.toString());
        }
    }

    /**
     * 回复跳站更新通知
     */
    public void replyRouteUpdateNotify() {
        // Answers the routeUpdateNotify push, which intercept does not acknowledge itself.
        final PushMessage pushMessage = new PushMessage();
        pushMessage.type = "bus";
        pushMessage.event = "routeUpdateNotify";
        final Ack ack = new Ack();
        ack.ack = "ok";
        pushMessage.data = ack;
        final String data = App.getAppGson().toJson(pushMessage);
        if (mWebSocket != null) {
            mWebSocket.send(data);
            LogUtils.d("Reply Route Update Notify>>>", data);
        }
    }

    /**
     * 收到支付确认消息并回复
     *
     * @param msg
     */
    private void doEventConfirm(String msg) {
        // Data is typed as BusResult, the same class used for callBus.
        final Type type = new TypeToken<PushMessage<BusResult>>() {
        }.getType();
        final PushMessage<BusResult> pushMessage = App.getAppGson().fromJson(msg, type);
        LogUtils.d("Receive Confirm Pay>>>", pushMessage.data.toString());
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_CONFIRM, pushMessage.data));

        // The reply repeats the event name ticketQuery, so the server can match it to the push it
        // sent.
        final PushMessage replyPushMessage = new PushMessage();
        replyPushMessage.type = "bus";
        replyPushMessage.event = "ticketQuery";
        final Ack ack = new Ack();
        ack.ack = "ok";
        replyPushMessage.data = ack;
        final String replyConfirmPayStr = App.getAppGson().toJson(replyPushMessage, PushMessage.class);
        if (mWebSocket != null) {
            mWebSocket.send(replyConfirmPayStr);
            LogUtils.d("Reply Confirm Pay>>>", replyConfirmPayStr.toString());
        }
    }

    private void doEventRouteRequest(String msg) {
        final Type type = new TypeToken<PushMessage<RouteResult>>() {
        }.getType();
        final PushMessage<RouteResult> pushMessage = App.getAppGson().fromJson(msg, type);
        LogUtils.d("Receiver Route Request Ack>>", pushMessage.data.toString());
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_ROUTE_REQUEST, pushMessage.data));
        // Only an "ok" ack from the server stops the repeating route request; the cancel goes
        // through the handler to the main thread.
        if (pushMessage.data != null && pushMessage.data.ack.equals("ok")) {
            mHandler.sendEmptyMessage(WHAT_SEND_REQUEST_ROUTE_CANCEL);
        }
    }

    private void doEventRoute(String msg) {
        final Type type = new TypeToken<PushMessage<RouteResult>>() {
        }.getType();
        final PushMessage<RouteResult> pushMessage = App.getAppGson().fromJson(msg, type);
        LogUtils.d("Receive Event Route>>>", pushMessage.toString());
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_ROUTE_REQUEST, pushMessage.data));

        final PushMessage infoPushMessage = new PushMessage();
        infoPushMessage.type = "bus";
        infoPushMessage.event = "routeRequest";
        final Ack ack = new Ack();
        ack.ack = "ok";
        infoPushMessage.data = ack;

        final String replyStr = App.getAppGson().toJson(infoPushMessage, PushMessage.class);
        if (mWebSocket != null) {
            mWebSocket.send(replyStr);
            LogUtils.d("Reply Event Route>>>", replyStr.toString());
        }
    }

    /**
     * Posts TYPE_CALL_BUS with the parsed BusResult, then acknowledges under event "callBus".
     */
    private void doEventCallBus(String msg) {
        final Type type = new TypeToken<PushMessage<BusResult>>() {
        }.getType();
        final PushMessage<BusResult> pushMessage = App.getAppGson().fromJson(msg, type);
        LogUtils.d("Receive Call Buss>>>", msg);
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_CALL_BUS, pushMessage.data));

        final PushMessage infoPushMessage = new PushMessage();
        infoPushMessage.type = "bus";
        infoPushMessage.event = "callBus";
        final Ack ack = new Ack();
        ack.ack = "ok";
        infoPushMessage.data = ack;

        final String replyStr = App.getAppGson().toJson(infoPushMessage, PushMessage.class);
        if (mWebSocket != null) {
            mWebSocket.send(replyStr);
            LogUtils.d("Reply Call Buss>>>", replyStr.toString());
        }
    }


    /**
     * 有线路，发来的推荐线路
     *
     * @param msg
     */
    private void doEventRecommendLine(String msg) {
        // recommendLine, carpoolProcessing, carpoolWaitPay, carpoolSuccess and cancelTrip all
        // parse data as CarpoolMessage, post their own event type, and echo their event name in
        // the ack.
        final Type type = new TypeToken<PushMessage<CarpoolMessage>>() {
        }.getType();
        final PushMessage<CarpoolMessage> pushMessage = App.getAppGson().fromJson(msg, type);
        LogUtils.d("Receive Recommend Line", msg);
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_EVENT_RECOMMEND_LINE,
                pushMessage.data));

        final PushMessage infoPushMessage = new PushMessage();
        infoPushMessage.type = "bus";
        infoPushMessage.event = "recommendLine";
        final Ack ack = new Ack();
        ack.ack = "ok";
        infoPushMessage.data = ack;

        final String replyStr = App.getAppGson().toJson(infoPushMessage, PushMessage.class);
        if (mWebSocket != null) {
            mWebSocket.send(replyStr);
            LogUtils.d("Reply Recommend Line>>>", replyStr.toString());
        }
    }

    /**
     * 有线路，发来的拼车行程进行中
     *
     * @param msg
     */
    private void doEventCarpoolProcess(String msg) {
        // Posts TYPE_EVENT_CARPOOL_PROCESS and acknowledges under event "carpoolProcessing".
        final Type type = new TypeToken<PushMessage<CarpoolMessage>>() {
        }.getType();
        final PushMessage<CarpoolMessage> pushMessage = App.getAppGson().fromJson(msg, type);
        LogUtils.d("Receive Carpool Process", msg);
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_EVENT_CARPOOL_PROCESS,
                pushMessage.data));

        final PushMessage infoPushMessage = new PushMessage();
        infoPushMessage.type = "bus";
        infoPushMessage.event = "carpoolProcessing";
        final Ack ack = new Ack();
        ack.ack = "ok";
        infoPushMessage.data = ack;

        final String replyStr = App.getAppGson().toJson(infoPushMessage, PushMessage.class);
        if (mWebSocket != null) {
            mWebSocket.send(replyStr);
            LogUtils.d("Reply Carpool Process>>>", replyStr.toString());
        }
    }

    /**
     * 有线路，发来的拼车待支付
     *
     * @param msg
     */
    private void doEventCarpoolWaitPay(String msg) {
        // Posts TYPE_EVENT_CARPOOL_WAIT_PAY and acknowledges under event "carpoolWaitPay".
        final Type type = new TypeToken<PushMessage<CarpoolMessage>>() {
        }.getType();
        final PushMessage<CarpoolMessage> pushMessage = App.getAppGson().fromJson(msg, type);
        LogUtils.d("Receive Carpool Wait Pay", msg);
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_EVENT_CARPOOL_WAIT_PAY,
                pushMessage.data));

        final PushMessage infoPushMessage = new PushMessage();
        infoPushMessage.type = "bus";
        infoPushMessage.event = "carpoolWaitPay";
        final Ack ack = new Ack();
        ack.ack = "ok";
        infoPushMessage.data = ack;

        final String replyStr = App.getAppGson().toJson(infoPushMessage, PushMessage.class);
        if (mWebSocket != null) {
            mWebSocket.send(replyStr);
            LogUtils.d("Reply Carpool Wait Pay>>>", replyStr.toString());
        }
    }

    /**
     * 有线路，发来的拼车支付完成
     *
     * @param msg
     */
    private void doEventCarpoolSuccess(String msg) {
        // Posts TYPE_EVENT_CARPOOL_SUCCESS and acknowledges under event "carpoolSuccess".
        final Type type = new TypeToken<PushMessage<CarpoolMessage>>() {
        }.getType();
        final PushMessage<CarpoolMessage> pushMessage = App.getAppGson().fromJson(msg, type);
        LogUtils.d("Receive Carpool Success", msg);
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_EVENT_CARPOOL_SUCCESS,
                pushMessage.data));

        final PushMessage infoPushMessage = new PushMessage();
        infoPushMessage.type = "bus";
        infoPushMessage.event = "carpoolSuccess";
        final Ack ack = new Ack();
        ack.ack = "ok";
        infoPushMessage.data = ack;

        final String replyStr = App.getAppGson().toJson(infoPushMessage, PushMessage.class);
        if (mWebSocket != null) {
            mWebSocket.send(replyStr);
            LogUtils.d("Reply Carpool Success>>>", replyStr.toString());
        }
    }

    /**
     * 有线路，发来的取消行程
     *
     * @param msg
     */
    private void doEventCancelTrip(String msg) {
        // Posts TYPE_EVENT_CANCEL_TRIP and acknowledges under event "cancelTrip".
        final Type type = new TypeToken<PushMessage<CarpoolMessage>>() {
        }.getType();
        final PushMessage<CarpoolMessage> pushMessage = App.getAppGson().fromJson(msg, type);
        LogUtils.d("Receive Carpool Cancel Trip", msg);
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_EVENT_CANCEL_TRIP,
                pushMessage.data));

        final PushMessage infoPushMessage = new PushMessage();
        infoPushMessage.type = "bus";
        infoPushMessage.event = "cancelTrip";
        final Ack ack = new Ack();
        ack.ack = "ok";
        infoPushMessage.data = ack;

        final String replyStr = App.getAppGson().toJson(infoPushMessage, PushMessage.class);
        if (mWebSocket != null) {
            mWebSocket.send(replyStr);
            LogUtils.d("Reply Carpool Cancel Trip>>>", replyStr.toString());
        }
    }

    private void doEventCarpoolTicketInfoUpdate(String msg) {
        // The message body is not parsed; subscribers get only the event type and have to fetch
        // the updated ticket themselves.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_EVENT_CARPOOL_TICKET_UPDATE));
    }

    /**
     * 设置是否退出socket服务
     *
     * @param quit
     */
    public void setQuit(boolean quit) {
        // Affects only future failure reconnects and the upload loop; a later onOpen sets it back
        // to false.
        mQuit = quit;
    }

    /**
     * 是否已退出socket服务
     *
     * @return
     */
    public boolean isQuit() {
        return mQuit;
    }

    /**
     * 是否已经连接上跳站推送服务器
     *
     * @return
     */
    public boolean isConnected() {
        // True only from onOpen until a close, a failure or disConnect clears it.
        return mIsConnected;
    }

    /**
     * Marks quit first, so the failure or close caused by shutting the socket schedules no
     * reconnect. It then drops pending reconnects, stops the heartbeat through the handler, closes
     * the socket and clears the singleton. The upload thread leaves its loop when it next sees
     * mQuit.
     */
    public void destroy() {
        LogUtils.d("destroy>>>", "quit");
        mQuit = true;
        if (mHandler != null) {
            mHandler.removeMessages(WHAT_CONNECT);
            mHandler.sendEmptyMessage(WHAT_HEART_BEAT_CANCEL);
        }
        disConnect();
        mPushClient = null;
    }
}
