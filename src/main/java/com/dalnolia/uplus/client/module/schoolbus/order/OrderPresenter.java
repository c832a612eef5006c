/*
 * Loads school-bus line plans, students and orders, and sends order creation and cancellation,
 * reporting each outcome to mView. Each public method builds one SchoolBusApi request, runs it on
 * the io scheduler and delivers the result on PausedHandlerScheduler over mHandler.
 * queryLineDetail, queryUnPaidOrder and cancelOrder are bound to end at ON_DESTROY through
 * mLifecycleProvider; queryStudents and createOrder are not bound. The only real data work is
 * switchTicketTimes, which turns a TicketResult into whole calendar weeks of TicketTime days, each
 * holding the plans that run on it.
 */
package com.dalnolia.uplus.client.module.schoolbus.order;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusOrder;
import com.dalnolia.uplus.client.bean.schoolbus.Student;
import com.dalnolia.uplus.client.bean.schoolbus.TicketResult;
import com.dalnolia.uplus.client.bean.smartbusbean.LinePlan;
import com.dalnolia.uplus.client.bean.smartbusbean.TicketClass;
import com.dalnolia.uplus.client.bean.smartbusbean.TicketTime;
import com.dalnolia.uplus.client.bean.smartbusbean.TimeLinePlan;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.schoolbus.SchoolBusApi;
import com.dalnolia.uplus.client.network.schoolbus.body.CancelBody;
import com.dalnolia.uplus.client.network.schoolbus.body.SchoolBusOrderBody;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class OrderPresenter extends OrderContract.IOrderPresenter {

    public OrderPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing to release here; the subscriptions that are bound end through bindUntilEvent
     * instead.
     */
    @Override
    protected void destroy() {

    }


    /**
     * 查询车票时间
     */
    @Override
    public void queryLineDetail(OrderCondition condition) {
        SchoolBusApi.getLinePlanApi()
                .queryLineDetail(condition.lineId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .compose(mLifecycleProvider.<ApiResult<TicketResult>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult<TicketResult>>() {
                    @Override
                    public void accept(ApiResult<TicketResult> result) throws Exception {
                        // On a failed result the view is not called at all, so the calendar simply
                        // stays unfilled.
                        if (result.isSuccess()) {
                            mView.showCalendarSuccess(result.data, switchTicketTimes(result.data));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 无法加载时间
                    }
                });
    }

    /**
     * 加载学生信息
     */
    @Override
    public void queryStudents(OrderCondition condition) {
        SchoolBusApi.getPassengerApi()
                .queryStudent()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult<Map<String, List<Student>>>>() {
                    @Override
                    public void accept(ApiResult<Map<String, List<Student>>> result) throws Exception {
                        if (result.isSuccess()) {
                            // The students come from the "list" key of the returned map and are
                            // passed on as they are, even when that key is missing.
                            List<Student> orderStudents = result.data.get("list");
                            mView.showStudentSuccess(orderStudents);
                        } else
                            mView.showStudentFailed(result.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showStudentFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Builds 50 students whose names are "0" to "49", with no other fields set.
     */
    private List<Student> getStudent() {
        List<Student> students = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            Student student = new Student();
            student.name = i + "";
            students.add(student);
        }

        return students;
    }

    /**
     * 将车票时间和车次分配给日历
     */
    private List<TicketTime> switchTicketTimes(TicketResult ticketResult) {
        // With no timeList the view gets an empty day list.
        List<TicketTime> ticketTimes = new ArrayList<>();
        if (ticketResult.timeList == null || ticketResult.timeList.size() == 0)
            return ticketTimes;

        // Takes the first entry of each group as that group's earliest plan and keeps the
        // smallest; every linePlanList must hold at least one entry or get(0) throws.
        long minLineTimePlan = ticketResult.timeList.get(0).linePlanList.get(0).getlinePlanTimeMills();
        for (TimeLinePlan timeLinePlan : ticketResult.timeList) {
            final long current = timeLinePlan.linePlanList.get(0).getlinePlanTimeMills();
            if (minLineTimePlan > current) {
                minLineTimePlan = current;
            }
        }

        // Likewise takes the last entry of each group as its latest plan and keeps the largest.
        long maxLineTimePlan = ticketResult.timeList.get(0).linePlanList.get(ticketResult.timeList.get(0).linePlanList.size() - 1).getlinePlanTimeMills();
        for (TimeLinePlan timeLinePlan : ticketResult.timeList) {
            final long current = timeLinePlan.linePlanList.get(timeLinePlan.linePlanList.size() - 1).getlinePlanTimeMills();
            if (maxLineTimePlan < current) {
                maxLineTimePlan = current;
            }
        }

        Calendar minCanlendar = Calendar.getInstance();
        minCanlendar.setTimeInMillis(minLineTimePlan);
        int startIndex = minCanlendar.get(Calendar.DAY_OF_WEEK) - 1; //注意：西方星期日是一周的第一天，周一是第二天依此类推，而中国习惯周一是一周的第一天

        // Steps back to the Sunday of the earliest plan's week, keeping its time of day; for a
        // Wednesday, DAY_OF_WEEK is 4, startIndex is 3, and startTime falls three days earlier.
        // The product is at most 6 days in int milliseconds, which fits.
        long startTime = minLineTimePlan - startIndex * 1000 * 60 * 60 * 24;

        Calendar maxCanlendar = Calendar.getInstance();
        maxCanlendar.setTimeInMillis(maxLineTimePlan);
        // Days left until Saturday; Saturday gives 0 and Wednesday gives 6 - 3 = 3, so endTime
        // lands on the Saturday of the latest plan's week.
        int endIndex = 6 - (maxCanlendar.get(Calendar.DAY_OF_WEEK) - 1);
        long endTime = maxLineTimePlan + endIndex * 1000 * 60 * 60 * 24;

        // One entry per day from that Sunday to that Saturday, so whole weeks; each is labelled
        // yyyy-MM-dd in the default time zone, the same text later matched against linePlanTime.
        for (long i = startTime; i <= endTime; i += 1000 * 60 * 60 * 24) {
            TicketTime ticketTime = new TicketTime();
            ticketTime.date = i;
            ticketTime.time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(i));
            ticketTimes.add(ticketTime);
        }

        // Pads the calendar to at least three weeks: 7 days gives weekNum 2 and adds 14 days, 21
        // days adds none, and 28 days gives -1 so the loop does not run.
        int weekNum = 3 - (ticketTimes.size() / 7);
        long startDate = ticketTimes.get(ticketTimes.size() - 1).date;
        for (int i = 0; i < weekNum * 7; i++) {
            TicketTime ticketTime = new TicketTime();
            // The 1000L keeps this sum in long; each added day follows the last one built above.
            ticketTime.date = startDate + 1000L * 60 * 60 * 24 * (i + 1);
            ticketTime.time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(ticketTime.date));
            ticketTimes.add(ticketTime);
        }

        // For each day, gathers every plan whose linePlanTime text contains that day's date, plus
        // one TicketClass per match carrying its group's startTime and stationList, so both lists
        // grow side by side.
        for (TicketTime ticketTime : ticketTimes) {
            List<LinePlan> linePlans = new ArrayList<>();
            List<TicketClass> ticketClasses = new ArrayList<>();

            String time = ticketTime.time;
            for (TimeLinePlan timeLinePlan : ticketResult.timeList) {
                for (LinePlan linePlan : timeLinePlan.linePlanList) {
                    if (linePlan != null && linePlan.linePlanTime != null && linePlan.linePlanTime.contains(time)) {
                        linePlans.add(linePlan);
                        TicketClass ticketClass = new TicketClass();
                        ticketClass.startTimes = timeLinePlan.startTime;
                        ticketClass.stationList = timeLinePlan.stationList;
                        ticketClasses.add(ticketClass);
                    }
                }
            }

            // Empty lists become null, which TicketCalendarAdapter reads as a day with nothing to
            // book.
            if (linePlans.size() == 0)
                linePlans = null;
            if (ticketClasses.size() == 0)
                ticketClasses = null;

            ticketTime.linePlans = linePlans;
            ticketTime.ticketClasses = ticketClasses;
        }
        return ticketTimes;
    }

    /**
     * 创建订单
     */
    @Override
    public void createOrder(OrderCondition condition) {
        // onStation and offStation must be set on the condition before this call, as their
        // stationId is read directly.
        SchoolBusOrderBody body = new SchoolBusOrderBody();
        body.cityId = condition.cityId;
        body.lineId = condition.lineId;
        body.onStationId = condition.onStation.stationId;
        body.offStationId = condition.offStation.stationId;
        body.linePlanIds = condition.linePlanIds;
        body.passengerIds = condition.passengerIds;
        body.passengerNum = condition.passengerNum;
        SchoolBusApi.getOrderApi()
                .createOrder(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult<SchoolBusOrder>>() {
                    @Override
                    public void accept(ApiResult<SchoolBusOrder> result) throws Exception {
                        // Code 200007 is the only failure with its own handling, showAlreadyOrder;
                        // any other failure shows the server message.
                        if (result.isSuccess())
                            mView.showOrderSuccess(result.data);
                        else if (result.getCode() == 200007)
                            mView.showAlreadyOrder();
                        else
                            mView.showOrderFailed(result.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showOrderFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * 查询未支付订单
     */
    @Override
    public void queryUnPaidOrder(OrderCondition condition) {
        SchoolBusApi.getOrderApi()
                .waitPay()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<SchoolBusOrder>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SchoolBusOrder>>() {
                    @Override
                    public void accept(ApiResult<SchoolBusOrder> result) throws Exception {
                        // Both a failed result and an error end in showUnPaidFailed, with no
                        // message passed.
                        if (result.isSuccess()) {
                            mView.showUnPaidSuccess(result.data);
                        } else {
                            mView.showUnPaidFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showUnPaidFailed();
                    }
                });
    }

    /**
     * 取消订单
     */
    @Override
    public void cancelOrder(OrderCondition condition) {
        // Only the order id is sent; the rest of the condition is ignored.
        CancelBody body = new CancelBody();
        body.orderId = condition.orderId;
        SchoolBusApi.getOrderApi()
                .cancel(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCancelSuccess();
                        } else {
                            // A failed result and an error both go to showCancelSuccessFailed,
                            // with the server message or the exception text.
                            mView.showCancelSuccessFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCancelSuccessFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
