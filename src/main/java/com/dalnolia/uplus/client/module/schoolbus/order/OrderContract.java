/*
 * Defines the two sides of the order screen's presenter and view pair. Each presenter request
 * takes the shared OrderCondition. Results come back through the view's show callbacks, mostly in
 * success and failure pairs. The activity answers showAlreadyOrder by calling queryUnPaidOrder,
 * whose outcome is either showUnPaidSuccess carrying the order or showUnPaidFailed.
 */
package com.dalnolia.uplus.client.module.schoolbus.order;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusOrder;
import com.dalnolia.uplus.client.bean.schoolbus.Student;
import com.dalnolia.uplus.client.bean.schoolbus.TicketResult;
import com.dalnolia.uplus.client.bean.smartbusbean.TicketTime;

import java.util.List;

public interface OrderContract {
    /**
     * In OrderActivity, every callback here except showAlreadyOrder dismisses the progress dialog,
     * and showStudentFailed also closes the page.
     */
    interface IOrderView extends AppBaseView<IOrderPresenter> {
        void showCalendarSuccess(TicketResult result, List<TicketTime> tickets);

        void showStudentSuccess(List<Student> students);

        void showStudentFailed(String msg);

        void showCancelSuccess();

        void showCancelSuccessFailed(String msg);

        /**
         * 有未支付订单
         */
        void showUnPaidSuccess(SchoolBusOrder order);

        /**
         * 没有未支付订单
         */
        void showUnPaidFailed();

        /**
         * 已成功购票
         */
        void showAlreadyOrder();

        /**
         * 购票成功，跳转到支付页
         */
        void showOrderSuccess(SchoolBusOrder order);

        /**
         * 购票失败
         */
        void showOrderFailed(String msg);
    }

    abstract class IOrderPresenter extends AppBaseActivityPresenter<IOrderView> {
        /**
         * Hands the lifecycle provider and paused handler to the base presenter; OrderActivity
         * supplies its own in initPresenter.
         */
        public IOrderPresenter(
                LifecycleProvider<Lifecycle.Event> lifecycleProvider,
                PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * 请求班车日历
         */
        public abstract void queryLineDetail(OrderCondition condition);

        /**
         * 请求乘车人列表
         */
        public abstract void queryStudents(OrderCondition condition);


        /**
         * 取消订单
         */
        public abstract void cancelOrder(OrderCondition condition);

        /**
         * 请求是否有未支付订单
         */
        public abstract void queryUnPaidOrder(OrderCondition condition);

        /**
         * 请求创建订单
         */
        public abstract void createOrder(OrderCondition condition);
    }
}
