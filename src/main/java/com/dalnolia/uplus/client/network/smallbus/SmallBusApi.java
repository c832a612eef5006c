/*
 * Hands out Retrofit service proxies for the small bus endpoints across three hosts, each backed
 * by its own Retrofit that is built lazily and cached in a static field. Eight services go through
 * getRetrofit on Constants.HOST, statistics go through getDataRetrofit on Constants.HOST_DATA, and
 * GPS goes through getGpsRetrofit on Constants.HOST_GPS. All three share the app's Gson converter
 * and the RxJava2 adapter. They differ in base URL, and the GPS and data instances take their
 * client from getDefaultHttpClient(false). Moving a service to another getter changes the host its
 * relative paths resolve against.
 */
package com.dalnolia.uplus.client.network.smallbus;

import androidx.annotation.NonNull;

import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.Constants;
import com.dalnolia.uplus.client.network.HttpClient;
import com.dalnolia.uplus.client.network.smallbus.api.AddressApi;
import com.dalnolia.uplus.client.network.smallbus.api.BusApi;
import com.dalnolia.uplus.client.network.smallbus.api.CommonApi;
import com.dalnolia.uplus.client.network.smallbus.api.EventApi;
import com.dalnolia.uplus.client.network.smallbus.api.GpsApi;
import com.dalnolia.uplus.client.network.smallbus.api.LineApi;
import com.dalnolia.uplus.client.network.smallbus.api.LoginApi;
import com.dalnolia.uplus.client.network.smallbus.api.OrderApi;
import com.dalnolia.uplus.client.network.smallbus.api.StatisticApi;
import com.dalnolia.uplus.client.network.smallbus.api.UserApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SmallBusApi {
    /**
     * Each field is set only inside its own builder method, stays null until that method first
     * runs, and is reused after that.
     */
    private static Retrofit sNormalRetrofit;
    private static Retrofit sGPSRetrofit;
    private static Retrofit sDataRetrofit;

    public static LoginApi getLoginApi() {
        return getRetrofit().create(LoginApi.class);
    }

    public static CommonApi getCommonApi() {
        return getRetrofit().create(CommonApi.class);
    }

    public static AddressApi getAddressApi() {
        return getRetrofit().create(AddressApi.class);
    }

    public static LineApi getLineApi() {
        return getRetrofit().create(LineApi.class);
    }

    public static BusApi getBusApi() {
        return getRetrofit().create(BusApi.class);
    }

    public static OrderApi getOrderApi() {
        return getRetrofit().create(OrderApi.class);
    }

    public static UserApi getUserApi() {
        return getRetrofit().create(UserApi.class);
    }

    public static EventApi getEventApi() {
        return getRetrofit().create(EventApi.class);
    }

    public static StatisticApi getStatisticApi() {
        return getDataRetrofit().create(StatisticApi.class);
    }

    public static GpsApi getGpsApi() {
        return getGpsRetrofit().create(GpsApi.class);
    }

    @NonNull
    private static Retrofit getRetrofit() {
        // Built once on first use; this is the only one of the three that uses the no-argument
        // getDefaultHttpClient.
        if (sNormalRetrofit == null) {
            sNormalRetrofit = new Retrofit.Builder()
                .baseUrl(Constants.HOST)
                .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(HttpClient.getDefaultHttpClient())
                .build();
        }
        return sNormalRetrofit;
    }

    @NonNull
    private static Retrofit getGpsRetrofit() {
        // Same recipe as getRetrofit except for the GPS base URL and the client from
        // getDefaultHttpClient(false).
        if (sGPSRetrofit == null) {
            sGPSRetrofit = new Retrofit.Builder()
                .baseUrl(Constants.HOST_GPS)
                .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(HttpClient.getDefaultHttpClient(false))
                .build();
        }
        return sGPSRetrofit;
    }

    @NonNull
    private static Retrofit getDataRetrofit() {
        // Matches getGpsRetrofit in every step except the base URL, which is Constants.HOST_DATA.
        if (sDataRetrofit == null) {
            sDataRetrofit = new Retrofit.Builder()
                .baseUrl(Constants.HOST_DATA)
                .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(HttpClient.getDefaultHttpClient(false))
                .build();
        }
        return sDataRetrofit;
    }

}
