/*
 * Holds a user's id, token and phone number as public fields.
 */
package com.dalnolia.uplus.client.bean.apibean;

import com.dalnolia.uplus.client.bean.BaseBean;

public class User extends BaseBean {
    public int userId;
    public String token;
    public String phoneNum;
}
