/*
 * Generic exception-log payload holding a type tag and data of any type, stamped with a fixed
 * api_version.
 */
package com.dalnolia.uplus.client.network.body.statistic;

import com.dalnolia.uplus.client.network.body.BaseBody;

public class ExceptionBody<T> extends BaseBody {
    public String api_version = "0.0.1";
    public String type;
    public T data;
}
