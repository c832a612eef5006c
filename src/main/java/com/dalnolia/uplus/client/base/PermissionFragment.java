/*
 * Wraps the runtime permission flows for location, camera, camera plus storage, storage and phone
 * state with PermissionsDispatcher annotations. A caller starts a check through the dispatcher,
 * for example requestLocationWithCheck. The dispatcher then calls the @NeedsPermission method when
 * access is granted, the rationale method before asking again, or the denied or never-ask method.
 * onRequestPermissionsResult feeds the system's answer back into the dispatcher. Most denial paths
 * end in showSettingDialog, which sends the user to the app's system settings page.
 */
package com.dalnolia.uplus.client.base;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;

import com.mdroid.lib.core.base.BaseFragment;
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

/**
 * Fragment twin of PermissionActivity. The checks run through the committed
 * PermissionFragmentPermissionsDispatcher; subclasses override the guarded methods.
 */
@RuntimePermissions
public abstract class PermissionFragment<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> extends BaseFragment<V, T> {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forward the dispatcher never learns the user's answer, and none of the
        // granted or denied methods would run.
        PermissionFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void requestLocationWithCheck() {
        // The dispatcher checks ACCESS_FINE_LOCATION first. It calls requestLocation at once only
        // when the permission is already held; otherwise it asks the user.
        PermissionFragmentPermissionsDispatcher.requestLocationWithPermissionCheck(this);
    }

    /**
     * The body is empty here, so subclasses override it with the work that needs location.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION})
    protected void requestLocation() {

    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION})
    protected void showRationaleForLocation(PermissionRequest request) {
        // The system prompt is shown again immediately, with no explanation UI in between.
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION})
    void showDeniedForLocation() {
        // Both a plain denial and "don't ask again" for location open the same settings dialog.
        showSettingDialog("定位");
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION})
    void showNeverAskForLocation() {
        showSettingDialog("定位");
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    public void showCamera() {

    }

    @OnShowRationale({Manifest.permission.CAMERA})
    void showRationaleForCamera(PermissionRequest request) {
        request.proceed();
    }

    /**
     * For camera, a plain denial shows nothing; only never-ask-again opens the settings dialog.
     */
    @OnPermissionDenied({Manifest.permission.CAMERA})
    void showDeniedForCamera() {
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA})
    void showNeverAskForCamera() {
        showSettingDialog("相机");
    }

    /**
     * The dispatcher calls this only when CAMERA and WRITE_EXTERNAL_STORAGE are both granted. The
     * bundle and type are handed through unchanged.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showMediaSelect(Bundle bundle, int type) {

    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForMediaSelect(final PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForMediaSelect() {
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForMediaSelect() {
        showSettingDialog("相机和存储");
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showWriteStorage() {

    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForWriteStorage(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForWriteStorage() {
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForWriteStorage() {
        showSettingDialog("存储");
    }

    /**
     * READ_PHONE_STATE follows the same pattern as camera: an immediate re-ask on rationale,
     * nothing on a plain denial, and the settings dialog on never-ask-again.
     */
    @NeedsPermission({Manifest.permission.READ_PHONE_STATE})
    public void showReadPhone() {

    }

    @OnShowRationale({Manifest.permission.READ_PHONE_STATE})
    void showRationaleForReadPhone(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE})
    void showDeniedForReadPhone() {
    }

    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE})
    void showNeverAskForReadPhone() {
        showSettingDialog("电话");
    }

    /**
     * permissionName appears in the message, and the app name appears twice, in the settings path
     * and in the function wording.
     */
    protected void showSettingDialog(String permissionName) {
        String appName = getString(R.string.app_name);
        CenterDialog.create(getActivity(),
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
                            // Opens this app's own details page in system settings, identified by
                            // the package: URI built from the Activity's package name.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            startActivity(intent);
                        } catch (Exception e) {
                            // When the details page cannot be started, the fallback is the general
                            // application settings list.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                            startActivity(intent);
                        }
                    }
                })
                .show();
    }
}
