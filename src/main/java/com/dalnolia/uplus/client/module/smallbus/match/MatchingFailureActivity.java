/*
 * Screen shown when no vehicle could be matched. It reads a CallBusRes from the intent's "data"
 * extra and shows its tips as the reason. Its back button returns RESULT_OK to the activity that
 * opened it through launch with request code 1000.
 */
package com.dalnolia.uplus.client.module.smallbus.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.bean.apibean.CallBusRes;

/**
 * 匹配失败
 */

public class MatchingFailureActivity extends AppBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_reason)
    TextView mReasonView;
    @BindView(R.id.btn_back)
    TextView mBackView;
    private CallBusRes res;

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        res = (CallBusRes) getIntent().getSerializableExtra("data");
        // Keeps the layout's default reason text when the extra is absent or its tips are empty.
        if (res != null && !TextUtils.isEmpty(res.getTips())) {
            mReasonView.setText(res.getTips());
        }
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning RESULT_OK lets the caller tell this button apart from a system back
                // press, which yields RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    public static void launch(Activity activity, CallBusRes res) {
        Intent intent = new Intent(activity, MatchingFailureActivity.class);
        intent.putExtra("data", res);
        // The caller's onActivityResult must check for request code 1000 to see this screen's
        // result.
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_match_failure;
    }

    @Override
    protected String getPageTitle() {
        return "暂无车辆";
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is created, since the screen only displays the passed result.
        return null;
    }
}
