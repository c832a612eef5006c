/*
 * Request body holding one free-text content string, null until set.
 */
package com.dalnolia.uplus.client.network.smallbus.body.common;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

public class FeedbackBody extends BaseBody {
  public String content;
}
