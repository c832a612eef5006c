/*
 * Hands out Retrofit service proxies for the school bus endpoints, all built from one Retrofit
 * instance that is created lazily and kept in a static field. Each public getter calls
 * getRetrofit. On first use that builds the instance against Constants.HOST_SCHOOLBUS with the
 * app's Gson converter, the RxJava2 call adapter and the default HTTP client, and later calls
 * reuse it. Retrofit.create returns a new proxy on every call, so callers may keep the interface
 * or ask again.
 */
package com.dalnolia.uplus.client.network.schoolbus;

import androidx.annotation.NonNull;

import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.Constants;
import com.dalnolia.uplus.client.network.HttpClient;
import com.dalnolia.uplus.client.network.schoolbus.api.AddressApi;
import com.dalnolia.uplus.client.network.schoolbus.api.LineApi;
import com.dalnolia.uplus.client.network.schoolbus.api.LinePlanApi;
import com.dalnolia.uplus.client.network.schoolbus.api.OrderApi;
import com.dalnolia.uplus.client.network.schoolbus.api.PassengerApi;
import com.dalnolia.uplus.client.network.schoolbus.api.SchoolApi;
import com.dalnolia.uplus.client.network.schoolbus.api.SystemApi;
import com.dalnolia.uplus.client.network.schoolbus.api.TicketApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SchoolBusApi {
    /**
     * Stays null until the first getter runs; after that all eight service getters share it, so
     * they use the same base URL, converter and client.
     */
    private static Retrofit sNormalRetrofit;

    public static SchoolApi getSchoolApi() {
        return getRetrofit().create(SchoolApi.class);
    }

    public static AddressApi getAddressApi() {
        return getRetrofit().create(AddressApi.class);
    }

    public static LineApi getLineApi() {
        return getRetrofit().create(LineApi.class);
    }

    public static OrderApi getOrderApi() {
        return getRetrofit().create(OrderApi.class);
    }

    public static SystemApi getSystemApi() {
        return getRetrofit().create(SystemApi.class);
    }

    public static TicketApi getTicketApi() {
        return getRetrofit().create(TicketApi.class);
    }

    public static PassengerApi getPassengerApi() {
        return getRetrofit().create(PassengerApi.class);
    }

    public static LinePlanApi getLinePlanApi() {
        return getRetrofit().create(LinePlanApi.class);
    }

    @NonNull
    private static Retrofit getRetrofit() {
        // The builder runs only while the field is null; Retrofit rejects a base URL whose path
        // does not end in a slash, so Constants.HOST_SCHOOLBUS must end in one.
        if (sNormalRetrofit == null) {
            // RxJava2CallAdapterFactory.create() makes each request run synchronously on whatever
            // thread subscribes, so callers choose the thread with subscribeOn.
            sNormalRetrofit = new Retrofit.Builder()
                .baseUrl(Constants.HOST_SCHOOLBUS)
                .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(HttpClient.getDefaultHttpClient())
                .build();
        }
        return sNormalRetrofit;
    }
}
