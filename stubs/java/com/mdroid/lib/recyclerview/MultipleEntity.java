// Stand-in for com.mdroid.lib.recyclerview.MultipleEntity from the com.mdroid base library, which is not available.
// Written from the app's callers: a list item that names its own view type.
package com.mdroid.lib.recyclerview;

public interface MultipleEntity {
    /**
     * The view type of this item; BaseRecyclerViewAdapter picks the row layout by it.
     */
    int getItemType();
}
