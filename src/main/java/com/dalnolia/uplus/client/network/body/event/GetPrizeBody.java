/*
 * Request body for getPrize that names the activity, its type and a completion record id.
 */
package com.dalnolia.uplus.client.network.body.event;

import com.dalnolia.uplus.client.network.body.BaseBody;

public class GetPrizeBody extends BaseBody {

    public int activityId;
    public String completeRecordId;
    public int activityType;
}
