/*
 * Payment screen: lanuch opens it with a Ticket under the "data" extra. The activity supplies its
 * layout, its title and a PayPresenter built from the lifecycle provider and the handler.
 */
package com.dalnolia.uplus.client.module.match.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mdroid.lib.core.base.Status;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.bean.apibean.Ticket;

public class PayActivity extends AppBaseActivity<PayContract.IPayView, PayContract.IPayPresenter> {


    /**
     * putExtra only accepts a Ticket that is Serializable or Parcelable, and the Ticket travels
     * with the intent under the key "data".
     */
    public static void lanuch(Context context, Ticket data){
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected PayContract.IPayPresenter initPresenter() {
        // getHandler supplies the PausedHandler that the presenter's results are delivered
        // through.
        return new PayPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_pay_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "支付订单";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
