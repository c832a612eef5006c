/*
 * Generic envelope pairing a type label and a preset api_version with a payload of any type T;
 * data stays null until set.
 */
package com.dalnolia.uplus.client.network.smallbus.body.statistic;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

public class ExceptionBody<T> extends BaseBody {
  public String type;
  public String api_version = "0.0.1";
  public T data;
}
