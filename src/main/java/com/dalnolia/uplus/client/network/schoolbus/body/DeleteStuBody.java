/*
 * JSON body for deleting a passenger, naming it only by id.
 */
package com.dalnolia.uplus.client.network.schoolbus.body;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

public class DeleteStuBody extends BaseBody {
    public int id;
}
