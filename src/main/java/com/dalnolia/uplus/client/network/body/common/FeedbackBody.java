/*
 * Request body for the feedback POST, holding only the feedback text.
 */
package com.dalnolia.uplus.client.network.body.common;

import com.dalnolia.uplus.client.network.body.BaseBody;

public class FeedbackBody extends BaseBody {

    public String content;
}
