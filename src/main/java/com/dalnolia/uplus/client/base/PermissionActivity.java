/*
 * Abstract base activity that routes runtime permission requests through the PermissionsDispatcher
 * annotations. Each public *WithCheck method hands off to PermissionActivityPermissionsDispatcher,
 * which calls the matching @NeedsPermission method once the permission is granted. Those methods
 * have empty bodies here, so subclasses override them to do the real work. Every rationale handler
 * proceeds straight to the system prompt, and every never-ask-again handler opens a dialog leading
 * to the app's settings. Only location also shows that dialog on a plain denial.
 */
package com.dalnolia.uplus.client.base;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;

import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public abstract class PermissionActivity<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> extends AppBaseActivity<V, T> {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results must be forwarded to the dispatcher after super. Otherwise no annotated method
        // runs once the system prompt closes.
        PermissionActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void requestLocationWithCheck() {
        // Runs requestLocation() directly if fine location is already granted. If not, it asks for
        // it, possibly going through the rationale handler first.
        PermissionActivityPermissionsDispatcher.requestLocationWithPermissionCheck(this);
    }

    /**
     * The dispatcher calls this through normal virtual dispatch, so a subclass override is what
     * actually runs once fine location is granted.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION})
    protected void requestLocation() {

    }

    /**
     * 只有在用户之前请求过此权限但用户拒绝赋予此权限时调用
     */
    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION})
    protected void showRationaleForLocation(PermissionRequest request) {
        // Proceeding re-issues the system request at once, without showing any explanation of our
        // own.
        request.proceed();
    }

    /**
     * 用户拒绝后调用
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION})
    void showDeniedForLocation() {
        // For location, a plain denial already leads to the settings dialog, just like
        // never-ask-again.
        showSettingDialog("定位");
    }

    /**
     * 当用户拒绝并且不再询问时调用
     */
    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION})
    void showNeverAskForLocation() {
        showSettingDialog("定位");
    }

    public void showMediaSelectWithCheck(Bundle bundle, int type) {
        // bundle and type are held by the dispatcher and passed unchanged to showMediaSelect()
        // only when both camera and storage are granted.
        PermissionActivityPermissionsDispatcher.showMediaSelectWithPermissionCheck(this, bundle, type);
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showMediaSelect(Bundle bundle, int type) {

    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForMediaSelect(final PermissionRequest request) {
        request.proceed();
    }

    /**
     * A plain denial of camera or storage does nothing. Only the never-ask-again case shows the
     * settings dialog.
     */
    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForMediaSelect() {
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForMediaSelect() {
        showSettingDialog("相机和存储");
    }

    public void showWriteStorageWithCheck() {
        PermissionActivityPermissionsDispatcher.showWriteStorageWithPermissionCheck(this);
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showWriteStorage() {

    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForWriteStorage(PermissionRequest request) {
        request.proceed();
    }


    /**
     * A plain storage denial is silent. The caller's showWriteStorage() just never runs.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForWriteStorage() {

    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForWriteStorage() {
        showSettingDialog("存储");
    }

    public void showReadPhoneWithCheck() {
        PermissionActivityPermissionsDispatcher.showReadPhoneWithPermissionCheck(this);
    }

    @NeedsPermission({Manifest.permission.READ_PHONE_STATE})
    public void showReadPhone() {

    }

    @OnShowRationale({Manifest.permission.READ_PHONE_STATE})
    void showRationaleForReadPhone(PermissionRequest request) {
        request.proceed();
    }

    /**
     * A plain phone-state denial is silent. Only never-ask-again prompts the user toward settings.
     */
    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE})
    void showDeniedForReadPhone() {

    }

    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE})
    void showNeverAskForReadPhone() {
        showSettingDialog("电话");
    }

    /**
     * The message inserts the app name twice and the permission label once. For example, with app
     * name X and label "存储" it reads "在设置-应用-X-权限中开启存储权限, 以正常使用X功能". "取消" only dismisses the
     * dialog, while "去设置" opens the settings page.
     */
    protected void showSettingDialog(String permissionName) {
        String appName = getString(R.string.app_name);
        CenterDialog.create(this,
                false,
                "提示",
                String.format("在设置-应用-%s-权限中开启%s权限, 以正常使用%s功能", appName, permissionName, appName),
                "取消",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                },
                "去设置",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The "package:" URI points the details screen at this app
                            // specifically.
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        } catch (Exception e) {
                            // If the per-app details screen cannot be started, the general
                            // application settings list is opened instead.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                            startActivity(intent);
                        }
                    }
                })
                .show();
    }
}
