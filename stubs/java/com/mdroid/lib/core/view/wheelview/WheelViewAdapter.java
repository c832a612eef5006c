// Stand-in for com.mdroid.lib.core.view.wheelview.WheelViewAdapter from the com.mdroid base library, which is not
// available. Written for WheelView and AbstractWheelTextAdapter: the items a wheel shows.
package com.mdroid.lib.core.view.wheelview;

import android.view.View;

public interface WheelViewAdapter {
    int getItemsCount();

    /**
     * The view of the item at index, reusing convertView when it is not null.
     */
    View getItem(int index, View convertView);
}
