/*
 * Identifies an existing carpool demand for the cancel, giveUp and keepOn posts.
 */
package com.dalnolia.uplus.client.network.airport.body;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

/**
 * desc : 拼车请求体
 */
public class CarpoolDemandBody extends BaseBody{
    public int carpoolDemandId;
}
