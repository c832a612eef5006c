/*
 * Screen for paying an order: it is started with a Ticket, shows a fixed page title and hands its
 * work to a PayPresenter built from the activity's lifecycle provider and handler.
 */
package com.dalnolia.uplus.client.module.smallbus.match.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mdroid.lib.core.base.Status;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.bean.apibean.Ticket;

public class PayActivity extends AppBaseActivity<PayContract.IPayView, PayContract.IPayPresenter> {
    /**
     * The ticket goes under the "data" key. putExtra only accepts it because Ticket is
     * Serializable or Parcelable.
     */
    public static void lanuch(Context context, Ticket ticket) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("data", ticket);
        context.startActivity(intent);
    }

    @Override
    protected PayContract.IPayPresenter initPresenter() {
        return new PayPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_pay_ui;
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        // Title meaning "pay order", shown by the base activity.
        return "支付订单";
    }
}
