/*
 * Gates four actions of PermissionActivity behind Android runtime permissions. Each
 * WithPermissionCheck method runs its action at once if every listed permission is already held.
 * Otherwise it either gives the activity a request object for a rationale, or asks the system
 * directly with a fixed request code. The activity must pass the system's answer to
 * onRequestPermissionsResult, which picks the case by that code and then reruns the action or
 * reports denial or never-ask. Only media selection keeps state between the two calls: a static
 * pending request that holds its bundle and request code until the result arrives.
 */
package com.dalnolia.uplus.client.base;

import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PermissionActivityPermissionsDispatcher {
    /**
     * Request codes 0 to 3 must stay distinct, since onRequestPermissionsResult tells the four
     * actions apart by code alone.
     */
    private static final int REQUEST_REQUESTLOCATION = 0;

    private static final String[] PERMISSION_REQUESTLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

    private static final int REQUEST_SHOWMEDIASELECT = 1;

    /**
     * Both permissions are needed: hasSelfPermissions and verifyPermissions only succeed when
     * every entry in the array is granted, so granting CAMERA alone still counts as denied.
     */
    private static final String[] PERMISSION_SHOWMEDIASELECT = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    // Media selection waiting for the permission result, run on grant
    private static GrantableRequest PENDING_SHOWMEDIASELECT;

    private static final int REQUEST_SHOWREADPHONE = 2;

    private static final String[] PERMISSION_SHOWREADPHONE = new String[] {"android.permission.READ_PHONE_STATE"};

    private static final int REQUEST_SHOWWRITESTORAGE = 3;

    private static final String[] PERMISSION_SHOWWRITESTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * No instances; every entry point is static and takes the activity as its first argument.
     */
    private PermissionActivityPermissionsDispatcher() {
    }

    /**
     * Three outcomes: permission held runs requestLocation now; the rationale path lets the
     * activity explain first, and proceed() on the request object sends the same system request;
     * otherwise the system dialog is shown directly. The answer always comes back under
     * REQUEST_REQUESTLOCATION.
     */
    static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void requestLocationWithPermissionCheck(PermissionActivity<V, T> target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATION)) {
            target.requestLocation();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
                target.showRationaleForLocation(new PermissionActivityRequestLocationPermissionRequest<>(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
            }
        }
    }

    /**
     * The request object is built before choosing between the rationale and the system dialog.
     * Both paths can then reach showMediaSelect with the caller's bundle and reqCode once the
     * result arrives.
     */
    static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void showMediaSelectWithPermissionCheck(PermissionActivity<V, T> target, Bundle bundle, int reqCode) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWMEDIASELECT)) {
            target.showMediaSelect(bundle, reqCode);
        } else {
            // Overwrites any earlier pending selection, so if this is called twice before a
            // result, only the latest bundle and reqCode are run on grant.
            PENDING_SHOWMEDIASELECT = new PermissionActivityShowMediaSelectPermissionRequest<>(target, bundle, reqCode);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWMEDIASELECT)) {
                target.showRationaleForMediaSelect(PENDING_SHOWMEDIASELECT);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWMEDIASELECT, REQUEST_SHOWMEDIASELECT);
            }
        }
    }

    /**
     * Same three-way flow as location, with no state kept; on grant the activity's
     * showWriteStorage is called again from the result handler.
     */
    static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void showWriteStorageWithPermissionCheck(PermissionActivity<V, T> target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWWRITESTORAGE)) {
            target.showWriteStorage();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWWRITESTORAGE)) {
                target.showRationaleForWriteStorage(new PermissionActivityShowWriteStoragePermissionRequest<>(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWWRITESTORAGE, REQUEST_SHOWWRITESTORAGE);
            }
        }
    }

    /**
     * Same flow for READ_PHONE_STATE, answered under REQUEST_SHOWREADPHONE.
     */
    static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void showReadPhoneWithPermissionCheck(PermissionActivity<V, T> target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWREADPHONE)) {
            target.showReadPhone();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWREADPHONE)) {
                target.showRationaleForReadPhone(new PermissionActivityShowReadPhonePermissionRequest<>(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWREADPHONE, REQUEST_SHOWREADPHONE);
            }
        }
    }

    /**
     * Only the grant results are needed; the permission names come from the constants matching
     * requestCode. Codes outside 0 to 3 fall to default and are ignored.
     */
    static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void onRequestPermissionsResult(PermissionActivity<V, T> target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocation();
                } else {
                    // Checked after a denial: false means the system will no longer show the
                    // dialog, so the never-ask message is shown, while true means a plain denial
                    // that can be asked again. For example, a first refusal gives
                    // showDeniedForLocation.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
                        target.showNeverAskForLocation();
                    } else {
                        target.showDeniedForLocation();
                    }
                }
                break;
            case REQUEST_SHOWMEDIASELECT:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // The pending request can be null if no media check set it in this process,
                    // because static fields start empty in a new process; the grant is then
                    // dropped.
                    if (PENDING_SHOWMEDIASELECT != null) {
                        PENDING_SHOWMEDIASELECT.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWMEDIASELECT)) {
                        target.showNeverAskForMediaSelect();
                    } else {
                        target.showDeniedForMediaSelect();
                    }
                }
                // Cleared after both grant and denial so a later result cannot rerun a stale
                // selection, and the saved bundle is not kept alive.
                PENDING_SHOWMEDIASELECT = null;
                break;
            case REQUEST_SHOWREADPHONE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showReadPhone();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWREADPHONE)) {
                        target.showNeverAskForReadPhone();
                    } else {
                        target.showDeniedForReadPhone();
                    }
                }
                break;
            case REQUEST_SHOWWRITESTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showWriteStorage();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWWRITESTORAGE)) {
                        target.showNeverAskForWriteStorage();
                    } else {
                        target.showDeniedForWriteStorage();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Given to the activity's location rationale. proceed sends the system request, cancel reports
     * a denial without asking. The activity is held weakly so an open rationale does not keep a
     * finished activity reachable.
     */
    private static final class PermissionActivityRequestLocationPermissionRequest<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> implements PermissionRequest {
        private final WeakReference<PermissionActivity<V, T>> weakTarget;

        private PermissionActivityRequestLocationPermissionRequest(PermissionActivity<V, T> target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionActivity<V, T> target = weakTarget.get();
            // Once the activity has been collected, proceed does nothing, and no result will
            // follow.
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
        }

        @Override
        public void cancel() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForLocation();
        }
    }

    /**
     * Also implements grant, which the result handler calls to run the deferred selection with the
     * arguments saved at check time.
     */
    private static final class PermissionActivityShowMediaSelectPermissionRequest<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> implements GrantableRequest {
        private final WeakReference<PermissionActivity<V, T>> weakTarget;

        private final Bundle bundle;

        /**
         * Caller's code, passed on to showMediaSelect; it is separate from
         * REQUEST_SHOWMEDIASELECT, which only tags the permission dialog.
         */
        private final int requestCode;

        private PermissionActivityShowMediaSelectPermissionRequest(PermissionActivity<V, T> target, Bundle bundle, int reqCode) {
            this.weakTarget = new WeakReference<>(target);
            this.bundle = bundle;
            this.requestCode = reqCode;
        }

        @Override
        public void proceed() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWMEDIASELECT, REQUEST_SHOWMEDIASELECT);
        }

        /**
         * Cancelling does not clear the static pending request; only onRequestPermissionsResult
         * does that.
         */
        @Override
        public void cancel() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForMediaSelect();
        }

        @Override
        public void grant() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) return;
            target.showMediaSelect(bundle, requestCode);
        }
    }

    /**
     * Rationale request for storage; proceed re-asks under REQUEST_SHOWWRITESTORAGE and cancel
     * reports the denial, with the activity held weakly.
     */
    private static final class PermissionActivityShowWriteStoragePermissionRequest<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> implements PermissionRequest {
        private final WeakReference<PermissionActivity<V, T>> weakTarget;

        private PermissionActivityShowWriteStoragePermissionRequest(PermissionActivity<V, T> target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWWRITESTORAGE, REQUEST_SHOWWRITESTORAGE);
        }

        @Override
        public void cancel() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForWriteStorage();
        }
    }

    /**
     * Rationale request for phone state, same structure as the storage one but tied to
     * REQUEST_SHOWREADPHONE and the read-phone callbacks.
     */
    private static final class PermissionActivityShowReadPhonePermissionRequest<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> implements PermissionRequest {
        private final WeakReference<PermissionActivity<V, T>> weakTarget;

        private PermissionActivityShowReadPhonePermissionRequest(PermissionActivity<V, T> target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWREADPHONE, REQUEST_SHOWREADPHONE);
        }

        @Override
        public void cancel() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForReadPhone();
        }
    }
}
