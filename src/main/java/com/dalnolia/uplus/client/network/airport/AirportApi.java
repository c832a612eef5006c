/*
 * Hands out Retrofit service proxies for the airport APIs, all built from one lazily created
 * Retrofit instance. That instance parses JSON with the app's shared Gson and adapts calls to
 * RxJava 2 types. It sends through the default client, so airport calls carry the token headers
 * and raise the 401 event like other app traffic.
 */
package com.dalnolia.uplus.client.network.airport;

import androidx.annotation.NonNull;

import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.Constants;
import com.dalnolia.uplus.client.network.HttpClient;
import com.dalnolia.uplus.client.network.airport.api.AddressApi;
import com.dalnolia.uplus.client.network.airport.api.CarpoolApi;
import com.dalnolia.uplus.client.network.airport.api.LineApi;
import com.dalnolia.uplus.client.network.airport.api.OrderApi;
import com.dalnolia.uplus.client.network.airport.api.SystemApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Entry point for the airport carpool service, on Constants.HOST_AIRPORT with the default client.
 */
public class AirportApi {
    private static Retrofit sNormalRetrofit;

    public static OrderApi getOrderApi() {
        // Retrofit.create builds a new proxy on every call. All proxies share the one Retrofit
        // instance and its client, so keeping a proxy or fetching it again behaves the same.
        return getRetrofit().create(OrderApi.class);
    }

    public static CarpoolApi getCarpoolApi() {
        return getRetrofit().create(CarpoolApi.class);
    }

    public static SystemApi getSystemApi() {
        return getRetrofit().create(SystemApi.class);
    }

    public static LineApi getLineApi() {
        return getRetrofit().create(LineApi.class);
    }

    public static AddressApi getAddressApi() {
        return getRetrofit().create(AddressApi.class);
    }

    @NonNull
    private static Retrofit getRetrofit() {
        if (sNormalRetrofit == null) {
            sNormalRetrofit = new Retrofit.Builder()
                .baseUrl(Constants.HOST_AIRPORT)
                .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(HttpClient.getDefaultHttpClient())
                .build();
        }
        return sNormalRetrofit;
    }
}
