/*
 * Holds a notification's title and content. content starts empty rather than null.
 */
package com.dalnolia.uplus.client.bean.localbean;

public class PushNotification extends BaseModel {
    public String content = "";
    public String title;
}
