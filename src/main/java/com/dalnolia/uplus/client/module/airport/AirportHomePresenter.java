/*
 * Loads the airport home screen's data through three independent network requests that share one
 * pipeline: work runs on the io scheduler, excess items are dropped under backpressure, results
 * arrive through a scheduler built from mHandler, and the subscription ends when the lifecycle
 * reaches ON_DESTROY. init saves the customer phone number and shows the airport site and carpool
 * areas. query shows the index order. queryCurrentCity looks up the city at the condition's
 * coordinates.
 */
package com.dalnolia.uplus.client.module.airport;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.DBUtils;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.airportbean.InitResult;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.IndexOrder;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.airport.AirportApi;
import com.dalnolia.uplus.client.network.smallbus.SmallBusApi;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AirportHomePresenter extends AirportContract.IAirportPresenter {

	public AirportHomePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler
			handler) {
		super(lifecycleProvider, handler);
	}

	@Override
	public void init(AirportHomeCondition condition) {
		// bindUntilEvent(ON_DESTROY) ends the stream when the screen is destroyed, so neither
		// callback touches mView after that point.
		AirportApi.getSystemApi()
				.init()
				.subscribeOn(Schedulers.io())
				.onBackpressureDrop()
				.observeOn(PausedHandlerScheduler.from(mHandler))
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<ApiResult<InitResult>>() {
					@Override
					public void accept(ApiResult<InitResult> apiResult) throws Exception {
						if (apiResult.isSuccess()) {
							// The phone number is stored under key_custom_phone only on a
							// successful result, so a failed init leaves any earlier stored value
							// in place.
							DBUtils.write("key_custom_phone", apiResult.data.customerPhoneNum);
							mView.showAirportSite(apiResult.data.airportSite);
							mView.showAreas(apiResult.data.carpoolArea);
						} else {
							// An unsuccessful result and an error both call showAirportSite(null),
							// so the view must treat null as the no-data case; showAreas is not
							// called in either case.
							mView.showAirportSite(null);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						mView.showAirportSite(null);
					}
				});
	}

	@Override
	public void query(AirportHomeCondition condition) {
		AirportApi.getSystemApi()
				.query()
				.subscribeOn(Schedulers.io())
				.onBackpressureDrop()
				.observeOn(PausedHandlerScheduler.from(mHandler))
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<ApiResult<IndexOrder>>() {
					@Override
					public void accept(ApiResult<IndexOrder> apiResult) throws Exception {
						if (apiResult.isSuccess()) {
							mView.showIndexOrder(apiResult.data);
						}
					}
				}, new Consumer<Throwable>() {
					// Errors here are ignored, so the view keeps whatever it already showed; an
					// unsuccessful result is ignored the same way.
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				});
	}

	@Override
	public void queryCurrentCity(AirportHomeCondition condition) {
		SmallBusApi.getCommonApi()
				.queryCurrentCity(condition.lat, condition.lng)
				.subscribeOn(Schedulers.io())
				.onBackpressureDrop()
				.observeOn(PausedHandlerScheduler.from(mHandler))
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<ApiResult<City>>() {
					@Override
					public void accept(ApiResult<City> cityApiResult) throws Exception {
						if (cityApiResult.isSuccess()) {
							mView.showCurrentCitySuccess(cityApiResult.data);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				});
	}

	/**
	 * There is nothing to release here, because each request stops through its lifecycle binding.
	 */
	@Override
	protected void destroy() {

	}
}
