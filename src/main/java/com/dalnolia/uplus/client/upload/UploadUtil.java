/*
 * Sends exception logs and GPS points through the statistic and GPS services on the io scheduler,
 * and discards both the response and any error.
 */
package com.dalnolia.uplus.client.upload;

import com.dalnolia.uplus.client.bean.localbean.HttpExceptionModel;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.smallbus.SmallBusApi;
import com.dalnolia.uplus.client.network.smallbus.body.statistic.ExceptionBody;
import com.dalnolia.uplus.client.network.smallbus.body.statistic.LocationBody;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Fire-and-forget uploads to the data hosts. A failed upload is dropped; these clients carry no
 * log interceptor, so nothing is logged about it either.
 */
public class UploadUtil {

    /**
     * Raw ApiResult, so one consumer serves both upload types whatever their data type.
     */
    private static final Consumer<ApiResult> IGNORE_RESULT = new Consumer<ApiResult>() {
        @Override
        public void accept(ApiResult result) throws Exception {
        }
    };

    /**
     * An error consumer is required: RxJava 2 hands errors that have no onError handler to
     * RxJavaPlugins, which crashes the app by default.
     */
    private static final Consumer<Throwable> IGNORE_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
        }
    };

    public static void uploadHttpExceptionLog(ExceptionBody<HttpExceptionModel> body) {
        // There is no observeOn because nothing reaches the UI. The Disposable is dropped, so an
        // upload cannot be cancelled.
        SmallBusApi.getStatisticApi().uploadExceptionLog(body)
                .subscribeOn(Schedulers.io())
                .subscribe(IGNORE_RESULT, IGNORE_ERROR);
    }

    public static void uploadGpsLog(LocationBody body) {
        SmallBusApi.getGpsApi().uploadGps(body)
                .subscribeOn(Schedulers.io())
                .subscribe(IGNORE_RESULT, IGNORE_ERROR);
    }
}
