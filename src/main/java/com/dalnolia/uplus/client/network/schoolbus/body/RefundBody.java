/*
 * JSON body for a refund; every ticket id goes in one string field.
 */
package com.dalnolia.uplus.client.network.schoolbus.body;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

public class RefundBody extends BaseBody {

    public String ticketIds;
}
