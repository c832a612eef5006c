/*
 * Lists the user's routes for the small bus business type, using the shared route list fragment.
 */
package com.dalnolia.uplus.client.module.me.route.fragment;

import com.dalnolia.uplus.client.module.enums.BizTypeEnum;

public class SmallBusRouteFragment extends BaseRouteFragment {

    @Override
    public int getBizType() {
        return BizTypeEnum.SMALL_BUS.getType();
    }
}
