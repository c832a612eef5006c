/*
 * Login request body holding a phone number and the verification code received for it.
 */
package com.dalnolia.uplus.client.network.body.login;

import com.dalnolia.uplus.client.network.body.BaseBody;

public class LoginBody extends BaseBody {
    public String phoneNum;
    public String regCode;
}
