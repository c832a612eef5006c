/*
 * Fragment counterpart of the activity's location client handling. activate builds and starts a
 * single high-accuracy client on the host activity, with fixes every 1000 ms delivered to the
 * subclass's onLocationChanged. deactivate stops and frees that client.
 */
package com.dalnolia.uplus.client.base;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public abstract class AppLocationFragment<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>>
        extends PermissionFragment<V, T>
        implements AMapLocationListener
{
    private AMapLocationClient mAMapLocationClient;

    protected void activate() {
        if (mAMapLocationClient == null) {
            // Uses mActivity from the parent class as the Context.
            mAMapLocationClient = new AMapLocationClient(mActivity);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationOption.setInterval(1000);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mAMapLocationClient.setLocationListener(this);
            mAMapLocationClient.setLocationOption(mLocationOption);
            mAMapLocationClient.startLocation();
        }
    }

    protected void deactivate() {
        if (mAMapLocationClient != null) {
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.unRegisterLocationListener(this);
            mAMapLocationClient.onDestroy();
        }
        // Cleared even when it is already null, so calling deactivate more than once does no harm.
        mAMapLocationClient = null;
    }
}
