/*
 * Runs the two network requests of the search screen and hands their results back to the view.
 * Each request runs on the io scheduler, its results are observed through the PausedHandler, and
 * it is unsubscribed at ON_DESTROY. search merges the school and home route lists into one list
 * tagged by type, and check fetches the user's students. Thrown errors and unsuccessful results go
 * to showError for search and to showStudentFailed for check.
 */
package com.dalnolia.uplus.client.module.schoolbus.search;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.schoolbus.Student;
import com.dalnolia.uplus.client.bean.smartbusbean.Route;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.schoolbus.SchoolBusApi;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchPresenter extends SearchContract.ISearchPresenter {

    public SearchPresenter(
        LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void search(SearchCondition condition) {
        // Both stations must be set, because their names and coordinates go straight into the
        // query.
        SchoolBusApi.getLineApi().searchRoutes(condition.startStaion.stationName,condition.startStaion.lat,condition.startStaion.lng,condition.endStation.stationName,condition.endStation.lat,condition.endStation.lng)
            .subscribeOn(Schedulers.io())
            .onBackpressureDrop()
            .observeOn(PausedHandlerScheduler.from(mHandler))
            .compose(mLifecycleProvider.<ApiResult<Map<String, List<Route>>>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .subscribe(new Consumer<ApiResult<Map<String, List<Route>>>>() {
                @Override
                public void accept(ApiResult<Map<String, List<Route>>> mapApiResult)
                    throws Exception {
                    if(mapApiResult.isSuccess()){
                        // The type marks each route's group: 2 for entries under "homeList" and 1
                        // for entries under "schoolList".
                        List<Route> homeRoutes = mapApiResult.data.get("homeList");
                        for(Route route:homeRoutes){
                            route.type=2;
                        }
                        List<Route> schoolRoutes = mapApiResult.data.get("schoolList");
                        for(Route route:schoolRoutes){
                            route.type=1;
                        }
                        // School routes come before home routes, so each type forms one continuous
                        // run; for example, 3 school routes and 2 home routes give the types
                        // 1,1,1,2,2.
                        List<Route> result = new ArrayList<>();
                        result.addAll(schoolRoutes);
                        result.addAll(homeRoutes);
                        mView.showRouteSuccess(result);
                    }else{
                        mView.showError(mapApiResult.getMessage());
                    }

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Transport or parsing errors reach the view through the same error path as an
                    // unsuccessful result.
                    mView.showError(ExceptionUtil.getMessage(throwable));
                }
            });
    }

    @Override
    public void check(SearchCondition condition) {
        SchoolBusApi.getPassengerApi().queryStudent()
            .subscribeOn(Schedulers.io())
            .onBackpressureDrop()
            .observeOn(PausedHandlerScheduler.from(mHandler))
            .compose(mLifecycleProvider.<ApiResult<Map<String, List<Student>>>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .subscribe(new Consumer<ApiResult<Map<String, List<Student>>>>() {
                @Override
                public void accept(ApiResult<Map<String, List<Student>>> listApiResult) throws Exception {
                    if(listApiResult.isSuccess()){
                        // Students come from the "list" entry, and the activity treats a non-empty
                        // list as a linked student.
                        List<Student> students = listApiResult.data.get("list");
                        mView.showStudentSuccess(students);
                    }else{
                        mView.showStudentFailed(listApiResult.getMessage());
                    }

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    mView.showStudentFailed(ExceptionUtil.getMessage(throwable));
                }
            });
    }

    @Override
    protected void destroy() {

    }

    /**
     * Builds five routes of type 1 followed by five of type 2, with no other fields set.
     */
    private List<Route> getRoutes() {
        List<Route> routes = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Route route = new Route();
            route.type = 1;
            routes.add(route);
        }
        for (int i = 0; i < 5; i++) {
            Route route = new Route();
            route.type = 2;
            routes.add(route);
        }
        return routes;
    }
}
