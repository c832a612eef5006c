/*
 * Runs runtime permission checks for PermissionFragment before five of its actions: location,
 * camera, media selection, external storage writing and phone state. Each ...WithPermissionCheck
 * method runs the action at once when the permission is held. Otherwise it hands the fragment a
 * rationale request or asks the system directly under a fixed request code. The system's answer
 * must be routed back through onRequestPermissionsResult, which matches that code and calls the
 * action, the never-ask handler or the denied handler. Media selection alone keeps its arguments
 * in a static pending request until that answer arrives.
 */
package com.dalnolia.uplus.client.base;

import android.os.Bundle;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Holds only static members and reaches the fragment only through method arguments or the weak
 * references inside request objects.
 */
final class PermissionFragmentPermissionsDispatcher {


    /**
     * Request codes 4 to 8 pick the case in onRequestPermissionsResult, so they must stay distinct
     * from each other; a result with any other code is ignored there.
     */
    private static final int REQUEST_REQUESTLOCATION = 4;

    private static final String[] PERMISSION_REQUESTLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    /**
     * Three outcomes. If the permission is held, requestLocation runs now. If a rationale is due,
     * the fragment gets a request object and decides when to continue. Otherwise the system dialog
     * opens and the answer arrives later with code 4.
     */
    static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void requestLocationWithPermissionCheck(PermissionFragment<V, T> target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTLOCATION)) {
            target.requestLocation();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
                target.showRationaleForLocation(new PermissionFragmentRequestLocationPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
            }
        }
    }

    /**
     * Passed to showRationaleForLocation. It holds the fragment weakly so an open rationale does
     * not keep a destroyed fragment alive, and both callbacks do nothing once the fragment has
     * been collected.
     */
    private static final class PermissionFragmentRequestLocationPermissionRequest<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> implements PermissionRequest {
        private final WeakReference<PermissionFragment<V, T>> weakTarget;

        private PermissionFragmentRequestLocationPermissionRequest(PermissionFragment<V, T> target) {
            this.weakTarget = new WeakReference(target);
        }

        /**
         * Called when the user accepts the rationale; asks the system with the same code as the
         * direct path, so the answer reaches the same switch case.
         */
        public void proceed() {
            PermissionFragment target = (PermissionFragment) this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
        }

        /**
         * Called when the user declines the rationale; goes straight to the denied handler without
         * asking the system.
         */
        public void cancel() {
            PermissionFragment target = (PermissionFragment) this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForLocation();
        }
    }


    private static final int REQUEST_SHOWCAMERA = 5;

    private static final String[] PERMISSION_SHOWCAMERA = new String[]{"android.permission.CAMERA"};

    /**
     * Same three-way flow as location, for the camera permission under code 5.
     */
    static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void showCameraWithPermissionCheck(PermissionFragment<V, T> target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                target.showRationaleForCamera(new PermissionFragmentShowCameraPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
            }
        }
    }

    /**
     * Same shape as the location request, with the camera handlers.
     */
    private static final class PermissionFragmentShowCameraPermissionRequest<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> implements PermissionRequest {
        private final WeakReference<PermissionFragment<V, T>> weakTarget;

        private PermissionFragmentShowCameraPermissionRequest(PermissionFragment<V, T> target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            PermissionFragment target = (PermissionFragment) this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

        public void cancel() {
            PermissionFragment target = (PermissionFragment) this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForCamera();
        }
    }


    private static final int REQUEST_SHOWMEDIASELECT = 6;

    /**
     * Both permissions are checked and requested together, and the action runs only when every one
     * is granted.
     */
    private static final String[] PERMISSION_SHOWMEDIASELECT = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Static, so it is shared across all fragments. It holds the latest media-select call that
     * lacked permission until its result arrives. A second call before then replaces it: calls
     * with (A, 1) then (B, 2) end with showMediaSelect(B, 2) on grant.
     */
    private static GrantableRequest PENDING_SHOWMEDIASELECT;

    /**
     * Unlike the other checks, this action takes parameters. onRequestPermissionsResult receives
     * only the request code and grant results, so the parameters are captured in a
     * GrantableRequest before asking.
     */
    static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void showMediaSelectWithPermissionCheck(PermissionFragment<V, T> target, Bundle arguments, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWMEDIASELECT)) {
            target.showMediaSelect(arguments, requestCode);
        } else {
            // Set before either branch, so both the rationale path and the direct request leave a
            // pending request for the result to replay.
            PENDING_SHOWMEDIASELECT = new PermissionFragmentShowMediaSelectPermissionRequest(target, arguments, requestCode);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWMEDIASELECT)) {
                target.showRationaleForMediaSelect(PENDING_SHOWMEDIASELECT);
            } else {
                target.requestPermissions(PERMISSION_SHOWMEDIASELECT, REQUEST_SHOWMEDIASELECT);
            }
        }
    }

    /**
     * Keeps the bundle and request code strongly but the fragment weakly; grant replays the
     * original call with them.
     */
    private static final class PermissionFragmentShowMediaSelectPermissionRequest<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> implements GrantableRequest {
        private final WeakReference<PermissionFragment<V, T>> weakTarget;
        private final Bundle bundle;
        private final int requestCode;

        private PermissionFragmentShowMediaSelectPermissionRequest(PermissionFragment<V, T> target, Bundle bundle, int requestCode) {
            this.weakTarget = new WeakReference(target);
            this.bundle = bundle;
            this.requestCode = requestCode;
        }

        public void proceed() {
            PermissionFragment target = (PermissionFragment) this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(PERMISSION_SHOWMEDIASELECT, REQUEST_SHOWMEDIASELECT);
        }

        public void cancel() {
            PermissionFragment target = (PermissionFragment) this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForMediaSelect();
        }

        /**
         * Invoked from onRequestPermissionsResult after approval; does nothing if the fragment is
         * gone.
         */
        public void grant() {
            PermissionFragment target = (PermissionFragment) this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.showMediaSelect(this.bundle, this.requestCode);
        }
    }


    private static final int REQUEST_SHOWWRITESTORAGE = 8;

    private static final String[] PERMISSION_SHOWWRITESTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Write-storage flow under code 8, with the same pattern as camera and location.
     */
    static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void showWriteStorageWithPermissionCheck(PermissionFragment<V, T> target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWWRITESTORAGE)) {
            target.showWriteStorage();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWWRITESTORAGE)) {
                target.showRationaleForWriteStorage(new PermissionFragmentShowWriteStoragePermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_SHOWWRITESTORAGE, REQUEST_SHOWWRITESTORAGE);
            }
        }
    }

    private static final class PermissionFragmentShowWriteStoragePermissionRequest<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> implements PermissionRequest {
        private final WeakReference<PermissionFragment<V, T>> weakTarget;

        private PermissionFragmentShowWriteStoragePermissionRequest(PermissionFragment<V, T> target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            PermissionFragment target = (PermissionFragment) this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(PERMISSION_SHOWWRITESTORAGE, REQUEST_SHOWWRITESTORAGE);
        }

        public void cancel() {
            PermissionFragment target = (PermissionFragment) this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForWriteStorage();
        }
    }


    private static final int REQUEST_SHOWREADPHONE = 7;

    private static final String[] PERMISSION_SHOWREADPHONE = new String[]{"android.permission.READ_PHONE_STATE"};

    /**
     * Phone-state flow under code 7.
     */
    static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void showReadPhoneWithPermissionCheck(PermissionFragment<V, T> target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWREADPHONE)) {
            target.showReadPhone();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWREADPHONE)) {
                target.showRationaleForReadPhone(new PermissionFragmentShowReadPhonePermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_SHOWREADPHONE, REQUEST_SHOWREADPHONE);
            }
        }
    }

    private static final class PermissionFragmentShowReadPhonePermissionRequest<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> implements PermissionRequest {
        private final WeakReference<PermissionFragment<V, T>> weakTarget;

        private PermissionFragmentShowReadPhonePermissionRequest(PermissionFragment<V, T> target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            PermissionFragment target = (PermissionFragment) this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(PERMISSION_SHOWREADPHONE, REQUEST_SHOWREADPHONE);
        }

        public void cancel() {
            PermissionFragment target = (PermissionFragment) this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForReadPhone();
        }
    }

    /**
     * Must be called from the fragment's permission-result callback with the code and grant
     * results it received. If all permissions are granted, the action runs. If they are not and no
     * rationale should now be shown, the user has blocked further prompts and the never-ask
     * handler runs. Otherwise the plain denied handler runs.
     */
    static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void onRequestPermissionsResult(PermissionFragment<V, T> target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTLOCATION:
                // verifyPermissions requires every entry in grantResults to be granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
                    target.showNeverAskForLocation();
                } else {
                    target.showDeniedForLocation();
                }
                break;
            case REQUEST_SHOWCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                    target.showNeverAskForCamera();
                } else {
                    target.showDeniedForCamera();
                }
                break;
            case REQUEST_SHOWMEDIASELECT:
                // The action runs through the pending request rather than the fragment, so the
                // saved bundle and code are used; if nothing is pending, a grant shows nothing.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SHOWMEDIASELECT != null) {
                        PENDING_SHOWMEDIASELECT.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWMEDIASELECT)) {
                    target.showNeverAskForMediaSelect();
                } else {
                    target.showDeniedForMediaSelect();
                }
                // Cleared on every outcome so a stale request cannot be replayed by a later result
                // with code 6.
                PENDING_SHOWMEDIASELECT = null;
                break;
            case REQUEST_SHOWREADPHONE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showReadPhone();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWREADPHONE)) {
                    target.showNeverAskForReadPhone();
                } else {
                    target.showDeniedForReadPhone();
                }
                break;
            case REQUEST_SHOWWRITESTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showWriteStorage();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWWRITESTORAGE)) {
                    target.showNeverAskForWriteStorage();
                } else {
                    target.showDeniedForWriteStorage();
                }
                break;
        }
    }

    /**
     * Private so no instance can be made; every member is static.
     */
    private PermissionFragmentPermissionsDispatcher() {

    }


}
