/*
 * Lists the user's routes for the airport carpool business type, using the shared route list
 * fragment.
 */
package com.dalnolia.uplus.client.module.me.route.fragment;

import com.dalnolia.uplus.client.module.enums.BizTypeEnum;

public class AirportRouteFragment extends BaseRouteFragment {

    @Override
    public int getBizType() {
        return BizTypeEnum.AIRPORT_CARPOOL.getType();
    }
}
