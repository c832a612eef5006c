/*
 * Settings screen with an update check, a login or logout button, web links to the protocol and
 * about pages, a feedback entry, and location and network-environment pickers that start hidden.
 * initData fills the item descriptions from DBUtils and Constants and asks the presenter for a
 * silent update check, and onResume refreshes the login button. Every click arrives in onClick and
 * is routed by view id. Tapping update first goes through PermissionActivity's storage check,
 * whose callback showWriteStorage requests a manual check, and the presenter answers with
 * showVersion or showVersionError. Choosing a network environment saves it and restarts the
 * process through the splash screen.
 */
package com.dalnolia.uplus.client.module.me.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.analysis.AnalysisUtil;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppBrowseActivity;
import com.dalnolia.uplus.client.base.Constants;
import com.dalnolia.uplus.client.base.PermissionActivity;
import com.dalnolia.uplus.client.base.UrlConstant;
import com.dalnolia.uplus.client.bean.apibean.OperationCity;
import com.dalnolia.uplus.client.bean.apibean.Version;
import com.dalnolia.uplus.client.bus.EventType;
import com.dalnolia.uplus.client.dialog.ItemLocationSelectorDialog;
import com.dalnolia.uplus.client.dialog.ItemSelectorDialog;
import com.dalnolia.uplus.client.module.enums.NetworkEnum;
import com.dalnolia.uplus.client.module.login.LoginActivity;
import com.dalnolia.uplus.client.module.splash.SplashActivity;
import com.dalnolia.uplus.client.network.CityConfig;
import com.dalnolia.uplus.client.push.PushClient;
import com.dalnolia.uplus.client.utils.Actions;
import com.dalnolia.uplus.client.widget.MoreItemView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MoreActivity
        extends PermissionActivity<MoreContract.IMoreView, MoreContract.IMorePresenter>
        implements MoreContract.IMoreView {

    /**
     * These views are bound by MoreActivity_ViewBinding, which also sends clicks on them to
     * onClick.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.item_update)
    MoreItemView mUpdateView;
    @BindView(R.id.login_out)
    TextView mLoginOut;
    @BindView(R.id.item_location)
    MoreItemView mLocationView;
    @BindView(R.id.item_network)
    MoreItemView mNetworkView;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MoreActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_more;
    }

    @Override
    protected MoreContract.IMorePresenter initPresenter() {
        return new MorePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mUpdateView.setDesc("V2.5.1 build 180");
        // With isManual false, showVersion only updates the update icon and shows no toast or
        // prompt.
        mPresenter.checkUpdate(false);
        // Hidden at start, so their onClick branches can only be reached if something shows them
        // again.
        mLocationView.setVisibility(View.GONE);
        mNetworkView.setVisibility(View.GONE);
        // The same key is written by showLocationSelectDialog, and the cast expects the stored
        // value to be an OperationCity; if nothing is stored, "当前位置" is shown.
        OperationCity location = (OperationCity) DBUtils.read("key_coupon_location");
        if (location == null) {
            mLocationView.setDesc("当前位置");
        } else {
            mLocationView.setDesc(location.name);
        }
        // Three separate checks; a type that matches none of them leaves the description as the
        // layout set it.
        int networkType = Constants.getNetworkType();
        if (networkType == NetworkEnum.DEV.getType())
            mNetworkView.setDesc("开发环境");
        if (networkType == NetworkEnum.TEST.getType())
            mNetworkView.setDesc("测试环境");
        if (networkType == NetworkEnum.FACTORY.getType())
            mNetworkView.setDesc("生产环境");

    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "设置";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from LoginActivity flips the button's text and
        // colour.
        setLoginState();
    }

    private void setLoginState() {
        if (App.getInstance().isLogin()) {
            mLoginOut.setText("退出登录");
            mLoginOut.setTextColor(getResources().getColor(R.color.red_FF502E));
        } else {
            mLoginOut.setText("登录");
            mLoginOut.setTextColor(getResources().getColor(R.color.main_color_normal));
        }
    }

    @OnClick({R.id.item_suggestion, R.id.item_update, R.id.item_protocol, R.id.login_out, R
            .id.item_about, R.id.item_location, R.id.item_network})
    public void onClick(View view) {
        // Only the ids listed in @OnClick reach here, and each one has its own case.
        switch (view.getId()) {
            case R.id.item_update:
                // Here the update check continues only through the showWriteStorage callback, not
                // directly.
                showWriteStorageWithCheck();
                break;
            case R.id.login_out:
                // The same button logs out when a session exists and opens login when it does not.
                if (App.getInstance().isLogin()) {
                    doLoginOut();
                } else {
                    LoginActivity.launch(this);
                }
                break;
            case R.id.item_protocol:
                goWeb("用户协议", UrlConstant.H5_PROTOCOL);
                break;
            case R.id.item_about:
                goWeb("关于我们", UrlConstant.H5_ABOUT_US);
                break;
            case R.id.item_suggestion:
                if (App.getInstance().isLogin()) {
                    SuggestionActivity.launch(this);
                } else {
                    LoginActivity.launch(this);
                }
                break;
            case R.id.item_location:
                showLocationSelectDialog();
                break;
            case R.id.item_network:
                showSelectNetworkDialog();
                break;
        }
    }

    private void showSelectNetworkDialog() {
        // List order defines the mapping used below: position 0 is DEV, 1 is TEST and 2 is
        // FACTORY.
        List<String> strings = new ArrayList<>();
        strings.add("开发环境");
        strings.add("测试环境");
        strings.add("生产环境");
        final ItemSelectorDialog dialog = new ItemSelectorDialog(this, strings);
        dialog.setOnItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dialog.dismiss();
                if (position == 0)
                    Constants.setNetworkType(NetworkEnum.DEV.getType());
                if (position == 1)
                    Constants.setNetworkType(NetworkEnum.TEST.getType());
                if (position == 2)
                    Constants.setNetworkType(NetworkEnum.FACTORY.getType());
                // The new type is already saved at this point; the dialog only asks for the
                // restart that makes it take effect.
                showConfirmDialog();
            }
        });
        dialog.show();

    }

    public void showConfirmDialog() {

        CenterDialog.create(this, false, "提示", "请重启应用", null, null, "确定", new IDialog
                .OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                Intent intent = new Intent(MoreActivity.this, SplashActivity.class);
                // CLEAR_TASK with NEW_TASK drops the current task and makes the splash screen its
                // root, and System.exit then ends the process, so the app is rebuilt with the new
                // network type.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                System.exit(0);
            }
        }).show();
    }

    private void showLocationSelectDialog() {
        CityConfig cityConfig = new CityConfig();
        // The dialog receives this same list, so the clicked position indexes the city shown in
        // that row.
        final List<OperationCity> cities = cityConfig.getOperationCities();
        final ItemLocationSelectorDialog dialog = new ItemLocationSelectorDialog(this, cities);
        dialog.setOnItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OperationCity city = cities.get(position);
                mLocationView.setDesc(city.name);
                // Stored under the key that initData reads, so the choice survives reopening the
                // screen.
                DBUtils.write("key_coupon_location", city);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void showWriteStorage() {
        mPresenter.checkUpdate(true);
    }

    @Override
    public void showVersion(Version version, boolean isManual) {
        dismissProcessDialog();
        // A positive type marks a newer version with the new-version icon; otherwise -1 is passed
        // for the icon.
        if (version.type > 0) {
            mUpdateView.setIconStatus(R.drawable.ic_update_new);
        } else {
            mUpdateView.setIconStatus(-1);
        }
        // Only a manual check gives feedback. For example, type 1 with an empty androidPackageUrl
        // shows the up-to-date toast, type 1 with a URL opens the update prompt, and type 0 shows
        // nothing.
        if (isManual) {
            if (version.type > 0) {
                if (TextUtils.isEmpty(version.androidPackageUrl)) {
                    toastMsg("已经是最新版本啦~");
                } else {
                    Actions.updateTip(this, version);
                }
            }
        }
    }

    @Override
    public void showVersionError() {
        // Failures of the check are shown to the user as already up to date.
        toastMsg("已经是最新版本啦~");
    }

    public void doLoginOut() {
        CenterDialog.create(this, "提示", "确定要退出？", "取消", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                AnalysisUtil.pushEvent("退出登录dialog", "取消");
            }
        }, "确定", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                // The session is cleared and the push client destroyed before the button is
                // refreshed and TYPE_LOGIN_OUT is broadcast, so listeners see the logged-out
                // state.
                dialog.dismiss();
                toastMsg("退出成功");
                App.getInstance().logout();
                PushClient.getInstance().destroy();
                setLoginState();
                EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_LOGIN_OUT));
                AnalysisUtil.pushEvent("退出登录dialog", "确定");
            }
        }).show();
    }

    private void goWeb(String title, String url) {
        AppBrowseActivity.launch(this, title, url);
    }

    private boolean checkLoginState() {
        boolean isLogin = App.getInstance().isLogin();
        if (!isLogin) {
            LoginActivity.launch(this);
        }
        return isLogin;
    }

    @Override
    public void showError(String msg) {
        // Closes any progress dialog left from a manual check, and shows a toast only for a
        // non-empty message.
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
        }
    }

}
