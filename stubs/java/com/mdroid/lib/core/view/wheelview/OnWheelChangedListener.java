// Stand-in for com.mdroid.lib.core.view.wheelview.OnWheelChangedListener from the com.mdroid base library, which is
// not available. Written from the app's callers.
package com.mdroid.lib.core.view.wheelview;

public interface OnWheelChangedListener {
    /**
     * Called when the current item of the wheel changes; the values are item indexes.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
