/*
 * Counts riders as adults and children, with adultCount starting at 1.
 */
package com.dalnolia.uplus.client.bean.apibean;

import com.dalnolia.uplus.client.bean.BaseBean;

public class PeopleCount extends BaseBean {
    //大人
    public int adultCount = 1;
    //小孩
    public int childCount;

    /**
     * Adds both counts, so 1 adult and 2 children give 3.
     */
    public int getTotalCount() {
        return adultCount + childCount;
    }
}
