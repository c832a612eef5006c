/*
 * Builds and caches the OkHttp clients, chaining interceptors that first point each request at the
 * configured server and then add the auth headers. getDefaultHttpClient lazily creates one client
 * per flavour under the class lock and returns that same instance afterwards. The WebSocket client
 * is built fresh on each call. Interceptors run in the order they are added, so the token check
 * and the log see the already rewritten URL.
 */
package com.dalnolia.uplus.client.network;

import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.bus.EventType;
import com.mdroid.lib.core.eventbus.EventBusEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp clients of the app. The default client signs each call with the user's token (the same
 * "token"/"cid" headers PushClient sends), reports a rejected token (HTTP 401) as event 502 and
 * logs failed calls through UploadLogInterceptor. The plain client (false) is for the statistic
 * and GPS hosts, whose uploads must not be logged again. With the system property uplus.server
 * set (e.g. http://127.0.0.1:8080), every client sends its requests to that server instead of the
 * compiled-in host: scheme, host and port are replaced, path and query kept.
 */
public final class HttpClient {
    private static OkHttpClient sDefaultClient;
    private static OkHttpClient sPlainClient;

    /**
     * Sets cid on every request and token only while logged in. header() replaces any value of the
     * same name already on the request.
     */
    private static final Interceptor TOKEN_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder().header("cid", "cm");
            // Read once before sending, so the 401 check below matches what was actually sent even
            // if the login state changes during the call.
            boolean login = App.getInstance().isLogin();
            if (login) {
                builder.header("token", App.getInstance().getToken());
            }
            Response response = chain.proceed(builder.build());
            // Only a token that was sent can have expired; HomeActivity then shows the login dialog.
            if (login && response.code() == 401) {
                EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_TOKEN_ERROR));
            }
            return response;
        }
    };

    /**
     * Reads the property on every request, so a new value holds for clients already built.
     */
    private static final Interceptor SERVER_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            return chain.proceed(request.newBuilder().url(server(request.url())).build());
        }
    };

    private static HttpUrl server(HttpUrl url) {
        // An unset or unparsable property makes parse return null, and the url is then left as it
        // was. A property with no explicit port takes the scheme's default, so an http server URL
        // without a port sends to port 80.
        HttpUrl server = HttpUrl.parse(System.getProperty("uplus.server", ""));
        return server == null ? url : url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    /**
     * The url as the uplus.server setting sends it, for the uploads made with HttpURLConnection (buried points).
     */
    public static String serverUrl(String url) {
        // The url must be an absolute http or https URL, since its parsed form is passed on as it
        // is.
        return server(HttpUrl.parse(url)).toString();
    }

    private HttpClient() {
    }

    public static OkHttpClient getDefaultHttpClient() {
        return getDefaultHttpClient(true);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two clients of the same flavour.
     * The plain client has only the server rewrite: no token headers, no 401 event and no logging.
     */
    public static synchronized OkHttpClient getDefaultHttpClient(boolean intercept) {
        if (!intercept) {
            if (sPlainClient == null) {
                sPlainClient = new OkHttpClient.Builder().addInterceptor(SERVER_INTERCEPTOR).build();
            }
            return sPlainClient;
        }
        if (sDefaultClient == null) {
            sDefaultClient = new OkHttpClient.Builder()
                    .addInterceptor(SERVER_INTERCEPTOR)
                    .addInterceptor(TOKEN_INTERCEPTOR)
                    .addInterceptor(new UploadLogInterceptor())
                    .build();
        }
        return sDefaultClient;
    }

    /**
     * A new client on every call: PushClient shuts its dispatcher down right after connecting.
     */
    public static OkHttpClient getWebSocketHClient() {
        return new OkHttpClient.Builder().addInterceptor(SERVER_INTERCEPTOR).build();
    }
}
